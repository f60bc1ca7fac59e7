package com.fenneza.appstore.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the search box: while suggestions are on, a non-empty text shows the suggestions for
 * it and an empty one the search history again.
 */
class SearchTextWatcher implements TextWatcher {

	private final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s == null ? "" : s.toString().trim();
		if (activity.cleanButton != null) {
			activity.cleanButton.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
		}
		if (!activity.suggestEnabled) {
			return;
		}
		if (text.length() == 0) {
			activity.onClear();
		} else {
			activity.onError(text);
		}
	}
}
