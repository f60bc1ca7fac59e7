/*
 * Opens the jump for a tapped banner advert. The pager position is mapped onto the fragment's
 * advertItems list, and that item's login, type, view, argument, URL, name, id, description and
 * gesture fields go to ViewNavHelper.
 */
package com.velnenia.enterance.Fragment;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtils;

/**
 * Click listener for advert viewpager items.
 */
public final class AdvertClickListener implements MyViewPager.OnSimpleClickListener {

    final HomeFragment fragment;

    public AdvertClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public final void onSimpleClick(int position) {
        try {
            // The position can exceed the list size because BannerMessageHandler keeps counting up
            // for three or more adverts. With 3 adverts, position 7 gives 7 % 3 = 1. An empty list
            // makes this throw, and the catch below only prints the error.
            int i = position % fragment.advertItems.size();
            LogUtils.debug("setOnSimpleClickListenr=" + position);
            ViewNavHelper.dispatchJumpWithIdsGesture((NewMainActivity) fragment.getActivity(), fragment.advertItems.get(i).getNeed_login(), fragment.advertItems.get(i).getType(), fragment.advertItems.get(i).getViewname(), fragment.advertItems.get(i).getNative_args(), fragment.advertItems.get(i).getUrl(), fragment.advertItems.get(i).getName(), fragment.advertItems.get(i).getWeb_args(), fragment.advertItems.get(i).getM_id(), fragment.advertItems.get(i).getDesc(), 1, fragment.advertItems.get(i).need_gesture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
