/*
 * Returns to the main activity, passing its static contractInfo under the extra key "test", then
 * finishes this pay screen.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

// 返回首页按钮点击监听器
final class BankPayHomeClickListener implements View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	BankPayHomeClickListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(payActivity, ZJ_CHINAMOBILE_PAY_mainactivity.class);
		intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
		payActivity.startActivity(intent);
		payActivity.finish();
	}
}
