package com.velnenia.enterance.Fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The Me tab's pull-refresh listener: hides the top bar while a pull runs, as RefreshLogListener
 * does on the Home tab, and shows it again once the refresh resets.
 */
final class PullRefreshCallback implements PtrUIHandler {

    final MeFragment fragment;

    PullRefreshCallback(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frame) {
        fragment.topLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIReset(PtrFrameLayout frame) {
        fragment.topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
