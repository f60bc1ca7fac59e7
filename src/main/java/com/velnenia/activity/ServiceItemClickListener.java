/*
 * Handles the two buttons of the unsubscribe confirmation dialog for one ordered-service item. The
 * left button only dismisses the dialog. The right button calls MyBusinessActivity.unsubscribe for
 * the captured item, then dismisses the dialog.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.OrderedService;
import com.velnenia.utils.TuidingConfirmDialog;
import com.example.businesshall.R;

final class ServiceItemClickListener implements TuidingConfirmDialog.ButtonListener {
    final MyBusinessActivity activity;
    /**
     * The item is fixed at construction, so each listener acts on the item its dialog was opened
     * for.
     */
    private final OrderedService.OrderedServiceItem item;

    ServiceItemClickListener(MyBusinessActivity myBusinessActivity, OrderedService.OrderedServiceItem orderedServiceItem) {
        super();
        activity = myBusinessActivity;
        item = orderedServiceItem;
    }

    @Override
    public final void onClick2(View view)
    {
        // Clicks from any other view id are ignored and the dialog stays open.
        switch (view.getId()) {
            case R.id.btn_left:
                activity.unsubscribeDialog.dismiss();
                break;
            case R.id.btn_right:
                MyBusinessActivity.unsubscribe(activity, item);
                activity.unsubscribeDialog.dismiss();
                break;
        }
        return;
    }
}
