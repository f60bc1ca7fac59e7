package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;

/**
 * Pull-to-refresh handler for MeFragment. It reloads bill and GPRS info through the host activity.
 */
final class PullRefreshListener implements in.srain.cube.views.ptr.f {
	PullRefreshListener(final MeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final MeFragment fragment;

	@Override
	public final void a() {
		// The host must be a NewMainActivity. Otherwise the cast throws, the error is printed, and
		// ptrFrame.c() is skipped.
		try {
			((NewMainActivity) fragment.getActivity()).loadBillInfo();
			((NewMainActivity) fragment.getActivity()).loadGprsInfo();
			fragment.ptrFrame.c();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean a(View content) {
		return in.srain.cube.views.ptr.b_2.b(content);
	}

}
