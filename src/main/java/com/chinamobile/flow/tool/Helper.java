/*
 * Static UI helpers: formatSize turns a size in KB into a short string with up to two decimals and
 * a KB, MB or GB suffix, and openActivity starts an activity by class with an explicit Intent. The
 * nested URLSpan subclass applies the base link styling and then sets the paint's underline from
 * its own flag.
 */
package com.chinamobile.flow.tool;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;

import java.text.DecimalFormat;

public final class Helper {

	// 字体下划线
	private static class URLSpanUnderline extends URLSpan {

		private boolean underline;

		protected URLSpanUnderline() {
			super((String) null);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(underline);
		}

	}

	// 格式化流量单位精确到小数点后两位
	public static String formatSize(float sizeHadUsed) {
		// The '#' digits drop trailing zeros, so 1536 gives "1.5MB" and 2048 gives "2MB".
		DecimalFormat df = new DecimalFormat("###.##");
		String currentSize;
		if (sizeHadUsed < 1024) {

			currentSize = String.valueOf(df.format(new Float(sizeHadUsed)
					.doubleValue()));
			currentSize = currentSize + "KB";

		}

		else if (sizeHadUsed < 1024 * 1024) {

			currentSize = String.valueOf(df.format(new Float(sizeHadUsed / 1024)
					.doubleValue()));
			currentSize = currentSize + "MB";

		} else {
			currentSize = String.valueOf(df.format(new Float(sizeHadUsed / 1024
					/ 1024).doubleValue()));
			currentSize = currentSize + "GB";
		}

		return currentSize;

	}

	public static void openActivity(Activity activity, Class<?> activityClass) {
		Intent intent = new Intent(activity, activityClass);
		activity.startActivity(intent);
	}

}
