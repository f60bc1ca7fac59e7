/*
 * Toggles the payment-info section in the same way as the alert toggle, but it uses
 * firstWatchButton and the zjchinamobilepay_liner container. It attaches a freshly inflated
 * zjchinamobilepay_pay_part or clears the container. The arrow follows this listener's expanded
 * flag, while attach-or-clear follows the activity's shared pageIndex, so the two agree only if
 * pageIndex is 0 while expanded is false.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;
import android.widget.LinearLayout;

import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

//支付信息展开与合并事件
final class BankPartToggleListener implements View.OnClickListener {
	/**
	 * false means the next accepted click shows moreUpIcon; true means it shows moreDownIcon.
	 */
	private boolean expanded = false;
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	BankPartToggleListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final void onClick(View button) {
		// The arrow icon and expanded change only on clicks the double-click guard accepts.
		boolean buttonBoolean = buttonUtils.isFastDoubleClick();
		if (buttonBoolean) {
			return;
		}
		if (expanded) {
			// Bounds are set before setCompoundDrawables because a drawable without bounds is not
			// drawn.
			payActivity.moreDownIcon.setBounds(0, 0,
					payActivity.moreDownIcon.getMinimumWidth(),
					payActivity.moreDownIcon.getMinimumHeight());
			payActivity.firstWatchButton.setCompoundDrawables(null, null,
					payActivity.moreDownIcon, null);
		} else {
			payActivity.moreUpIcon.setBounds(0, 0,
					payActivity.moreUpIcon.getMinimumWidth(),
					payActivity.moreUpIcon.getMinimumHeight());
			payActivity.firstWatchButton.setCompoundDrawables(null, null,
					payActivity.moreUpIcon, null);
		}
		if (!buttonBoolean) {
			LinearLayout contentLayout = (LinearLayout) payActivity
					.findViewById(MResource.getIdByName(
							payActivity.getApplication(), "id",
							"zjchinamobilepay_liner"));
			// A new copy is inflated on every accepted click, but the clear branch discards it.
			payActivity.contentLayout = (LinearLayout) View.inflate(
					payActivity.getBaseContext(), MResource.getIdByName(
							payActivity.getApplication(), "layout",
							"zjchinamobilepay_pay_part"), null);
			// pageIndex 0 means collapsed: the part is attached and the index set to 1; any other
			// value clears the container and resets it to 0.
			if (payActivity.pageIndex == 0) {
				contentLayout.addView(payActivity.contentLayout);
				payActivity.pageIndex = 1;
			} else {
				contentLayout.removeAllViews();
				payActivity.pageIndex = 0;
			}
			expanded = !expanded;
		}
	}
}
