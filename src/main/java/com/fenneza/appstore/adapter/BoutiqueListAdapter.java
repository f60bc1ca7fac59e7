/*
 * Builds the rows of a paged app list in which each entry is either a banner image, an app row
 * with a download button, or a row of view type -2 showing a loading or load-failed hint.
 * createItemView picks the layout from the item's class and mShowType, and bindViewHolder fills
 * app rows and the hint row. updateView maps a download's state to the button's text, colours and
 * progress. loadInBackground asks SectionRequest for the next 20 items of categoryId, starting
 * from the adapter's current count.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.activity.ClassificationActivity;
import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.adapter.holder.AppItemHolder;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.api.model.ListItem;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.AsyncImageView;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.MP_Application;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.DimenUtil;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/**
 * The entry string received at construction also decides whether loadInBackground sends
 * SdkConfig's key prefix with its requests.
 */
public class BoutiqueListAdapter extends DownloadAdapter {
	private static final String TAG = BoutiqueListAdapter.class.getSimpleName();

	/**
	 * Section id sent with every page request and written as the first path value when a download
	 * starts.
	 */
	int categoryId;
	ListItem category;
	/**
	 * Overwritten by each createItemView call, so it holds only the item whose view was built most
	 * recently.
	 */
	Condition currentItem;

	public BoutiqueListAdapter(Activity context, List<Condition> items, int categoryId, String intentFrom) {
		super(context, items);
		this.entry = intentFrom;
		this.categoryId = categoryId;
	}

	/**
	 * Takes categoryId from category.id, so category must not be null here.
	 */
	public BoutiqueListAdapter(Activity context, List<Condition> items, ListItem category, String intentFrom) {
		super(context, items);
		this.entry = intentFrom;
		this.category = category;
		this.categoryId = category.id;
	}

