/*
 * Shows a service introduction screen under a custom title. The back button just finishes this
 * screen, while the open-service button is handled by IntroOpenServiceClickListener, which is
 * given this activity.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

/**
 * 功能描述：业务介绍
 * 
 */
public class ZJ_CHINAMOBILE_PAY_YewuJieshao extends Activity{

	private ImageButton backButton;
	private Button openAccountButton;

	/**
	 * 功能描述:标题栏返回按钮点击监听
	 */
	OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title is requested before setContentView and filled in afterwards, the order
		// the window feature requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_yewujieshao"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,MResource.getIdByName(getApplication(), "layout","zjchinamobilepay_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_titleCenterView"))).setText("业务介绍");
		backButton = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_titleLeftButton"));
		backButton.setOnClickListener(backListener);

		openAccountButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_pay_kaitong"));
		// The button handler receives the activity itself, so it can start other screens or finish
		// this one.
		openAccountButton.setOnClickListener(new IntroOpenServiceClickListener(this));

	}

	/**
	 * 功能描述： 开通监听器
	 */
	OnClickListener ClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Starts the main activity with request code 0 and then finishes this screen.
			Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_YewuJieshao.this,ZJ_CHINAMOBILE_PAY_mainactivity.class);
			startActivityForResult(intent, 0);
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
