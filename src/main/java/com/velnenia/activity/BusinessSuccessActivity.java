/*
 * Confirms a completed order by filling its labels from the launching Intent's extras. It offers
 * buttons to go home, to open the user's business list, or to place a follow-up order. initView
 * blanks every label and hides the third button. logicDispose then fills the labels and shows that
 * button with a tip only for two listed market ids. isBack is read from the extras and passed on
 * to each next screen. It also decides whether leaving by the back key reopens the main screen,
 * while the where extra picks the target in onBackPressed.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;
import com.chinamobile.flow.activity.FlowMainActivity;
import com.example.businesshall.R;

public class BusinessSuccessActivity extends BaseActivity3 implements View.OnClickListener {
	private Button homeButton ;
	private Button myBusinessButton ;
	private Button flowButton ;
	private TextView marketNameView ;
	private TextView displayNameView ;
	private TextView descView ;
	private TextView feeView ;
	private TextView tipView ;
	private String marketName ;
	private String marketId ;
	private String displayName ;
	private String desc ;
	private String fee ;
	private String unit ;
	/**
	 * Stays false unless the extras carry isBack set to true.
	 */
	private boolean isBack = false ;
	private String where ;
	@Override
	public void initView() {
		marketNameView = (TextView) findViewById(R.id.textView4);
		displayNameView = (TextView) findViewById(R.id.textView6);
		descView = (TextView) findViewById(R.id.textView8);
		feeView = (TextView) findViewById(R.id.textView10);
		tipView = (TextView) findViewById(R.id.textView11);
		// The three buttons use ids from the SDK's R class, not the app's, and onClick switches on
		// those same ids.
		homeButton = (Button) findViewById(com.fenneza.appstore.sdk.R.id.button1);
		myBusinessButton = (Button) findViewById(com.fenneza.appstore.sdk.R.id.button2);
		flowButton = (Button) findViewById(com.fenneza.appstore.sdk.R.id.button3);
		
		marketNameView.setText("");
		displayNameView.setText("");
		descView.setText("");
		feeView.setText("");
		tipView.setText("");
		// Stays hidden until logicDispose checks the market id.
		flowButton.setVisibility(View.GONE);
		
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_order_success);
	}

	@Override
	public void listener() {
		homeButton.setOnClickListener(this);
		myBusinessButton.setOnClickListener(this);
		flowButton.setOnClickListener(this);
		
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		if(intent != null)
		{
			marketName = intent.getStringExtra("marketname") ;
			displayName = intent.getStringExtra("displayname") ;
			marketId = intent.getStringExtra("marketid") ;
			desc = intent.getStringExtra("desc1") ;
			fee = intent.getStringExtra("fee") ;
			unit = intent.getStringExtra("unit") ;
			where = intent.getStringExtra("where") ;
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				// getBoolean gives false when the key is missing, and the activity is pushed onto
				// ActivityStack only when the Intent has extras.
				isBack = bundle.getBoolean("isBack");
				ActivityStack.getInstance().push(this);
			}
			
			marketNameView.setText(marketName);
			displayNameView.setText(displayName);
			descView.setText(desc);
			// Fee and unit are joined with no space, so fee "10" with unit "GB" shows "10GB".
			feeView.setText(fee+unit);
			
			// Only these two market ids show the tip and the third button; onClick checks the same
			// pair.
			if(marketId.equals("6010020140101003")||marketId.equals("6010020140101005"))//offer中包含流量包
			{
				tipView.setText("流量不够用？办理更高档流量包，资费更优惠");
				flowButton.setVisibility(View.VISIBLE);
			} else {
				tipView.setText("");
				flowButton.setVisibility(View.GONE);
			}
			
		}
		
	}

	@Override
	public void onBackPressed() {
		// where "0" reopens the main screen, "1" returns to OrderActivity for the same market, and
		// any other value only finishes.
		if(where.equals("0"))
		{
			Intent OrderIntent = new Intent(this, NewMainActivity.class);
			startActivity(OrderIntent);
		}else
		if(where.equals("1"))
		{
			Intent OrderIntent = new Intent(this, OrderActivity.class);
			OrderIntent.putExtra("marketid", marketId);
			OrderIntent.putExtra("isBack", isBack);
			startActivity(OrderIntent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home case returns before the finish call at the end, so this screen stays open; the
		// other two cases break and then finish.
		case com.fenneza.appstore.sdk.R.id.button1:
			Intent home = new Intent(this, NewMainActivity.class);
			startActivity(home);
			return;
		case com.fenneza.appstore.sdk.R.id.button2:
			Intent businessList = new Intent(this, MyBusinessActivity.class);
			businessList.putExtra("type", "1");
			businessList.putExtra("isBack", isBack);
			startActivity(businessList);
			break;
		case com.fenneza.appstore.sdk.R.id.button3:{
			if(marketId.equals("6010020140101003")||marketId.equals("6010020140101005"))//offer中包含流量包
			{
				// For market id "6010020140101003", this case opens FlowMainActivity with category
				// "1001".
				Intent OrderIntent = new Intent(this, FlowMainActivity.class); //跳转到流量页面
				OrderIntent.putExtra("categoryid", "1001");
				OrderIntent.putExtra("isBack", isBack);
				startActivity(OrderIntent);
			} else {
				Intent OrderIntent = new Intent(this, OrderActivity.class);
				OrderIntent.putExtra("categoryid", "1001");
				// Other offers reorder through OrderActivity with a fixed category and market id.
				OrderIntent.putExtra("marketid", "6010020140101001");
				OrderIntent.putExtra("isBack", isBack);
				startActivity(OrderIntent);
			}
			break;
		}
		default:
			return;
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key here; the main screen is reopened first only when
		// isBack is true.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // back键
			if (isBack) {
				Intent intent = new Intent(this, NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
