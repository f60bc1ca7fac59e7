/*
 * Completes a service item tap once the login step calls back. It opens the item's jump through
 * ViewNavHelper, then clears the item's red-point marker.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

/**
 * Login callback for a service item click.
 */
final class ServiceItemCallback implements BaseActivity3.LoginCallback {

    final HomeFragment fragment;
    private final NewService.NewServiceItem item;
    private final MyTextView view;

    ServiceItemCallback(HomeFragment homeFragment, NewService.NewServiceItem newServiceItem, MyTextView myTextView) {
        fragment = homeFragment;
        item = newServiceItem;
        view = myTextView;
    }

    /**
     * The login result loggedIn is ignored; the jump happens either way. The final argument 2 differs
     * from the 1 the advert click passes.
     */
    @Override
    public final void onResult(boolean loggedIn) {
        try {
            // String.valueOf turns the login flag, the type and m_id into text; m_id also keys the
            // red-point store below.
            ViewNavHelper.dispatchJumpWithIdsGesture((BaseActivity3) fragment.getActivity(), new StringBuilder(String.valueOf(this.item.getNeed_login())).toString(), new StringBuilder(String.valueOf(this.item.getType())).toString(), this.item.getViewname(), this.item.getNative_args(), this.item.getUrl(), this.item.getUrl_title(), this.item.getWeb_args(), new StringBuilder(String.valueOf(this.item.getM_id())).toString(), this.item.getDescr(), 2, this.item.need_gesture);
            // For any view other than business_public_id, the red point stored under m_id is
            // cleared and the view hidden. That one view instead resets a shared counter through
            // resetRedPointMWeakNumber and stays visible.
            if (this.view.getId() != R.id.business_public_id) {
                PrefsHelper.clearRedPoint(fragment.getActivity(), new StringBuilder(String.valueOf(this.item.getM_id())).toString());
                this.view.setVisibility(View.INVISIBLE);
                return;
            }
            if (this.view.getId() == R.id.business_public_id) {
                PrefsHelper.resetRedPointMWeakNumber(fragment.getActivity());
            }
        } catch (Exception e) {
            // A failure in the jump or the red-point update is only logged. If the jump throws,
            // the marker stays as it was.
            LogUtils.error("" + e.toString());
        }
    }
}
