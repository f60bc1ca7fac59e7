/*
 * Draggable floating window that switches between a compact panel and a circle icon. A press arms
 * a 400 ms long-press message, and either that message or a drag past 5 dp on either axis swaps in
 * the icon, shows the circle menu and moves the window with the finger. On release, a selected
 * area opens its toast window, or only hides the windows when no login is known; a first tap shows
 * the guide, and a drag snaps the window to the nearer edge and saves the position. The shared
 * layoutParams must be supplied through setParams before any touch.
 */
package com.velnenia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.FloatWindows;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.PrefsHelper;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import probe.agent.Analytics;

/**
 * 小悬浮窗View的实现
 */
public final class FloatSmallWindow extends LinearLayout
{
	/** 记录最后一次的位置 */
	public static int lastX = -1;
	/**
	 * Last window position after a drag or edge snap, -1 until the window first moves; static, so
	 * it outlives each instance.
	 */
	public static int lastY = -1;

	/**
	 * Receives message 1, which ACTION_DOWN posts with a 400 ms delay; release never cancels it,
	 * so the handler checks touching again.
	 */
	private Handler longPressHandler = new FloatSmallWindowHandler(this);

	/** 记录系统状态栏的高度 */
	private static int statusBarHeight;
	/** 小窗体的宽和高度 */
	public static int windowWidth;
	public static int windowHeight;

	/** 窗体的Context */
	private Context context = null;

	/** 触摸放在原点屏幕的高宽 */
	private float downRawX;
	private float downRawY;
	/** 触摸在View上的原点高宽 */
	private float offsetX;
	private float offsetY;
	/** 触摸点 */
	private float touchRawX;
	private float touchRawY;
	/**
	 * Icon size from its layout, applied when the window shrinks to the circle icon.
	 */
	int circleHeight;
	int circleWidth;
	/**
	 * Read once in the constructor and never refreshed afterwards.
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;

	/** params是窗口属性的布局对象 */
	WindowManager.LayoutParams layoutParams;
	LinearLayout smallWindowLayout;
	WindowManager windowManager;
	ImageView circleIcon;
	/** 手指是否触摸 */
	boolean touching;

	public FloatSmallWindow(Context context)
	{
		super(context);
		this.context = context;

		/** 取得WindowManager */
		windowManager = (WindowManager) context.getSystemService("window");
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		/** 通过LayoutInflater把float_window_small复制一份放在this下 */
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		smallWindowLayout = (LinearLayout) findViewById(R.id.small_window_layout);
		circleIcon = (ImageView) findViewById(R.id.iv_circle);

		/** 小窗体的宽和高度 */
		windowWidth = smallWindowLayout.getLayoutParams().width;
		windowHeight = smallWindowLayout.getLayoutParams().height;
		circleWidth = circleIcon.getLayoutParams().width;
		circleHeight = circleIcon.getLayoutParams().height;
		/** 显示内存大小 */
		TextView percentText = (TextView) findViewById(R.id.percent);
		percentText.setText(FloatWindows.getMemoryUsage(context));

		FloatWindows.hideCircleWindow(context);
	}

	/** 根据触摸位置更新该窗口的位置 */
	final void updatePosition()
	{
		// Keeps the finger over the same point of the window, e.g. a touch at 300 with offset 40
		// puts the window's left edge at 260.
		layoutParams.x = ((int) (touchRawX - offsetX));
		layoutParams.y = ((int) (touchRawY - offsetY));
		windowManager.updateViewLayout(this, layoutParams);

		lastX = layoutParams.x;
		lastY = layoutParams.y;

		/** 根据小窗口计算FloatCircleView的相对位置 */
		FloatWindows.updateCircleIcons();
	}

	/** 更新浮窗的布局，根据悬浮窗状态更新 */
	private void toggleLayout()
	{
		/** 按住浮窗一定时间，切换为悬浮操作图标 */
		if (touching && circleIcon.getVisibility() != View.VISIBLE)
		{
			// Runs on the first qualifying event of a press; later moves in the same press find
			// the icon visible and skip both branches.
			layoutParams.width = circleWidth;
			layoutParams.height = circleHeight;
			windowManager.updateViewLayout(this, layoutParams);
			smallWindowLayout.setVisibility(View.GONE);
			circleIcon.setVisibility(View.VISIBLE);

			FloatWindows.showCircleWindow(getContext());
			FloatWindows.vibrate(getContext(), 1);
		}
		/** 放开手指切换为小窗口 */
		else if (!touching)
		{
			// Restores panel size from the static windowWidth and windowHeight, which the last
			// constructed window set.
			layoutParams.width = windowWidth;
			layoutParams.height = windowHeight;
			windowManager.updateViewLayout(this, layoutParams);
			smallWindowLayout.setVisibility(View.VISIBLE);
			circleIcon.setVisibility(View.GONE);

			FloatWindows.hideCircleWindow(getContext());
		}
	}

