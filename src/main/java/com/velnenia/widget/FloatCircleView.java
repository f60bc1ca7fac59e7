/*
 * Builds the circle menu of flow, call-pay and entrance icons shown beside the small floating
 * window, picking the left or right half of one inflated layout by side. Callers pass the window's
 * LayoutParams through setParams, and the center getters add each icon's margin and half its size
 * to that window origin to get screen coordinates. The chosen circle's declared size goes into
 * static fields, so all instances share the values of the last one built. Back while the circle
 * shows brings the small window back and hides the circle.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnenia.base.FloatWindows;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

/** 悬浮窗图标组合 */
public final class FloatCircleView extends LinearLayout
{
	private RelativeLayout circleLayout;
	public ImageView callPayIcon;
	public ImageView entranceIcon;
	public ImageView flowIcon;
	/**
	 * Null until setParams is called; every center getter reads it, so calling one earlier throws.
	 */
	public WindowManager.LayoutParams layoutParams = null;
	public static int circleHeight;
	public static int circleWidth;
	public WindowManager windowManager = null;

	/**
	 * Circle menu shown next to the small floating window; side 0 picks the left-side layout,
	 * and any other value picks the right.
	 */
	public FloatCircleView(Context context, int side)
	{
		super(context);
		windowManager = (WindowManager) context.getSystemService("window");

		/** 通过LayoutInflater把float_window_circleview复制一份放在this下 */
		LayoutInflater.from(context).inflate(R.layout.float_window_circleview, this);

		View leftCircle = findViewById(R.id.leftcircle);
		View rightCircle = findViewById(R.id.rightcircle);

		/** 判断悬浮窗的截面位置，图标在左右布局 */
		if (side == 0)
		{
			leftCircle.setVisibility(View.VISIBLE);
			rightCircle.setVisibility(View.GONE);

			/** 首次引导 */
			if (!PrefsHelper.getBoolean(getContext(), "ViewAdaptation", "showarrow", false))
				leftCircle.setBackgroundResource(R.drawable.floatwindow_leftguidecircle);

			circleLayout = (RelativeLayout) findViewById(R.id.leftcircle);
			flowIcon = ((ImageView) circleLayout.findViewById(R.id.lefticon_flow));
			callPayIcon = ((ImageView) circleLayout.findViewById(R.id.lefticon_callpay));
			entranceIcon = ((ImageView) circleLayout.findViewById(R.id.lefticon_entrance));
		}
		else
		{
			rightCircle.setVisibility(View.VISIBLE);
			leftCircle.setVisibility(View.GONE);
			// Until the showarrow preference is true, the circle uses its guide background;
			// FloatSmallWindow sets that preference when a finger is released over a selected
			// area.
			if (!PrefsHelper.getBoolean(getContext(), "ViewAdaptation", "showarrow", false))
				rightCircle.setBackgroundResource(R.drawable.floatwindow_rightguidecircle);

			circleLayout = (RelativeLayout) findViewById(R.id.rightcircle);
			flowIcon = ((ImageView) circleLayout.findViewById(R.id.righticon_flow));
			callPayIcon = ((ImageView) circleLayout.findViewById(R.id.righticon_callpay));
			entranceIcon = ((ImageView) circleLayout.findViewById(R.id.righticon_entrance));
		}

		// Taken from the layout parameters, so these are declared sizes known before layout; being
		// static, each new instance overwrites them.
		circleWidth = circleLayout.getLayoutParams().width;
		circleHeight = circleLayout.getLayoutParams().height;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				// Back reaches here on both press and release; when the circle is not showing, the
				// case falls through to default and the event passes on unchanged.
				if (FloatWindows.isCircleShowing()) {
					LogUtils.debugWithTag("jqd", "circle back");
					// The small window is removed and added back before the circle is hidden, and
					// the event still goes to super afterwards.
					FloatWindows.hideToastWindow(getContext());
					FloatWindows.hideSmallWindow(getContext());
					FloatWindows.showSmallWindow(getContext());
					FloatWindows.hideCircleWindow(getContext());
					break;
				}

			default:
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	public final int getCallPayCenterX()
	{
		// Window x plus the icon's left margin plus half its width, e.g. 100 + 20 + 40/2 = 140;
		// before layout getWidth is 0, so this yields only the left edge.
		return layoutParams.x + ((RelativeLayout.LayoutParams) callPayIcon.getLayoutParams()).leftMargin + callPayIcon.getWidth() / 2;
	}

	public final int getCallPayCenterY()
	{
		return layoutParams.y + ((RelativeLayout.LayoutParams) callPayIcon.getLayoutParams()).topMargin + callPayIcon.getHeight() / 2;
	}

	/**
	 * Measured width, 0 until the icon has been laid out.
	 */
	public final int getCallPayWidth()
	{
		return callPayIcon.getWidth();
	}

	public final int getEntranceCenterX()
	{
		return layoutParams.x + ((RelativeLayout.LayoutParams) entranceIcon.getLayoutParams()).leftMargin + entranceIcon.getWidth() / 2;
	}

	public final int getEntranceCenterY()
	{
		return layoutParams.y + ((RelativeLayout.LayoutParams) entranceIcon.getLayoutParams()).topMargin + entranceIcon.getHeight() / 2;
	}

	public final int getEntranceWidth()
	{
		return entranceIcon.getWidth();
	}

	public final int getFlowCenterX()
	{
		return layoutParams.x + ((RelativeLayout.LayoutParams) flowIcon.getLayoutParams()).leftMargin + flowIcon.getWidth() / 2;
	}

	public final int getFlowCenterY()
	{
		return layoutParams.y + ((RelativeLayout.LayoutParams) flowIcon.getLayoutParams()).topMargin + flowIcon.getHeight() / 2;
	}

	public final int getFlowWidth()
	{
		return flowIcon.getWidth();
	}

	public final void setParams(WindowManager.LayoutParams params)
	{
		layoutParams = params;
	}
}
