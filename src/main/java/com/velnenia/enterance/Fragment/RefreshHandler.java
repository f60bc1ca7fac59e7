/*
 * Runs the home screen's pull-to-refresh. It picks a message pull or an auth request from the
 * stored per-phone token, reloads the activity's sections one after another, and then tells the
 * layout the refresh is done. A pull can start only when the content cannot scroll further up.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh handler for home fragment.
 */
final class RefreshHandler implements PtrHandler {

    final HomeFragment fragment;
    /**
     * Layout whose refreshComplete ends the refresh. It is called only once every load has
     * returned without throwing.
     */
    private final PtrClassicFrameLayout layout;

    RefreshHandler(HomeFragment homeFragment, PtrClassicFrameLayout ptrFrameLayout) {
        fragment = homeFragment;
        layout = ptrFrameLayout;
    }

    /**
     * Called on pull-to-refresh. With no stored token for the user (empty string) it requests
     * auth; otherwise, including a null token, it pulls messages. Then every home section is
     * reloaded in order. Any exception is printed and skips the rest of the loads, including the
     * final layout.refreshComplete() call.
     */
    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        try {
            NewMainActivity activity;
            // With no stored user name, the fixed number 11111111111 is used, the same key
            // BannerMessageHandler uses for unread counts.
            String currentPhone = PrefsHelper.getString2(fragment.getActivity(), "user", "userName", "");
            if (currentPhone != null && "".equals(currentPhone)) {
                currentPhone = "11111111111";
            }
            // Tokens are stored per phone, under message_center_token_ plus the phone. With no
            // user, the key is message_center_token_11111111111.
            String token = PrefsHelper.getString2((NewMainActivity) fragment.getActivity(), "message_center", "message_center_token_" + currentPhone, "");
            if (token == null || !"".equals(token)) {
                ((NewMainActivity) fragment.getActivity()).requestPull();
            } else {
                ((NewMainActivity) fragment.getActivity()).requestAuth();
            }
            // The getActivity() result is dropped here, since refreshFragments is static. Each
            // later step fetches the activity again; if getActivity returns null, the call throws
            // and the catch ends the refresh.
            fragment.getActivity();
            NewMainActivity.refreshFragments(true);
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadBillInfo();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadGprsInfo();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadStarLevel();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadSpAdvert();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadServiceEntries();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadDiscovery();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadDiscoveryRedDot();
            fragment.getActivity();
            NewMainActivity.requestFennezaApps();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadOpBusiness();
            activity = (NewMainActivity) fragment.getActivity();
            activity.loadFeaturedFirst();
            this.layout.refreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to the library's default check, which allows a pull only when the content
        // cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
