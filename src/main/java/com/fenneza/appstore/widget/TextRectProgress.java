package com.fenneza.appstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A download button: its text over a rounded rectangle that fills from the left with the
 * progress (0 to 100) in the progress colour, outlined in the rect colour.
 */
public class TextRectProgress extends TextView {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress;
	private float cornerRadius;

	public TextRectProgress(Context context) {
		this(context, null);
	}

	public TextRectProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.argb(0x55, 0x2E, 0x9B, 0xEF));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2f);
		strokePaint.setColor(Color.TRANSPARENT);
	}

	/** Progress in percent, 0 to 100. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgressColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setRectColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	/** 0 draws the progress over an outline; any other style fills the whole rectangle. */
	public void setStyle(int style) {
		strokePaint.setStyle(style == 0 ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
		invalidate();
	}

	public void setRadius(int radius) {
		setCornerRadius(radius);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		if (progress > 0 && w > 0) {
			rect.set(0, 0, w * progress / 100f, h);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
		}
		if (strokePaint.getColor() != Color.TRANSPARENT) {
			float half = strokePaint.getStrokeWidth() / 2f;
			rect.set(half, half, w - half, h - half);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
		}
		super.onDraw(canvas);
	}
}
