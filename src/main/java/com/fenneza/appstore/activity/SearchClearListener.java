/*
 * Click handler for the search clear button. It hides the button itself and empties the search
 * field of the activity.
 */
package com.fenneza.appstore.activity;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClearListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE hides the button but keeps its layout space, so the search field does not
        // shift.
        activity.cleanButton.setVisibility(View.INVISIBLE);
        activity.searchEdit.setText("");
    }
}
