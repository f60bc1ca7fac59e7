/*
 * Opens the SMS-recharge screen with extras "tongyi" (the unified pay JSON), "qianyue" (copied
 * from this activity's intent) and "bankdata". It starts that screen with request code 103 and
 * then finishes the pay activity.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

import cn.zj.pay.chinamobile.com.adapter.CardListAdapter;

// 跳转短信充值页面按钮
final class NoteRechargeClickListener implements View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask innerHolder;

	NoteRechargeClickListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask innerHolder) {
		this.innerHolder = innerHolder;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(innerHolder.activity, ZJ_CHINAMOBILE_PAY_noterecharge.class);
		intent.putExtra("tongyi", innerHolder.activity.unifiedPayJson);
		intent.putExtra("qianyue", innerHolder.activity.getIntent().getStringExtra("qianyue"));
		// Typed card details go out only when neither the protocol box nor a signed card is
		// checked; otherwise bankdata is an empty string.
		if (innerHolder.activity.protocolCheckBox.isChecked()
				|| CardListAdapter.isCardChecked) {
			intent.putExtra("bankdata", "");
		} else {
			String strJsonPayBank = innerHolder.activity.pendingJson.toJSONString();
			intent.putExtra("bankdata", strJsonPayBank);
		}
		innerHolder.activity.startActivityForResult(intent, 103);
		innerHolder.activity.finish();
	}
}
