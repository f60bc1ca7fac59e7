/*
 * Handles pull-to-refresh on MeFragment. A pull is allowed only when the library's default check
 * finds the content scrolled to its top, and a refresh asks the host activity to reload the bill
 * and GPRS info.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshListener implements PtrHandler {
	PullRefreshListener(final MeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final MeFragment fragment;

	@Override
	public final void onRefreshBegin(PtrFrameLayout frame) {
		// The host must be a NewMainActivity. Otherwise the cast throws, the error is printed, and
		// ptrFrame.refreshComplete() is skipped.
		try {
			((NewMainActivity) fragment.getActivity()).loadBillInfo();
			((NewMainActivity) fragment.getActivity()).loadGprsInfo();
			// The refresh indicator is closed as soon as both load calls return.
			fragment.ptrFrame.refreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

}
