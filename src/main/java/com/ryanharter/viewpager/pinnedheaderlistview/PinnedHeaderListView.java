/*
 * Draws a copy of the current section's header pinned over the top of the list, using the
 * SectionedAdapter it is given. onScroll works out the first visible section and gets that header
 * from the adapter, reusing the previous view when the view type matches. It measures the header
 * and computes headerOffset so the pinned copy is pushed up as the next section's header row
 * reaches it. dispatchDraw then paints it over the rows. The list registers itself as its own
 * scroll listener and forwards callbacks to any client listener. Its onTouchEvent scrolls the
 * assigned NedScrollView up to maxScroll before the list itself scrolls, only while the first row
 * is showing and no header is being pushed.
 */
package com.ryanharter.viewpager.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.custom.view.MyListView;

public class PinnedHeaderListView extends MyListView implements AbsListView.OnScrollListener {
	
	/**
	 * Positions passed here count each section's header row as one adapter position.
	 */
	public static interface SectionedAdapter {
		
		public int getSectionForPosition(int position);
		
		public int getHeaderViewType();
		
		public int getCount();
		
		public boolean isSectionHeader(int position);
		
		public View getSectionHeaderView(int section, View convertView);
		
	}
	
	
	public static abstract class ItemClickListener implements AdapterView.OnItemClickListener {
		
	}
	
	
	/**
	 * The constructors register this view with super, and setOnScrollListener only stores the
	 * caller's listener here, so the pinning logic keeps getting every scroll callback.
	 */
	private OnScrollListener scrollListener;
	
	private SectionedAdapter sectionAdapter;
	
	private View headerView;
	
	private int widthMode;
	
	private int heightMode;
	
	/**
	 * View type of headerView; a held header is offered back to the adapter for reuse only when
	 * the adapter still reports this type.
	 */
	private int headerViewType = 0;
	
	private int headerSection = 0;
	
	/**
	 * Vertical canvas shift for the pinned header in dispatchDraw; reset to 0 on each onScroll and
	 * changed only while a section header row overlaps the pinned one.
	 */
	private float headerOffset;
	
	/**
	 * Last first-visible position from onScroll; onTouchEvent drives the outer view only while it
	 * is 0.
	 */
	private int firstVisibleItem = 0;
	
