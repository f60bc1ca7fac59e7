package com.velnenia.activity;

import com.velnenia.widget.BladeView;

/**
 * Jumps the business list to the first row of the side-bar letter the user touches.
 */
final class BladeSelectListener implements BladeView.LetterChangeListener
{
	final BusinessListCallback parent;

	BladeSelectListener(final BusinessListCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onLetterSelected(final String letter)
	{
		// sectionIndexMap only holds letters that had a group, so other letters are ignored; for
		// example, if C starts at row 3, touching C calls setSelection(3).
		if(parent.activity.sectionIndexMap.get(letter) != null)
			parent.activity.listView.setSelection((int) parent.activity.sectionIndexMap.get(letter));
	}
}
