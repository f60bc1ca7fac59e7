/*
 * Manages four overlay windows through one cached WindowManager: a small window, a centred toast
 * window, a circle view with three target icons, and a full-screen mask. Each show method adds its
 * view only when CommonUtils.isFlowWindowShown passes and the view is not already present. Each
 * hide method removes the view and nulls its static reference, so a non-null reference means
 * "shown". Layout params are created once and kept after hiding, except smallParams, which
 * updateAllWindowState2 clears. getSelectedArea tests the small window's centre against the
 * circle's targets, and the circle methods highlight the matching icon.
 */
package com.velnenia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.velnenia.activity.ChangeEnvironmentActivity;
import com.velnenia.config.AppConfig;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UpdateManager;
import com.velnenia.widget.FloatCircleView;
import com.velnenia.widget.FloatGuideView;
import com.velnenia.widget.FloatSmallWindow;
import com.velnenia.widget.FloatWindowView;
import com.example.businesshall.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class FloatWindows {
	private static FloatCircleView circleView;
	/**
	 * Area found by the previous getSelectedArea call: 0 for none, 1 to 3 for a target. It lets
	 * vibration fire only when a different target is entered.
	 */
	private static int lastArea = 0;
	private static FloatGuideView maskView;
	/**
	 * Each params object is created on its view's first show and survives hide, so later shows
	 * reuse it.
	 */
	private static WindowManager.LayoutParams circleParams;
	private static WindowManager.LayoutParams maskParams;
	private static WindowManager.LayoutParams smallParams;
	private static WindowManager.LayoutParams toastParams;
	private static FloatSmallWindow smallView;
	private static FloatWindowView toastView;
	/**
	 * Cached from the first Context passed in; the show and hide methods reach it only through
	 * getWindowManager.
	 */
	private static WindowManager windowManager = null;

	/**
	 * Cached on first use by getMemoryUsage.
	 */
	private static ActivityManager activityManager = null;

	/**
	 * 震动服务
	 */
	private static Vibrator vibrator = null;

	/**
	 * Adds the small window unless a forced update check is running or the overlay check fails. A
	 * second call while the window is shown only logs.
	 */
	public static void showSmallWindow(Context context) {
		LogUtils.verbose("createSmallWindow");
		UpdateManager updateManager = UpdateManager.getInstance();
		// True only while an update check is running and the update is forced.
		boolean checkForceUpate = updateManager.isChecking
				&& updateManager.forceUpdate ? true : false;
		if (!checkForceUpate && CommonUtils.isFlowWindowShown(context)) {
			WindowManager windowManager = getWindowManager(context);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			if (smallView == null) {
				smallView = new FloatSmallWindow(context);
				if (smallParams == null) {
					LogUtils.debugWithTag("pym", "smallWindowParams == null");
					smallParams = new WindowManager.LayoutParams();
					// TYPE_PHONE draws above other apps. FLAG_NOT_FOCUSABLE with
					// FLAG_NOT_TOUCH_MODAL lets keys and outside touches reach what lies
					// underneath.
					smallParams.type = WindowManager.LayoutParams.TYPE_PHONE;
					smallParams.format = PixelFormat.RGBA_8888;
					smallParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
					smallParams.gravity = Gravity.LEFT | Gravity.TOP;
					smallParams.width = FloatSmallWindow.windowWidth;
					smallParams.height = FloatSmallWindow.windowHeight;

				}

				// The saved x is snapped to the nearer screen edge. With a 1080 px screen and a
				// 120 px window, x=300 becomes 0 and x=700 becomes 960, while x=0 stays 0.
				smallParams.x = PrefsHelper.getInt(context,
						"ViewAdaptation", "mParamsX", 0);
				if (smallParams.x != 0 && smallParams.x < screenWidth / 2) {
					smallParams.x = 0;
				} else if (smallParams.x != screenWidth
						- FloatSmallWindow.windowWidth
						&& smallParams.x >= screenWidth / 2) {
					smallParams.x = screenWidth - FloatSmallWindow.windowWidth;
				}
				// The saved y defaults to half the screen height when nothing is stored.
				smallParams.y = PrefsHelper.getInt(context,
						"ViewAdaptation", "mParamsY", screenHeight / 2);

				FloatWindows.smallView.setParams(smallParams);
				windowManager.addView(smallView, smallParams);
			} else {
				LogUtils.debugWithTag("pym", "smallWindow != null");
			}
		}
	}

	/**
	 * 显示中型悬浮框
	 * @param context
	 */
	public static void showToastWindow(Context context, int vibrator_sign) {
		// In debug mode this first reloads the saved environment and applies it if one exists.
		// vibrator_sign reaches the view only when the view is first created; later calls ignore
		// it.
		if (CommonUtils.isFlowWindowShown(context)) {
			if (1 == AppConfig.debugMode) {
				ChangeEnvironmentActivity.currentEnvironment = ChangeEnvironmentActivity.loadEnvironment();
				if (ChangeEnvironmentActivity.currentEnvironment != null) {
					ChangeEnvironmentActivity.applyEnvironment(ChangeEnvironmentActivity.currentEnvironment);
				}
			}


			WindowManager windowManager = getWindowManager(context);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			// A new 3-second fade-in is built on every call and restarted below, whether or not
			// the view already existed.
			AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
			animation.setDuration(3000L);
			animation.setAnimationListener(new NoOpAnimationListener());
			if (toastView == null) {
				toastView = new FloatWindowView(context, vibrator_sign);
				// The window is centred from its fixed size: a 1080x1920 screen with a 600x400
				// window gives x=240 and y=760. No flags are set, so unlike the small window this
				// one can take focus, which requestFocus below relies on.
				if (toastParams == null) {
					toastParams = new WindowManager.LayoutParams();
					toastParams.x = screenWidth / 2
							- FloatWindowView.windowWidth / 2;
					toastParams.y = screenHeight / 2
							- FloatWindowView.windowHeight / 2;
					toastParams.type = WindowManager.LayoutParams.TYPE_PHONE;
					toastParams.format = PixelFormat.RGBA_8888;
					toastParams.gravity = Gravity.LEFT | Gravity.TOP;
					toastParams.width = FloatWindowView.windowWidth;
					toastParams.height = FloatWindowView.windowHeight;

				}
				toastView.setAnimation(animation);
				toastView.startAnimation(animation);
				windowManager.addView(toastView, toastParams);

			}
			toastView.setAnimation(animation);
			toastView.startAnimation(animation);
			toastView.requestFocus();

		}

	}

	/**
	 * 是否有悬浮框
	 */
	public static boolean hasWindows() {
		// The mask view is not counted here; only the small, toast and circle views are.
		if (smallView != null || toastView != null || circleView != null) {
			return true;
		}
		return false;
	}

	/**
	 * 隐藏小型悬浮框
	 * @param context
	 */
	public static void hideSmallWindow(Context context) {
		// A second call finds the reference null and does nothing. Clearing the reference is what
		// lets showSmallWindow add a new view later.
		if (smallView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallView);
			smallView = null;
		}
	}

	/**
	 * 按标志震动：0 为 120 毫秒，1 为 30 毫秒
	 */
	public static void vibrate(Context context, int vibrato_sign) {
		// The Vibrator is fetched once and cached. Sign values other than 0 and 1 do nothing. Any
		// exception is only logged, including the NullPointerException that follows if the service
		// lookup returns null.
		try {
			if (vibrator == null) {
				vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);

			}
			if (vibrato_sign == 0) {
				vibrator.vibrate(120);
			} else if (vibrato_sign == 1) {
				vibrator.vibrate(30);

			}
		} catch (Exception e) {
			LogUtils.debugWithTag("pym", "toVibrator---" + e.toString());

		}
	}

	/**
	 * 判断滚动图标是否显示
	 */
	public static boolean isCircleShowing() {

		if (circleView != null) {
			return true;
		}
		return false;
	}

	/**
	 * 隐藏中型悬浮框
	 * @param context
	 */
	public static void hideToastWindow(Context context) {
		if (toastView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(toastView);
			toastView = null;
		}
	}

	/**
	 * 判断是否有遮罩层
	 * @return
	 */
	public static boolean isMaskShowing() {
		if (maskView != null) {
			return true;
		}
		return false;
	}

	/**
	 * Caches the service from the first context given; contexts passed on later calls are ignored.
	 */
	public static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
	/**
	 * 按选中区域设置圆图标效果
	 */
 public static void updateCircleIcons(){
		 // getSelectedArea also updates lastArea and may vibrate. Calling this and then
		 // updateCirclePosition reads the same area twice but vibrates at most once, because the
		 // second read sees an unchanged lastArea.
		 if (circleView != null){
			 int selectedFlag = getSelectedArea();
			 if (selectedFlag == 1) {
				 circleView.flowIcon
						 .setImageResource(R.drawable.floatwindow_icon_flow_sel);
				 circleView.callPayIcon
						 .setImageResource(R.drawable.floatwindow_icon_callpay);
				 circleView.entranceIcon
						 .setImageResource(R.drawable.floatwindow_icon_entrance);
			 } else if (selectedFlag == 2) {
				 circleView.flowIcon
						 .setImageResource(R.drawable.floatwindow_icon_flow);
				 circleView.callPayIcon
						 .setImageResource(R.drawable.floatwindow_icon_callpay_sel);
				 circleView.entranceIcon
						 .setImageResource(R.drawable.floatwindow_icon_entrance);
			 } else if (selectedFlag == 3) {
				 circleView.flowIcon
						 .setImageResource(R.drawable.floatwindow_icon_flow);
				 circleView.callPayIcon
						 .setImageResource(R.drawable.floatwindow_icon_callpay);
				 circleView.entranceIcon
						 .setImageResource(R.drawable.floatwindow_icon_entrance_sel);
			 } else {
				 circleView.flowIcon
						 .setImageResource(R.drawable.floatwindow_icon_flow);
				 circleView.callPayIcon
						 .setImageResource(R.drawable.floatwindow_icon_callpay);
				 circleView.entranceIcon
						 .setImageResource(R.drawable.floatwindow_icon_entrance);
			 }
		 }
	 }
	/**
	 * Returns the share of RAM in use as a percentage string, or the fallback text on an
	 * IOException. The total is read in kB from the first line of /proc/meminfo. Available memory
	 * comes from ActivityManager in bytes and is divided by 1024 to match. With 4,000,000 kB total
	 * and 1,000,000 kB available, the result is "75%".
	 */
	public static  String getMemoryUsage(Context context) {
		String memTotalStr = "";
		String memPercent;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 2048);
			String memTotalLine = br.readLine();
			memTotalStr = memTotalLine.substring(memTotalLine.indexOf("MemTotal:"));
			fr.close();
			br.close();
			// Stripping every non-digit turns "MemTotal: 4000000 kB" into 4000000.
			long memTotalFromProc = Integer.parseInt(memTotalStr.replaceAll(
					"\\D+", ""));
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

			// 手机使用内存百分比
			if (activityManager == null) {
				activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
			}
			activityManager.getMemoryInfo(memoryInfo);
			long availMem = memoryInfo.availMem / 1024;
			// Float division keeps the fraction before scaling; the int cast then truncates, so
			// 74.9 becomes 74.
			int memPercentInt = (int) ((((float) (memTotalFromProc - availMem)) / memTotalFromProc) * 100.0f);
			memPercent = memPercentInt + "" + "%";
		} catch (IOException exception) {
			exception.printStackTrace();
			memPercent = "悬浮窗";
		}
		return memPercent;
	}
	/**
	 * 更新滚动图标坐标
	 */
	public static void updateCirclePosition() {
		// Recomputes the circle's position from the saved small-window position and applies it
		// with updateViewLayout. It then highlights the icon for the current area, as
		// updateCircleIcons does.
		if (circleView != null) {
			// 位置更新
			int selectedFlag = getSelectedArea();
			int screenHeight = circleView.windowManager.getDefaultDisplay()
					.getHeight();
			int screenWidth = circleView.windowManager.getDefaultDisplay()
					.getWidth();

			circleView.layoutParams.x = PrefsHelper.getInt(circleView.getContext(), "ViewAdaptation","mParamsX", 0);
			// A positive saved x, meaning the right edge, is shifted so the circle's right side
			// lines up with the small window's. With x=960, a small width of 120 and a circle
			// width of 400, x becomes 680. An x of 0 keeps the circle at the left edge.
			circleView.layoutParams.x = circleView.layoutParams.x > 0 ? circleView.layoutParams.x
					- FloatCircleView.circleWidth
					+ FloatSmallWindow.windowWidth
					: circleView.layoutParams.x;
			LogUtils.debugWithTag("pym",
					"1---FloatWindowSmallView.windowViewHeight="
							+ FloatSmallWindow.windowHeight
							+ ",screenHeight=" + screenHeight
							+ ",FloatWindowCircleView.height="
							+ FloatCircleView.circleHeight);
			// Centres the circle vertically on the small window. A saved y of 900, a circle height
			// of 400 and a window height of 120 give 900-200+60=760.
			circleView.layoutParams.y = PrefsHelper.getInt(
					circleView.getContext(), "ViewAdaptation", "mParamsY",
					screenHeight / 2)
					- FloatCircleView.circleHeight / 2
					+ FloatSmallWindow.windowHeight / 2;
			LogUtils.debugWithTag("pym", "2---mParams.y="
					+ circleView.layoutParams.y);
			// Clamps y into the range from 0 to screenHeight minus circleHeight, so the whole
			// circle stays on screen.
			circleView.layoutParams.y = circleView.layoutParams.y < 0 ? 0
					: circleView.layoutParams.y;
			if (circleView.layoutParams.y > screenHeight
					- FloatCircleView.circleHeight) {
				LogUtils.debugWithTag("pym", "半圆超了mParams.y="
						+ circleView.layoutParams.y
						+ ",screenHeight - FloatWindowCircleView.height="
						+ (screenHeight - FloatCircleView.circleHeight));
				circleView.layoutParams.y = screenHeight
						- FloatCircleView.circleHeight;
			}
			circleView.windowManager.updateViewLayout(circleView,
					circleView.layoutParams);

			if (selectedFlag == 1) {
				circleView.flowIcon
						.setImageResource(R.drawable.floatwindow_icon_flow_sel);
				circleView.callPayIcon
						.setImageResource(R.drawable.floatwindow_icon_callpay);
				circleView.entranceIcon
						.setImageResource(R.drawable.floatwindow_icon_entrance);
			} else if (selectedFlag == 2) {
				circleView.flowIcon
						.setImageResource(R.drawable.floatwindow_icon_flow);
				circleView.callPayIcon
						.setImageResource(R.drawable.floatwindow_icon_callpay_sel);
				circleView.entranceIcon
						.setImageResource(R.drawable.floatwindow_icon_entrance);
			} else if (selectedFlag == 3) {
				circleView.flowIcon
						.setImageResource(R.drawable.floatwindow_icon_flow);
				circleView.callPayIcon
						.setImageResource(R.drawable.floatwindow_icon_callpay);
				circleView.entranceIcon
						.setImageResource(R.drawable.floatwindow_icon_entrance_sel);
			} else {
				circleView.flowIcon
						.setImageResource(R.drawable.floatwindow_icon_flow);
				circleView.callPayIcon
						.setImageResource(R.drawable.floatwindow_icon_callpay);
				circleView.entranceIcon
						.setImageResource(R.drawable.floatwindow_icon_entrance);
			}
		}
	}

	/**
	 * 返回小悬浮框中心所在的圆形区域：1 流量，2 话费，3 入口，0 不在任何区域；
	 * 进入新区域时震动
	 */
	public static int getSelectedArea() {
		// Works only when both views exist and lastX is not negative. Otherwise it returns 0 and
		// still resets lastArea to 0.
		int areaFlag = 0;

		if (smallView != null && circleView != null
				&& FloatSmallWindow.lastX >= 0) {
			// Centre of the small window, from its last top-left position plus half its params
			// size.
			int smallX = FloatSmallWindow.lastX + smallParams.width / 2;
			int smallY = FloatSmallWindow.lastY + smallParams.height / 2;

			int bigCircleOfFlowX = circleView.getFlowCenterX();
			int bigCircleOfFlowY = circleView.getFlowCenterY();

			int bigCircleOfCallPayX = circleView.getCallPayCenterX();
			int bigCircleOfCallPayY = circleView.getCallPayCenterY();

			int bigCircleOfEntranceX = circleView.getEntranceCenterX();
			int bigCircleOfEntranceY = circleView.getEntranceCenterY();

			// A target is hit within half the small window's width plus a third of that target's
			// width. With widths of 120 and 150, the radius is 60+50=110.
			int radiusOfFlow = smallParams.width / 2
					+ circleView.getFlowWidth() / 3;
			int radiusOfCallPay = smallParams.width / 2
					+ circleView.getCallPayWidth() / 3;
			int radiusOfEntrance = smallParams.width / 2
					+ circleView.getEntranceWidth() / 3;

			// Squared distances are compared, so no square root is needed. Targets are tested in
			// the order 1, 2, 3, so where circles overlap the lower number wins.
			if ((smallX - bigCircleOfFlowX) * (smallX - bigCircleOfFlowX)
					+ (smallY - bigCircleOfFlowY) * (smallY - bigCircleOfFlowY) < radiusOfFlow
							* radiusOfFlow) {
				areaFlag = 1;
			} else if ((smallX - bigCircleOfCallPayX)
					* (smallX - bigCircleOfCallPayX)
					+ (smallY - bigCircleOfCallPayY)
					* (smallY - bigCircleOfCallPayY) < radiusOfCallPay
					* radiusOfCallPay) {
				areaFlag = 2;
			} else if ((smallX - bigCircleOfEntranceX)
					* (smallX - bigCircleOfEntranceX)
					+ (smallY - bigCircleOfEntranceY)
					* (smallY - bigCircleOfEntranceY) < radiusOfEntrance
					* radiusOfEntrance) {
				areaFlag = 3;
			}
			// Vibrates on entering a target or switching between targets, but not on leaving one
			// or staying in it.
			if (areaFlag>0 && areaFlag != lastArea){
				FloatWindows.vibrate(smallView.getContext(), 0);
			}
		}

		lastArea = areaFlag;
		return areaFlag;
	}

	/**
	 * 显示悬浮框的滚动图标
	 * @param context
	 */
	public static void showCircleWindow(Context context) {
		// showOrHideSmallSate is the same saved x value, handed to the view's constructor.
		if (CommonUtils.isFlowWindowShown(context)) {
			WindowManager windowManager = getWindowManager(context);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			if (circleView == null) {
				int showOrHideSmallSate = PrefsHelper.getInt(context,
						"ViewAdaptation", "mParamsX", 0);
				circleView = new FloatCircleView(context, showOrHideSmallSate);
				// Position is set only when the params are first created, so later shows reuse it
				// until updateCirclePosition recomputes it.
				if (circleParams == null) {
					circleParams = new WindowManager.LayoutParams();
					circleParams.x = PrefsHelper.getInt(context,
							"ViewAdaptation", "mParamsX", 0);
					circleParams.x = circleParams.x > 0 ? circleParams.x
							- FloatCircleView.circleWidth
							+ FloatSmallWindow.windowWidth : circleParams.x;
					circleParams.y = PrefsHelper.getInt(context,
							"ViewAdaptation", "mParamsY", screenHeight / 2);
					// If the saved y is past screenHeight minus circleHeight, the circle is pinned
					// to the bottom. Otherwise it is centred on the small window, as in
					// updateCirclePosition; only the upper bound is checked here.
					circleParams.y = circleParams.y > screenHeight
							- FloatCircleView.circleHeight ? screenHeight
							- FloatCircleView.circleHeight : circleParams.y
							- FloatCircleView.circleHeight / 2
							+ FloatSmallWindow.windowHeight / 2;
					circleParams.type = WindowManager.LayoutParams.TYPE_PHONE;
					circleParams.format = PixelFormat.RGBA_8888;
					circleParams.gravity = Gravity.LEFT | Gravity.TOP;
					circleParams.width = FloatCircleView.circleWidth;
					circleParams.height = FloatCircleView.circleHeight;

				}
				circleView.setParams(circleParams);
				windowManager.addView(circleView, circleParams);

			}
		}

	}

	/**
	 * 隐藏悬浮框的滚动图标
	 * @param context
	 */
	public static void hideCircleWindow(Context context) {
		if (circleView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(circleView);
			circleView = null;
		}
	}

	/**
	 * 判断小型悬浮框是否显示
	 * @return
	 */
	private static boolean isSmallShowing() {
		return smallView != null;
	}

	/**
	 * 小型悬浮框与滚动图标同时显示时，将两者都隐藏并重置小型悬浮框参数
	 * @param context
	 */
	public static void updateAllWindowState2(Context context) {
		LogUtils.debugWithTag("pym", "updateAllWindowState()");

		// Nothing changes unless both windows are showing.
		if (isSmallShowing() && isCircleShowing()) {

			hideSmallWindow(context);
			hideCircleWindow(context);
			// Clearing smallParams makes the next showSmallWindow rebuild them from scratch.
			smallParams = null;

			LogUtils.debugWithTag("pym", "updateAllWindowState()---"
					+ isSmallShowing());
		}

	}

	/**
	 * 显示遮罩层窗口
	 * @param context
	 */
	public static void showMaskWindow(Context context) {
		if (CommonUtils.isFlowWindowShown(context)) {
			WindowManager windowManager = getWindowManager(context);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			// maskParams keeps the screen size read when they were first created, because the same
			// object is reused on later shows.
			if (maskView == null) {
				maskView = new FloatGuideView(context);
				if (maskParams == null) {
					maskParams = new WindowManager.LayoutParams();
					maskParams.x = 0;
					maskParams.y = 0;
					maskParams.type = WindowManager.LayoutParams.TYPE_PHONE;
					maskParams.format = PixelFormat.RGBA_8888;
					maskParams.gravity = Gravity.CENTER;
					maskParams.width = screenWidth;
					maskParams.height = screenHeight;

				}
				windowManager.addView(maskView, maskParams);
			}

		}
	}

	/**
	 * 隐藏遮罩层窗口
	 * @param context
	 */
	public static void hideMaskWindow(Context context) {
		if (maskView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(maskView);
			maskView = null;
		}
	}
}
