package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 底部上拉抽屉（布局用 android:handle 与 android:content 指定把手和内容）。
 * 在系统抽屉之上提供 OnDrawerScrollListener：拖动开始时依次通知 onPreScrollStarted、
 * onScrollStarted 与 onScroll(抽屉当前是否关着)，抽屉停下后通知 onScrollEnded(是否已关闭)。
 */
@SuppressWarnings("deprecation")
public class SlidingDrawer extends android.widget.SlidingDrawer {

	public interface OnDrawerScrollListener {
		void onPreScrollStarted();

		void onScroll(boolean willDrawerPreOpen);

		void onScrollStarted();

		void onScrollEnded(boolean willDrawerClosed);
	}

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDrawerScrollListener(final OnDrawerScrollListener listener) {
		super.setOnDrawerScrollListener(new android.widget.SlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
				listener.onPreScrollStarted();
				listener.onScrollStarted();
				listener.onScroll(!isOpened());
			}

			@Override
			public void onScrollEnded() {
				// Released: the drawer slides on to open or closed. A change is told by the open and
				// close listeners below; back where it was, it is told here once the drawer stops.
				final boolean opened = isOpened();
				post(new Runnable() {
					@Override
					public void run() {
						if (isMoving()) {
							postDelayed(this, 16);
						} else if (isOpened() == opened) {
							listener.onScrollEnded(!opened);
						}
					}
				});
			}
		});
		setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				listener.onScrollEnded(false);
			}
		});
		setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				listener.onScrollEnded(true);
			}
		});
	}
}
