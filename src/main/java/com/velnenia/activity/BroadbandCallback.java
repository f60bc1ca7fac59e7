/*
 * Handles the broadband info response for the location screen. On a good parse it passes the bean,
 * the captured coordinates, the keyword and the nearest-hall flag to
 * LocationActivity.refreshBroadbandInfo; otherwise it may show the server message.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.BroadbandInfo;
import com.velnenia.utils.ToastUtil;

final class BroadbandCallback extends BaseActivity3.DataCallback {

    final LocationActivity activity;

    private final boolean nearestHall;
    private final String adapterWord;
    private final double finalX, finalY;

    BroadbandCallback(LocationActivity activity,
                      BaseActivity3 context, double finalX, double finalY, String adapterWord, boolean nearestHall) {
        // context.super() makes the given BaseActivity3 the enclosing instance of this inner
        // DataCallback.
        context.super();
        this.activity = activity;
        this.finalX = finalX;
        this.finalY = finalY;
        this.adapterWord = adapterWord;
        this.nearestHall = nearestHall;
    }

    @Override
    public void processData(Object result, boolean parseOK) throws Exception {
        BroadbandInfo bean = (BroadbandInfo) result;
        if (parseOK) {
            LocationActivity.refreshBroadbandInfo(activity, bean, finalX, finalY, adapterWord, nearestHall);
        } else if (bean.getRemindType() == null || !"1".equals(bean.getRemindType())) {
            ToastUtil.showToastText(activity, "" + bean.getMsg(), false);
        }
    }
}
