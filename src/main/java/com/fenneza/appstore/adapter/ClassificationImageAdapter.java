/*
 * Shows a grid of topic cover images. Tapping one opens ClassificationActivity with the topic's
 * title and id and the enclosing category's id as frameId. Each image view carries its TopicItem
 * as its tag, and the shared onClick reads it back from there. When a cell is bound, the cover URL
 * is copied into the topic's image URL. The bitmap is then taken from imageCache by key, or a
 * default drawable is shown while fetchItem loads it.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenneza.appstore.activity.ClassificationActivity;
import com.fenneza.appstore.adapter.holder.IconHolder;
import com.fenneza.appstore.api.model.ListItem;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.res.R;
import com.mellario.MP_Application;
import com.mellario.adapter.ImageAdapter;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.DimenUtil;
import com.mellario.buried.ScreenUtil;
import com.mellario.buried.StorageUtils;
import com.mellario.entry.Condition;

import java.util.List;

public class ClassificationImageAdapter extends ImageAdapter<TopicItem> {
	/**
	 * Its id is sent as frameId on every click, so it must not be null when a cell is tapped.
	 */
	private ListItem category;

	public ClassificationImageAdapter(Activity context, ListItem category, List<TopicItem> items) {
		super(context, items);
		this.category = category;
	}

	@Override
	public View createItemView(int position, ViewGroup parent, ValueHolder holder) {
		View view = inflater.inflate(R.layout.fenneza_grid_image_item_classification, null);
		IconHolder h = (IconHolder) holder;
		h.imageView = (ImageView) view.findViewById(R.id.grid_item_img_iv);
		// The tag links the view to its topic so that onClick can recover it.
		h.imageView.setTag(items.get(position));
		h.imageView.setOnClickListener(this);
		// 适配
		ViewGroup.LayoutParams p = h.imageView.getLayoutParams();
		DisplayMetrics metric = MP_Application.appContext.getResources().getDisplayMetrics();

		// Cell height is a quarter of the screen width less five 10dp gaps, scaled by 24/31 with
		// integer maths, dividing by 4 before scaling. With a width of 1080 and toPx(10) returning
		// 30: (1080 - 150) / 4 = 232, then 232 * 24 / 31 = 179.
		p.height = (metric.widthPixels - DimenUtil.dip.toPx(10.0F) * 5) / 4 * 24 / 31;
		h.imageView.setLayoutParams(p);
		return view;
	}

	/**
	 * Rebinds the holder stored as the view's tag; a view without a tag is left alone.
	 */
	public void refreshItem(View view) {
		if (view.getTag() != null) {
			ValueHolder ha = (ValueHolder) view.getTag();
			bindViewHolder(ha);
		}
	}

	@Override
	protected void setDrawable(View view, Drawable drawable) {
		if (view != null) {
			ImageView aImg = (ImageView) view;
			aImg.setImageDrawable(drawable);
		}
	}

	protected void loadImage(View view, Condition condition, int position) {
		// 设置url
		TopicItem topic = (TopicItem) condition;
		// The image key is computed after this copy, so both the cache lookup and the fetch are
		// based on coverUrl.
		topic.setImageUrl(topic.coverUrl);
		// 从缓存中获取图片
		String key = resolveCondition(condition).getImageKey();

		Bitmap bmp = null;
		// A null key skips the cache and logs the position and condition. The cell then gets the
		// default image and a fetch, like any cache miss.
		if (key != null) {
			bmp = (Bitmap) imageCache.get(key);
		} else {
			StorageUtils.logError("图片key为空:" + position + ":" + resolveCondition(condition).toString());
		}

		// A cached bitmap that has been recycled is treated as a cache miss.
		if (bmp != null && !bmp.isRecycled()) {
			setDrawable(view, new BitmapDrawable(bmp));
		} else {
			setDrawable(view, context.getResources().getDrawable(getDefaultImageRes()));
			// While scrollState is 2, no fetch starts and the default image stays until a later
			// bind.
			if (scrollState != 2) {
				fetchItem(position, resolveCondition(condition));
			}
		}
	}

	@Override
	protected void bindViewHolder(ValueHolder holder) {
		IconHolder h = (IconHolder) holder;
		// The holder's length is passed as the position for the fetch.
		loadImage(getItemView(h), (Condition) h.payload, h.length);
	}

	@Override
	protected View getItemView(ValueHolder holder) {
		IconHolder h = (IconHolder) holder;
		return h.imageView;
	}

	// 图片加载前显示的默认图
	@Override
	protected int getDefaultImageRes() {
		return SdkConfig.getBannerDefaultResId();
	}

	@Override
	protected ValueHolder createViewHolder() {
		return new IconHolder();
	}

	@Override
	public void onClick(View view) {
		// Expects the clicked view's tag to be a TopicItem, as set in createItemView.
		TopicItem topic = (TopicItem) view.getTag();
		Intent intent = new Intent(context, ClassificationActivity.class);
		intent.putExtra("title", topic.title);
		intent.putExtra("id", topic.id);
		intent.putExtra("frameId", category.id);
		context.startActivity(intent);
	}

	private String replaceSpacesWithComma(String description) {
		// Turns each ASCII space into a full-width comma; null or empty text gives "".
		return TextUtils.isEmpty(description) ? "" : description.replaceAll(" ", "，");
	}

	// 屏幕宽度减去边距后的一半
	private int getColumnWidth() {
		// If the screen is 1080 pixels wide and toPx(30) returns 90, this gives 495.
		return (int) ((ScreenUtil.getScreenWidth(context) - DimenUtil.dip.toPx(30.0F)) / 2.0);
	}

}
