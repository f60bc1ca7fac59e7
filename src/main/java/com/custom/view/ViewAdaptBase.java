/*
 * Scales a view's text size, layout width and height, margins and padding from design units into
 * device pixels. It uses static factors that ViewAdapter.initialize fills in. Sizes are divided by
 * 2.4 and multiplied by widthScale or heightScale. MATCH_PARENT, FILL_PARENT and WRAP_CONTENT pass
 * through unchanged. Until initialize has set displayMetrics, or after adaptEnabled is cleared,
 * adaptView does nothing.
 */
package com.custom.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 视图适配基类
 * 
 */
class ViewAdaptBase
{
	/**
	 * 日志打印标志
	 */
	private static String logTag = "ViewAdapt";

	/**
	 * 默认唯一性标记
	 */
	static int tagKey = 1;
	
	/**
	 * 默认参照分辨率宽度
	 */
	static int baseWidthDefault = 0;
	
	/**
	 * 默认参照分辨率高度
	 */
	static int baseHeightDefault = 0;
	
	/**
	 * 参照分辨率宽度
	 */
	static int baseWidth = 0;

	/**
	 * 参照分辨率高度
	 */
	static int baseHeight = 0;

	/**
	 * 设备屏幕宽度
	 */
	static int screenWidth = 0;

	/**
	 * 设备屏幕高度
	 */
	static int screenHeight = 0;

	/**
	 * 设备与参照分辨率高度比
	 */
	static float heightScale = 1;

	/**
	 * 设备与参照分辨率宽度比
	 */
	static float widthScale = 1;

	/**
	 * 屏幕高度比
	 */
	static float heightRatio = 1;

	/**
	 * 屏幕宽度比
	 */
	static float widthRatio = 1;

	/**
	 * 是否允许适配
	 */
	static boolean adaptEnabled = true;

	/**
	 * 应用上下文对象
	 */
	static Context appContext = null;

	/**
	 * 屏幕数据对象
	 */
	static DisplayMetrics displayMetrics = null;

	/**
	 * 屏幕左边距
	 */
	static int offsetX = 0;

	/**
	 * 屏幕顶边距
	 */
	static int offsetY = 0;
	
	/**
	 * 控件适配
	 * 
	 * @param view
	 *            控件对象
	 * @param params
	 *            布局参数
	 */
	static void adaptView(View view, ViewGroup.LayoutParams params)
	{
		// A null displayMetrics means initialize has not run yet, so the scale factors are still
		// their defaults and nothing is changed.
		if (ViewAdaptBase.displayMetrics == null)
			return;

		if (!adaptEnabled)
			return;
		
		// A view already marked under tagKey by the last step of this method is skipped, so a
		// second call does not rescale it.
		final Object tag = view.getTag(tagKey);
		
		if (tag != null && tag=="true")
		  return;
		
		// 缩放控件字体
		if (view instanceof TextView)
		{
			final TextView textView = (TextView) view;
			// Text size is read and rewritten in pixels. For example, 24px with widthScale 2.0
			// becomes 24 / 2.4 × 2.0 = 20px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textView.getTextSize() / 2.4f) * widthScale);
		}
		else if (view instanceof Button)
		{
			final Button button = (Button) view;
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (button.getTextSize() / 2.4f) * widthScale);
		}

		// Margin params also get their four margins scaled: left and right by width, top and
		// bottom by height. Plain params carry only width and height.
		if (params instanceof ViewGroup.MarginLayoutParams)
		{
			final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
			layoutParams.height = scaleHeight(layoutParams.height);
			layoutParams.width = scaleWidth(layoutParams.width);
			layoutParams.leftMargin = scaleWidth(layoutParams.leftMargin);
			layoutParams.rightMargin = scaleWidth(layoutParams.rightMargin);
			layoutParams.topMargin = scaleHeight(layoutParams.topMargin);
			layoutParams.bottomMargin = scaleHeight(layoutParams.bottomMargin);
		}
		else
		{
			params.height = scaleHeight(params.height);
			params.width = scaleWidth(params.width);
		}

		// 缩放控件边距
		int padLeft = view.getPaddingLeft();
		int padRight = view.getPaddingRight();
		int padTop = view.getPaddingTop();
		int padBottom = view.getPaddingBottom();

		padLeft = scaleWidth(padLeft);
		padRight = scaleWidth(padRight);
		padTop = scaleHeight(padTop);
		padBottom = scaleHeight(padBottom);
		
		// Padding is read, scaled and written back in one setPadding call, with horizontal sides
		// using the width rule and vertical sides using the height rule.
		view.setPadding(padLeft, padTop, padRight, padBottom);
		// This marker is what the tag check at the top of the method looks for.
		view.setTag(tagKey, "true");
	}

	/**
	 * 缩放宽度
	 * 
	 * @param width
	 *            宽度尺寸
	 * @return 缩放后的尺寸
	 */
	static int scaleWidth(int width)
	{
		// 是否特殊尺寸类型
		if (width == ViewGroup.LayoutParams.FILL_PARENT || width == ViewGroup.LayoutParams.MATCH_PARENT
				|| width == ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			// The sentinels must not be scaled. For example, -1 × 2.0 / 2.4 = -0.83 would truncate
			// to 0 and stop meaning match-parent.
			return width;
		}

		// 缩放
		int scalePix = (int) (width / 2.4f * widthScale);

		// A positive size that truncates to 0 is bumped to 1px. For example, 1 × 2.0 / 2.4 = 0.83
		// becomes 0 and then 1. Zero stays 0.
		if (width > 0 && scalePix == 0)
		{
			scalePix = 1;
		}

		return scalePix;
	}

	/**
	 * 缩放高度
	 * 
	 * @param height
	 *            高度尺寸
	 * @return 缩放后的尺寸
	 */
	static int scaleHeight(int height)
	{
		// 是否特殊尺寸类型
		if (height == ViewGroup.LayoutParams.FILL_PARENT || height == ViewGroup.LayoutParams.MATCH_PARENT
				|| height == ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			return height;
		}

		// 缩放
		int scalePix = (int) (height / 2.4f * heightScale);

		// Same rule as in scaleWidth: a small positive height keeps at least one pixel.
		if (height > 0 && scalePix == 0)
		{
			scalePix = 1;
		}

		return scalePix;
	}
}
