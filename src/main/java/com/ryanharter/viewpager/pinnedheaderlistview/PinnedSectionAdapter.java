/*
 * Flattens sections into one list in which each section takes one header row followed by its
 * items. Subclasses supply section sizes, items and views. A flat position is mapped to a section
 * and an index within it by walking section sizes, and results are cached in sparse arrays.
 * notifyDataSetChanged and notifyDataSetInvalidated clear every cache, so they must be called
 * after the data changes or stale counts are served.
 */
package com.ryanharter.viewpager.pinnedheaderlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class PinnedSectionAdapter extends BaseAdapter implements PinnedHeaderListView.SectionedAdapter {
	
	private static int headerViewType = 0;
	
	private static int itemViewType = 0;
	
	private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
	
	/**
	 * Flat position mapped to index within its section; a header row maps to -1.
	 */
	private SparseArray<Integer> positionCache = new SparseArray<Integer>();
	
	private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
	
	/**
	 * -1, like cachedSectionCount, means not yet computed.
	 */
	private int cachedCount = -1;
	
	private int cachedSectionCount = -1;
	
	public abstract int getSectionCount();
	
	public abstract long getItemIdInSection(int position);
	
	public abstract Object getItemInSection(int section, int position);
	
	public abstract View getItemView(int section, int position, View convertView);
	
	/**
	 * Called with a section index and returns that section's item count, not counting its header.
	 */
	public abstract int getSectionItemCount(int position);
	
	public abstract View getSectionHeaderView(int section, View convertView);
	
	private int getCachedSectionCount() {
		if (cachedSectionCount >= 0) {
			return cachedSectionCount;
		}
		cachedSectionCount = getSectionCount();
		return cachedSectionCount;
	}
	
	@Override
	public final boolean isSectionHeader(int position) {
		Integer section = null;
		int count = 0;
		// Walks section start offsets; with sizes 2 and 3 the headers sit at 0 and 3, and any
		// position past the last header gives false. Results are not cached.
		for (int i = 0; i < getCachedSectionCount(); i++) {
			if (position == count) {
				section = i;
				break;
			} else if (position < count) {
				break;
			}
			count += getCachedSectionItemCount(i)+1;
		}
		return section != null;
	}
	
	@Override
	public final int getSectionForPosition(int position) {
		Integer section = sectionCache.get(position);

		if (section == null) {
			int count = 0;
			for (int i = 0; i < getCachedSectionCount(); i++) {
				Integer size = getCachedSectionItemCount(i);
				// With sizes 2 and 3, section 0 spans 0 to 2 and section 1 spans 3 to 6, so
				// position 4 maps to section 1.
				if (position >= count && position < count + size + 1) {
					section = i;
					sectionCache.put(position, section);
					break;
				}
				count += size + 1;
			}
			// 未找到时返回0，且不缓存
			if (section == null) {
				section = 0;
			}
		}

		return section;
	}
	
	@Override
	public final int getCount() {
		if (cachedCount < 0) {
			int count = 0;
			for (int i = 0; i < getCachedSectionCount(); i++) {
				// Each section adds its items plus one header row, e.g. sizes 2 and 3 give 7.
				count += getCachedSectionItemCount(i)+1;
			}
			cachedCount = count;
			return count;
		} else {
			return cachedCount;
		}
	}

	private int getPositionInSection(int position) {
		Integer positionInSection = positionCache.get(position);
		
		if (positionInSection == null) {
			int count = 0;
			for (int i = 0; i < getCachedSectionCount(); i++) {
				Integer size = getCachedSectionItemCount(i);
				if (position >= count && position < count + size + 1) {
					// Position 4 in section 1 starting at 3 gives 4-3-1 = 0; the header row itself
					// gives -1.
					positionInSection = position - count - 1;
					positionCache.put(position, positionInSection);
					break;
				}
				count += size + 1;
			}
			// 未找到时返回0，且不缓存
			if (positionInSection == null) {
				positionInSection = 0;
			}
		}
		
		return positionInSection;
	}
	
	
	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);

		int positionInSection = getPositionInSection(position);
		
		return getItemInSection(section, positionInSection);
	}
	
	@Override
	public final long getItemId(int position) {
		
		int section = getSectionForPosition(position);
		
		int positionInSection = getPositionInSection(position);
		
		return getItemIdInSection(positionInSection);
	}

	@Override
	public final int getItemViewType(int position) {
		// headerViewType and itemViewType are both 0, so header rows report type 1 and items type
		// 0, matching the two types of getViewTypeCount.
		if (isSectionHeader(position)) {
			getSectionForPosition(position);
			return headerViewType+1;
		} else {
			int section = getSectionForPosition(position);
			int positionInSection = getPositionInSection(position);
			return itemViewType;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView);
		}
		return getItemView(
				getSectionForPosition(position), 
				getPositionInSection(position),
				convertView
				);
	}

	@Override
	public final int getHeaderViewType() {
		return headerViewType;
	}

	private int getCachedSectionItemCount(int section) {
		Integer count = sectionSizeCache.get(section);
		
		if (count != null) {
			return count;
		} else {
			count = getSectionItemCount(section);
			sectionSizeCache.put(section, count);
		}
		
		return count;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Caches are cleared before super notifies observers, so views that re-query counts see
		// the new data.
		sectionCache.clear();
		positionCache.clear();
		sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		sectionCache.clear();
		positionCache.clear();
		sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}
	
}
