package com.velnenia.enterance.Fragment;

import android.util.Log;

/**
 * Log listener for ptr refresh events.
 */
final class RefreshLogListener implements in.srain.cube.views.ptr.a_2.b_2 {

    final HomeFragment fragment;

    RefreshLogListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    /**
     * Hides the top bar (GONE) while a pull starts, so it does not overlap the refresh header.
     */
    @Override
    public final void a() {
        Log.e("pym", "onRefreshPrepare");
        fragment.topLayout.setVisibility(8);
    }

    @Override
    public final void b() {
        Log.e("pym", "onRefreshBegin");
    }

    @Override
    public final void c() {
        Log.e("pym", "onRefreshComplete");
    }

    /**
     * Restores the top bar (VISIBLE) once the refresh resets.
     */
    @Override
    public final void d() {
        Log.e("pym", "onRefreshReset");
        fragment.topLayout.setVisibility(0);
    }
}
