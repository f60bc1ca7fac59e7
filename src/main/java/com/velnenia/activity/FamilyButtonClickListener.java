/*
 * Click listener for a button in the opened-member list. It hides the keyboard, calls
 * setExitOperation on the activity and updates the confirm texts before showing the confirm popup,
 * so the popup opens with the updated texts.
 */
package com.velnenia.activity;

import android.view.View;

final class FamilyButtonClickListener implements View.OnClickListener {
    final FamilyNetworkActivity.FamilyOpenedListAdapter adapter;

    FamilyButtonClickListener(final FamilyNetworkActivity.FamilyOpenedListAdapter memberListAdapter) {
        this.adapter = memberListAdapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.hideSoftKeyboard();
        FamilyNetworkActivity.setExitOperation(adapter.activity);
        adapter.activity.updateConfirmTexts();
        adapter.activity.showConfirmPopup();
    }
}
