/*
 * Draws a circular progress arc, with an optional overlay drawable on top, over the top compound
 * drawable of a TextView. setProgress clamps the value and invalidates the progress area. On its
 * first pass, onDraw fixes that area from the top drawable's bounds; each draw then centers it
 * horizontally within the padded width, draws the arc inset from it and draws the overlay in the
 * same bounds. The overlay comes from a resource id and receives this view's callback, state and
 * visibility as the view changes.
 */
package com.mellario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mellario.buried.DimenUtil;

/**
 * 进度View
 */
public class CycleProgress extends TextView {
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
	 * Taken from the top drawable on the first draw and never refreshed. Until then, setProgress
	 * invalidates the whole view instead of just this area.
	 */
	private Rect progressBounds;
	private Drawable innerDrawable;
	private int drawableResId;

	public CycleProgress(Context context) {
		super(context);
	}

	public CycleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CycleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Moves the callback from the old drawable to the new one. Layout is requested only when an
	 * existing drawable is replaced by one of a different intrinsic size.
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

				// innerDrawable still holds the old drawable here, because it is reassigned below.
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
			// Out-of-range values are clamped; for example, 150 becomes 100 and -5 becomes 0.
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
		// Index 1 of the compound drawables is the top one. With no top drawable, nothing extra is
		// drawn.
		Drawable icon = getCompoundDrawables()[1];
		if (icon != null) {
			if (progressBounds == null) {
				progressBounds = icon.getBounds();
			}
			canvas.save();
			final int hpadding = getCompoundPaddingLeft();
			final int hpadding2 = getCompoundPaddingRight();
			final int sx = getScrollX();
			final int sy = getScrollY();
			// Centers the bounds in the padded width. For width 200, paddings 10 and 10 and bounds
			// 60 wide, x = 10 + scrollX + (200 - 20 - 60) / 2 = 70 + scrollX.
			canvas.translate(
					hpadding + sx
							+ (getRight() - getLeft() - hpadding2 - hpadding - progressBounds.width()) / 2,
					getPaddingTop() + sy);

			arcRect.left = progressBounds.left + insetX;
			arcRect.top = progressBounds.top + insetY;
			arcRect.right = progressBounds.right - insetX;
			arcRect.bottom = progressBounds.bottom - insetY;
			canvas.clipRect(progressBounds);
			paint.setColor(arcColor);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(DimenUtil.dip.toPx(2.0F));
			// The sweep is ceil(3.6 × progress) degrees clockwise from startAngle; for example, 25
			// gives 90 and 33 gives ceil(118.8) = 119.
			canvas.drawArc(arcRect, startAngle, (float) Math.ceil(360 * 1.0 / 100 * progress), false,
					paint);

			if (innerDrawable != null) {
				innerDrawable.setBounds(progressBounds);
				innerDrawable.draw(canvas);
			}
			canvas.restore();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == innerDrawable || super.verifyDrawable(who);
	}
}
