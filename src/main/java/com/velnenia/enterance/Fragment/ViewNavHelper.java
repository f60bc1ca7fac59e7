package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LockPatternStorage;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.viewadapt.ScaledLinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Opens the target of a menu, advert, floor or push entry. The seven strings are: needLogin "0"/"1";
 * type "1" native screen by class name, "2" web page; nativeActivity; nativeParams ("k=v&k2=v2");
 * url; title; webArgs. needGesture 1 asks for the gesture password first, when one is set.
 */
public final class ViewNavHelper {
	static final String WEBVIEW_ACTIVITY = "com.velnenia.activity.WebviewActivity";
	static final String UNLOCK_ACTIVITY = "com.velnenia.activity.UnlockGesturePasswordActivity";
	static final String AUTO_RECHARGE_ACTIVITY = "com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity";

	private ViewNavHelper() {
	}

	/**
	 * Logged in means a stored account and bsession 1, as MeFragment shows it.
	 */
	static boolean isLoggedIn(Context context) {
		String account = PrefsHelper.getString2(context, "user", "account", "");
		return account != null && account.length() > 0 && PrefsHelper.getInt(context, "user", "bsession", 0) == 1;
	}

	private static boolean needsLogin(BaseActivity3 activity, String needLogin) {
		return "1".equals(needLogin) && !isLoggedIn(activity);
	}

	public static void dispatchJump(BaseActivity3 activity, String needLogin, String type, String nativeActivity,
			String nativeParams, String url, String title, String webArgs) {
		dispatchJumpWithGesture(activity, needLogin, type, nativeActivity, nativeParams, url, title, webArgs, 0, 0);
	}

	/**
	 * source is the statistics tag of the entry (1 advert, 2 grid, 8 me ..., MAX_VALUE after login).
	 */
	public static void dispatchJumpWithGesture(BaseActivity3 activity, String needLogin, String type,
			String nativeActivity, String nativeParams, String url, String title, String webArgs, int source,
			int needGesture) {
		LogUtils.debug("dispatchJump.source=" + source + ",type=" + type + ",native=" + nativeActivity + ",url=" + url);
		if (needsLogin(activity, needLogin)) {
			activity.loginforsession(activity, new SkipToLoginCallback(activity, needLogin, type, nativeActivity,
					nativeParams, url, title, webArgs, needGesture), null, true, true);
			return;
		}
		open(activity, type, nativeActivity, nativeParams, url, title, webArgs, null, null, needGesture, false);
	}

	public static void dispatchJumpWithBack(BaseActivity3 activity, String needLogin, String type,
			String nativeActivity, String nativeParams, String url, String title, String webArgs, boolean isBack) {
		dispatchJumpWithBackGesture(activity, needLogin, type, nativeActivity, nativeParams, url, title, webArgs, 0,
				isBack);
	}

	/**
	 * isBack is handed to the target, which then returns to the main screen when it closes.
	 */
	public static void dispatchJumpWithBackGesture(BaseActivity3 activity, String needLogin, String type,
			String nativeActivity, String nativeParams, String url, String title, String webArgs, int needGesture,
			boolean isBack) {
		if (needsLogin(activity, needLogin)) {
			activity.loginforsession(activity, new SkipToLoginWithBackCallback(activity, needLogin, type,
					nativeActivity, nativeParams, url, title, webArgs, needGesture, isBack), null, true, true);
			return;
		}
		open(activity, type, nativeActivity, nativeParams, url, title, webArgs, null, null, needGesture, isBack);
	}

	/**
	 * The (source, needGesture) form, as the "more" lists call it.
	 */
	public static void dispatchJumpWithBackGesture(BaseActivity3 activity, String needLogin, String type,
			String nativeActivity, String nativeParams, String url, String title, String webArgs, int source,
			int needGesture) {
		dispatchJumpWithGesture(activity, needLogin, type, nativeActivity, nativeParams, url, title, webArgs, source,
				needGesture);
	}

	public static void dispatchJumpWithIds(BaseActivity3 activity, String needLogin, String type,
			String nativeActivity, String nativeParams, String url, String title, String webArgs, String id,
			String desc, int needGesture) {
		if (needsLogin(activity, needLogin)) {
			activity.loginforsession(activity, new SkipToLoginWithIdCallback(activity, needLogin, type,
					nativeActivity, nativeParams, url, title, webArgs, id, desc, needGesture), null, true, true);
			return;
		}
		open(activity, type, nativeActivity, nativeParams, url, title, webArgs, id, desc, needGesture, false);
	}

	public static void dispatchJumpWithIdsGesture(BaseActivity3 activity, String needLogin, String type,
			String nativeActivity, String nativeParams, String url, String title, String webArgs, String id,
			String desc, int source, int needGesture) {
		LogUtils.debug("dispatchJump.source=" + source + ",id=" + id);
		dispatchJumpWithIds(activity, needLogin, type, nativeActivity, nativeParams, url, title, webArgs, id, desc,
				needGesture);
	}

