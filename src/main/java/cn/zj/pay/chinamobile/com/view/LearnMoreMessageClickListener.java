/*
 * Forwards a click to the given Handler as an empty message with what = 2. RechargeNoticeDialog
 * attaches it to the link span over characters 43 to 51 of its message.
 */
package cn.zj.pay.chinamobile.com.view;

import android.os.Handler;
import android.view.View;

final class LearnMoreMessageClickListener implements View.OnClickListener {
    
    private final Handler handler;
    
    final RechargeNoticeDialog owner;
    
    LearnMoreMessageClickListener(final RechargeNoticeDialog owner,Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }
    
    @Override
	public final void onClick(View v) {
        handler.sendEmptyMessage(2);
    }
}
