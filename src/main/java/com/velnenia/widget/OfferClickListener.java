/*
 * Handles a tap on one offer item in the SafeNumApplyView grid. It first resets every item in
 * every row to its unselected look. It then highlights the tapped item and makes its offer the
 * current choice: it copies the days and price into durationText and feeText and stores the offer
 * as durationText's tag, which the apply button reads later. Items are linked to offers through
 * the R.string.safenumofferinfo tag set in loadOfferButtons.
 */
package com.velnenia.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.LogUtils;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

final class OfferClickListener implements View.OnClickListener {
    final SafeNumApplyView owner;

    OfferClickListener(SafeNumApplyView safeNumApplyView) {
        this.owner = safeNumApplyView;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Every child of timeTypeLayout must be a LinearLayout row of MyTextView items. Any
            // other child makes a cast throw; the catch logs it, items not yet reached keep their
            // old look, and the tapped item is not highlighted.
            int itemCount = owner.timeTypeLayout.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                LinearLayout tmpLayout = (LinearLayout) owner.timeTypeLayout.getChildAt(i);
                if (tmpLayout != null) {
                    int tmpItemCount = tmpLayout.getChildCount();

                    for (int j = 0; j < tmpItemCount; j++) {
                        MyTextView textView = (MyTextView) tmpLayout.getChildAt(j);
                        SafeNumInfo.SafeNumOfferInfo offerInfo = (SafeNumInfo.SafeNumOfferInfo) textView
                                .getTag(R.string.safenumofferinfo);
                        if (offerInfo != null) {
                            // Charge type 1 gets the free background and type 2 the paid one. An
                            // item with no tag or another type keeps its background, but its text
                            // still turns black.
                            if ("1".equalsIgnoreCase(offerInfo.getChargetype())) {
                                textView.setBackgroundResource(R.drawable.safenum_freetimebg);
                            } else if ("2".equalsIgnoreCase(offerInfo.getChargetype())) {
                                textView.setBackgroundResource(R.drawable.safenum_timebg);
                            }
                        }
                        textView.setTextColor(owner.activity.getResources().getColor(
                                R.color.safenumblack));
                    }
                }
            }

            MyTextView currentTextview = (MyTextView) v; // 高亮选中项
            SafeNumInfo.SafeNumOfferInfo offerInfo = (SafeNumInfo.SafeNumOfferInfo) currentTextview
                    .getTag(R.string.safenumofferinfo);
            // If the tapped item has no tag or another charge type, the summary and the stored
            // choice stay as they were; only its text turns red.
            if (offerInfo != null) {
                if ("1".equalsIgnoreCase(offerInfo.getChargetype())) {
                    currentTextview.setBackgroundResource(R.drawable.safenum_freetimebg_sel);
                    owner.durationText.setText(offerInfo.getOfferdays());
                    owner.durationText.setTag(R.string.safenumofferinfo, offerInfo);
                    owner.feeText.setText(offerInfo.getPrice());
                } else if ("2".equalsIgnoreCase(offerInfo.getChargetype())) {
                    currentTextview.setBackgroundResource(R.drawable.safenum_timebg_sel);
                    owner.durationText.setTag(R.string.safenumofferinfo, offerInfo);
                    owner.feeText.setText(offerInfo.getPrice());
                    owner.durationText.setText(offerInfo.getOfferdays());
                }
            }
            currentTextview.setTextColor(owner.activity.getResources()
                    .getColor(R.color.safenumred));
        } catch (Exception e) {
            LogUtils.error("" + e.toString());
        }
    }
}
