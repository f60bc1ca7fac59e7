package com.velnenia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，滑块滑到对应一侧，并通知 ToggleListener。
 * setToggleOn / setToggleOff 只改显示，不通知监听器。
 */
public class ToggleButton extends View {

	public interface ToggleListener {
		void onToggleChanged(View view, boolean on);
	}

	public interface ToggleChanged extends ToggleListener {
	}

	boolean toggleOn = false;
	private ToggleListener listener;
	/** 滑块位置：0 在左（关），1 在右（开）。 */
	private double position = 0;
	private ValueAnimator animator;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int onColor = Color.rgb(0x4E, 0xBA, 0x5A);
	private final int offColor = Color.rgb(0xDA, 0xDA, 0xDA);

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new ToggleClickListener(this));
	}

	public void setOnToggleChanged(ToggleListener listener) {
		this.listener = listener;
	}

	/** 从状态 on 切换到相反状态（点击时传入当前状态）。 */
	void applyToggle(boolean on) {
		toggleOn = !on;
		takeEffect(true);
		if (listener != null) {
			listener.onToggleChanged(this, toggleOn);
		}
	}

	public void toggle(boolean animate) {
		toggleOn = !toggleOn;
		takeEffect(animate);
		if (listener != null) {
			listener.onToggleChanged(this, toggleOn);
		}
	}

	public void setToggleOn(boolean animate) {
		toggleOn = true;
		takeEffect(animate);
	}

	public void setToggleOff(boolean animate) {
		toggleOn = false;
		takeEffect(animate);
	}

	private void takeEffect(boolean animate) {
		if (animator != null) {
			animator.cancel();
		}
		double target = toggleOn ? 1 : 0;
		if (animate) {
			animator = ValueAnimator.ofFloat((float) position, (float) target);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					applySpringPosition((Float) animation.getAnimatedValue());
				}
			});
			animator.start();
		} else {
			applySpringPosition(target);
		}
	}

	/** 设置滑块位置（0..1）并重画。 */
	void applySpringPosition(double value) {
		position = Math.max(0, Math.min(1, value));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float r = h / 2f;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(position >= 0.5 ? onColor : offColor);
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, r, r, paint);

		float knobX = (float) (left + r + (w - 2 * r) * position);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(knobX, top + r, r * 0.85f, paint);
	}
}
