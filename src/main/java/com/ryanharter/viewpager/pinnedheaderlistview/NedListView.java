/*
 * Lets a list inside a NedScrollView move the outer view with its own drags. While the outer view
 * is below maxScroll, vertical moves scroll the outer view and are consumed. The list scrolls
 * itself once maxScroll is reached, or on a downward drag while it is not at its top. The owner
 * must set scrollView and maxScroll; with scrollView null the list behaves like its parent class.
 * On ACTION_UP the outer view snaps to 0 or to maxScroll when it ends close to either.
 */
package com.ryanharter.viewpager.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velnenia.utils.LogUtils;
import com.custom.view.MyListView;
import com.custom.view.ViewAdapter;

/**
 * 处理listview在scrollview中的滚动问题
 *
 */
public class NedListView extends MyListView {

	/**
	 * 0 also means "no previous point", so the first move after a down only records its y and is
	 * consumed.
	 */
	float lastY = 0;// 上一滚动点
	private Object scrollLock = new Object(); // 滚动同步锁
	/**
	 * scrollView 当前的滚动位置
	 */
	float scrollPos = 0;
	public NedScrollView scrollView = null;

	public int maxScroll = 0;// 最大滚动值

	public NedListView(Context context) {
		super(context);
	}

	public NedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NedListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取最上方view的scrollY
	 * 
	 * @return scrollY
	 */
	public int getCurrScrollY() {
		// Estimates the list's scroll distance by assuming every row is as tall as the first
		// visible one. For example, first position 3, row height 100 and first child top -40 give
		// 3*100+40 = 340; with no children the result is 0.
		int scrollY = 0;
		View firstChild = getChildAt(0);
		if (firstChild != null) {
			int firstPos = getFirstVisiblePosition();
			int top = -firstChild.getTop();
			scrollY = firstPos * firstChild.getHeight() + top;
		}
		return scrollY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != scrollView) {
			synchronized (scrollLock) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("onTouchEvent", "ACTION_DOWN");
					lastY = 0;
					scrollPos = scrollView.getScrollY();
					break;

				case MotionEvent.ACTION_MOVE:
					if (lastY == 0) {
						lastY = event.getY();
						scrollPos = scrollView.getScrollY();
						return true;
					} else {
						scrollPos = scrollView.getScrollY();
						// dy is positive when the finger moves up, which pushes the outer view
						// toward maxScroll.
						float dy = lastY - event.getY();
						float newY = scrollPos + dy;
						LogUtils.debugWithTag("zlg", "dy:"+dy+"-curr:"+scrollPos+"-newY:"+newY+"-max:"+maxScroll);
						if ((scrollPos < maxScroll) || (newY <= maxScroll)) {
							if (dy < 0) {// 向下滑动
								// A downward drag pulls the outer view back only when the list is
								// at its top; otherwise lastY advances and super scrolls the list.
								if (getCurrScrollY() == 0) {// 置顶
									scrollPos += dy;
									scrollView.smoothScrollBy(0, (int) dy);

									return true;
								} else {
									lastY = event.getY();
									Log.e("onTouchEvent", "MOVE0.curr="
											+ scrollPos + ",dy=" + dy);
									break;
								}
							} else {// 向上滑动
								if (scrollPos + dy > maxScroll) {// 向上滑动超出
									// Keeps the outer view from passing maxScroll, e.g. scrollPos
									// 380, maxScroll 400 and dy 50 give dy 20.
									dy = maxScroll - scrollPos;
									scrollPos = maxScroll;
								} else {
									scrollPos += dy;
								}
								if (dy > ViewAdapter.toAdaptedHeight(60)) {// 快
									scrollPos = maxScroll;
									scrollView.smoothScrollTo(0, maxScroll);
									Log.e("onTouchEvent", "MOVE3.curr=" + scrollPos
											+ ",dy=" + dy);

								} else {// 慢
									scrollView.smoothScrollBy(0, (int) dy);
									Log.e("onTouchEvent", "MOVE4.curr=" + scrollPos
											+ ",dy=" + dy);
								}
								return true;
							}
						}

						lastY = event.getY();
						Log.e("onTouchEvent", "MOVE5.curr=" + scrollPos
								+ ",dy=" + dy);
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					Log.e("onTouchEvent", "ACTION_CANCEL");
					break;
				case MotionEvent.ACTION_UP:
					float dy = lastY - event.getY();
					scrollPos = scrollView.getScrollY();

					Log.e("onTouchEvent", "ACTION_UP.dy=" + dy + ",curr="
							+ scrollPos);
					// After an upward drag, the outer view snaps fully open when it stops less
					// than toAdaptedHeight(20) short of maxScroll. After a downward drag, it snaps
					// to 0 when it stops above toAdaptedHeight(30). A dy of exactly 0 runs both
					// checks.
					if ((dy >= 0)) {// 向上滑动
						if (scrollPos < maxScroll) {
							if ((maxScroll - scrollPos) < ViewAdapter
									.toAdaptedHeight(20)) {
								scrollView.smoothScrollTo(0, maxScroll);
							}
						}
					}
					if (dy <= 0) {// 向下滑动
						if (scrollPos < ViewAdapter.toAdaptedHeight(30)) {
							scrollView.smoothScrollTo(0, 0);
						}
					}
					lastY = 0;
					scrollPos = scrollView.getScrollY();
					break;

				}

				return super.onTouchEvent(event);
			}
		} else {
			return super.onTouchEvent(event);
		}
	}

}
