/*
 * Click handler that sends each tap on its view to returnToMain on the held Hebao activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class HebaoClickListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_HebaoActivity hebaoActivity;

	HebaoClickListener(
			ZJ_CHINAMOBILE_PAY_HebaoActivity activity) {
		this.hebaoActivity = activity;
	}

	public final void onClick(View view) {
		this.hebaoActivity.returnToMain();
	}
}
