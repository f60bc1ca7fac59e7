/*
 * Holds the screen ratios ScreenAdapter fills in and applies them to one view at a time.
 * applyScale rescales text size, width, height, margins and padding, then tags the view so it is
 * not scaled again. Each size is divided by 2.25 and multiplied by scaleX (horizontal, text) or
 * scaleY (vertical), truncated to int.
 */
package com.example.viewadapt;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 屏幕适配的帮助类<br/>
 * <ul>
 * <li>
 * 按ScreenAdapter计算的倍率缩放控件的文字大小、宽高、margin和padding。</li>
 * <li>
 * 尺寸先除以2.25再乘以缩放倍率；FILL_PARENT和WRAP_CONTENT保持不变。</li>
 * </ul>
 * 
 * @see ScreenAdapter
 * */
class ViewAdapter
{
	private static String TAG = "ViewAdapt";
	/**
	 * Key under which applyScale stores its "already scaled" tag; ScreenAdapter.initScale replaces
	 * it with a resource id.
	 */
	static int tagKey = 1;

	/* 未使用 */
	static int reservedB = 0;
	static int reservedC = 0;
	static int reservedD = 0;
	static int reservedE = 0;

	static int screenWidth = 0;
	static int screenHeight = 0;
	static float scaleY = 1f; // 高度、上下margin和padding的缩放倍率
	static float scaleX = 1f; // 宽度、左右margin、padding和文字的缩放倍率
	static float scaleYRatio = 1f; // 屏幕高度/533，用于计算偏移
	static float scaleXRatio = 1f; // 屏幕宽度/320，用于计算偏移
	/**
	 * Cleared by ScreenAdapter for one screen configuration; when false applyScale leaves views
	 * untouched.
	 */
	static boolean enabled = true;
	static Context context = null;
	/**
	 * Null until ScreenAdapter.initScale runs; applyScale treats null as not initialised and
	 * returns.
	 */
	static DisplayMetrics metrics = null;
	static int offsetX = 0;
	static int offsetY = 0;

	/**
	 * @param width
	 *            原始宽度
	 * @return 缩放后的宽度
	 */
	private static final int scaleWidth(int width)
	{
		int scaled = width;
		if ((width != ViewGroup.LayoutParams.FILL_PARENT)
				&& (width != ViewGroup.LayoutParams.FILL_PARENT)
				&& (width != ViewGroup.LayoutParams.WRAP_CONTENT))
		{
			// Example: width 90 with scaleX 3.375 gives 90 / 2.25 * 3.375 = 135. A width of 1 at
			// scaleX 1.0 gives 0.44, truncated to 0, then raised to 1 below.
			scaled = (int) (width / 2.25f * ViewAdapter.scaleX);
			// 正值缩放后为0时保留1像素
			if (width > 0 && scaled == 0)
			{
				scaled = 1;
			}
		}

		return scaled;
	}

	static void applyScale(View childView, ViewGroup.LayoutParams layoutParams)
	{
		if (ViewAdapter.metrics == null || !enabled)
			return;

		// 防止重复
		if (childView.getTag(tagKey) == null || childView.getTag(tagKey) != "true")
		{
			if (childView instanceof TextView)
			{
				TextView tv = TextView.class.cast(childView);
				// getTextSize returns pixels, so the unit is set to pixels to avoid a second
				// density conversion.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() / 2.25f * scaleX);
			} else if (childView instanceof Button)
			{
				Button button = Button.class.cast(childView);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() / 2.25f
						* scaleX);
			}

			// Margins are only scaled for margin-capable params; other params get only width and
			// height scaled.
			if (layoutParams instanceof LinearLayout.MarginLayoutParams)
			{
				LinearLayout.MarginLayoutParams mlp = LinearLayout.MarginLayoutParams.class
						.cast(layoutParams);
				mlp.height = scaleHeight(mlp.height);
				mlp.width = scaleWidth(mlp.width);
				mlp.leftMargin = scaleWidth(mlp.leftMargin);
				mlp.rightMargin = scaleWidth(mlp.rightMargin);
				mlp.topMargin = scaleHeight(mlp.topMargin);
				mlp.bottomMargin = scaleHeight(mlp.bottomMargin);

			} else
			{
				layoutParams.height = scaleHeight(layoutParams.height);
				layoutParams.width = scaleWidth(layoutParams.width);
			}
			// Padding is read from the view, not the params, so it is scaled whichever branch ran
			// above.
			childView.setPadding(scaleWidth(childView.getPaddingLeft()), scaleHeight(childView
					.getPaddingTop()), scaleWidth(childView.getPaddingRight()), scaleHeight(childView
					.getPaddingBottom()));
			childView.setTag(tagKey, "true");
		}
	}

	private static final int scaleHeight(int height)
	{
		int scaled = height;
		if ((height != ViewGroup.LayoutParams.FILL_PARENT)
				&& (height != ViewGroup.LayoutParams.FILL_PARENT)
				&& (height != ViewGroup.LayoutParams.WRAP_CONTENT))
		{
			// Uses scaleY, which ScreenAdapter sets equal to scaleX, so heights scale like widths.
			scaled = (int) (height / 2.25f * ViewAdapter.scaleY);
			if (height > 0 && scaled == 0)
			{
				scaled = 1;
			}
		}
		return scaled;
	}

}
