/*
 * Shows the settings list and turns each row click into an event record followed by a page change,
 * an update check or a logout. Which rows appear depends on stored state. The account and
 * environment rows follow AppConfig.debugMode and the logout row follows the stored bsession flag.
 * The update dot and the password row are re-read from preferences in every onResume.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.TraceLogger;
import com.velnenia.utils.UpdateManager;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import com.zbar.lib.CaptureActivity;
import probe.agent.Analytics;

public class SettingsActivity extends BaseActivity3 implements View.OnClickListener {
	private RelativeLayout passwordLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout faqLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout environmentLayout;
	private LinearLayout logoutLayout;
		
	private ImageView hasUpdateView;
	
	/************************ 标题 ***************************************************************************/
	private TextView titleView;
	private ImageView backView;

	/**
	 * Records the event in three places in turn. The TraceLogger call is not guarded, while the
	 * two recorder calls sit in separate try blocks, so a failure in the first is printed and the
	 * second still runs.
	 */
	private void logEvent(String eventId) {
		new TraceLogger("tracelog").logDebug(eventId);
		try {
			Analytics.recordEvent(context, eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			MobileAgent.onEvent(context, eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
		messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		faqLayout = (RelativeLayout) findViewById(R.id.faq_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		accountLayout = (RelativeLayout) findViewById(R.id.change_account);
		environmentLayout  = (RelativeLayout) findViewById(R.id.change_environment);
        // 对环境的控制是基于配置来进行控制的 
		if (1 == AppConfig.debugMode) {
			environmentLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.VISIBLE);
		} else {
			environmentLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
		}
		
		/************************** 公用标题 **************************************************/
		backView = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		
		hasUpdateView = (ImageView) findViewById(R.id.has_update);
		logoutLayout = (LinearLayout) findViewById(R.id.item_loginout);
		// Logout is offered only when bsession is stored as 1; the default 0 hides it.
		int bsession = PrefsHelper.getInt(this, "user", "bsession", 0);
		if (bsession == 1) {
			logoutLayout.setVisibility(View.VISIBLE);
		}else {
			logoutLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void listener() {
		passwordLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		environmentLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		titleView.setText("设置");
	}

	@Override
	public void logicDispose() {
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_settings);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_layout:
			// Events that open a page are named by the target class name plus "_13"; the other
			// actions use a fixed name with the same suffix.
			logEvent(PwdActivity.class.getName() + "_13");
			startActivity(new Intent(SettingsActivity.this, PwdActivity.class));
			break;
		case R.id.item_loginout:
			logEvent("loginOut_13");
			// pendingCount is set to 2 before NewMainActivity.instance handles the logout; that
			// instance must not be null here. This page then closes.
			HomeDefaults.pendingCount = 2;
        	NewMainActivity.instance.onLogout();
			finish();
			break;
		case R.id.message_layout:
        	logEvent(MsgSettingActivity.class.getName() + "_13");
			startActivity(new Intent(SettingsActivity.this, MsgSettingActivity.class));
			break;
		case R.id.update_layout:
			logEvent("checkUpdate_13");
			UpdateManager.getInstance().checkUpdate(this, this, 1);
			break;
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.change_account:
			// 采用二维码切换账户
			logEvent(CaptureActivity.class.getName() + "_13");
			startActivity(new Intent(SettingsActivity.this, CaptureActivity.class));
			break;
		case R.id.change_environment:
			logEvent(ChangeEnvironmentActivity.class.getName() + "_13");
			startActivity(new Intent(SettingsActivity.this, ChangeEnvironmentActivity.class));
			break;
		}
	}
	
	@Override
	protected void onResume() {
		/*如果后台检测到有新的版本更新，在设置页面显示红点*/
		if (PrefsHelper.hasUpdate(this)) {
			hasUpdateView.setVisibility(View.VISIBLE);
		} else {
			hasUpdateView.setVisibility(View.INVISIBLE);
		}
		
		// The password row is hidden when no account is stored. Because both checks run on every
		// resume, changes made on other pages show when the user returns.
		String num = PrefsHelper.getString2(this, "user", "account", "");
		if (num == null || num.length() == 0) {
			passwordLayout.setVisibility(View.GONE);
		} else {
			passwordLayout.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}
}