	/**
	 * Ids 1, 2 and 3 choose the new, hot and recommend tag drawables. Any other id, including the
	 * 0 passed when a row has no record, hides the tag.
	 */
	private void setTagImage(ImageView view, int id) {
		view.setVisibility(View.VISIBLE);
		switch (id) {
		case 1:
			view.setImageResource(R.drawable.fenneza_tag_new);
			break;
		case 2:
			view.setImageResource(R.drawable.fenneza_tag_hot);
			break;
		case 3:
			view.setImageResource(R.drawable.fenneza_tag_recommend);
			break;
		default:
			view.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public View createItemView(int position, ViewGroup parent, ValueHolder holder) {
		View view = null;
		// Padding values are converted from dp to pixels; 7dp goes under each app row and 10dp
		// goes around banners.
		int padding = DimenUtil.dip.toPx(7.0F);
		int itemPadding = DimenUtil.dip.toPx(10.0F);
		currentItem = items.get(position);

		// Banner height is the screen width less 10dp on each side, scaled by 14/45 with integer
		// maths. If toPx(10) returns 30 and the width is 1080, this gives (1080 - 60) * 14 / 45 =
		// 317.
		int height1 = (MP_Application.appContext.getResources().getDisplayMetrics().widthPixels - DimenUtil.dip.toPx(10.0F) * 2) * 14 / 45;
		if (currentItem instanceof DownloadInfo) {
			// 展示类型为1时显示横幅图片
			if (1 == ((DownloadInfo) currentItem).mShowType) {
				view = inflater.inflate(R.layout.fenneza_image_item_boutique_list, null);
				AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.ivBanner);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height1);
				imageView.setLayoutParams(params);
				imageView.setPlaceholderResId(SdkConfig.getBannerDefaultResId());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The image URL comes from the packageName of the item's DownloadRecord, wrapped
				// in a fresh Condition so the image view can load it.
				String url = ((DownloadRecord) ((DownloadInfo) currentItem).getEventListener()).packageName;
				Condition condition = new Condition();
				condition.setImageUrl(url);
				imageView.loadImage(condition);
				view.setPadding(itemPadding, 0, itemPadding, itemPadding);
			} else {
				view = inflater.inflate(R.layout.fenneza_list_item_boutique_list, null);
				AppItemHolder h = (AppItemHolder) holder;
				int item = getItemViewType(position);
				h.viewType = item;
				// For the -2 view type, the holder builds its own view in place of the inflated
				// list layout.
				if (h.viewType == -2) {
					view = h.createView(inflater);
				} else {
					h.iconView = (ImageView) view.findViewById(R.id.list_item_icon_iv);
					h.tagView = (ImageView) view.findViewById(R.id.list_item_tag_iv);
					h.contentView = (TextView) view.findViewById(R.id.list_item_content_tv);
					h.downloadCountView = (TextView) view.findViewById(R.id.list_item_download_count_tv);
					h.sizeView = (TextView) view.findViewById(R.id.list_item_size_tv);
					h.titleView = (TextView) view.findViewById(R.id.list_item_title_tv);
					h.downloadButton = (TextRectProgress) view.findViewById(R.id.list_item_download_btn);
					h.downloadButton.setOnClickListener(this);
					// The holder is stored as the button's tag so the shared click handler can
					// tell which row was tapped.
					h.downloadButton.setTag(holder);
					h.downloadButton.setStrokeWidth((float) DimenUtil.dip.toPx(1.0F));
					view.setPadding(0, 0, 0, padding);
				}
			}
		} else {
			// Any item that is not a DownloadInfo is cast to TopicItem and shown as a cover
			// banner; an item of any other class would make the cast throw.
			view = inflater.inflate(R.layout.fenneza_image_item_boutique_list, null);
			AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.ivBanner);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height1);
			imageView.setLayoutParams(params);
			imageView.setPlaceholderResId(SdkConfig.getBannerDefaultResId());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String url = ((TopicItem) currentItem).coverUrl;
			Condition condition = new Condition();
			condition.setImageUrl(url);
			imageView.loadImage(condition);
			view.setPadding(itemPadding, 0, itemPadding, itemPadding);
		}
		return view;
	}

	@Override
	protected Object loadInBackground(Condition condition, Handler handler) throws Exception {
		int offset;
		// When listChanged is set, the first index is moved back by one. With 20 items loaded, a
		// page normally covers 20 to 39, but with listChanged set it covers 19 to 38.
		if (listChanged) {
			offset = getTotalCount() - 1;
		} else {
			offset = getTotalCount();
		}
		int start = offset;
		// 每页20条
		int end = start + 20 - 1;
		// The key prefix is sent only when entry equals the literal home-page label; for every
		// other entry, null is passed.
		ConditionHolder ch = SectionRequest.fetchSection(categoryId, start, end, ("首页".equals(entry) ? SdkConfig.getKeyPrefix() : null), false);
		// A null holder from the request gives a null result, not an empty list.
		return (ch != null ? ch.items : null);
	}

	@Override
	protected void bindViewHolder(ValueHolder h) {
		AppItemHolder holder = (AppItemHolder) h;
		if (holder.payload instanceof DownloadInfo) {
			DownloadInfo item = (DownloadInfo) holder.payload;
			if (holder.viewType == -2) {
				// When the loader has failed, the hint row shows the error icon and text and
				// routes clicks on all three views to this adapter's onClick. Otherwise it shows
				// the spinner and loading text, and the click listeners are cleared.
				if (loader.isFailed()) {
					holder.containerView.setOnClickListener(this);
					holder.progressView.setOnClickListener(this);
					holder.hintView.setOnClickListener(this);
					holder.progressView.setVisibility(View.GONE);
					holder.hintView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fenneza_sdk_load_failed, 0, 0, 0);
					holder.hintView.setText(context.getString(R.string.fenneza_sdk_data_error));
				} else {
					holder.containerView.setOnClickListener(null);
					holder.progressView.setOnClickListener(null);
					holder.hintView.setOnClickListener(null);
					holder.progressView.setVisibility(View.VISIBLE);
					holder.hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.hintView.setText(context.getString(R.string.fenneza_loaditem_loading));
				}
			} else {
				// Banner rows (show type 1) are skipped, since their image was set when the view
				// was created.
				if (1 != item.mShowType) {
					// 应用名称
					TextHighlighter.setTextStripBraces(holder.titleView, item.mAppName);
					// 下载次数
					holder.downloadCountView.setText(AppUtils.formatDownloadCount(item.mDownloadTimes));
					// 文件大小
					holder.sizeView.setText(AppUtils.formatFileSize(item.mFileSize, "0.00"));
					DownloadRecord record = (DownloadRecord) item.getEventListener();
					// With no record the text is cleared and tagView is hidden.
					if (null != record) {
						holder.contentView.setText(record.name);
						setTagImage(holder.tagView, record.id);
					} else {
						holder.contentView.setText("");
						setTagImage(holder.tagView, 0);
					}
					holder.downloadButton.setOnClickListener(this);
					// The button is brought up to date before the parent binding runs.
					updateView(h, item);
					super.bindViewHolder(h);
				}
			}

		}

	}

	@Override
	protected void updateView(ValueHolder h, DownloadInfo item) {
		AppItemHolder holder = (AppItemHolder) h;
		// 根据下载状态设置按钮文字、颜色和进度
		int state = item.getState();
		// Progress is the downloaded amount as a whole percentage of the file size; for example,
		// 25 out of 100 gives 25 and the label "25%".
		int progress = (int) (item.mDownProgress * 100.0 / (item.mFileSize * 1.0));
		String percentage = String.valueOf(progress) + "%";
		int btnBackground = R.drawable.fenneza_detail_down_state;
		int textColor = R.color.fenneza_text_white_ffffff;

		int strokeColor = 0x00000000;// 边框颜色
		
		// Only STATUS_RESUME keeps the numeric percentage as its label. Every other state replaces
		// it with a word, and init, failure, finished and installed also reset the bar to 0.
		switch (state) {
		case DownloadInfo.STATUS_RESUME:
			btnBackground = R.drawable.fenneza_list_downing_state;
			strokeColor = 0xffd7d7d7;
			break;
		case DownloadInfo.STATUS_WAIT:
			percentage = context.getString(R.string.fenneza_download_wait);
			btnBackground = R.drawable.fenneza_list_downing_state;
			strokeColor = 0xffd7d7d7;
			break;
		case DownloadInfo.STATUS_INIT:
			progress = 0;
			percentage = context.getString(R.string.fenneza_download);
			btnBackground = R.drawable.fenneza_text_blue_stoke_bg_selector;
			strokeColor = 0x00000000;
			textColor = R.color.fenneza_text_blue_0b82f8;
			break;
		case DownloadInfo.STATUS_PAUSE:
			percentage = context.getString(R.string.fenneza_resume);
			btnBackground = R.drawable.fenneza_list_downing_state;
			strokeColor = 0xffd7d7d7;
			break;
		case DownloadInfo.STATUS_FAILURE:
			percentage = context.getString(R.string.fenneza_retry);
			btnBackground = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textColor = R.color.fenneza_text_blue_0b82f8;
			strokeColor = 0xffd7d7d7;
			progress = 0;
			break;
		case DownloadInfo.STATUS_FINISHED:
			percentage = context.getString(R.string.fenneza_install);
			progress = 0;
			btnBackground = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textColor = R.color.fenneza_text_blue_0b82f8;
			strokeColor = 0x00000000;
			break;
		case DownloadInfo.STATUS_UPDATE:
			percentage = context.getString(R.string.fenneza_update);
			btnBackground = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textColor = R.color.fenneza_text_blue_0b82f8;
			strokeColor = 0x00000000;
			break;
		case DownloadInfo.STATUS_INSTALLED:
			percentage = context.getString(R.string.fenneza_open);
			btnBackground = R.drawable.fenneza_open_bg;
			progress = 0;
			textColor = R.color.fenneza_text_grey_666666;
			strokeColor = 0x00000000;
			break;
		// Unknown states look like the not-yet-downloaded button, except the stroke colour stays
		// transparent.
		default:
			percentage = context.getString(R.string.fenneza_download);
			btnBackground = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textColor = R.color.fenneza_text_blue_0b82f8;
			break;
		}

		// 横幅类型不显示下载按钮
		if (item.mShowType != 1) {
			holder.downloadButton.setTextColor(context.getResources().getColor(textColor));
			holder.downloadButton.setText(percentage);
			holder.downloadButton.setProgress(progress);
			holder.downloadButton.setRectColor(strokeColor);
			holder.downloadButton.setBackgroundResource(btnBackground);
		}
	}

	@Override
	protected void handleDownloadState(ValueHolder item) {
		DownloadInfo info = (DownloadInfo) item.payload;
		// The fly-to-download animation starts from the row's icon, but only in the two listed
		// activities and only when a download is about to start, from the update or init state.
		if ((context instanceof ClassificationActivity || context instanceof MainActivity) && (info.getState() == DownloadInfo.STATUS_UPDATE || info.getState() == DownloadInfo.STATUS_INIT)) {
			((BaseActivity) context).flyToDownload(((AppItemHolder) item).iconView);
		}
		if (info.getState() == DownloadInfo.STATUS_UPDATE || info.getState() == DownloadInfo.STATUS_INIT) {
			// Records categoryId, a fixed "-9999", the holder's length and "0" as the download
			// path, before the parent class acts on the state.
			info.setPath(String.valueOf(categoryId), "-9999", String.valueOf(item.length), "0");
		}
		super.handleDownloadState(item);
	}

	@Override
	protected View getItemView(ValueHolder holder) {
		// The icon view is the image target for the parent's image loading.
		AppItemHolder h = (AppItemHolder) holder;
		return h.iconView;
	}

	// 图片加载前显示的默认图
	@Override
	protected int getDefaultImageRes() {
		return SdkConfig.getIconDefaultResId();
	}

	@Override
	protected ValueHolder createViewHolder() {
		return new AppItemHolder();
	}
}
