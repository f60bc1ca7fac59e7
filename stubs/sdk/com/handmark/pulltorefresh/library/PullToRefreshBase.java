// Stand-in for the Handmark (chrisbanes) Android-PullToRefresh library, which no registry serves
// as a jar or AAR. Only the members the app store screens call: a vertical layout holding a hint
// line and the refreshable view; a pull down from the top past a threshold starts a refresh and
// calls the OnRefreshListener, onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final int touchSlop;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean dragging;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** Builds the wrapped view, e.g. a ListView. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first content at the top, so a pull may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private int threshold() {
		return (int) (64 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!refreshing && isReadyForPull() && event.getY() - downY > touchSlop) {
					dragging = true;
				}
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float distance = event.getY() - downY;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				dragging = false;
				return !refreshing && isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				if (!dragging && !refreshing && isReadyForPull() && distance > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					header.setVisibility(distance > 0 ? VISIBLE : GONE);
					header.setText(distance >= threshold() ? "Release to refresh" : "Pull to refresh");
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging && distance >= threshold()) {
					refreshing = true;
					header.setText("Refreshing...");
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(this);
					}
				} else if (!refreshing) {
					header.setVisibility(GONE);
				}
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				header.setVisibility(refreshing ? VISIBLE : GONE);
				return true;
		}
		return true;
	}
}