	/**
	 * Used right after a login from the main screen: the login is done, so it opens the target at once.
	 */
	public static void navigate(NewMainActivity activity, String needLogin, String type, String nativeActivity,
			String nativeParams, String url, String title, String webArgs) {
		open(activity, type, nativeActivity, nativeParams, url, title, webArgs, null, null, 0, false);
	}

	/**
	 * Goes on, after a login, to the target that the login screen's extras name.
	 */
	public static void dispatchFromIntent(BaseActivity3 activity, Intent intent) {
		int gesture = intent.getIntExtra("need_gesture", 0);
		BaseActivity3.LoginCallback callback;
		if (intent.hasExtra("id")) {
			callback = new SkipFromIntentWithIdCallback(intent, activity, gesture);
		} else if (intent.hasExtra("isBack")) {
			callback = new SkipFromIntentCallback(intent, activity, gesture, intent.getBooleanExtra("isBack", false));
		} else {
			callback = new LoginResultCallback(intent, activity, gesture);
		}
		callback.onResult(true);
	}

	private static void open(Activity activity, String type, String nativeActivity, String nativeParams,
			String url, String title, String webArgs, String id, String desc, int needGesture, boolean isBack) {
		try {
			if (needGesture == 1 && LockPatternStorage.hasPattern()) {
				Intent intent = new Intent();
				intent.setClassName(activity, UNLOCK_ACTIVITY);
				intent.putExtra("type", "skip");
				if ("1".equals(type)) {
					intent.putExtra("skip_type", 152);
					intent.putExtra("target", nativeActivity);
					intent.putExtra("params", nativeParams);
				} else {
					intent.putExtra("skip_type", 153);
					intent.putExtra("url", url);
					intent.putExtra("params", webArgs);
					intent.putExtra("title", title);
					intent.putExtra("id", id);
					intent.putExtra("desc", desc);
				}
				activity.startActivity(intent);
				return;
			}
			if ("1".equals(type) && activity instanceof BaseActivity3 && AUTO_RECHARGE_ACTIVITY.equals(nativeActivity)) {
				((BaseActivity3) activity).autoRecharge(); // the SDK opens with the account's order
			} else if ("1".equals(type)) {
				startTarget(activity, nativeActivity, nativeParams, isBack);
			} else if ("2".equals(type) && activity instanceof BaseActivity3 && webArgs != null
					&& webArgs.startsWith("v=6&type=2&marketid=")) { // the 4G plan page is the native builder
				((BaseActivity3) activity).choice4g(webArgs.substring("v=6&type=2&marketid=".length()));
			} else if ("2".equals(type)) {
				startWebPage(activity, url, webArgs, title, id, desc, isBack);
			}
		} catch (Exception e) {
			LogUtils.error("dispatchJump=" + e.toString());
		}
	}

	/**
	 * Opens a native screen by class name; params "k=v&k2=v2" become string extras.
	 */
	public static void openTarget(Activity activity, String target, String params) {
		startTarget(activity, target, params, false);
	}

