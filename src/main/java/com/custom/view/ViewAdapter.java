/*
 * Public entry point for view scaling. initialize reads the default display once and fills
 * ViewAdaptBase's static screen size, scale factors and offsets. The static helpers convert design
 * sizes with the same scaleWidth and scaleHeight rules that the My* views use. initialize must run
 * before adapted views receive layout params, because adaptView does nothing while displayMetrics
 * is null.
 */
package com.custom.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.example.businesshall.R;

/**
 * 适配工具类
 *  
 */
public final class ViewAdapter extends ViewAdaptBase
{
	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth()
	{
		return screenWidth;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return 屏幕高度
	 */
	public static int getScreenHeight()
	{
		return screenHeight;
	}
	
	public static int toAdaptedWidth(int width)
	{
	  return scaleWidth(width);
	}
	
	
	public static int toAdaptedHeight(int height)
	{
	  return scaleHeight(height);
	}

	/** Text sizes scale with the width, as adaptView scales a TextView's text. */
	public static int toAdaptedSize(int size)
	{
	  return scaleWidth(size);
	}
	
	
	/**
	 * Runs at most once: after the first successful call, displayMetrics is non-null and later
	 * calls return early. A disabled adapter also returns at once.
	 */
	public static void initialize(final Context context)
	{
		if (!adaptEnabled)
			return;
		
		if (displayMetrics != null)
			return;

		if (!ViewAdaptBase.adaptEnabled)
			return;

		if (ViewAdaptBase.displayMetrics != null)
			return;

		// View.setTag(int, Object) requires an application resource id as its key, so a string
		// resource id is used here instead of the default 1.
		ViewAdaptBase.tagKey = R.string.app_name;

		// 设置参数
		appContext = context;
		final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = manager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// 获取数据
		displayMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(displayMetrics);

		// Ratios are measured against a 320×533 design frame. The ratios are kept to choose the
		// offset axis, while the scales are later made equal.
		ViewAdaptBase.widthRatio = displayMetrics.widthPixels / 320.0F;
		ViewAdaptBase.heightRatio = displayMetrics.heightPixels / 533.0F;

		ViewAdaptBase.widthScale = displayMetrics.widthPixels / 320.0F;
		ViewAdaptBase.heightScale = displayMetrics.heightPixels / 533.0F;

		// 以小的进行缩放
		ViewAdaptBase.widthScale = (ViewAdaptBase.widthScale < ViewAdaptBase.heightScale) ? ViewAdaptBase.widthScale
				: ViewAdaptBase.heightScale;
		// Both factors now hold the smaller ratio. For example, 720×1280 gives 2.25 and 2.4015, so
		// both become 2.25 and layouts keep their proportions.
		ViewAdaptBase.heightScale = ViewAdaptBase.widthScale;

		// 计算边距
		if (ViewAdaptBase.heightRatio > ViewAdaptBase.widthRatio)
		{
			// Leftover height on a taller screen is split evenly. For example, (1280 − 2.25 × 533)
			// / 2 = 40.375, which is stored as 40, and offsetX stays 0.
			int offset = (int) ((ViewAdaptBase.screenHeight - ViewAdaptBase.heightScale * 533) / 2);
			ViewAdaptBase.offsetY = (offset < 0) ? 0 : offset;
		}
		else if (ViewAdaptBase.heightRatio < ViewAdaptBase.widthRatio)
		{
			// On a relatively wider screen the spare width is split the same way into offsetX.
			// Equal ratios leave both offsets at 0.
			int offset = (int) ((ViewAdaptBase.screenWidth - ViewAdaptBase.widthScale * 320) / 2);
			ViewAdaptBase.offsetX = (offset < 0) ? 0 : offset;
		}

		// 对于某些特殊机型的判断
		if (displayMetrics.density == 2.4f)
		{
			// At density 2.4, these six resolutions in either orientation clear adaptEnabled, so
			// every later adaptView call returns without scaling.
			if (displayMetrics.widthPixels == 768 && displayMetrics.heightPixels == 1280
					|| displayMetrics.widthPixels == 1280 && displayMetrics.heightPixels == 768
					|| displayMetrics.widthPixels == 720 && displayMetrics.heightPixels == 1280
					|| displayMetrics.widthPixels == 1280 && displayMetrics.heightPixels == 720
					|| displayMetrics.widthPixels == 800 && displayMetrics.heightPixels == 1280
					|| displayMetrics.widthPixels == 1280 && displayMetrics.heightPixels == 800)
			{
				ViewAdaptBase.adaptEnabled = false;
			}
		}
	}
}
