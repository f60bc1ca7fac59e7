/*
 * Fades the top bar in over the banner as the page scrolls. A y of 0 gives a transparent bar, a y
 * at or past the banner height gives an opaque one, and values in between scale linearly. Negative
 * y hides the bar and the red count. lastY keeps the previous position, so a return to 0 shows
 * them again. The red count is shown only when its text is not empty.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.utils.LogUtils;
import com.velnenia.widget.MySlipScrollView;

/**
 * Scroll listener that updates top bar alpha and visibility.
 */
final class ScrollAlphaListener implements MySlipScrollView.OnScrollListener {

    final HomeFragment fragment;
    int lastY;

    ScrollAlphaListener(HomeFragment homeFragment) {
        fragment = homeFragment;
        lastY = 0;
    }

    @Override
    public final void onScroll(int y) {
        String currentNum = fragment.redCountView.getText().toString();
        LogUtils.debugWithTag("wdx", " ========================y: " + y);
        float imageHeight = (float) fragment.bannerLayout.getHeight();
        if (y <= 0) {
            if (y < 0) {
                fragment.topLayout.setVisibility(View.INVISIBLE);
                fragment.redCountView.setVisibility(View.INVISIBLE);
            } else if (y == 0) {
                LogUtils.debugWithTag("wdx", " ==================lastY: " + this.lastY);
                // A y of 0 shows the views only when arriving from another position. A repeated 0,
                // or the first call with lastY still 0, leaves visibility as it was.
                if (this.lastY != 0) {
                    fragment.topLayout.setVisibility(View.VISIBLE);
                    if (!"".equals(currentNum)) {
                        fragment.redCountView.setVisibility(View.VISIBLE);
                    }
                }
            }
            fragment.topLayout.getBackground().setAlpha(0);
        } else if (y >= fragment.bannerLayout.getHeight()) {
            fragment.topLayout.setVisibility(View.VISIBLE);
            if (!"".equals(currentNum)) {
                fragment.redCountView.setVisibility(View.VISIBLE);
            }
            fragment.topLayout.getBackground().setAlpha(255);
        } else {
            fragment.topLayout.setVisibility(View.VISIBLE);
            if (!"".equals(currentNum)) {
                fragment.redCountView.setVisibility(View.VISIBLE);
            }
            // Banner 400 px high, y = 100: 100 / 400 × 255 = 63.75, cast to 63. A banner height of
            // 0 never reaches this division, because any positive y is caught by the branch above.
            float alpha = ((((float) y) / imageHeight) * 255.0f) + 0.0f;
            if (alpha >= 255.0f) {
                alpha = 255.0f;
            }
            fragment.topLayout.getBackground().setAlpha((int) alpha);
        }
        this.lastY = y;
    }
}
