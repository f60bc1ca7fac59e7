/*
 * Tries once per run to open the gift in HalfSizeActivity, positioned at the gift view's centre.
 * If NewMainActivity.selectedPage is 0 and the image bitmap is ready, it sets the fragment's
 * giftClicked flag and starts the activity. If the bitmap is not ready, or another page is
 * selected, it hands the gift back to fragment.showGift(gift, true) for another try. A gift
 * already shown, or one with no image, ends the loop.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.HalfSizeActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.Gift;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;

/**
 * Runnable to show gift.
 */
final class GiftShowRunnable implements Runnable {

    final HomeFragment fragment;
    private final Gift gift;

    GiftShowRunnable(HomeFragment homeFragment, Gift gift) {
        fragment = homeFragment;
        this.gift = gift;
    }

    @Override
    public final void run() {
        if (NewMainActivity.selectedPage == 0) {
            int[] xy;
            // Once a run has started the activity, giftClicked stops any later run from showing
            // the gift again.
            if (!fragment.giftClicked && this.gift.getImage() != null) {
                BitmapCache cache = BitmapCache.getInstance();
                LogUtils.verboseWithTag("wdx", "   image  : " + this.gift.getImage());
                if (cache.getBitmap(this.gift.getImage(), new GiftImageCallback(this), 2) != null) {
                    LogUtils.verboseWithTag("wdx", "   展示      ");
                    fragment.giftClicked = true;
                    xy = new int[2];
                    fragment.giftView.getLocationOnScreen(xy);
                    // Centre on screen: a view at (20, 300) sized 80×80 gives (60, 340).
                    xy[0] = xy[0] + (fragment.giftView.getWidth() / 2);
                    xy[1] = xy[1] + (fragment.giftView.getHeight() / 2);
                    Intent intent = new Intent(fragment.getActivity(), HalfSizeActivity.class);
                    intent.putExtra("xy", xy);
                    intent.putExtra("gift", this.gift);
                    fragment.startActivity(intent);
                    return;
                }
                LogUtils.verboseWithTag("wdx", "   继续循环      ");
                fragment.showGift(this.gift, true);
                return;
            }
            return;
        }
        LogUtils.verboseWithTag("wdx", "   继续循环      ");
        fragment.showGift(this.gift, true);
    }
}
