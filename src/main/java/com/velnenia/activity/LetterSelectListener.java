package com.velnenia.activity;

import com.velnenia.widget.BladeView;

final class LetterSelectListener implements BladeView.LetterChangeListener {
	final SafeNumAddressBookActivity activity;

	LetterSelectListener(SafeNumAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLetterSelected(String letter) {
		// Letters with no entry in letterPositions are ignored; otherwise the list jumps to the
		// stored index.
		if (this.activity.letterPositions.get(letter) != null) {
			int index = this.activity.letterPositions.get(letter);
			this.activity.listView.setSelection(index);
		}
	}
}
