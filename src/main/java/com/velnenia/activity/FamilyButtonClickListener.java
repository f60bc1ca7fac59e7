package com.velnenia.activity;

import android.view.View;

final class FamilyButtonClickListener implements View.OnClickListener {
    final FamilyNetworkActivity.MemberListAdapter adapter;

    FamilyButtonClickListener(final FamilyNetworkActivity.MemberListAdapter memberListAdapter) {
        this.adapter = memberListAdapter;
    }

    @Override
    public final void onClick(View arg0) {
        // The keyboard is hidden and the confirm texts are updated before the popup opens, so it
        // shows current values.
        FamilyNetworkActivity.hideSoftKeyboard(adapter.activity);
        adapter.activity.updateConfirmTexts();
        adapter.activity.showConfirmPopup();
    }
}
