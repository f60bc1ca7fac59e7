package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条（# 与 A 到 Z）：按住或滑动时把选中的字母交给 LetterChangeListener，
 * 并在屏幕中间用弹窗显示该字母，松手后弹窗稍后消失。
 */
public class BladeView extends View {

	public interface LetterChangeListener {
		void onLetterSelected(String letter);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	PopupWindow popup;
	private TextView popupText;
	private LetterChangeListener listener;
	private int choose = -1;
	private final Handler handler = new Handler();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context) {
		super(context);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				showPopup(LETTERS[index]);
				if (listener != null) {
					listener.onLetterSelected(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			handler.postDelayed(new BladeDismissTask(this), 500);
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void showPopup(String letter) {
		if (popup == null) {
			popupText = new TextView(getContext());
			popupText.setBackgroundColor(Color.DKGRAY);
			popupText.setTextColor(Color.WHITE);
			popupText.setTextSize(40);
			popupText.setGravity(Gravity.CENTER);
			int size = (int) (80 * getResources().getDisplayMetrics().density);
			popup = new PopupWindow(popupText, size, size);
		}
		popupText.setText(letter);
		handler.removeCallbacksAndMessages(null);
		if (!popup.isShowing() && getWindowToken() != null) {
			popup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}
}
