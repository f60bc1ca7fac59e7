package com.velnenia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：CountDownTicker 每秒把 remainingSeconds 减 1 并显示 "(n)"；
 * 数到 0 时通知 listener，默认的 listener 恢复原来的文字并重新启用按钮。
 */
public class CountDownButton extends Button {

	public interface OnFinishListener {
		void onFinish();
	}

	boolean stopped = false;
	public int remainingSeconds;
	public CountDownTicker tickTask;
	final Handler handler = new Handler();
	OnFinishListener listener;

	public CountDownButton(Context context) {
		super(context);
		init();
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final CharSequence idleText = getText();
		listener = new OnFinishListener() {
			@Override
			public void onFinish() {
				setText(idleText);
				setEnabled(true);
				setClickable(true);
			}
		};
	}

	@Override
	protected void onDetachedFromWindow() {
		stopped = true;
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
