/*
 * Draws a circular progress arc, with an optional overlay drawable on top, over the image of an
 * ImageView. It uses a copy of the image's bounds moved one pixel down, and it draws in the
 * canvas's own coordinates without any extra translation. The overlay comes from a resource id and
 * follows this view's callback, drawable state and attach lifecycle.
 */
package com.mellario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellario.buried.DimenUtil;

public class ImageCycleProgress extends ImageView {
	/** 进度 */
	private float progress;
	/** 画笔 */
	private Paint paint = new Paint();
	/** 弧矩阵范围 */
	private RectF arcRect = new RectF(0, 0, 0, 0);
	/** 起始角度 */
	private float startAngle = 270f;
	/** 进度圆圈颜色 */
	private int arcColor = 0x88B9F902;
	/** 缩进尺寸 */
	private int insetX = 3, insetY = 3;

	/**
	 * Set on the first draw that has an image and not refreshed afterwards. Until then,
	 * setProgress invalidates the whole view.
	 */
	private Rect progressBounds;
	private Drawable innerDrawable;
	private int drawableResId;

	public ImageCycleProgress(Context context) {
		super(context);
	}

	public ImageCycleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageCycleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Swaps the overlay drawable and moves the callback from the old one to the new one. Layout is
	 * requested only when the intrinsic size differs between two non-null drawables.
	 */
	private void setInnerDrawable(Drawable dr) {
		if (innerDrawable != dr) {
			boolean needsUpdate = false;
			if (innerDrawable != null && dr != innerDrawable) {
				needsUpdate = true;
				innerDrawable.setCallback(null);
			}
			if (dr != null) {
				dr.setCallback(this);

				if (needsUpdate && (dr.getIntrinsicWidth() != innerDrawable.getIntrinsicWidth()
						|| dr.getIntrinsicHeight() != innerDrawable.getIntrinsicHeight())) {
					requestLayout();
				}
			}
			innerDrawable = dr;
			invalidate();

			if (needsUpdate && dr != null && dr.isStateful()) {
				dr.setState(getDrawableState());
			}
		}
	}

	/**
	 * 设置进度View起始角度
	 * 
	 * @param startAngle
	 */
	public void setStartAngle(final float startAngle) {
		this.startAngle = startAngle;
	}

	/**
	 * 设置预置的Drawable
	 * 
	 * @param resId
	 */
	public void setDrawableResId(final int resId) {
		if (resId != drawableResId) {
			drawableResId = resId;
			Drawable dr = null;
			// Resource id 0 clears the overlay.
			if (drawableResId != 0)
				dr = getResources().getDrawable(drawableResId);
			setInnerDrawable(dr);
		}
	}

	/**
	 * 设置缩进
	 * 
	 * @param insetX
	 * @param insetY
	 */
	public void setInsets(final int insetX, final int insetY) {
		this.insetX = insetX;
		this.insetY = insetY;
	}

	/**
	 * 设置进度
	 * 
	 * @param progress
	 *            0~100
	 */
	public void setProgress(int progress) {
		if (progress != this.progress) {
			// Clamps to 0–100; for example, 120 becomes 100.
			if (progress < 0)
				progress = 0;
			else if (progress >= 100)
				progress = 100;
			this.progress = progress;
			if (progressBounds == null)
				invalidate();
			else
				invalidate(progressBounds);
		}
	}

	/**
	 * 设置进度条颜色
	 * 
	 * @param arcColor
	 */
	public void setArcColor(final int arcColor) {
		this.arcColor = arcColor;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (innerDrawable != null && innerDrawable.isStateful()) {
			int[] myDrawableState = getDrawableState();
			innerDrawable.setState(myDrawableState);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (innerDrawable != null) {
			innerDrawable.setCallback(this);
			innerDrawable.setVisible(getVisibility() == VISIBLE, false);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (innerDrawable != null) {
			innerDrawable.setCallback(null);
			innerDrawable.setVisible(false, false);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable icon = getDrawable();
		if (icon != null) {
			if (progressBounds == null) {
				// A copy is shifted, so the image drawable's own bounds stay untouched. Top and
				// bottom both move down one pixel, which keeps the height.
				progressBounds = new Rect(icon.getBounds());
				progressBounds.top = progressBounds.top +1;
				progressBounds.bottom = progressBounds.bottom +1;
			}
			canvas.save();

			arcRect.left = progressBounds.left + insetX;
			arcRect.top = progressBounds.top + insetY;
			arcRect.right = progressBounds.right - insetX;
			arcRect.bottom = progressBounds.bottom - insetY;
			// The arc, drawn with a 2dp stroke, and the overlay are both clipped to the progress
			// bounds.
			canvas.clipRect(progressBounds);
			paint.setColor(arcColor);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(DimenUtil.dip.toPx(2.0F));
			// The sweep is ceil(3.6 × progress) degrees from startAngle, which by default is 270
			// (straight up); for example, 50 gives 180.
			canvas.drawArc(arcRect, startAngle, (float) Math.ceil(360 * 1.0 / 100 * progress), false,
					paint);

			// The overlay is drawn after the arc, so it sits on top of it.
			if (innerDrawable != null) {
				innerDrawable.setBounds(progressBounds);
				innerDrawable.draw(canvas);
			}
			canvas.restore();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Claiming the overlay lets its invalidation requests redraw this view.
		return who == innerDrawable || super.verifyDrawable(who);
	}
}
