/*
 * Fills a grid of topics, placing each topic's title, its description with spaces turned into
 * commas, and an icon. createItemView inflates the cell and keeps its three views on a
 * ThumbnailHolder. bindViewHolder writes the text and then lets ImageAdapter's binding run.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.ThumbnailHolder;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.res.R;
import com.mellario.adapter.ImageAdapter;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.DimenUtil;
import com.mellario.buried.ScreenUtil;

import java.util.List;

public class ClassificationGridAdapter extends ImageAdapter<TopicItem> {

	public ClassificationGridAdapter(Activity context, List<TopicItem> items) {
		super(context, items);
	}

	/**
	 * Each ASCII space becomes a full-width comma, so "a b" gives "a，b". A null or empty
	 * description gives "".
	 */
	private String replaceSpacesWithComma(String description) {
		return TextUtils.isEmpty(description) ? "" : description.replaceAll(" ", "，");
	}

	@Override
	protected void bindViewHolder(ValueHolder holder) {
		ThumbnailHolder h = (ThumbnailHolder) holder;
		TopicItem item = (TopicItem) h.payload;

		h.titleView.setText(item.title);
		h.contentView.setText(replaceSpacesWithComma(item.description));

		// The text is set first; the parent binding then runs with the icon from getItemView.
		super.bindViewHolder(holder);
	}

	@Override
	protected View getItemView(ValueHolder holder) {
		ThumbnailHolder h = (ThumbnailHolder) holder;
		return h.iconView;
	}

	// 图片加载前显示的默认图
	@Override
	protected int getDefaultImageRes() {
		return SdkConfig.getIconDefaultResId();
	}

	@Override
	public View createItemView(int position, ViewGroup parent, ValueHolder holder) {
		View view = inflater.inflate(R.layout.fenneza_grid_item_classification, null);

		ThumbnailHolder tag = (ThumbnailHolder) holder;
		tag.iconView = (ImageView) view.findViewById(R.id.grid_item_icon_iv);
		tag.titleView = (TextView) view.findViewById(R.id.grid_item_title_tv);
		tag.contentView = (TextView) view.findViewById(R.id.grid_item_content_tv);
		return view;
	}

	// 屏幕宽度减去边距后的一半
	private int isListMode() {
		// If the screen is 1080 pixels wide and toPx(30) returns 90, this gives (1080 - 90) / 2 =
		// 495.
		return (int) ((ScreenUtil.getScreenWidth(context) - DimenUtil.dip.toPx(30.0F)) / 2.0);
	}

	@Override
	protected ValueHolder createViewHolder() {
		return new ThumbnailHolder();
	}
	
	
}
