/*
 * Forwards a click to the given Handler as an empty message with what = 3. RechargeNoticeDialog
 * attaches it to the link span over characters 15 to 18 of its message.
 */
package cn.zj.pay.chinamobile.com.view;

import android.os.Handler;
import android.view.View;

final class ConfirmMessageClickListener implements View.OnClickListener {
    
    private final Handler handler;
    
    final RechargeNoticeDialog owner;
    
    ConfirmMessageClickListener(final RechargeNoticeDialog owner,Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }
    
    @Override
	public final void onClick(View v) {
        handler.sendEmptyMessage(3);
    }
}
