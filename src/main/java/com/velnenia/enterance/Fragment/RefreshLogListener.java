/*
 * Follows the refresh header's UI states. Each state is logged at error level with tag pym. The
 * fragment's top bar is hidden when a refresh is being prepared and shown again on reset;
 * completion and position changes leave the view alone.
 */
package com.velnenia.enterance.Fragment;

import android.util.Log;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Log listener for ptr refresh events.
 */
final class RefreshLogListener implements PtrUIHandler {

    final HomeFragment fragment;

    RefreshLogListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.e("pym", "onRefreshPrepare");
        fragment.topLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.e("pym", "onRefreshBegin");
    }

    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.e("pym", "onRefreshComplete");
    }

    @Override
    public final void onUIReset(PtrFrameLayout frame) {
        Log.e("pym", "onRefreshReset");
        // The bar comes back only on reset, not on completion, so it stays hidden until the layout
        // returns to its rest state.
        fragment.topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
