package com.mellario.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellario.adapter.PagedAdapter;

import java.util.HashMap;

/**
 * 带suspender ListView
 */
public class FloatingListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Static, so every constructed instance overwrites it with its own getHeaderLayoutId result.
	 */
	public static int headerLayoutId;

	/** 头部固定在顶部 */
	private static final int STATE_STICKY = 1;
	/** 头部被下一个section顶起 */
	private static final int STATE_PUSHED = 2;
	/** 当前组件宽 */
	private int headerWidth;
	/** 当前组件高度 */
	private int headerHeight;
	/** 头部Top位置 */
	private int headerTop;
	/** 头部Bottom位置 */
	private int headerBottom;
	/** ScrollState */
	private int scrollState;
	/** 当前的显示第一行 */
	protected int firstVisibleItem;
	/** 当前显示行数 */
	protected int visibleItemCount;
	/** 当前区域状态 */
	private int headerState;
	/** SectionIndex */
	private int currentSection;
	/** HeaderView */
	private ViewGroup headerView;
	/** 头部TextView */
	private TextView headerTitleView;
	/** suspender按钮点击报单 */
	private OnClickListener headerClickListener;
	/** suspender针对数据 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> sectionTitles;
	/** 带封条标签的adapter */
	protected PagedAdapter<?> sectionAdapter;

	/**
	 * 构造一个具有指定Content的suspender ListView
	 * 
	 * @param context
	 *            the Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public FloatingListView(final Context context) {
		this(context, null);
	}

	/**
	 * 构造一个具有指定Content和属性的suspender ListView
	 * 
	 * @param context
	 *            the Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            the attributes of the XML tag that is inflating the view.
	 */
	public FloatingListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Called from the constructor, so a subclass override runs before that subclass's fields
		// are set. It should return a constant.
		headerLayoutId = getHeaderLayoutId();
		if (headerLayoutId > 0) {
			// Inflated with this list's layout params but never added as a child. It is measured,
			// laid out and drawn by hand.
			headerView = (ViewGroup) LayoutInflater.from(context).inflate(headerLayoutId, this, false);
			headerView.setId(headerLayoutId);
			headerTitleView = findHeaderTitle(headerView);
			requestLayout();
		}
		scrollState = 0;
		setOnScrollListener(this);
		setFadingEdgeLength(0);
		setCacheColorHint(0);
	}

	/**
	 * Strict bounds. Before the first header layout, width and bottom are 0, so no touch counts as
	 * a header touch.
	 */
	private boolean isTouchInHeader(final int x, final int y) {
		return x > 0 && x < headerWidth && y > 0 && y < headerBottom;
	}

	/**
	 * 更新header View
	 * 
	 * @param firstVisibleItem
	 */
	private void updateHeader(int firstVisibleItem) {
		if (headerTitleView != null) {
			if (sectionAdapter != null && sectionAdapter.getCount() > 0) {
				// Title of the nearest section at or before the first visible row. Null means no
				// section starts above it, and the header is left as is.
				String title = findSectionTitle(firstVisibleItem);
				if (title != null) {
					headerTitleView.setText(title);
					View sectionView = getChildAt(0);
					if (sectionView != null) {
						int headerBottom = sectionView.getBottom();
						/*
						 * check if the next item starts a new section
						 */
						if (firstVisibleItem + 1 < sectionAdapter.getCount()
								&& getTitleAt(firstVisibleItem + 1) != null
								&& headerBottom < headerHeight) {
							headerState = STATE_PUSHED;
						} else {
							headerState = STATE_STICKY;
						}
						switch (headerState) {
						case STATE_STICKY:
							headerTop = 0;
							this.headerBottom = headerHeight;
							headerView.layout(0, 0, headerWidth, headerHeight);
							break;
						case STATE_PUSHED:
							// When pushed, the header slides up with the row. E.g. a header 40
							// high and a row bottom of 25 give top -15 and bottom 25.
							headerTop = headerBottom - headerHeight;
							this.headerBottom = headerBottom;
							headerView.layout(0, headerTop, headerWidth, this.headerBottom);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 头部布局资源Id, 子类覆盖
	 * 
	 * @return Headerview布局
	 */
	protected int getHeaderLayoutId() {
		return -1;
	}

	protected TextView findHeaderTitle(final View headerView) {
		return null;
	}

	/** 查找相应的title */
	private String getTitleAt(final int index) {
		return sectionAdapter == null || sectionTitles == null ? null : sectionTitles.get(index);
	}

	/**
	 * Scrolls the list to the specified section
	 * 
	 * @param section
	 *            The section index
	 */
	public void scrollToSection(final int section) {
		if (sectionAdapter != null) {
			if (sectionTitles == null || visibleItemCount <= 0)
				return;

			int offsetTop = 0;
			// E.g. with 8 rows visible and the first at 10, only sections 16 to 18 trigger a
			// scroll.
			int diff = section - firstVisibleItem;

			/*
			 * Only scroll when the target is near the end of the visible page
			 */
			if (diff >= visibleItemCount - 2 && diff <= visibleItemCount) {
				int count = sectionAdapter.getCount();
				int start = firstVisibleItem;
				// Counts section starts from the first visible row to the target, inclusive. Each
				// one shifts the new top by one header height.
				while (start <= section) {
					if (sectionTitles.containsKey(start))
						offsetTop++;
					start++;
				}
				// The last item, in a list longer than one page, advances two rows instead of one.
				if (section == count - 1 && count > visibleItemCount)
					setSelectionFromTop(firstVisibleItem + 2, offsetTop * -headerHeight);
				else
					setSelectionFromTop(firstVisibleItem + 1, offsetTop * -headerHeight);
			}
		}
	}

	protected void drawHeader(Canvas canvas) {
		if (headerView != null && headerView.getVisibility() != View.GONE) {
			if (sectionAdapter == null || sectionAdapter.getCount() <= 0)
				return;
			View sectionView = getChildAt(0);
			// The header is INVISIBLE while row 0 sits below the list top. Once GONE, the check
			// above skips drawing until setHeaderVisible(true).
			if (firstVisibleItem == 0 && sectionView.getTop() > 0)
				headerView.setVisibility(View.INVISIBLE);
			else {
				headerView.setVisibility(View.VISIBLE);
				drawChild(canvas, headerView, getDrawingTime());
			}
		}
	}

	/** 设置header点击 */
	public void setHeaderClickListener(OnClickListener headerClickListener) {
		this.headerClickListener = headerClickListener;
	}

	/**
	 * 设置Header标题
	 * 
	 * @param index
	 *            header index
	 * @param title
	 *            标题
	 */
	public void setSectionTitle(final Integer index, final String title) {
		// Titles go into the map taken from the adapter, so before setAdapter this and
		// setSectionTitles do nothing.
		if (sectionTitles != null)
			sectionTitles.put(index, title);
	}

	/**
	 * 设置所有Header标题
	 * 
	 * @param titles
	 *            标题Map
	 */
	public void setSectionTitles(final HashMap<Integer, String> titles) {
		if (sectionTitles != null)
			sectionTitles.putAll(titles);
	}

	/**
	 * 设置Header可见性
	 * 
	 * @param visible
	 *            可见性
	 */
	public void setHeaderVisible(final boolean visible) {
		if (headerView != null)
			headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取当前滚动状态
	 * 
	 * @return 当前滚动状态
	 */
	public int getCurrentScrollState() {
		return scrollState;
	}

	/**
	 * 查找当前sectionTitle
	 * 
	 * @param firstVisibleItem
	 *            当前第一个出现的header
	 * @return 当前的header
	 */
	protected String findSectionTitle(final int firstVisibleItem) {
		// Walks back from the first visible row and records the match in currentSection as a side
		// effect.
		for (int i = firstVisibleItem; i >= 0; i--) {
			String title = sectionTitles.get(i);
			if (title != null) {
				currentSection = i;
				return title;
			}
		}
		return null;
	}

	/**
	 * 获取当前sections
	 * 
	 * @return 当前section所在位置
	 */
	public int getCurrentSection() {
		return currentSection;
	}

	/**
	 * 清空所有Header标题
	 */
	public void clearSectionTitles() {
		if (sectionTitles != null)
			sectionTitles.clear();
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawHeader(canvas);
	}

	@Override
	public void onClick(View headerView) {

	}

	/**
	 * Do not call this method directly
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (sectionAdapter != null)
			sectionAdapter.release();
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With no adapter or no items, only the header skips layout.
		super.onLayout(changed, l, t, r, b);
		if (headerView == null || sectionAdapter == null || sectionAdapter.getCount() <= 0)
			return;
		headerView.layout(0, headerTop, headerWidth, headerBottom);
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView == null || sectionAdapter == null || sectionAdapter.getCount() <= 0)
			return;
		// The header is measured with the list's own specs. Its size stays 0 until the adapter has
		// items.
		measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		this.firstVisibleItem = firstVisibleItem;
		updateHeader(firstVisibleItem);
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		this.scrollState = scrollState;
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (headerView != null && headerView.getVisibility() == View.VISIBLE
				&& isTouchInHeader((int) event.getX(), (int) event.getY())) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL: // consume so the item below the header is not clicked
				break;
			case MotionEvent.ACTION_UP: // fire on header pressed
				if (null != headerClickListener && null != headerView)
					headerClickListener.onClick(headerView);
				break;
			default:
				return super.onTouchEvent(event);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The adapter must be a non-null PagedAdapter. Other types fail the cast, and null fails on
	 * getLabelMap.
	 */
	@Override
	public void setAdapter(final ListAdapter sectionAdapter) {
		super.setAdapter(sectionAdapter);
		this.sectionAdapter = (PagedAdapter<?>) sectionAdapter;
		sectionTitles = this.sectionAdapter.getLabelMap();
	}
}
