/*
 * Draws a toggle switch from an on or off background bitmap with a thumb bitmap on top. The view
 * is its own touch listener: touch events update pressed and moveX and end with invalidate, so
 * onDraw repaints from those fields. On release, checked is set by which half of the background
 * the finger left on. The listener is called only when hasListener is true and the state changed.
 * setChecked sets the state and repaints without notifying the listener.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnenia.base.ApplicationEx;
import com.example.businesshall.R;

/**
 * 自定义滑动按钮
 * 
 *
 */
public class SlipButton extends View implements View.OnTouchListener {
	// 开关打开状态
	private boolean checked = ApplicationEx.flagEnabled;
	// 是否正在滑动
	private boolean pressed = false;
	// 开关打开时的背景的图片
	private Bitmap bgOn;
	// 开关关闭时的背景的图片
	private Bitmap bgOff;
	// 按钮的图片
	private Bitmap thumb;
	// 开关打开时按钮的位置
	private Rect onRect;
	// 开关关闭时按钮的位置
	private Rect offRect;
	// 手指按下时的x坐标
	private float downX;
	// 手指移动时x的坐标
	private float moveX;
	/**
	 * Must be set to true together with listener; onTouch calls the listener only while this flag
	 * is true.
	 */
	public boolean hasListener = false;
	// 监听器
	public OnToggleListener listener;

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// 初始化
	private void init() {
		bgOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.slip_net_on);
		bgOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.slip_net_off);
		thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_button);
		// 滑动按钮的左边部分
		offRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
		// 滑动按钮的右边部分
		onRect = new Rect(bgOff.getWidth() - thumb.getWidth(), 0,
				bgOff.getWidth(), thumb.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		float x = 0;

		// The on background shows when the switch is checked or the finger is past the midpoint.
		// For example, with a 100 px wide background, moveX 60 shows it even while unchecked.
		if (moveX < bgOn.getWidth() / 2 && !checked) {

			canvas.drawBitmap(bgOff, matrix, paint);// 画开关底层

		} else

		{

			canvas.drawBitmap(bgOn, matrix, paint);// 画开关底层

		}

		// While dragging, the thumb's centre follows the finger. With a 100 px background and a 40
		// px thumb, moveX 30 gives x 10, and moveX 120 gives 80, which the right limit below cuts
		// to 60.
		if (pressed) {
			// 滑动中按钮跟随手指位置
			if (moveX >= bgOn.getWidth()) {
				x = (bgOn.getWidth() - thumb.getWidth() / 2);// 对滑动按钮位置进行限制
			} else {
				x = moveX - thumb.getWidth() / 2;
			}

		} else {
			if (checked) {
				x = onRect.left;
			} else {
				x = offRect.left;
			}
		}

		if (x < 0) {
			// 左限制
			x = 0;
		} else if (x > bgOn.getWidth() - thumb.getWidth()) {
			// 右限制
			x = bgOn.getWidth() - thumb.getWidth();
		}

		// 画滑动按钮
		canvas.drawBitmap(thumb, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 按下动作
		case MotionEvent.ACTION_DOWN:
			// 按下位置在背景图片之外时不处理
			if (event.getX() > bgOn.getWidth() || event.getY() > bgOn.getHeight()) {
				return false;
			}
			pressed = true;
			downX = event.getX();
			moveX = downX;
			break;
		// 移动动作
		case MotionEvent.ACTION_MOVE:
			moveX = event.getX();
			break;
		// up动作
		case MotionEvent.ACTION_UP:
			pressed = false;

			// Keeps the old state so the listener hears only real changes.
			boolean aChecked = checked;
			// 当x坐标大于等于背景一半时 checked = true
			if (event.getX() >= bgOn.getWidth() / 2) {
				checked = true;
			} else {
				checked = false;
			}

			if (hasListener && aChecked != checked) {
				listener.onToggle(checked);
			}
			break;
		}

		// 重新绘制组件
		invalidate();
		return true;
	}

	// 设置开关按钮状态
	public void setChecked(boolean check) {
		this.checked = check;
		invalidate();
	}
}
