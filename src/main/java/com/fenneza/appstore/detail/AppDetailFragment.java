/*
 * Shows one app's detail page and drives its download button. setup supplies the starting
 * DownloadInfo and tracking ids. The loader step loadCondition then fetches the full AppInfo plus
 * a guessed-apps list, and onLoaded hands it to bindAppDetail, which fills the header,
 * introduction, screenshot strip and recommendation row and finally paints the button. onClick
 * tells screenshot and recommendation taps apart by the id ranges given to those views, while a
 * bottom-bar tap passes network checks before handleDownloadAction changes the download through
 * BatchUpdater. The fragment is registered with BatchUpdater from construction until onDestroy and
 * repaints the button when a message for its own app arrives.
 */
package com.fenneza.appstore.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.appstore.activity.PreviewActivity;
import com.fenneza.appstore.api.AppDetailRequest;
import com.fenneza.appstore.api.GuessResponse;
import com.fenneza.appstore.api.model.AppInfo;
import com.fenneza.appstore.api.params.CategoryRequest;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.PreferenceUtil;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.AsyncImageView;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.MP_Application;
import com.mellario.account.FileCache;
import com.mellario.buried.DimenUtil;
import com.mellario.buried.ScreenUtil;
import com.mellario.buried.StorageUtils;
import com.mellario.codec.TypedDecoder;
import com.mellario.download.BatchUpdater;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;

import java.util.List;

