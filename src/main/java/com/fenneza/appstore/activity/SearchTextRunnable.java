/*
 * Runnable that carries out one search for a keyword and page. It saves the keyword to history,
 * shows it in the search field, and puts a new result fragment into the activity.
 */
package com.fenneza.appstore.activity;

import android.text.Editable;

import com.fenneza.appstore.detail.SearchResultFragment;

class SearchTextRunnable implements Runnable {
    private final String keyword;

    private final int page;

    final SearchActivity activity;

    SearchTextRunnable(SearchActivity activity, String keyword, int page) {
        this.activity = activity;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void run() {
        activity.saveSearchHistory(keyword);
        if (activity.searchEdit != null) {
            // suggestEnabled is false while the field is rewritten in code and set back to true
            // afterwards. This lets any check of the flag during this edit see that the edit did
            // not come from typing.
            activity.suggestEnabled = false;
            Editable editable = activity.searchEdit.getText();
            String cacheString = null;
            if (editable != null) {
                cacheString = editable.toString();
            }
            // The text is replaced only when it differs, and the cursor is then moved to its end.
            // For "maps" the selection goes to 4.
            if (!keyword.equals(cacheString)) {
                activity.searchEdit.setText(this.keyword);
                activity.searchEdit.setSelection(keyword.length());
            }
            activity.suggestEnabled = true;
        }
        // Each run builds a new fragment and keeps it in resultTask, replacing the previous one.
        activity.resultTask = new SearchResultFragment();
        activity.resultTask.setKeyword(keyword, page);
        activity.replaceFragment(258, activity.resultTask);
    }
}
