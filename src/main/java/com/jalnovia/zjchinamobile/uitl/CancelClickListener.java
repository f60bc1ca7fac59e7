/*
 * Button action of the "用户取消支付" alert from ZhifubaoPayNotice: it dismisses
 * ZhiFuBaoUtil.alertDialog and finishes the activity only while ZhiFuBaoUtil.isQRpay is true.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ZhiFuBaoUtil.ZhifubaoPayNotice owner;

	CancelClickListener(ZhiFuBaoUtil.ZhifubaoPayNotice zhifubaoPayNotice) {
		owner = zhifubaoPayNotice;
	}

	@Override
	public void onClick(View v) {

		ZhiFuBaoUtil.alertDialog.dialog.dismiss();

		if (ZhiFuBaoUtil.isQRpay) {

			ZhiFuBaoUtil.mactivity.finish();
		}
	}
}
