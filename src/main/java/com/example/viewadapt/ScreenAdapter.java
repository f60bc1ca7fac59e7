/*
 * Computes, once per process, the shared static ratios that ViewAdapter.applyScale uses, relative
 * to a 320x533 design. initScale must run before any Scaled view gets layout params, or applyScale
 * does nothing because metrics is still null. Setting metrics makes every later initScale call a
 * no-op.
 */
package com.example.viewadapt;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.example.businesshall.R;

/**
 * 屏幕适配的帮助类<br/>
 * <ul>
 * <li>根据屏幕尺寸计算相对320x533设计稿的缩放倍率，供ScaledTextView和ScaledLinearLayout使用。</li>
 * </ul>
 * 
 * @see ScaledLinearLayout ScaledTextView
 * */
public final class ScreenAdapter extends ViewAdapter
{

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static void initScale(Context context)
	{
		if (enabled && metrics == null)
		{
			if (enabled && metrics == null)
			{
				tagKey = R.string.app_name;
				ViewAdapter.context = context;
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();
				metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);
				scaleXRatio = ((float) metrics.widthPixels) / 320;
				scaleYRatio = ((float) metrics.heightPixels) / 533;
				scaleX = ((float) metrics.widthPixels) / 320;
				scaleY = ((float) metrics.heightPixels) / 533;

				// Height uses the width ratio so proportions are kept. For 1080x1920: scaleX =
				// 3.375, scaleYRatio ≈ 3.602, scaleY becomes 3.375.
				scaleY = scaleX;

				// The spare space on the longer axis is split into equal margins. For 1080x1920:
				// offsetY = (1920 - 3.375 * 533) / 2 ≈ 60.56, truncated to 60.
				if (scaleYRatio > scaleXRatio)
				{
					offsetY = (int) ((screenHeight - scaleY * 533) / 2);
					if (offsetY < 0)
					{
						offsetY = 0;
					}
				} else if (scaleYRatio < scaleXRatio)
				{
					offsetX = (int) ((screenWidth - scaleX * 320) / 2);
					if (offsetX < 0)
					{
						offsetX = 0;
					}
				}
				// 密度2.25的720x1280屏幕不做缩放
				float density = metrics.density;
				// Disabling here makes applyScale return early for the rest of the process, since
				// metrics is already set and initScale will not run again.
				if (density == 2.25 && (metrics.widthPixels == 720 && metrics.heightPixels == 1280
						|| metrics.widthPixels == 1280 && metrics.heightPixels == 720))
				{
					enabled = false;
				}
			}

		}
	}
}
