package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底色圆环上按 mainProgress / maxProgress 画出主色弧，中间显示百分比。
 */
public class CircleProgress extends View {

	/** 逐步加满圆环的动画状态；CircleProgressHandler 每收到一次消息 16 就加 1。 */
	final class ProgressTask {
		boolean running;
		float progressValue;
		long lastTickTime;
		final CircleProgress circleProgress = CircleProgress.this;

		void onComplete() {
			running = false;
		}
	}

	int maxProgress = 100;
	private int mainProgress = 0;
	private int mainColor = Color.BLUE;
	private int bottomColor = Color.LTGRAY;
	private int textColor = Color.BLUE;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		super(context);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMainProgress(int progress) {
		mainProgress = Math.max(0, Math.min(progress, maxProgress));
		invalidate();
	}

	public void setMainColor(int color) {
		mainColor = color;
		invalidate();
	}

	public void setBottomColor(int color) {
		bottomColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10f;
		float left = (getWidth() - size) / 2f + stroke / 2f;
		float top = (getHeight() - size) / 2f + stroke / 2f;
		oval.set(left, top, left + size - stroke, top + size - stroke);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(bottomColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(mainColor);
		canvas.drawArc(oval, -90, 360f * mainProgress / maxProgress, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(size / 4f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(mainProgress * 100 / maxProgress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, paint);
	}
}
