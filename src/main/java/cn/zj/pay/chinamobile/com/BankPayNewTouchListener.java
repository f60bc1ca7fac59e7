package cn.zj.pay.chinamobile.com;

import android.view.MotionEvent;
import android.view.View;

final class BankPayNewTouchListener implements android.view.View.OnTouchListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew bankPay;

	BankPayNewTouchListener(ZJ_CHINAMOBILE_PAY_BankPayNew bankPayNew) {
		this.bankPay = bankPayNew;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// keep the outer scroll view from stealing the touch until the finger is lifted
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bankPay.scrollView.requestDisallowInterceptTouchEvent(false);
		} else {
			bankPay.scrollView.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event unconsumed, so the touched view still runs its own
		// touch handling.
		return false;
	}
}
