/*
 * Shows a payment result page from R.layout.activity_payment_result. It looks up the result and
 * amount text views, and its only wired action is the charge-history row, which opens
 * ChargeRecordActivity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;

public class PaymentResultActivity extends BaseActivity3 implements View.OnClickListener{

	private TextView resultText;
	private TextView resultDescText;
	
	private TextView nameText;
	private TextView amountText;
	private TextView payAmountText;
	private TextView amountRemainText;
	private TextView amountRemain1Text;
	
	private RelativeLayout chargeHistoryLayout;

	@Override
	public void initView() {
		resultText = (TextView) findViewById(R.id.textView_result);
		resultDescText = (TextView) findViewById(R.id.textView_result_desc);
		nameText = (TextView) findViewById(R.id.textView_name);
		amountText = (TextView) findViewById(R.id.textView_amount);
		payAmountText = (TextView) findViewById(R.id.textView_pay_amount);
		amountRemainText = (TextView) findViewById(R.id.textView_amount_remain);
		amountRemain1Text = (TextView) findViewById(R.id.textView_amount_remain_1);
		
		chargeHistoryLayout = (RelativeLayout) findViewById(R.id.relativeLayout_view_charge_history);
	}

	@Override
	public void listener() {
		chargeHistoryLayout.setOnClickListener(this);		
	}

	@Override
	public void logicDispose() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_view_charge_history:
			// This activity is not finished, so back from the charge records returns here.
			startActivity(new Intent(this,ChargeRecordActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_payment_result);
	}

}
