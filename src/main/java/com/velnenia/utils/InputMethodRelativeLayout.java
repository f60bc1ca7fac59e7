package com.velnenia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its listener when the soft keyboard opens or closes, judged from its own
 * height: shrinking by more than a quarter of the old height means the keyboard came up, growing
 * back by as much means it went away.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListener {
		void onKeyboardStateChanged(boolean shown);
	}

	private OnSizeChangedListener listener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListener l) {
		listener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		if (oldh - h > oldh / 4) {
			listener.onKeyboardStateChanged(true);
		} else if (h - oldh > h / 4) {
			listener.onKeyboardStateChanged(false);
		}
	}
}