	/** 用于获取状态栏的高度 */
	private int getStatusBarHeight()
	{
		// Zero means not read yet: the value is read by reflection from the platform's internal
		// dimension resources and cached statically, so a failed lookup returns 0 and is tried
		// again on every call.
		if (statusBarHeight == 0)
		{
			try
			{
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object dimens = clazz.newInstance();
				int resId = ((Integer) clazz.getField("status_bar_height").get(dimens)).intValue();
				statusBarHeight = getResources().getDimensionPixelSize(resId);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/** 浮窗基于全屏，实现拖动改变浮窗位置 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			/** 按下 */
			case MotionEvent.ACTION_DOWN:
				touching = true;
				/** 在HandleMessage中将触点按下为长按事件去处理 */
				longPressHandler.sendEmptyMessageDelayed(1, 400L);
				/** 相对于View左上角的位置 */
				offsetX = event.getX();
				offsetY = event.getY();
				downRawX = event.getRawX();
				// Subtracting the status bar height puts touches in window coordinates, e.g. raw
				// 500 with a 60 px bar gives 440; the MOVE case subtracts the same amount.
				downRawY = (event.getRawY() - getStatusBarHeight());
				touchRawX = event.getRawX();
				touchRawY = (event.getRawY() - getStatusBarHeight());
				break;

			/** 抬起 */
			case MotionEvent.ACTION_UP:
				// With this false, the pending long-press message does nothing if it fires after
				// release.
				touching = false;
				int area = FloatWindows.getSelectedArea();
				// A positive area selects an action named in the event and passed to the toast
				// window; this branch leaves the switch before toggleLayout runs.
				if (area > 0)
				{
					if (!PrefsHelper.getBoolean(getContext(), "ViewAdaptation", "showarrow", false))
						PrefsHelper.putBoolean(getContext(), "ViewAdaptation", "showarrow", true);

					// A non-empty saved account counts as logged in even when isLoggedIn is false;
					// null is treated like empty.
					String account = PrefsHelper.getString2(getContext(), "user", "account", "");

					/** 是否登录 */
					if (CommonUtils.isLoggedIn(getContext()) || (account != null && account.length() > 0))
					{
						// Each analytics call has its own catch, so a failure in one still lets
						// the other run and the toast window open.
						try
						{
							Analytics.logEvent(getContext(), "floatwindowsmallclick" + area, "click");
						}
						catch (Exception ex)
						{
							Log.e("jqd", "openBigWindow.UEProbAgent=" + ex.toString());
						}

						try
						{
							MobileAgent.onEvent(getContext(), "floatwindowsmallclick" + area);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}

						FloatWindows.showToastWindow(getContext(), area);
						FloatWindows.hideCircleWindow(getContext());
						FloatWindows.hideSmallWindow(getContext());
					}
					else
					{
						FloatWindows.hideCircleWindow(getContext());
						FloatWindows.hideSmallWindow(getContext());
						new Handler().postDelayed(new FloatSmallWindowPostTask(this), 100L);
					}

					// Leaves the params at panel size and the saved position, defaulting to x 0
					// and half the screen height when nothing is saved.
					layoutParams.width = windowWidth;
					layoutParams.height = windowHeight;
					layoutParams.x = PrefsHelper.getInt(getContext(), "ViewAdaptation", "mParamsX", 0);
					layoutParams.y = PrefsHelper.getInt(getContext(), "ViewAdaptation", "mParamsY", screenHeight / 2);
					break;
				}
				else
				{
					/** 判断触点移动距离小于5dp，属于点击事件 */
					if ((Math.abs(downRawX - touchRawX) < CommonUtils.dpToPx(getContext(), 5.0F))
							&& (Math.abs(downRawY - touchRawY) < CommonUtils.dpToPx(getContext(), 5.0F)))
					{
						/** 首次引导 */
						if (!PrefsHelper.getBoolean(getContext(), "ViewAdaptation", "showguide", false))
						{
							// Only the first tap shows the guide; this break skips the
							// toggleLayout below, while later taps fall through to it.
							PrefsHelper.putBoolean(getContext(), "ViewAdaptation", "showguide", true);
							toggleLayout();
							FloatWindows.showMaskWindow(getContext());
							FloatWindows.hideSmallWindow(getContext());
							break;
						}
					}
					else
					{
						/** 自动靠拢到两边 */

						/** 判断Left值，改变开始点 */
						if (layoutParams.x >= screenWidth / 2)
						{
							// Snaps by the window's left x: with a 1080 px screen and a 120 px
							// window, x 600 becomes 960 and x 400 becomes 0.
							layoutParams.x = (screenWidth - windowWidth);
						}
						else
						{
							layoutParams.x = 0;
						}
						// Y follows the finger as in updatePosition, so only x is snapped.
						layoutParams.y = ((int) (touchRawY - offsetY));
						windowManager.updateViewLayout(this, layoutParams);

						lastX = layoutParams.x;
						lastY = layoutParams.y;

						/** 将最新坐标保存到配置SharedPreferences */
						PrefsHelper.putInt(getContext(), "ViewAdaptation", "mParamsX", layoutParams.x);
						PrefsHelper.putInt(getContext(), "ViewAdaptation", "mParamsY", layoutParams.y);
						/** 根据小窗口计算FloatCircleView的相对位置 */
						FloatWindows.updateCirclePosition();
					}
				}

				// touching is false here, so this restores the panel and hides the circle window.
				toggleLayout();
				break;

			/** 移动 */
			case MotionEvent.ACTION_MOVE:
				touchRawX = event.getRawX();
				touchRawY = (event.getRawY() - getStatusBarHeight());
				// Either axis passing 5 dp moves the window, so a purely horizontal or vertical
				// drag also moves it.
				if ((Math.abs(downRawX - touchRawX) > CommonUtils.dpToPx(getContext(), 5.0F))
						|| (Math.abs(downRawY - touchRawY) > CommonUtils.dpToPx(getContext(), 5.0F)))
				{
					toggleLayout();
					updatePosition();
				}
		}
		// Consuming every event is what lets the view keep receiving MOVE and UP after DOWN.
		return true;
	}

	public final void setParams(WindowManager.LayoutParams params)
	{
		// Must be set before the first touch, since every touch path writes into these params.
		layoutParams = params;
	}
}
