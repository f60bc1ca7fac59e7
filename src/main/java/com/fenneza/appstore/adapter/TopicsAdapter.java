/*
 * Image list adapter for topics: each row shows the topic title and loads the topic's cover into
 * the row's image view, using the banner placeholder as the default image. Row height is derived
 * from screen width, so covers keep a fixed aspect ratio.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.TitleHolder;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.res.R;
import com.mellario.adapter.ImageAdapter;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.DimenUtil;
import com.mellario.buried.ScreenUtil;
import com.mellario.entry.Condition;

import java.util.List;

/**
 * 专题列表适配器
 *
 */
public class TopicsAdapter extends ImageAdapter<TopicItem> {

	public TopicsAdapter(Activity context, List<TopicItem> items) {
		super(context, items);
	}

	/**
	 * Returns the screen width minus 32 dp, the width from which row height is computed.
	 */
	private int isListMode() {
		int screenWidth = ScreenUtil.getScreenWidth(context);
		screenWidth -= DimenUtil.dip.toPx(32.0F);
		return screenWidth;
	}

	@Override
	public View createItemView(int position, ViewGroup viewGroup, ValueHolder valueHolder) {
		View convertView = inflater.inflate(R.layout.fenneza_list_item_topics, null);
		TitleHolder holder = (TitleHolder) valueHolder;
		holder.contentImage = (ImageView) convertView.findViewById(R.id.list_item_content_iv);
		holder.titleText = (TextView) convertView.findViewById(R.id.list_item_title_tv);
		// -1 means MATCH_PARENT; height is 13/36 of that width with integer division, e.g. a 1080
		// px screen where 32 dp is 96 px gives 984 * 13 / 36 = 355 px.
		convertView.setLayoutParams(new AbsListView.LayoutParams(-1, isListMode() * 13 / 36));
		return convertView;
	}

	@Override
	protected Condition resolveCondition(Condition condition) {
		// Only the cover URL is copied into a new Condition for the base image loader; the cast
		// assumes every item is a TopicItem.
		String imageUrl = ((TopicItem) condition).coverUrl;
		Condition imageCondition = new Condition();
		imageCondition.setImageUrl(imageUrl);
		return imageCondition;
	}

	@Override
	protected void bindViewHolder(ValueHolder valueHolder) {
		TitleHolder holder = (TitleHolder) valueHolder;
		TopicItem info = (TopicItem) holder.payload;
		holder.titleText.setText(info.title);
		super.bindViewHolder(valueHolder);
	}

	@Override
	protected View getItemView(ValueHolder valueHolder) {
		return ((TitleHolder) valueHolder).contentImage;
	}

	@Override
	protected int getDefaultImageRes() {
		return SdkConfig.getBannerDefaultResId();
	}

	@Override
	protected ValueHolder createViewHolder() {
		return new TitleHolder();
	}

}
