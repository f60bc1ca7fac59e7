package com.mellario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.mellario.buried.AsyncLoader;

/**
 * 带FooterList
 */
public class FooterListView extends FloatingListView {
	/** 加载中组件 */
	protected View footerView;

	/**
	 * 构造一个具有指定Content的Footer ListView
	 * 
	 * @param context
	 *            the Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public FooterListView(final Context context) {
		this(context, null);
	}

	/**
	 * 构造一个具有指定Content和属性的Footer ListView
	 * 
	 * @param context
	 *            the Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            the attributes of the XML tag that is inflating the view.
	 */
	public FooterListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void addFooterView(final View footerView) {
		// Null footers are ignored rather than passed to ListView.
		if (footerView != null)
			super.addFooterView(footerView);
	}

	/**
	 * 更换FootView
	 * 
	 * @param loadedFooterView
	 */
	public void updateFooter(final View loadedFooterView) {
		// Needs an adapter set first, since sectionAdapter is read without a null check.
		AsyncLoader asyncLoader = sectionAdapter.getLoader();
		if (footerView == null || asyncLoader == null)
			return;
		switch (asyncLoader.getState()) {
		case 0:
		case 1: // 显示加载中footer
			footerView.setVisibility(View.VISIBLE);
			onFooterShown(footerView);
			break;
		case 2: // 换成传入的footer
			removeFooterView(footerView);

			if (loadedFooterView != null)
				super.addFooterView(loadedFooterView);
			requestLayout();
			break;
		case 3:
			onFooterCompleted(footerView);
			footerView.requestLayout();
			break;
		default:
			break;
		}
	}

	protected void onFooterShown(final View footerView) {

	}

	protected void onFooterCompleted(final View footerView) {

	}

	/** 滚动到底部 */
	public void onReachBottom() {
		// Called with null, so reaching the bottom in state 2 removes the loading footer and adds
		// nothing in its place.
		updateFooter(null);
	}

	/**
	 * 加载中布局资源Id
	 * 
	 * @return Loading View布局
	 */
	protected int getFooterLayoutId() {
		return -1;
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// The bottom counts as reached when the last row is visible, e.g. first 12 plus 8 visible
		// equals 20 total. This repeats on every scroll callback there.
		if (footerView != null && firstVisibleItem + visibleItemCount == totalItemCount) {
			onReachBottom();
		}
		// The adapter gets scroll events after the header has been updated.
		if (sectionAdapter != null)
			sectionAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Do not call this method directly
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (sectionAdapter != null)
			sectionAdapter.onScrollStateChanged(view, scrollState);
	}

	/**
	 * Do not call this method directly. Adapter should be
	 * {@link com.mellario.adapter.PagedAdapter}
	 */
	@Override
	public void setAdapter(ListAdapter sectionAdapter) {
		super.setAdapter(sectionAdapter);
		if (this.sectionAdapter != null && this.sectionAdapter.isLoadable()) {
			// The footer is inflated at most once, and only for a loadable adapter with a positive
			// layout id. Inflated without a parent, it has no list layout params.
			final int footerLayoutId = getFooterLayoutId();
			if (footerLayoutId > 0 && footerView == null) {
				if (footerLayoutId > 0 && footerView == null)
					footerView = LayoutInflater.from(getContext()).inflate(getFooterLayoutId(), null);
			}
		}
	}
}
