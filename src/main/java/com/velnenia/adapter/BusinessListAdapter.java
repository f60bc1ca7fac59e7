/*
 * Backs a sectioned business list with a pinned section header. sectionPositions holds the first
 * item position of each section, in the same order as sectionTitles, and must be ascending because
 * getSectionForPosition binary-searches it. A row shows its inline section title only when it is
 * that section's first item. onScroll forwards the first visible position to a
 * PinnedHeaderListView, while getPinnedHeaderState and configurePinnedHeader give the header's
 * state and title. Icons come from BitmapCache, and BusinessIconCallback fills them in when they
 * arrive later.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnenia.model.BusinessItem;
import com.velnenia.utils.BitmapCache;
import com.velnenia.widget.PinnedHeaderListView;
import com.example.businesshall.R;

import java.util.Arrays;
import java.util.List;

public class BusinessListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private LayoutInflater inflater;
	private List<BusinessItem> items;
	private List<String> sectionTitles;// 指标标题
	private List<Integer> sectionPositions; // 指标对应的position
	/**
	 * Compared in getPinnedHeaderState, where -1 means no remembered position.
	 */
	private int lastPinnedPosition = -1;

	public BusinessListAdapter(Context context, List<BusinessItem> items,
			List<String> sectionTitles, List<Integer> sectionPositions) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.sectionTitles = sectionTitles;
		this.sectionPositions = sectionPositions;
		inflater = LayoutInflater.from(context);
	}

	// 头部状态: 0 隐藏, 1 显示, 2 被下一组顶起
	@Override
	public int getPinnedHeaderState(int position) {

		if (position < 0) {
			return 0;
		}

		if (lastPinnedPosition != -1 && lastPinnedPosition == position) {
			return 0;
		}

		lastPinnedPosition = -1;

		// not visible, check for push up animation
		int section = getSectionForPosition(position) + 1;
		// This looks up where the following section starts. With starts [0, 5, 9], position 4 lies
		// in section 0 and the next section starts at 5, so 4 == 5 - 1 gives state 2 and the
		// header is pushed up. For position 10, the lookup of section 3 gives -1 and the state is
		// 1.
		int nextSectionPosition = getPositionForSection(section);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;

	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// The header takes the title of the section that contains the given position.
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.header_text)).setText(title);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// A section outside the title list gives -1, which getPinnedHeaderState treats as "no next
		// section".
		if (section >= 0 && section < sectionTitles.size()) {
			return sectionPositions.get(section);
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {

		// binarySearch returns the index on an exact match, otherwise -(insertion point) - 1, so
		// -index - 2 is the last section starting at or before the position. With starts [0, 5,
		// 9], position 7 gives -3 and so section 1, while position 9 gives 2. Positions outside
		// the item range give -1.
		if (position >= 0 && position < getCount()) {
			int index = Arrays.binarySearch(sectionPositions.toArray(),
					position);
			return index >= 0 ? index : -index - 2;
		}
		return -1;

	}

	@Override
	public Object[] getSections() {
		return sectionTitles.toArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int section = getSectionForPosition(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_item, null);
		}

		LinearLayout headerParent = (LinearLayout) convertView
				.findViewById(R.id.header_parent);// 字母头
		// 字母头的标题
		TextView titleText = (TextView) headerParent
				.findViewById(R.id.header_text);

		// **如果当前位置等于该分组所在的位置，就显示标题
		if (getPositionForSection(section) == position) {
			// Only a section's first row shows the inline header. The else branch hides it on
			// recycled rows that showed it before.
			headerParent.setVisibility(View.VISIBLE);
			titleText.setText(sectionTitles.get(section));
		} else {
			headerParent.setVisibility(View.GONE);
		}
		BusinessItem item = items.get(position);

		ImageView image = (ImageView) convertView
				.findViewById(R.id.business_icon);

		Bitmap bitmap = null;
		// Null or empty icon URLs skip the cache. A returned bitmap is shown at once; otherwise
		// the default icon is set, and the callback replaces it if the cache reports a bitmap
		// later while the view still shows this item's URL (its tag).
		image.setTag(item.getAndroidIcon());
		if (item.getAndroidIcon() != null
				&& !"".equals(item.getAndroidIcon()))
			bitmap = BitmapCache.getInstance().getBitmap(
					item.getAndroidIcon(),
					new BusinessIconCallback(BusinessListAdapter.this, image),
					2);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.common_busi);
		}

		((TextView) convertView.findViewById(R.id.item_title))
				.setText(item.getMarketname());
		((TextView) convertView.findViewById(R.id.item_content))
				.setText(item.getShortdesc());

		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView receives the update, so on other lists this listener has no
		// effect.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