@SuppressLint("HandlerLeak")
public class AppDetailFragment extends StateFragment implements
		BatchUpdater.DownloadListener2 {

	TextView mIntroView;
	ImageView mDropIcon;
	/**
	 * Set by setup, then replaced in loadCondition by the fetched app's own download info; the
	 * button and click handling read this field.
	 */
	DownloadInfo mDownloadInfo;
	private AppInfo mAppInfo;

	private int mParentId;
	private int mSourceId;
	private int mChannelId;
	private byte mSourceType;
	private TextRectProgress mDownloadButton;
	private Dialog mNetworkDialog;

	Context mContext;
	/**
	 * Screenshot views get id index + 0x100 and recommended items index + 0x1000, so onClick can
	 * test these half-open ranges and subtract the start to recover the list index.
	 */
	final int mPreviewIdStart = 0x000100;
	final int mPreviewIdEnd = 0x000200;
	final int mRecommendIdStart = 0x001000;
	final int mRecommendIdEnd = 0x002000;
	/**
	 * Written into the cached DownloadRecord's source when a download starts.
	 */
	private String mReferrer = null;
	private CharSequence mDescription;

	/**
	 * Registration here is paired with removeListener in onDestroy.
	 */
	public AppDetailFragment() {
		BatchUpdater.addListener(this);
	}

	private View findChildView(int resId) {
		return rootLayout.findViewById(resId);
	}

	/**
	 * 添加推荐的apps列表数据
	 */
	private void addRecommendItems(ViewGroup parent,
			List<DownloadInfo> downloadInfos) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int downPosition = 0;
		int len = downloadInfos.size();
		for (int i = 0; i < len; i++) {

			LinearLayout recommendItem = (LinearLayout) inflater.inflate(
					R.layout.fenneza_layout_app_recommend, null);
			// Items are 60dp wide; the first gets 16dp on the left and the last 16dp on the right,
			// other sides 11dp, so neighbours sit 22dp apart. A single item takes only the first
			// branch: 16dp left, 11dp right.
			int recommendPadding = DimenUtil.dip.toPx(60);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					recommendPadding, LinearLayout.LayoutParams.WRAP_CONTENT);
			int recommendPaddingL16 = DimenUtil.dip.toPx(16);
			int recommendPaddingM11 = DimenUtil.dip.toPx(11);
			if (i == 0) {
				params.setMargins(recommendPaddingL16, 0, recommendPaddingM11, 0);
			} else if (i < len - 1) {
				params.setMargins(recommendPaddingM11, 0, recommendPaddingM11, 0);
			} else {
				params.setMargins(recommendPaddingM11, 0, recommendPaddingL16, 0);
			}
			recommendItem.setLayoutParams(params);

			AsyncImageView iconIv = (AsyncImageView) recommendItem.findViewById(R.id.app_icon_iv);
			DownloadInfo info = downloadInfos.get(i);
			iconIv.setPlaceholderResId(SdkConfig.getIconDefaultResId());
			iconIv.loadImage(info);
			TextHighlighter.setTextStripBraces(
					(TextView) recommendItem.findViewById(R.id.app_name_tv),
					info.mAppName);
			// downPosition advances with i, so item 2 gets id 0x1000 + 2 = 4098 and onClick
			// subtracts the start to read index 2 of mAppInfo.downloadInfos.
			recommendItem.setId(downPosition++ + mRecommendIdStart);
			recommendItem.setOnClickListener(this);
			parent.addView(recommendItem);
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindAppDetail(AppInfo appInfo) {

		findTextView(R.id.list_item_title_tv).setText(appInfo.name);
		findTextView(R.id.list_item_download_count_tv).setText(
				AppUtils.formatDownloadCount(appInfo.downloadCount));
		findTextView(R.id.list_item_size_tv).setText(
				AppUtils.formatFileSize(appInfo.status, "0.00"));
		// A releaseTime of 0 means no date and leaves the field blank.
		findTextView(R.id.app_detail_update_date_tv).setText(
				appInfo.releaseTime == 0 ? "" : AppUtils
						.formatChineseDate(appInfo.releaseTime));
		findTextView(R.id.app_detail_version_code_tv).setText(
				appInfo.versionName);
		if (!TextUtils.isEmpty(appInfo.introduction)) {
			mIntroView = findTextView(R.id.app_detail_introduce_tv);
			mIntroView.setText(appInfo.introduction);
			mDropIcon = (ImageView) findChildView(R.id.app_detail_content_drop_iv);
			mDropIcon.setOnClickListener(this);

			// Posting queues the checker on the view's message queue, so it runs on the UI thread
			// after the introduction text is set.
			mIntroView.post(new AltIntroExpandChecker(this));
		} else {
			// Without an introduction the whole description block is hidden.
			findChildView(R.id.desc_layout).setVisibility(View.GONE);
		}

		AsyncImageView largeImage = (AsyncImageView) findChildView(R.id.list_item_icon_iv);
		largeImage.setPlaceholderResId(SdkConfig.getIconDefaultResId());
		Condition condition = new Condition();
		condition.setImageUrl(appInfo.imageUrl);
		largeImage.loadImage(condition);

		LinearLayout galleyContainer = (LinearLayout) findChildView(R.id.app_detail_gralley_container_ll);
		if (appInfo.screenshots == null || appInfo.screenshots.size() == 0) {
			galleyContainer.setVisibility(View.GONE);
		} else {
			addPreviewImages(galleyContainer, appInfo.screenshots);
		}

		LinearLayout recommendContainer = (LinearLayout) findChildView(R.id.app_detail_recommend_container_ll);
		if (appInfo.downloadInfos == null || appInfo.downloadInfos.size() == 0) {
			recommendContainer.setVisibility(View.GONE);
		} else {
			addRecommendItems(recommendContainer, appInfo.downloadInfos);
		}
		// The button is only looked up here, so refreshDownloadButton's null guard turns earlier
		// calls (such as onResume before data arrives) into no-ops; the call at the end paints it
		// once bound.
		mDownloadButton = (TextRectProgress) contentView
				.findViewById(R.id.detail_downLoadBtn);
		mDownloadButton.setRadius(DimenUtil.dip.toPx(6));
		findChildView(R.id.detail_bottom).setOnClickListener(this);
		refreshDownloadButton();
	}

	/**
	 * 从缓存中恢复下载记录
	 */
	public static void restoreListener(DownloadInfo downloadInfo) {

		// Looks up the cached record under the key built from the download info, decodes it as a
		// DownloadRecord and attaches it as the event listener; a missing or empty cache leaves
		// the info untouched and decode errors are printed and ignored.
		byte[] buf = FileCache.getInstance(MP_Application.appContext)
				.readCached((Object) DownloadRecord.buildKey(downloadInfo));

		if (buf != null && buf.length > 0) {
			try {
				TypedDecoder<DownloadRecord> decoder = new TypedDecoder<DownloadRecord>();
				DownloadRecord record = decoder.decode(buf, 0, buf.length,
						DownloadRecord.class);

				downloadInfo.setmEventListener(record);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 按屏幕宽度估算行数，到第三行时截断文字并加上省略号
	 */
	private boolean setTruncatedText(TextView textView, CharSequence text) {
		WordBreaker breaker = new WordBreaker();
		Paint paint = textView.getPaint();
		// Lines are counted when a newline appears or the running width reaches screen width minus
		// 10dp.
		int maxWidth = ScreenUtil.getScreenWidth(MP_Application.appContext)
				- DimenUtil.dip.toPx(10);
		int lineCount = 0;
		boolean overflow = false;
		if (text != null) {
			int length = text.length();
			float lineWidth = 0.0f;
			for (int i = 0; i < length - 1; i++) {
				boolean lineBreak = text.charAt(i) == '\n';
				// Index of the first non-letter after a run of ASCII letters, or i itself when i
				// is not a letter, so letter runs are measured as one piece.
				int wordEnd = breaker.findWordEnd(text, i);
				if (!lineBreak) {
					lineWidth += paint.measureText(text, i,
							i == wordEnd ? i + 1 : wordEnd);
					overflow = lineWidth >= maxWidth;
				}
				if (lineBreak || overflow) {
					lineCount++;
					if (lineCount == 3) {
						textView.setClickable(true);
						textView.setOnClickListener(this);
						// On the third counted line the text is cut at i - 4, "..." is appended
						// and the result is parsed as HTML; the view becomes clickable with this
						// fragment as listener.
						textView.setText(Html.fromHtml(text.subSequence(0, i - 4)
								+ "..."));
						return true;
					}
					if (overflow) {
						// 回退，让超出宽度的内容从下一行开始
						if (wordEnd - i > 1) {
							// With the loop's i++, scanning restarts two characters back after a
							// multi-letter word and one back otherwise, with the width reset, so
							// the overflowing piece is measured again on the next line.
							i -= 3;
						} else {
							i -= 2;
						}
					}
					lineWidth = 0.0f;
				}
				if (!lineBreak && !overflow && i != wordEnd) {
					// Skips to the word end: for "abc def" at i = 0 findWordEnd returns 3, the
					// width of "abc" is added, i becomes 2 and the loop's i++ resumes at the
					// space.
					i = wordEnd - 1;
				}
			}
		}

		// Reached only when no third line was counted: the full text is shown, not clickable, and
		// false is returned.
		textView.setText(text);
		textView.setClickable(false);
		return false;
	}

	/**
	 * 添加介绍的图片
	 */
	private void addPreviewImages(ViewGroup parent,
			List<AppInfo.Screenshot> screenshots) {
		final int perItemCount = 2;
		final int widthRatio = 3;
		final int heightRatio = 5;
		int screenWidth = ScreenUtil.getScreenWidth(getActivity());
		int itemWidth = ((screenWidth - DimenUtil.dip.toPx(8 * (perItemCount + 1))) / perItemCount);
		// Example: a 1080px screen at 3px per dp gives 24dp = 72px, itemWidth (1080 - 72) / 2 =
		// 504 and itemHeight 504 * 5 / 3 = 840.
		int itemHeight = (itemWidth * heightRatio) / widthRatio;
		int len = screenshots.size();
		for (int i = 0; i < len; i++) {
			AsyncImageView image = new AsyncImageView(getActivity());
			image.setPlaceholderResId(SdkConfig.getBannerDefaultResId());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			if (i == 0) {
				if (len == 1) {
					// Shift binds looser than minus, so (1080 - 504) >> 1 = 288px on each side
					// centres the lone image.
					int itemMargin = screenWidth - itemWidth >> 1;
					params.setMargins(itemMargin, 0, itemMargin, 0);
				} else {
					// Outer edges get 8dp and inner sides 4dp each, so gaps between images are
					// also 8dp.
					params.setMargins(DimenUtil.dip.toPx(8), 0, DimenUtil.dip.toPx(4), 0);
				}
			} else if (i < len - 1) {
				params.setMargins(DimenUtil.dip.toPx(4), 0, DimenUtil.dip.toPx(4), 0);
			} else {
				params.setMargins(DimenUtil.dip.toPx(4), 0, DimenUtil.dip.toPx(8), 0);
			}
			// Index-based id lets onClick pass the tapped position to the preview screen.
			image.setId(i + mPreviewIdStart);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setBackgroundColor(resources
					.getColor(R.color.fenneza_text_grey_666666));
			image.setLayoutParams(params);
			image.setOnClickListener(this);
			parent.addView(image);
			image.loadImage(screenshots.get(i), true);
		}
	}

	void handleDownloadAction(DownloadInfo download) {
		// The state is read before any change, so the check further down still sees the state at
		// the time of the tap.
		int mState = download.getState();
		switch (mState) {
		case DownloadInfo.STATUS_RESUME:// 下载中，点击暂停
			download.setState(DownloadInfo.STATUS_PAUSE);
			BatchUpdater.update(getActivity(), download);
			break;
		case DownloadInfo.STATUS_PAUSE:
		case DownloadInfo.STATUS_FAILURE:// 暂停或失败，重新下载
			// No break: paused or failed downloads fall through and also get the path and source
			// and are sent to BatchUpdater.
			download.setState(DownloadInfo.STATUS_RESUME);
		case DownloadInfo.STATUS_INIT:
		case DownloadInfo.STATUS_UPDATE: {// 未下载或可更新
			// Path is built from the ids given in setup, with a fixed "1" as the last part.
			download.setPath(mParentId + "", mSourceId + "", mChannelId + "",
					"1");
			DownloadRecord record = (DownloadRecord) download
					.getEventListener();
			if (record != null) {
				record.source = mReferrer;
			}

			// Only fresh downloads and updates record the "详情" entry and reset appKey and
			// mInstCode, persisting them under keys like "pkg.12.downEntry" and "pkg.12.appKey".
			if (mState == DownloadInfo.STATUS_INIT || mState == DownloadInfo.STATUS_UPDATE) {
				download.setEntry("详情");
				PreferenceUtil.putString(download.mPackageName + "."
						+ download.mVersionCode + ".downEntry", "详情");

				download.mAppKey = 0;
				download.mInstCode = null;

				PreferenceUtil.putInt(download.mPackageName + "."
						+ download.mVersionCode + ".appKey", download.mAppKey);
			}
			BatchUpdater.update(getActivity(), download);
			// Marked as queued after the update call.
			download.inDownloadQueue = true;
			break;
		}
		case DownloadInfo.STATUS_FINISHED:// 下载成功待安装
		{

			// The install entry is persisted under a package-and-version key before installing.
			download.setInstallEntry("详情");
			PreferenceUtil.putString(download.mPackageName + "."
					+ download.mVersionCode + ".installEntry", "详情");
			StorageUtils.installApk(getActivity(), download);
			break;
		}
		case DownloadInfo.STATUS_INSTALLED:// 已安装，打开
			// States not listed here, such as STATUS_WAIT, do nothing.
			StorageUtils.launchApp(getActivity(), download.mPackageName);
			break;
		}

	}

	private void restoreCurrentListener() {
		// Same cache restore as restoreListener, applied to the current download info;
		// loadCondition calls it when no listener is attached.
		byte[] buf = FileCache.getInstance(MP_Application.appContext)
				.readCached((Object) DownloadRecord.buildKey(mDownloadInfo));

		if (buf != null && buf.length > 0) {
			try {
				TypedDecoder<DownloadRecord> decoder = new TypedDecoder<DownloadRecord>();
				DownloadRecord record = decoder.decode(buf, 0, buf.length,
						DownloadRecord.class);

				mDownloadInfo.setmEventListener(record);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	Handler mHandler;
	Dialog mWifiDialog;

	private void showWifiWarning(DownloadInfo downloadInfo) {
		// Shows a dialog without buttons, then creates a fresh main-looper handler and starts a
		// worker thread, both given this fragment, on every call.
		mWifiDialog = DialogHelper.createNoButtonDialog(
				new DialogHelper.DialogConfig(mContext, "下载提示",
						"当前为非wifi网络，免流量下载请求中，请稍候...", null, null),
				downloadInfo);
		mWifiDialog.show();
		mHandler = new AltDownloadDialogHandler(this,Looper.getMainLooper());
		new Thread(new AltWifiCheckTask(this)).start();
	}

	private TextView findTextView(int resId) {
		return (TextView) findChildView(resId);
	}

	/**
	 * 更改下载按钮
	 */
	private void refreshDownloadButton() {
		if (mDownloadButton == null || mDownloadInfo == null) {
			return;
		}
		int state = mDownloadInfo.getState();
		int defaultColor = -12540964;
		// Example: 512 of 2048 bytes gives 25. With mFileSize 0 the double division yields
		// infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		int progress = (int) (mDownloadInfo.mDownProgress * 100.0 / (mDownloadInfo.mFileSize * 1.0));
		String text = progress + "%";
		// Defaults apply to INIT, FINISHED and UPDATE for background and colour, and to RESUME for
		// the percent text.
		int backgroundId = R.drawable.fenneza_detail_down_state;
		switch (state) {
		case DownloadInfo.STATUS_RESUME:
			backgroundId = R.drawable.fenneza_detail_downing_state;
			defaultColor = -2631721;
			break;
		case DownloadInfo.STATUS_WAIT:
			backgroundId = R.drawable.fenneza_detail_downing_state;
			text = getString(R.string.fenneza_download_wait);
			defaultColor = -2631721;
			break;
		case DownloadInfo.STATUS_INIT:
			text = getString(R.string.fenneza_download);
			break;
		case DownloadInfo.STATUS_PAUSE:
			backgroundId = R.drawable.fenneza_detail_downing_state;
			text = getString(R.string.fenneza_resume);
			defaultColor = -2631721;
			break;
		case DownloadInfo.STATUS_FAILURE:
			backgroundId = R.drawable.fenneza_detail_downing_state;
			text = getString(R.string.fenneza_retry);
			defaultColor = -2631721;
			break;
		case DownloadInfo.STATUS_FINISHED:
			text = getString(R.string.fenneza_install);
			// Finished and installed states pass progress 0 instead of the download percent.
			progress = 0;
			break;
		case DownloadInfo.STATUS_UPDATE:
			text = getString(R.string.fenneza_update);
			break;
		case DownloadInfo.STATUS_INSTALLED:
			backgroundId = R.drawable.fenneza_detail_open_state;
			text = getString(R.string.fenneza_open);
			progress = 0;
			defaultColor = -2631721;
			break;
		}

		mDownloadButton.setText(text);
		mDownloadButton.setProgress(progress);
		mDownloadButton.setBackgroundResource(backgroundId);
		mDownloadButton.setRectColor(defaultColor);
	}

	private void showNetworkDialog() {
		// The dialog is built once and reused; both buttons route to this fragment's onClick
		// dialog branches.
		if (mNetworkDialog == null) {
			DialogHelper.DialogConfig dialogConfig = new DialogHelper.DialogConfig(mContext,
					"网络连接提示", "未能正常联网，请设置网络", "设置", "取消");
			dialogConfig.setClickListeners(this, this);
			mNetworkDialog = DialogHelper.createConfirmDialog(dialogConfig);
		}
		mNetworkDialog.show();
	}

	@Override
	public void onLoaded(int loader, Object data) {
		super.onLoaded(loader, data);
		// The data is cast before the switch, and only loader 1 binds it to views.
		mAppInfo = (AppInfo) data;
		switch (loader) {
		case 1:
			bindAppDetail(mAppInfo);
			break;
		}

	}

	@Override
	public void onDownloadMessage(Message msg) {
		DownloadInfo info = (DownloadInfo) msg.obj;
		// BatchUpdater delivers messages for every app; only one with this app's mAppID repaints.
		if (info != null && info.mAppID == mDownloadInfo.mAppID) {
			refreshDownloadButton();
		}
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		// Inflated into rootLayout, then faded in.
		contentView = inflater.inflate(R.layout.fenneza_fragment_app_detail,
				rootLayout);

		contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_in));
	}

	@Override
	public String getPageName() {
		return AppDetailFragment.class.getSimpleName();
	}

	@Override
	protected String getName() {
		return resources.getString(R.string.fenneza_app_detail);
	}

	@Override
	public Object loadCondition(int loader, Condition condition, Handler handler)
			throws Exception {
		if (mDownloadInfo.getEventListener() == null) {
			restoreCurrentListener();
		}
		com.fenneza.appstore.api.params.AppDetailRequest request = new com.fenneza.appstore.api.params.AppDetailRequest();
		AppInfo appInfo = AppDetailRequest.fetchAppDetail(request.fillFrom(mDownloadInfo, mSourceType));
		if (appInfo != null) {
			// From here the fragment works on the fetched app's download info, with mAppID copied
			// from appInfo.
			mDownloadInfo = appInfo.toDownloadInfo();
			try {
				mDownloadInfo.mAppID = appInfo.appId;
				CategoryRequest categoryRequest = new CategoryRequest();

				// A failure fetching the guess list is caught, so the detail is still returned and
				// downloadInfos keeps its earlier value.
				appInfo.downloadInfos = GuessResponse
						.fetchGuess(categoryRequest.configure(appInfo.appId,
								appInfo.categoryId, 0x000a));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns null when the detail fetch gives nothing.
		return appInfo;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Dialogs are built with mContext, so they work only after this runs.
		mContext = getActivity();

	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId >= mRecommendIdStart && viewId < mRecommendIdEnd) {
			DownloadInfo info = mAppInfo.downloadInfos.get(viewId
					- mRecommendIdStart);
			AppUtils.startAppDetail(getActivity(), info, -4, -9999, viewId
					- mRecommendIdStart);
		} else if (viewId >= mPreviewIdStart && viewId < mPreviewIdEnd) {
			Bundle bundle = new Bundle();
			bundle.putInt("pre_index", viewId
					- mPreviewIdStart);
			Intent intent = new Intent(getActivity(), PreviewActivity.class);

			// The screenshot list goes through a static field on PreviewActivity, and the tapped
			// index through the "pre_index" extra.
			PreviewActivity.previewList = mAppInfo.screenshots;
			intent.putExtras(bundle);
			getActivity().startActivity(intent);

		} else if (viewId == R.id.detail_bottom) {
			// Offline taps open the network dialog unless the state is finished, resume, wait or
			// installed, which skip this check.
			if (!AppUtils.isNetworkAvailable(mContext)
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_FINISHED
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_RESUME
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_WAIT
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_INSTALLED) {
				showNetworkDialog();
				return;
			}
			// On a mobile network the same states first show the wifi warning; its left button
			// later runs handleDownloadAction.
			if (HttpHelper.isMobileNetwork() && mDownloadInfo != null
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_FINISHED
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_RESUME
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_WAIT
					&& mDownloadInfo.getState() != DownloadInfo.STATUS_INSTALLED) {
				showWifiWarning(mDownloadInfo);
			} else {
				handleDownloadAction(mDownloadInfo);
			}

		} else {

			// Left button opens wireless settings for the network dialog, or dismisses the wifi
			// dialog and proceeds with the download.
			if (viewId == R.id.dialog_left_btn) {
				if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
					mNetworkDialog.dismiss();
					Intent intent = new Intent(
							Settings.ACTION_WIRELESS_SETTINGS);
					((Activity) mContext).startActivity(intent);
				} else if (mWifiDialog != null && mWifiDialog.isShowing()) {
					mWifiDialog.dismiss();
					handleDownloadAction(mDownloadInfo);
				}
			} else if (viewId == R.id.dialog_right_btn) {
				if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
					mNetworkDialog.dismiss();
				} else if (mWifiDialog != null && mWifiDialog.isShowing()) {
					mWifiDialog.dismiss();
				}
			}else if(viewId == R.id.app_detail_introduce_tv || viewId == R.id.app_detail_content_drop_iv){
				// A null tag marks the collapsed introduction; tag 0 marks it expanded with
				// unlimited lines, and collapsing returns to 4 lines and swaps the arrow. The
				// return skips super.onClick.
				if(mIntroView.getTag() == null){
					mIntroView.setTag(0);
					mIntroView.setMaxLines(Integer.MAX_VALUE);
					mDropIcon.setImageResource(R.drawable.fenneza_detail_content_dropup);
				}else{
					mIntroView.setTag(null);
					mIntroView.setMaxLines(4);
					mDropIcon.setImageResource(R.drawable.fenneza_detail_content_dropdown);
				}
				return;
			}

			// All other ids go to the base class handler.
			super.onClick(view);

		}
	}

	public AppDetailFragment setup(DownloadInfo downloadInfo, byte sourceType,
			int parentId, int sourceId, int channelId, String referrer) {
		// Must run before loading, since loadCondition reads mDownloadInfo and mSourceType;
		// returns this for chaining.
		this.mDownloadInfo = downloadInfo;
		this.mSourceType = sourceType;
		this.mParentId = parentId;
		this.mSourceId = sourceId;
		this.mChannelId = channelId;
		this.mReferrer = referrer;
		return this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BatchUpdater.removeListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Repaints so state changes made while the page was hidden show up.
		refreshDownloadButton();
	}

	/**
	 * Only ASCII letters form words, so each other character, including Chinese text, counts as
	 * its own piece.
	 */
	class WordBreaker {
		String mWordChars = "abcdefghijklmnopqrstuvwxyz"
				+ "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String mPunctuation = "?？：:！!＇'，,。 \u3000.；;－-_#$%&<=>()*+@[]^＾｀`{}｛｝｜|～~“”\""
				+ "\\/";

		/**
		 * 返回从 start 开始的连续英文字母之后的位置
		 */
		int findWordEnd(CharSequence text, int start) {
			char current = text.charAt(start);

			// Recursion moves one letter per call: "ab!" from 0 returns 2, and "abc" from 0 stops
			// at the last index 2, with depth equal to the letters scanned.
			if (-1 != mWordChars.indexOf(current) && start < text.length() - 1) {
				return findWordEnd(text, start + 1);
			} else {
				return start;
			}
		}
	}

}