	private boolean pinHeaders = true;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}
	
	private void layoutHeader(View header) {
		// Measures only when a layout is pending. The width is the list width with the mode seen
		// in onMeasure; the height is exact when the layout params give a positive height,
		// otherwise unspecified. The view is laid out at the origin because dispatchDraw
		// translates the canvas itself.
		if (header.isLayoutRequested()) {
			
			int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
			
			ViewGroup.LayoutParams lp = header.getLayoutParams();
			int height = lp != null && lp.height > 0
					? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			
			header.measure(widthSpec, height);
			
			// Force the layout
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the pinned header paints over the rows; save and
		// restoreToCount keep the translate and clip from leaking into later drawing.
		super.dispatchDraw(canvas);
		
		if (sectionAdapter == null || !pinHeaders || headerView == null) {
			return;
		}
		
		int saveCount = canvas.save();
		canvas.translate(0, headerOffset);
		canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
		headerView.draw(canvas);
		canvas.restoreToCount(saveCount);
		
	}
	

	/**
	 * 获取最上方view的scrollY
	 */
	public int getCurrScrollY() {
		// Same row-height estimate as NedListView, e.g. position 2, height 80 and top -10 give
		// 170.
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
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		this.firstVisibleItem = firstVisibleItem;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// With no pinning possible, the held header is dropped and every visible row is made
		// visible again, since earlier passes may have hidden header rows.
		if (sectionAdapter == null || sectionAdapter.getCount() == 0 || !pinHeaders
				|| firstVisibleItem < getHeaderViewsCount()) {
			
			headerView = null;
			headerOffset = 0f;
			
			// There may be multiple items visible, so clean up all of them.
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				View child = getChildAt(i - firstVisibleItem);
				// On the last item (maybe others?), this child may be null.
				if (child != null) {
					child.setVisibility(View.VISIBLE);
				}
			}
			return;
			
		}
		
		// Converts the list position into an adapter position by skipping the list's own header
		// views.
		firstVisibleItem -= getHeaderViewsCount();
		
		int section = sectionAdapter.getSectionForPosition(firstVisibleItem);
		
		int viewType = sectionAdapter.getHeaderViewType();
		View recycledView = viewType == headerViewType ? headerView : null;
		// A new measure pass is needed when the section changed or there is no view to reuse.
		boolean doLayout = section != headerSection || recycledView == null;
			
		View sectionHeader = sectionAdapter.getSectionHeaderView(section, recycledView);

		if (doLayout) {
			// Only measure the view if it's not the recycled view or if it's for
			// a different section.
			layoutHeader(sectionHeader);
			headerSection = section;
		}

		headerView = sectionHeader;
		layoutHeader(headerView);

		headerViewType = viewType;
		headerOffset = 0;
		
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (sectionAdapter.isSectionHeader(i)) {
				
				View header = getChildAt(i - firstVisibleItem);
				float headerTop = header.getTop();
				float pinnedHeaderHeight = headerView.getMeasuredHeight();
				header.setVisibility(View.VISIBLE);
				
				// When a header row's top lies between 0 and the pinned height, the pinned copy is
				// shifted up by the overlap. For example, top 30 and height 50 give headerOffset
				// -20. A row at or above the top is hidden so only the pinned copy shows.
				if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
					headerOffset = headerTop - header.getHeight();
				} else if (headerTop <= 0) {
					header.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// Redraws so dispatchDraw paints the header with the new offset.
		invalidate();
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != scrollView) {
			synchronized (scrollLock) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("onTouchEvent", "ACTION_DOWN");
					lastY = 0;

					break;

				case MotionEvent.ACTION_MOVE:
					Log.e("onTouchEvent", "MOVE1.y="+event.getY()+",firstVisibleItem="+firstVisibleItem);
					if (lastY == 0) {
						lastY = event.getY();
						Log.e("onTouchEvent", "12     "+lastY);
						return true;
					} else {
						float curr = scrollView.getScrollY();
						float dy = lastY - event.getY();
						float newY = curr+dy;

						int offset = (int)headerOffset;
						// newY is clamped to the range 0 to maxScroll. A single move longer than
						// half of maxScroll jumps straight to an end: with maxScroll 400, curr 100
						// and dy 250, newY becomes 400. With dy -250 it becomes 0.
						if (((newY <= maxScroll) || (curr<maxScroll)) && (firstVisibleItem==0) && (offset==0)) {
							if (newY > maxScroll) {
								newY = maxScroll;
							}
							if ( dy > (maxScroll/2)) {//手指划的过快
								newY = maxScroll;
							}
							if ( dy < (-maxScroll/2)) {
								newY = 0;
							}
							if ( newY < 0) {
								newY = 0;
							}
							Log.e("onTouchEvent", "MOVE2.oldsv="+curr+",newsv="+newY+",dy="+dy+",ev.y="+event.getY());
							scrollView.smoothScrollTo(0, (int)newY);
							lastY = event.getY();
							return true;
						}else if( curr<maxScroll && (dy > 0)) {
							Log.e("onTouchEvent", "MOVE4.curr="+curr+",max="+maxScroll+",dy="+dy);
							scrollView.smoothScrollBy(0, (int)dy);
							lastY = event.getY();
							return true;
						}
						
						lastY = event.getY();
						Log.e("onTouchEvent", "MOVE3.sv="+curr+",dy="+dy+",ev.y="+event.getY());
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					Log.e("onTouchEvent", "ACTION_CANCEL");
					break;
				case MotionEvent.ACTION_UP:
					Log.e("onTouchEvent", "ACTION_UP");
					// Ending a gesture only clears the start point; this list does no snapping on
					// release.
					lastY = 0;
					break;
				
				}

				return super.onTouchEvent(event);
			}
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerView = null;
		
		// The adapter must implement SectionedAdapter or the cast throws; a null adapter leaves
		// sectionAdapter null, which turns pinning off.
		sectionAdapter = (SectionedAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * false makes the next onScroll drop the pinned header and show all rows.
	 */
	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
	}

	/**
	 * 处理listview在scrollview中的滚动问题
	 */
	float lastY = 0;// 上一滚动点
	private Object scrollLock = new Object(); // 滚动同步锁
	/**
	 * Left null, touch handling falls through to the plain list behaviour.
	 */
	public NedScrollView scrollView = null;

	/**
	 * Outer scroll offset at which the outer view stops and the list takes over scrolling.
	 */
	public int maxScroll = 0;// 最大滚动值
	

}
