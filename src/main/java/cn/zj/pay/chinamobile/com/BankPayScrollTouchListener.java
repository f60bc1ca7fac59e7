package cn.zj.pay.chinamobile.com;

import android.view.MotionEvent;
import android.view.View;

// 列表滚动控制监听
final class BankPayScrollTouchListener implements View.OnTouchListener {
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	BankPayScrollTouchListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// On release the scroll view may intercept touches again; during
		// the gesture it may not.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			payActivity.bankPayScrollView.requestDisallowInterceptTouchEvent(false);
		} else {
			payActivity.bankPayScrollView.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the touch for the view's own handling.
		return false;
	}
}
