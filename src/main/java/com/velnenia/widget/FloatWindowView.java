package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.base.FloatWindows;
import com.velnenia.config.AppConfig;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.model.MainInfo;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;
import com.google.gson.Gson;

import java.util.TreeMap;

/**
 * 悬浮窗的中型窗口：按拖到的区域（1 流量，2 话费，3 入口）显示余额、账单与流量，
 * 数据来自 OpMainInfo.do，先显示缓存。会话过期（9999）时用保存的账号密码重新登录
 * （Nonce.do 取随机串，Login.do 登录），登录后再取一次。点“打开”进入应用，点窗外或返回键关闭。
 */
public class FloatWindowView extends LinearLayout {

	public static int windowWidth;
	public static int windowHeight;

	private static AsyncHttpClient httpClient;

	final Context context;
	/** 取主信息时会话已过期，登录成功后要重新请求。 */
	boolean hasBlocked = false;
	/** 优惠标记请求的计数：0 读取标记，1 清除标记。 */
	int pendingAction = 0;
	boolean youhuiMarked = false;
	ImageView youhuiImage;

	private final int area;
	private final Handler handler = new Handler();
	private final ProgressBar loadingView;
	private final TextView balanceText;
	private final TextView billText;
	private final TextView gprsText;
	private MainInfo mainInfo;

	public FloatWindowView(Context context, int area) {
		super(context);
		this.context = context;
		this.area = area;
		float density = context.getResources().getDisplayMetrics().density;
		windowWidth = (int) (260 * density);
		windowHeight = (int) (200 * density);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.argb(0xE6, 0x20, 0x20, 0x20));
		int pad = (int) (12 * density);
		setPadding(pad, pad, pad, pad);
		setFocusableInTouchMode(true);

		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		balanceText = addLine();
		billText = addLine();
		gprsText = addLine();

		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		youhuiImage = new ImageView(context);
		youhuiMarked = PrefsHelper.getBoolean(context, "ViewAdaptation", "youhuimark", false);
		youhuiImage.setBackgroundResource(youhuiMarked ? R.drawable.float_youhjui_new : R.drawable.float_youhjui);
		youhuiImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 看过优惠后清除标记。
				requestMainInfo(1, true);
				openApp();
			}
		});
		bottom.addView(youhuiImage, new LayoutParams((int) (36 * density), (int) (36 * density)));
		TextView open = new TextView(context);
		open.setText("打开营业厅");
		open.setTextColor(Color.WHITE);
		open.setPadding(pad, pad / 2, pad, pad / 2);
		open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openApp();
			}
		});
		bottom.addView(open);
		addView(bottom);

		String cached = PrefsHelper.getString2(context, "floatdata", PrefsHelper.getString2(context, "user", "userName", ""), "");
		if (cached != null && cached.length() > 0) {
			applyMainInfo(cached);
		}
		if (CommonUtils.isLoggedIn(context)) {
			requestMainInfo(pendingAction, false);
			requestMainInfo(pendingAction, true);
		} else {
			refreshLoadingVisibility();
			balanceText.setText("登录后可查看话费与流量");
		}
	}

	private TextView addLine() {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(text);
		return text;
	}

	private static synchronized AsyncHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}
		return httpClient;
	}

	private TreeMap<String, String> userParams() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(context, "user", "userName", ""));
		map.put("session", PrefsHelper.getString2(context, "user", "session", ""));
		map.put("cityid", PrefsHelper.getString2(context, "user", "cityid", "0"));
		map.put("versionid", PrefsHelper.getAppVersion(context));
		return map;
	}

	/** 请求主信息；isSend 为 true 时回复只用于优惠标记（count 0 读取标记，1 清除本地标记）。 */
	void requestMainInfo(int count, boolean isSend) {
		getHttpClient().postWithParams(context, AppConfig.baseUrl + "OpMainInfo.do", new RequestParams(userParams()),
				new MainInfoCallback(this, isSend, count));
	}

	void refreshLoadingVisibility() {
		loadingView.setVisibility(View.GONE);
	}

	/** 重新登录后，先用缓存刷新界面，再等新的主信息。 */
	void refreshAfterLogin() {
		loadingView.setVisibility(View.VISIBLE);
	}

	/** 会话过期：有保存的账号时重新登录。 */
	void login() {
		String account = PrefsHelper.getString2(context, "user", "account", null);
		if (account != null && account.length() > 0) {
			preLogin(account);
		} else {
			refreshLoadingVisibility();
		}
	}

	/** 取随机串（NonceCallback 解密保存后调用 autoLogin）。 */
	void preLogin(String account) {
		if (account == null || account.length() == 0) {
			refreshLoadingVisibility();
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
		getHttpClient().postWithParams(context, AppConfig.baseUrl + "Nonce.do",
				new RequestParams(new TreeMap<String, String>()), new NonceCallback(this));
	}

	/** 用保存的账号密码登录，密码用随机串加密（LoginCallback 保存会话后重新取主信息）。 */
	void autoLogin() {
		String account = PrefsHelper.getString2(context, "user", "account", "");
		String password = PrefsHelper.getString2(context, "user", "userPwd", "");
		String nonce = PrefsHelper.getString2(context, "user", "nonce", "");
		if (account == null || account.length() == 0 || password == null || password.length() == 0) {
			refreshLoadingVisibility();
			return;
		}
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", account);
		map.put("userPwd", CommonUtils.encryptNumber(password, nonce));
		map.put("versionid", PrefsHelper.getAppVersion(context));
		getHttpClient().postWithParams(context, AppConfig.baseUrl + "Login.do", new RequestParams(map),
				new LoginCallback(this));
	}

	void applyMainInfo(String json) {
		try {
			mainInfo = new Gson().fromJson(json, MainInfo.class);
		} catch (Exception e) {
			mainInfo = null;
		}
		handler.post(new RefreshRunnable(this));
	}

	void updateBalanceView() {
		if (mainInfo == null) {
			return;
		}
		if (mainInfo.getBill() != null && mainInfo.getBill().getCurrent() != null) {
			balanceText.setText("话费余额：" + mainInfo.getBill().getCurrent().getRemain() + "元");
		}
		if (mainInfo.getBill() != null && mainInfo.getBill().getQry() != null) {
			billText.setText("本月账单：" + mainInfo.getBill().getQry().getTotal() + "元");
		}
		if (mainInfo.getGprs() != null && mainInfo.getGprs().getRemain() != null) {
			gprsText.setText("剩余流量：" + CommonUtils.formatSize(mainInfo.getGprs().getRemain(), "KB"));
		}
		// 拖到“流量”区时流量排在前面。
		if (area == 1 && indexOfChild(gprsText) != 1) {
			removeView(gprsText);
			addView(gprsText, 1);
		}
	}

	private void openApp() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		close();
	}

	private void close() {
		FloatWindows.hideToastWindow(context);
		FloatWindows.showSmallWindow(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			close();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			close();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
