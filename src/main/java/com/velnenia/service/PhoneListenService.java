package com.velnenia.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.MessageActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Keeps an overlay panel in the window manager and shows its top part only while a launcher is the
 * foreground activity. Also handles the panel's clicks.
 */
public class PhoneListenService extends Service implements OnClickListener{

	private String phoneNumber = "";
	private boolean viewAdded;


	public static WindowManager windowManager;

	public static String currentPhone = "";

	// 辅助显示View
	private View rootView;

	private WindowManager.LayoutParams layoutParams;

	private TelephonyManager telephonyManager;
	
	Handler handler;

	private int phoneType;

	private TextView countText;

	public static boolean alertShown = false;

	/**
	 * 通知notification，启动应用Activity时所用的Intent
	 */
	private Intent launchIntent;
	
	RelativeLayout topPanel;
	private LinearLayout bottomPanel;
	private LinearLayout messageLayout;
	private RelativeLayout trafficLayout;
	private Button syncButton;
	private Button messageButton;

	/**
	 * 被感应后的内容，1为消息列表，2为同步量
	 */
	private final int stateVisible = 2;
	/**
	 * These values match message.what in handleStateMessage: 1 hides, 2 shows.
	 */
	private final int stateHidden = 1;
	private final int modeSync = 2;
	private final int modeMessage = 1;
	private RelativeLayout message1Layout;
	private RelativeLayout message2Layout;

	private TimerTask checkTask = new ForegroundCheckTask(this);
	/**
	 * Once posted from onCreate, this runnable reposts itself every second.
	 */
	Runnable pollRunnable = new ForegroundPollRunnable(this);

	/**
	 * Compares the top activity's package with every package that handles the HOME intent. get(0)
	 * throws if no running task is returned.
	 */
	public final boolean isLauncherOnTop() { // 判断拨号时最上面Activity
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ComponentName topComponent = am.getRunningTasks(1).get(0).topActivity;
		List<String> homes = new ArrayList<String>(); // 获取手机里的所有的launcher（桌面）
		PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo resolveInfo : resolveInfos) {
			homes.add(resolveInfo.activityInfo.packageName);
		}
		//判断最上面Activity是否为桌面
		return homes.contains(topComponent.getPackageName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// No intent is read. START_STICKY asks the system to recreate the service after it is
		// killed, and all setup happens in onCreate.
		return START_STICKY;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.look:
				// Opening the bottom panel always resets it to the traffic section.
				if(bottomPanel.getVisibility() == View.GONE){
					bottomPanel.setVisibility(View.VISIBLE);
					switchSection(modeSync);
				}else{
					bottomPanel.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_sync:
				// launchIntent is one shared Intent. Extras and flags from earlier clicks stay on
				// it, so a later MessageActivity launch also carries phone and phoneType.
				launchIntent.setClass(this, NewMainActivity.class);
				launchIntent.putExtra("phone", phoneNumber);
				launchIntent.putExtra("phoneType", phoneType);
				// A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchIntent);
				topPanel.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.GONE);
				break;
			case R.id.rl_message_1:
				LogUtils.debugWithTag("message", "message1");
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setClass(this, MessageActivity.class);
				startActivity(launchIntent);
				break;
			case R.id.rl_message_2:
				LogUtils.debugWithTag("message", "message2");
				break;
			case R.id.btn_messageContent:
				switchSection(modeMessage);
				break;
			case R.id.btn_syncContent:
				switchSection(modeSync);
				break;
			default:
				break;
		}
	}


	@Override
	public void onCreate() {
		// The handler binds to the looper of the thread running onCreate, which is the main
		// thread.
		if(handler == null){
			handler = new StateHandler(this);
		}
		launchIntent = new Intent();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE is a system overlay above apps. addView fails without the overlay
		// permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// The panel never takes key focus, and touches outside it reach the windows beneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.gravity = Gravity.LEFT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		LayoutInflater inflate = LayoutInflater.from(this);
		rootView = inflate.inflate(R.layout.phone_alert_look, null);
		countText = (TextView) rootView.findViewById(R.id.count);
		topPanel= (RelativeLayout) rootView.findViewById(com.viewpagerindicator.R.id.top);
		bottomPanel= (LinearLayout) rootView.findViewById(com.viewpagerindicator.R.id.bottom);
		messageLayout= (LinearLayout) rootView.findViewById(R.id.ll_message);
		message1Layout= (RelativeLayout) rootView.findViewById(R.id.rl_message_1);
		message2Layout= (RelativeLayout) rootView.findViewById(R.id.rl_message_2);
		trafficLayout= (RelativeLayout) rootView.findViewById(R.id.rl_traffic_statistics);
		messageButton = (Button) rootView.findViewById(R.id.btn_messageContent);
		syncButton = (Button) rootView.findViewById(R.id.btn_syncContent);
		ImageView look = (ImageView) rootView.findViewById(R.id.look);
		look.setOnClickListener(this);
		Button button = (Button) rootView.findViewById(R.id.btn_sync);
		button.setOnClickListener(this);
		message1Layout.setOnClickListener(this);
		message2Layout.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// If addView throws, viewAdded stays false and the poll loop never starts.
		windowManager.addView(rootView, layoutParams);
		viewAdded = true;
		// 启动周期性检测
		handler.post(pollRunnable);
	}

	@Override
	public void onDestroy() {
		// With alertShown set, destroy only hides the panels. Otherwise it asks for the service to
		// be started again.
		if(alertShown){
			setPanelVisible(false);
		} else{
			Intent startServiceIntent = new Intent();
			startServiceIntent.setClass(this, PhoneListenService.class);
			startService(startServiceIntent);
		}

	}

	// Message 1 hides the panel, message 2 shows it again
	static void handleStateMessage(PhoneListenService service, Message message){
		switch(message.what){
			case 1:
				// The null check ignores messages that arrive before the views exist. The
				// visibility test skips changes that are already in effect.
				if(service.topPanel != null && service.topPanel.getVisibility() == View.VISIBLE){
					service.setPanelVisible(false);
				}
				break;
			case 2:
				if(service.topPanel != null && service.topPanel.getVisibility() == View.GONE){
					service.setPanelVisible(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Hiding collapses both panels. Showing reveals only the top one, so the bottom stays GONE
	 * until "look" is tapped.
	 */
	private void setPanelVisible(boolean action){
		if(action){
			topPanel.setVisibility(View.VISIBLE);
		}else{
			topPanel.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.GONE);
		}
	}
	/**
	 * Mode values other than modeMessage and modeSync are ignored.
	 */
	private void switchSection(int mode){
		switch(mode){
			case modeMessage:
				messageLayout.setVisibility(View.VISIBLE);
				trafficLayout.setVisibility(View.GONE);
				break;
			case modeSync:
				messageLayout.setVisibility(View.GONE);
				trafficLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}


	@Override
	public void onStart(Intent intent, int startId) {
	}

}
