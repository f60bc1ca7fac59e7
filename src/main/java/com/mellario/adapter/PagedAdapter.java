/*
 * Generic list adapter. Displayable items live in items, items filtered out by isDisplayable wait
 * in pendingItems, and labelMap keeps labels by position. getView stores the parent as
 * containerView, creates or reuses the ValueHolder tagged on the row view, fills it with type,
 * position and item, and passes it to the subclass's bindViewHolder. Near the end of the list it
 * starts a paged load by running a ListLoader through TaskExecutor. The loader asks the adapter
 * for the message and background data, then hands its result to onDataLoaded. onDataLoaded appends
 * the items and asks for the next page when a full page arrived.
 */
package com.mellario.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.mellario.holder.ValueHolder;
import com.mellario.buried.AsyncLoader;
import com.mellario.entry.Condition;
import com.mellario.receiver.PackageListener;
import com.mellario.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通用的列表显示器
 * 
 * @param <T>
 *            列表数据项的类型
 */
@SuppressLint("UseSparseArrays")
abstract public class PagedAdapter<T> extends BaseAdapter implements OnClickListener, OnScrollListener, OnItemClickListener, OnItemLongClickListener,
		OnItemSelectedListener, PackageListener {

	/**
	 * Connects AsyncLoader to the adapter. After destroy the target is cleared, so later calls
	 * return null or do nothing and the adapter is no longer held.
	 */
	private final static class ListLoader<T> extends AsyncLoader {

		private PagedAdapter<T> target;

		ListLoader(PagedAdapter<T> target) {
			this.target = target;
		}

		@Override
		public final Message createMessage() {
			return target == null ? null : target.createLoadMessage();
		}

		@Override
		public final Object doInBackground(Condition param, Handler handler) throws Exception {
			return target == null ? null : target.loadInBackground(param, handler);
		}

		@Override
		public final void destroy() {
			target = null;
			super.destroy();
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void handleMessage(Message msg) {
			if (target != null) {
				// The loader's stored result, not the message's contents, is what gets passed to
				// onDataLoaded.
				target.onDataLoaded(result);
			}
		}
	}

	/**
	 * detectViewMode reuses these values as container kinds: 1 for ListView, 2 for GridView, 3 for
	 * any other container, and 0 while not yet detected.
	 */
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_FOOTER = 2;
	private static final int TYPE_LOADING = 3;
	// 默认的分页大小
	public static int PAGE_SIZE = 20;
	public Context context; // Activity上下文
	public List<T> items; // 列表数据项
	public LayoutInflater inflater; // 渲染器(确保不影响垃圾收集，所以持有Application的)
	public int scrollState;
	protected int firstVisibleItem;
	/**
	 * Keys are indexes into items, and values are the non-empty labels returned by getItemLabel.
	 */
	protected HashMap<Integer, String> labelMap = new HashMap<Integer, String>(25);
	/**
	 * Keyed by the item's index in the constructor's list, or by a free key from getTotalCount
	 * upward for items loaded later.
	 */
	protected Map<Integer, T> pendingItems = new HashMap<Integer, T>(100);
	/**
	 * Set from the parent on each getView call, and null until the first row is built, which the
	 * position helpers and subclasses check.
	 */
	public ViewGroup containerView;
	/** 视图容器类型 */
	private int viewMode = 0;
	/**
	 * release sets this to null, after which getView no longer starts loads.
	 */
	public AsyncLoader loader = new ListLoader<T>(this);
	protected int itemCount;
	protected int visibleItemCount;

	private boolean isListMode() {
		detectViewMode();
		return viewMode == TYPE_HEADER;
	}

	private boolean isListOrGrid() {
		detectViewMode();
		return viewMode == TYPE_HEADER || viewMode == TYPE_FOOTER;
	}

	private void detectViewMode() {
		// Detection only happens while the mode is 0, so the first container seen fixes the mode.
		// A call before containerView is set records 3, because null is neither kind of list.
		if (viewMode == TYPE_NORMAL) {
			if (containerView instanceof ListView) {
				viewMode = TYPE_HEADER;
			} else if (containerView instanceof GridView) {
				viewMode = TYPE_FOOTER;
			} else {
				viewMode = TYPE_LOADING;
			}
		}
	}

	/**
	 * 创建ListAdapter
	 * 
	 * @param activity
	 *            Activity上下文
	 * @param items
	 *            列表数据项
	 */
	public PagedAdapter(Activity activity, List<T> items) {
		this.context = activity;
		// Items failing isDisplayable are moved to pendingItems under their original index. The
		// caller's list is then edited in place and kept as items.
		if (items != null) {
			int length = items.size();
			for (int i = 0; i < length; i++) {
				T item = items.get(i);
				if (!isDisplayable(item)) {
					// 如果是需要过滤的就不加
					pendingItems.put(i, item);
				}
			}
			for (T item : pendingItems.values()) {
				// List.remove(Object) drops the first equal element, so duplicates of a filtered
				// item leave one copy per pending entry removed.
				items.remove(item);
			}
			this.items = items;
			length = this.items.size();
			// Labels are keyed by index after filtering: for [a, x, b] with x filtered, b gets key
			// 1.
			for (int i = 0; i < length; i++) {
				T t = this.items.get(i);
				String label = getItemLabel(t);
				if (!TextUtils.isEmpty(label)) {
					labelMap.put(i, label);
				}
			}
		} else {
			// A null list starts an empty one and records no labels.
			this.items = new ArrayList<T>(25);
		}
		this.scrollState = 0;
		// 所有的ListView可全部共用一个渲染器
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
	}

	/** 加载结果为空时回调 */
	protected void onLoadEmpty() {
	}

	/** 后台加载数据，默认无数据 */
	protected Object loadInBackground(Condition condition, Handler handler) throws Exception {
		return null;
	}

	protected boolean isDisplayable(T t) {
		return true; // 默认列表数据项是可以显示的
	}

	protected String getItemLabel(T t) {
		return null;
	}

	abstract protected ValueHolder createViewHolder();

	protected void onViewHolderCreated(ValueHolder holder) {
		// implement it in SubClass
	}

	/**
	 * Destroys the loader so no later result reaches this adapter; subclasses chain their own
	 * cleanup through super.release.
	 */
	public void release() {
		if (null != loader) {
			loader.destroy();
			loader = null;
		}
		context = null;
	}

	/**
	 * 增加数据项
	 * 
	 * @param t
	 *            待增加的数据项
	 */
	public void addItem(T t) {
		items.add(t);
		notifyDataSetChanged();
	}

	/**
	 * 在指定位置插入数据项
	 * 
	 * @param t
	 *            待插入的数据项
	 * @param position
	 *            插入的位置
	 */
	public void insertItem(T t, int position) {
		items.add(position, t);
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> t) {
		Iterator<? extends T> it = t.iterator();
		while (it.hasNext()) {
			T t2 = it.next();
			items.add(t2);
		}
		notifyDataSetChanged();
	}

	public void removeAll(List<T> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			items.remove(list.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * 增加多个数据项
	 * 
	 * @param t
	 *            待增加的多个数据项
	 */
	public void addItems(T... t) {
		for (T t2 : t) {
			items.add(t2);
		}
		notifyDataSetChanged();
	}

	/**
	 * 移除数据项
	 * 
	 * @param t
	 *            待移除的数据项
	 */
	public void removeItem(T t) {
		if (items != null) {
			items.remove(t);
			notifyDataSetChanged();
		}
	}

	/**
	 * 移除指定位置的数据项
	 * 
	 * @param position
	 *            待移除的位置
	 */
	public void removeItemAt(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	protected boolean canLoadMore() {
		return false; // 默认不支持加载更多
	}

	/**
	 * 尝试去加载更多，该方法是不会重入的
	 * 
	 * @return 第一次尝试加载更多是否成功
	 */
	public boolean tryLoadMore() {
		boolean loadAgain = false;
		// A load starts only when the loader is neither running nor waiting, so calls during a
		// load return false. itemCount takes the total, pending items included, before the load.
		if (!loader.isRunning() && !loader.isWaiting()) {
			itemCount = getTotalCount();
			TaskExecutor.execute(loader);
			loadAgain = true;
		}
		return loadAgain;
	}

	/**
	 * 消息事件
	 */
	protected android.os.Message createLoadMessage() {
		return null; // 默认不支持消息事件的封装
	}

	/**
	 * 完成加载后的消息反馈
	 * 
	 * @param data
	 *            返回的列表数据，如果不为空，会自动加入，并且更新列表
	 */
	protected void onDataLoaded(Object data) {
		// A null or empty result ends in onLoadEmpty. Otherwise displayable items are appended
		// with labels keyed by their new index, and the rest go to pendingItems.
		if (data != null) {
			List<?> list = (List<?>) data;
			int length = list.size();
			if (length > 0) {
				int originSize = items.size();
				for (int i = 0; i < length; i++) {
					Object object = list.get(i);
					T item = (T) object;
					if (isDisplayable(item)) {
						items.add(item);
						String label = getItemLabel(item);
						if (!TextUtils.isEmpty(label)) {
							// Key is the position of the item in items.
							labelMap.put(items.size() - 1, label);
						}
					} else {
						// The key starts at the current total and skips used keys: with 18 items
						// and 2 pending it is 20, or 21 if 20 is already taken.
						int key = getTotalCount();
						while (pendingItems.containsKey(key)) {
							key++;
						}
						pendingItems.put(key, item);
					}
				}
				// 满一页时还可以继续加载下一页
				if (list.size() >= PAGE_SIZE) {
					loader.nextPage();
				}
				notifyDataSetChanged();
				return;
			}
		}
		onLoadEmpty();
	}

	public int getTotalCount() {
		return items.size() + pendingItems.size();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		this.containerView = parent;
		int type = getItemViewType(position);
		ValueHolder holder = null;
		// A new row view gets a fresh holder stored as its tag, and a recycled view reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = createViewHolder();
			holder.index = type;
			convertView = createItemView(position, parent, holder);
			convertView.setTag(holder);
			onViewHolderCreated(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		// These fields are overwritten on every call, so holder.index is the view type,
		// holder.length the position and holder.payload the item.
		holder.index = type;
		holder.length = position;
		holder.payload = items.get(position);
		bindViewHolder(holder);

		// 接近列表末尾时就加载下一页
		int count = getCount();
		// The next page is requested within 5 rows of the end: with 40 items, binding position 35
		// starts a load.
		if (canLoadMore() && loader != null && !loader.isFinished() && holder.length + 5 >= count) {
			tryLoadMore();
		}
		return convertView;
	}

	protected int getHeaderCount() {
		int size = 0;
		// Only a ListView reports headers; every other container counts 0.
		if (isListMode()) {
			ListView listView = (ListView) containerView;
			size = listView.getHeaderViewsCount();
		}
		return size;
	}

	abstract public View createItemView(final int position, ViewGroup parent, ValueHolder holder);

	/**
	 * 绑定值容器到视图
	 * 
	 * @param holder
	 *            值容器
	 */
	abstract protected void bindViewHolder(ValueHolder holder);

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public List<T> getItems() {
		return items;
	}

	public void clearItems() {
		// Labels and pending items are cleared too, so no stale position keys remain.
		items.clear();
		labelMap.clear();
		pendingItems.clear();
		notifyDataSetChanged();
	}

	public boolean isLoadable() {
		return canLoadMore();
	}

	public AsyncLoader getLoader() {
		return loader;
	}

	/** 跟踪滚动状态记下当前的滚动状态 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		this.firstVisibleItem = firstVisibleItem;
	}

	public HashMap<Integer, String> getLabelMap() {
		return labelMap;
	}

	public int getFirstVisiblePosition2() {
		int position = 0;
		// Returns 0 for containers that are neither a ListView nor a GridView.
		if (isListOrGrid()) {
			AbsListView lv = (AbsListView) containerView;
			position = lv.getFirstVisiblePosition();
		}
		return position;
	}

	public int getLastVisiblePosition2() {
		int position = 0;
		if (isListOrGrid()) {
			AbsListView lv = (AbsListView) containerView;
			position = lv.getLastVisiblePosition();
		}
		return position;
	}

	@Override
	public void onPackageAdded(String packageName, int versionCode) {
	}

	@Override
	public void onPackageRemoved(String packageName, int versionCode, int previousVersionCode) {
	}

}