	private static void startTarget(Activity activity, String target, String params, boolean isBack) {
		if (target == null || target.length() == 0) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(activity, target);
		if (params != null && params.length() > 0) {
			for (String pair : params.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					intent.putExtra(pair.substring(0, i), pair.substring(i + 1));
				}
			}
		}
		intent.putExtra("isBack", isBack);
		activity.startActivity(intent);
	}

	public static void openWebPage(Activity activity, String url, String params, String title, String id,
			String desc) {
		startWebPage(activity, url, params, title, id, desc, false);
	}

	private static void startWebPage(Activity activity, String url, String params, String title, String id,
			String desc, boolean isBack) {
		if (url == null || url.length() == 0) {
			return;
		}
		if (params != null && params.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + params;
		}
		Intent intent = new Intent();
		intent.setClassName(activity, WEBVIEW_ACTIVITY);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		intent.putExtra("desc", desc);
		intent.putExtra("isBack", isBack);
		activity.startActivity(intent);
	}

	public static String readAssetText(Context context, String name) {
		try {
			return readAll(context.getAssets().open(name));
		} catch (Exception e) {
			LogUtils.error("readAssetText=" + e.toString());
			return "";
		}
	}

	public static String readFileText(String path) {
		try {
			return readAll(new FileInputStream(path));
		} catch (Exception e) {
			LogUtils.error("readFileText=" + e.toString());
			return "";
		}
	}

	private static String readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Shows defaultRes at once and the image of url when the cache has or loads it.
	 */
	public static void setViewBackground(View view, String url, int defaultRes) {
		view.setBackgroundResource(defaultRes);
		if (url != null && url.length() > 0) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(url, new ViewImageCallback(view), 2);
			if (bitmap != null) {
				setBackgroundBitmap(view, bitmap);
			}
		}
	}

	public static void loadBackgroundOrResource(ImageView view, String url, int defaultRes) {
		setViewBackground(view, url, defaultRes);
	}

	public static void setBackgroundBitmap(View view, Bitmap bitmap) {
		view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
	}

	/**
	 * Sets the image and makes the view as tall as the image's ratio asks at the view's width.
	 */
	public static void setBackgroundBitmapWithRatio(View view, Bitmap bitmap, String type, String nativeArgs,
			String url, String webArgs) {
		setBackgroundBitmap(view, bitmap);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int width = view.getWidth();
		if (params != null && width > 0 && bitmap.getWidth() > 0) {
			params.height = width * bitmap.getHeight() / bitmap.getWidth();
			view.setLayoutParams(params);
		}
		LogUtils.debug("setBackgroundBitmapWithRatio.type=" + type + ",url=" + url);
	}

	public static void setViewBackgroundFromConfig(BaseActivity3 activity, View view, String bg, String login,
			String type, String url, String params) {
		if (bg == null || bg.length() == 0) {
			return;
		}
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(bg, new BannerImageCallback(view, type, params, url, params), 2);
		if (bitmap != null) {
			setBackgroundBitmapWithRatio(view, bitmap, type, params, url, params);
		}
	}

	private static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * True when the node has no city attribute or lists the given city (comma separated).
	 */
	private static boolean forCity(XmlNode node, String city) {
		String cities = node.getAttrValue("city");
		if (cities == null || cities.length() == 0) {
			return true;
		}
		for (String c : cities.split(",")) {
			if (c.trim().equals(city)) {
				return true;
			}
		}
		return false;
	}

	private static String fullUrl(String url) {
		if (url != null && url.length() > 0 && !url.startsWith("http")) {
			return AppConfig.baseUrl + url;
		}
		return url;
	}

	/**
	 * Builds the home floors: floor (title), row (height), item (text, color, bg and the jump
	 * attributes) and activity (a banner whose picture comes from the server).
	 */
	public static void buildLayoutTree(BaseActivity3 activity, XmlNode root, LinearLayout container, String city,
			NewMainActivity mainActivity) {
		if (root == null) {
			return;
		}
		for (XmlNode floor : root.children) {
			if (!forCity(floor, city)) {
				continue;
			}
			if ("activity".equals(floor.tagName)) {
				ScaledLinearLayout banner = new ScaledLinearLayout(activity);
				banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						parseInt(floor.getAttrValue("height"), 160)));
				container.addView(banner);
				mainActivity.loadPersonalActivity(activity, banner, floor.getAttrValue("login"),
						floor.getAttrValue("type"), fullUrl(floor.getAttrValue("url")), floor.getAttrValue("params"));
				continue;
			}
			String floorTitle = floor.getAttrValue("title");
			if (floorTitle != null && floorTitle.length() > 0) {
				TextView titleView = new TextView(activity);
				titleView.setText(floorTitle);
				titleView.setPadding(20, 16, 20, 8);
				container.addView(titleView);
			}
			for (XmlNode row : floor.children) {
				if (!forCity(row, city)) {
					continue;
				}
				LinearLayout rowLayout = new LinearLayout(activity);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						parseInt(row.getAttrValue("height"), 160)));
				for (XmlNode item : row.children) {
					if (forCity(item, city)) {
						rowLayout.addView(buildItem(activity, item));
					}
				}
				container.addView(rowLayout);
			}
		}
	}

	private static View buildItem(final BaseActivity3 activity, XmlNode item) {
		TextView view = new TextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
				parseInt(item.getAttrValue("weight"), 1));
		params.setMargins(4, 4, 4, 4);
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER);
		view.setText(item.getAttrValue("text"));
		String color = item.getAttrValue("color");
		if (color != null && color.length() > 0) {
			view.setBackgroundColor(Color.parseColor(color));
		}
		String bg = item.getAttrValue("bg");
		if (bg != null && bg.length() > 0) {
			setViewBackground(view, fullUrl(bg), 0);
		}
		final String login = item.getAttrValue("login");
		final String type = item.getAttrValue("type");
		final String nativeActivity = item.getAttrValue("nativeActivity");
		final String nativeParams = item.getAttrValue("nativeParams");
		final String url = fullUrl(item.getAttrValue("url"));
		final String title = item.getAttrValue("title");
		final String webArgs = item.getAttrValue("webArgs");
		final int gesture = parseInt(item.getAttrValue("gesture"), 0);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchJumpWithGesture(activity, login, type, nativeActivity, nativeParams, url, title, webArgs, 9,
						gesture);
			}
		});
		return view;
	}
}
