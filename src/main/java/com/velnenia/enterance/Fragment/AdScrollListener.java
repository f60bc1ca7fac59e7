/*
 * Fades a fixed top bar in as the view scrolls. The fade distance is the height of myTitleLayout2
 * minus the height of topLayout. Negative offsets hide the bar, offset 0 makes it transparent,
 * offsets in between make it partly opaque, and offsets at or past the distance make it fully
 * opaque with the title shown. The red-dot badge is shown with the bar only when its text is
 * non-empty, and lastY carries the previous offset from one call to the next.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.utils.LogUtils;
import com.velnenia.widget.MySlipScrollView;

final class AdScrollListener implements MySlipScrollView.OnScrollListener {
	/**
	 * Offset seen by the previous onScroll call; it tells a return to zero apart from resting at
	 * zero.
	 */
	int lastY;

	AdScrollListener(MeFragment fragment) {
		this.fragment = fragment;
		lastY = 0;
	}

	@Override
	public final void onScroll(int y) {
		String number = this.fragment.redDotText.getText().toString();
		LogUtils.debugWithTag("wdx", " ========================y: " + y);
		float height = this.fragment.myTitleLayout2.getHeight() - this.fragment.topLayout.getHeight();
		LogUtils.debugWithTag("wdx", " ========================height: " + height);
		LogUtils.debugWithTag("wdx", " ========================rl_mytitle.getHeight(): " + this.fragment.myTitleLayout.getHeight());
		LogUtils.debugWithTag("wdx", " ========================rl_top.getHeight(): " + this.fragment.topLayout.getHeight());

		if (y <= 0) {
			if (y < 0) {
				this.fragment.topLayout.setVisibility(View.INVISIBLE);
				this.fragment.redDotText.setVisibility(View.INVISIBLE);
			} else if (y == 0) {
				LogUtils.debugWithTag("wdx", " ========================lastY: " + lastY);

				if (lastY != 0) {
					this.fragment.topLayout.setVisibility(View.VISIBLE);
					if (!"".equals(number)) {
						this.fragment.redDotText.setVisibility(View.VISIBLE);
					}
				}
			}
			fragment.topLayout.getBackground().setAlpha(0);
			fragment.appTitleText.setVisibility(View.INVISIBLE);

		} else if (y >= height) {
			this.fragment.topLayout.setVisibility(View.VISIBLE);
			this.fragment.appTitleText.setVisibility(View.VISIBLE);
			this.fragment.topLayout.getBackground().setAlpha(255);

			if (!"".equals(number)) {
				this.fragment.redDotText.setVisibility(View.VISIBLE);
			}

		} else {
			this.fragment.appTitleText.setVisibility(View.INVISIBLE);
			float opacity = y;
			this.fragment.topLayout.setVisibility(View.VISIBLE);
			// Alpha grows linearly with the offset: with a distance of 200 and y of 50, f is 63.75
			// and the bar gets alpha 63.
			float f = 255 * (opacity / height);
			if (f >= 255) {
				f = 255;
			}
			this.fragment.topLayout.getBackground().setAlpha((int) f);
			if (!"".equals(number)) {
				this.fragment.redDotText.setVisibility(View.VISIBLE);
			}
		}
		lastY = y;
	}

	final MeFragment fragment;
}
