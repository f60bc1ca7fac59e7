package com.velnenia.activity;

import com.velnenia.model.RechargeOfferResult;
import com.velnenia.login.ResponseHandler;

import com.google.gson.Gson;

final class OfferCallback extends ResponseHandler {

	private final String amount;
	final PaymentActivity activity;

	OfferCallback(PaymentActivity activity, String amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public final void onSuccess(String data) {
		if (data != null && data.length() > 0) {
			Gson gson = new Gson();
			RechargeOfferResult result = gson.fromJson(data,
					RechargeOfferResult.class);
			if (result.getResult() == 0) {
				// The price is shown only if the field still holds this request's amount, so a
				// late reply cannot overwrite a newer one.
				if (amount.equals(activity.amountEdit.getText().toString())) {
					activity.payAmountText.setText(""
							+ result.getAmount() + "元");
				}
			} else if (result.getResult() == 9999) {
				// 9999 logs in again through loginCmwap with the same amount.
				activity.loginCmwap(amount);
			} else {
				// Any other error shows the requested amount unchanged.
				activity.payAmountText.setText(amount + "元");
			}
		}
	}
}
