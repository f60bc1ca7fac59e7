/*
 * Builds and submits the payment request when the confirm button is pressed. It parses the
 * activity's unifiedPayJson, sets BusiCode 3023, and builds a new BusiData with PaySeq and
 * BankCode. Card fields are then added by path: a signed card from the adapter (Paymethod 1), a
 * typed debit card when retryCount is 0 (Paymethod 2), or credit-card fields when retryCount is 1
 * (Paymethod 3). Typed card fields are also copied into the activity's pendingJson. The request
 * runs through a PaySubmitTask; if starting it throws, a dialog whose button finishes the activity
 * is shown.
 */
package cn.zj.pay.chinamobile.com;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import cn.zj.pay.chinamobile.com.adapter.CardListAdapter;

// 支付确认按钮点击监听器
final class BankPayConfirmClickListener implements View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	BankPayConfirmClickListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final void onClick(View view) {
		// The double-click guard gates everything, including the clickState update at the end.
		if (!buttonUtils.isFastDoubleClick()) {
			// 以协议数据为基础构造支付请求
			payActivity.payJson = JSON.parseObject(payActivity.unifiedPayJson);
			// Edits go into the freshly parsed payJson, so unifiedPayJson itself is unchanged for
			// later presses.
			payActivity.payJson.getJSONObject("AdvPay").getJSONObject("PubInfo")
					.put("BusiCode", "3023");
			JSONObject transData = payActivity.payJson
					.getJSONObject("AdvPay");
			// This new object replaces the parsed BusiData, so PaySeq is the only original
			// BusiData field carried into the request.
			JSONObject busiData = new JSONObject();
			busiData.put("PaySeq",
					transData.getJSONObject("BusiData").getString("PaySeq"));
			busiData.put("BankCode", "10");

			if (CardListAdapter.isCardChecked) {
				// 使用已签约银行卡支付
				payActivity.httpResult.Paymethod = 1;
				// The contract number is read from the adapter's cards row at selectedPosition.
				busiData.put(
						"ContractNo",
						payActivity.bankCardAdapter.cards
								.get(payActivity.bankCardAdapter.selectedPosition).get(
										"ContractNo"));
				transData.put("BusiData", busiData);
				payActivity.payJson.put("AdvPay", transData);
				// The body wraps only AdvPay, so any other top-level keys of unifiedPayJson are
				// not sent.
				String payJsonString = "{\"AdvPay\":"
						+ transData.toJSONString() + "}";
				try {
					// Only an exception thrown while starting the task reaches this catch.
					payActivity.new PaySubmitTask().execute(payJsonString);
				} catch (Exception e) {
					new AlertDialog.Builder(payActivity).setMessage("网络连接错误")
							.setPositiveButton("确定",
									new ContractNetErrorListener(this))
							.show();
				}
			} else {
				// retryCount is the pay-method selector set by the radio listener: 0 for a typed
				// debit card, 1 for a credit card.
				if (payActivity.retryCount == 0
						&& payActivity.bankCardEdit != null
						&& payActivity.bankCardEdit.getText().toString() != null
						&& payActivity.bankCardEdit.getText().toString()
								.length() != 0) {
					// Only length is checked: for example, a 15-character entry shows the prompt
					// and nothing is sent, while 16 or more proceeds.
					if (payActivity.bankCardEdit.getText().length() < 16) {
						Toast.makeText(payActivity, "请输入银行卡号", Toast.LENGTH_LONG)
								.show();
					} else {
						payActivity.httpResult.Paymethod = 2;
						busiData.put("BankCardNo", payActivity.bankCardEdit
								.getText().toString());
						busiData.put("BankCardType", "1");
						// pendingJson keeps the typed card fields so the SMS-recharge handler can
						// forward them when neither the protocol box nor a signed card is checked.
						payActivity.pendingJson.put("BankCardType", "1");
						payActivity.pendingJson.put("BankCardNo",
								payActivity.bankCardEdit.getText().toString());
						// A checked protocol box sends HandleQuicklyPay 0; an unchecked one sends
						// 1.
						if (payActivity.protocolCheckBox.isChecked()) {
							busiData.put("HandleQuicklyPay", "0");
							payActivity.pendingJson
									.put("HandleQuicklyPay", "0");
						} else {
							busiData.put("HandleQuicklyPay", "1");
							payActivity.pendingJson
									.put("HandleQuicklyPay", "1");
						}
						transData.put("BusiData", busiData);
						// 发送支付请求
						String payJsonString = "{\"AdvPay\":"
								+ transData.toJSONString() + "}";
						try {
							payActivity.new PaySubmitTask()
									.execute(payJsonString);
						} catch (Exception e) {
							new AlertDialog.Builder(payActivity)
									.setMessage("网络连接错误")
									.setPositiveButton(
											"确定",
											new BankCardNetErrorListener(this))
									.show();
						}
					}
					// 检查输入信用卡数据是否完整
				} else if (payActivity.retryCount == 1
						&& payActivity.creditEdit.getText().toString() != null
						&& payActivity.expireDateEdit.getText().toString() != null
						&& payActivity.safeCodeEdit.getText().toString() != null) {
					// Checks run in order: card number at least 16, expiry at least 4, security
					// code at least 3 characters. The first short field shows its toast and
					// nothing is sent.
					if (payActivity.creditEdit.getText().length() < 16) {
						Toast.makeText(payActivity, "请正确输入信用卡号",
								Toast.LENGTH_LONG).show();
					} else if (payActivity.expireDateEdit.getText().length() < 4) {
						Toast.makeText(payActivity, "请正确输入日期",
								Toast.LENGTH_LONG).show();
					} else if (payActivity.safeCodeEdit.getText().length() < 3) {
						Toast.makeText(payActivity, "请正确输入CCV2码",
								Toast.LENGTH_LONG).show();
					} else {
						payActivity.httpResult.Paymethod = 3;
						busiData.put("BankCardNo", payActivity.creditEdit
								.getText().toString());
						busiData.put("ExpireDate", payActivity.expireDateEdit
								.getText().toString());
						busiData.put("SafeCode", payActivity.safeCodeEdit
								.getText().toString());
						busiData.put("BankCardType", "2");
						// The credit path also stores the expiry and security code in pendingJson,
						// not only the card number and type.
						payActivity.pendingJson.put("BankCardType", "2");
						payActivity.pendingJson.put("BankCardNo",
								payActivity.creditEdit.getText().toString());
						payActivity.pendingJson.put("ExpireDate",
								payActivity.expireDateEdit.getText().toString());
						payActivity.pendingJson.put("SafeCode",
								payActivity.safeCodeEdit.getText().toString());
						if (payActivity.protocolCheckBox.isChecked()) {
							busiData.put("HandleQuicklyPay", "0");
							payActivity.pendingJson
									.put("HandleQuicklyPay", "0");
						} else {
							busiData.put("HandleQuicklyPay", "1");
							payActivity.pendingJson
									.put("HandleQuicklyPay", "1");
						}
						transData.put("BusiData", busiData);
						String payJsonString = "{\"AdvPay\":"
								+ transData.toJSONString() + "}";
						try {
							payActivity.new PaySubmitTask()
									.execute(payJsonString);
						} catch (Exception e) {
							new AlertDialog.Builder(payActivity)
									.setMessage("网络连接错误")
									.setPositiveButton(
											"确定",
											new CreditCardNetErrorListener(this))
									.show();
						}
					}
				} else {
					// Reached when retryCount is 0 and the card field is null or empty, or when
					// retryCount is neither 0 nor 1.
					Toast.makeText(payActivity, "请输入银行卡号", Toast.LENGTH_LONG)
							.show();
				}
			}
			// Set after every accepted press, whether or not a request was sent.
			payActivity.clickState = "click";
		}
	}
}
