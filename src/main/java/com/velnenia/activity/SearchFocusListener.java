/*
 * Focus listener on the search input that swaps the search button's background. Gaining focus
 * shows the selected search icon and clears hallSelected. Losing focus shows the hall-list icon
 * and sets hallSelected, but only when hallInfoList has entries; otherwise both stay as they were.
 */
package com.velnenia.activity;

import android.view.View;

import com.example.businesshall.R;

final class SearchFocusListener implements View.OnFocusChangeListener {

    final LocationActivity activity;

    SearchFocusListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_search_sel_new));
            activity.hallSelected = false;
        } else {
            if (LocationActivity.hallInfoList != null && LocationActivity.hallInfoList.size() > 0) {
                activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_items));
                activity.hallSelected = true;
            }
        }
    }
}
