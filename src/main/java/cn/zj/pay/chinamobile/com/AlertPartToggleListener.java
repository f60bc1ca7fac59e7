/*
 * Toggles the alert section of the bank-pay screen on each click that passes the double-click
 * guard. Each accepted click swaps the arrow drawable on secondWatchButton. It then either
 * attaches a freshly inflated zjchinamobilepay_alert_part into the zjchinamobilepay_liner1
 * container or clears that container. The icon follows this listener's own expanded flag, while
 * attach-or-clear follows the activity's shared selectedIndex, so the two stay in step only while
 * selectedIndex is 0 whenever expanded is false.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;
import android.widget.LinearLayout;

import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

// 提示展开与合并事件
final class AlertPartToggleListener implements View.OnClickListener {
	/**
	 * Drives only the arrow icon: false makes the next click show moreUpIcon, true makes it show
	 * moreDownIcon.
	 */
	private boolean expanded = false;
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	AlertPartToggleListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final void onClick(View button) {
		// A rejected click returns here, before any icon or layout change.
		boolean buttonBoolean = buttonUtils.isFastDoubleClick();
		if (buttonBoolean) {
			return;
		}
		if (expanded) {
			// setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
			// sized to its minimum width and height first.
			payActivity.moreDownIcon.setBounds(0, 0,
					payActivity.moreDownIcon.getMinimumWidth(),
					payActivity.moreDownIcon.getMinimumHeight());
			payActivity.secondWatchButton.setCompoundDrawables(null, null,
					payActivity.moreDownIcon, null);
		} else {
			payActivity.moreUpIcon.setBounds(0, 0,
					payActivity.moreUpIcon.getMinimumWidth(),
					payActivity.moreUpIcon.getMinimumHeight());
			payActivity.secondWatchButton.setCompoundDrawables(null, null,
					payActivity.moreUpIcon, null);
		}
		if (!buttonBoolean) {
			LinearLayout contentLayout = (LinearLayout) payActivity
					.findViewById(MResource.getIdByName(
							payActivity.getApplication(), "id",
							"zjchinamobilepay_liner1"));
			// A new copy is inflated on every accepted click, but only the attach branch uses it.
			payActivity.contentLayout = (LinearLayout) View.inflate(
					payActivity.getBaseContext(), MResource.getIdByName(
							payActivity.getApplication(), "layout",
							"zjchinamobilepay_alert_part"), null);
			// selectedIndex 0 means collapsed, so the part is attached and the index set to 1; any
			// other value clears the whole container and resets it to 0.
			if (payActivity.selectedIndex == 0) {
				contentLayout.addView(payActivity.contentLayout);
				payActivity.selectedIndex = 1;
			} else {
				contentLayout.removeAllViews();
				payActivity.selectedIndex = 0;
			}
			expanded = !expanded;
		}
	}
}
