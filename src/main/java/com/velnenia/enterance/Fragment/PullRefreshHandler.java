/*
 * Drives the pull-to-refresh frame. A pull may start only when the library's default check finds
 * the content at its top. A refresh asks NewMainActivity to reload discovery data and its red dot,
 * then closes the header at once without waiting for those loads. A cast failure or null activity
 * is printed and skips the close.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshHandler implements PtrHandler {
    final FindFragment owner;
    private final PtrClassicFrameLayout layout;
    PullRefreshHandler(FindFragment owner, PtrClassicFrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        try {

            ((NewMainActivity) owner.getActivity()).loadDiscovery();
            ((NewMainActivity) owner.getActivity()).loadDiscoveryRedDot();
            layout.refreshComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
