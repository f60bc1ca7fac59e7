/*
 * Adds cached-image display on top of PagedAdapter. When a row is bound, its image key is looked
 * up in the shared ImageCache and the bitmap is set as the view's background. On a cache miss a
 * placeholder is shown instead and, unless flinging, ImageLoader is asked for the image with an
 * ImageTarget holding the position. onMessage with what 0 treats arg1 as a position and redraws
 * that visible row from the cache. When scrolling goes idle, every attached row is redrawn from
 * the cache or fetched again. Subclasses pick the image view with getItemView and may map items
 * through resolveCondition.
 */
package com.mellario.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ViewFlipper;

import com.mellario.account.ImageCache;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.StorageUtils;
import com.mellario.entry.Condition;
import com.mellario.net.ImageLoader;
import com.mellario.net.ImageTarget;
import com.mellario.net.MessageListener;

import java.util.List;

abstract public class ImageAdapter<T extends Condition> extends PagedAdapter<T> implements MessageListener {

	public ImageCache imageCache;

	public ImageAdapter(Activity activity, List<T> items) {
		super(activity, items);
		imageCache = ImageCache.getInstance(activity.getApplicationContext());
	}

	private void loadImageAt(int position) {
		if (null != containerView) {
			int fp = getFirstVisiblePosition2() - getHeaderCount();
			int lp = getLastVisiblePosition2();
			// Only positions in the visible range are redrawn, except in a ViewFlipper, whose
			// children are indexed directly by position. Other containers use position minus first
			// visible position plus header count: with first visible 10 and one header, position
			// 12 maps to child 3.
			if ((position >= fp && position <= lp) || containerView instanceof ViewFlipper) {
				View view = null;
				if (containerView instanceof ViewFlipper) {
					view = containerView.getChildAt(position);
				} else {
					view = containerView.getChildAt(position - getFirstVisiblePosition2() + getHeaderCount());
				}
				if (null != view) {
					ValueHolder holder = (ValueHolder) view.getTag();
					if (holder != null) {
						String url = resolveCondition((Condition) holder.payload).getImageKey();
						Bitmap b = null;
						if (url != null) {
							b = (Bitmap) imageCache.get(url);
						} else {
							StorageUtils.logError("图片key为空:" + position + ":" + resolveCondition((Condition) holder.payload).toString());
						}
						// Nothing is drawn on a cache miss, so the placeholder set at bind time
						// stays.
						if (b != null) {
							setDrawable(getItemView(holder), new BitmapDrawable(b));
						}
					}
				}
			}
		}
	}

	private void loadImage(View view, Condition item, int position) {
		Bitmap b = null;
		String url = resolveCondition(item).getImageKey();
		if (url != null) {
			b = (Bitmap) imageCache.get(url);
		} else {
			StorageUtils.logError("图片key为空:" + position + ":" + resolveCondition(item).toString());
		}
		// A recycled bitmap is treated as missing, so it is never wrapped in a drawable.
		if (b == null || b.isRecycled()) {
			setDrawable(view, context.getResources().getDrawable(getDefaultImageRes()));
			// During a fling only the placeholder is shown; refreshImages fetches the image once
			// scrolling goes idle.
			if (scrollState != SCROLL_STATE_FLING) {
				fetchItem(position, resolveCondition(item));
			}
		} else {
			setDrawable(view, new BitmapDrawable(b));
		}
	}

	abstract protected View getItemView(ValueHolder holder);

	/** 图片未加载时显示的占位图资源 */
	protected int getDefaultImageRes() {
		return com.fenneza.appstore.config.SdkConfig.getIconDefaultResId();
	}

	protected Condition resolveCondition(Condition req) {
		return req;
	}

	@Override
	public void release() {
		super.release();
	}

	/**
	 * 具体的提交加载行为
	 */
	public void fetchItem(int position, Condition request) {
		// The request is skipped before the first getView has set the container, or when the
		// position is past the item count plus the header count.
		if (null != containerView && position < (items.size() + getHeaderCount())) {
			ImageLoader.getInstance().load(request, new ImageTarget(this, position));
		}
	}

	/** 统一处理占位方式 */
	protected void setDrawable(View view, Drawable drawable) {
		if (view == null) {
			return;
		}
		view.setBackgroundDrawable(drawable);
	}

	@Override
	protected void bindViewHolder(ValueHolder holder) {
		View view = getItemView(holder);
		// holder.length carries the row position that getView stored.
		loadImage(view, (Condition) holder.payload, holder.length);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 0:
			loadImageAt(msg.arg1);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			refreshImages();
			break;
		}
	}

	/** 刷新图片 */
	public void refreshImages() {
		if (null != containerView) {
			// 从第一个 View 开始
			int count = getCount();
			// An empty adapter returns before any child is touched.
			if (count == 0) {
				return;
			}
			int headerCount = getHeaderCount();
			int childCount = containerView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = containerView.getChildAt(i);
				ValueHolder holder = (ValueHolder) view.getTag();
				if (holder != null) {
					Condition req = resolveCondition((Condition) holder.payload);
					if (null != req) {
						Bitmap bitmap = null;
						if (req.getImageKey() != null) {
							bitmap = (Bitmap) imageCache.get(req.getImageKey());
						} else {
							StorageUtils.logError("图片key为空:" + holder.length + ":" + req.toString());
						}
						if (bitmap != null) {
							setDrawable(getItemView(holder), new BitmapDrawable(bitmap));
						} else {
							// 注：此处position传递的是一个逻辑位置
							int position = i - headerCount + getFirstVisiblePosition2();
							fetchItem(position, req);
						}
					}
				}
			}
		}
	}
}
