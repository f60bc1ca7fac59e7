package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshHandler implements PtrHandler {
    final FindFragment owner;
    private final PtrClassicFrameLayout layout;
    PullRefreshHandler(FindFragment owner, PtrClassicFrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public boolean a(View content) {
        return in.srain.cube.views.ptr.b_2.b(content);
    }

    @Override
    public void a() {
        try {

            ((NewMainActivity) owner.getActivity()).loadDiscovery();
            ((NewMainActivity) owner.getActivity()).loadDiscoveryRedDot();
            layout.c();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
