/*
 * Shows an app's detail page. loadCondition fetches the app for appKey plus a recommendation list,
 * onLoaded binds the views, and onClick routes taps by view id. The download button drives
 * handleDownloadState, gated by network checks. Those checks may open a settings dialog, or a
 * data-warning dialog whose free-flow check runs on a thread (WifiCheckTask) and answers through
 * DownloadDialogHandler. The fragment registers with BatchUpdater when constructed and unregisters
 * in onDestroy, redrawing the button on progress messages for its own app.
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
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenneza.appstore.activity.PreviewActivity;
import com.fenneza.appstore.api.AppKeyDetailRequest;
import com.fenneza.appstore.api.GuessResponse;
import com.fenneza.appstore.api.model.AppInfo;
import com.fenneza.appstore.api.params.CategoryRequest;
import com.fenneza.appstore.api.params.RankRequest;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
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
public class AppDetailFragment2 extends StateFragment implements BatchUpdater.DownloadListener2 {

	/**
	 * Load modes handed to onLoaded; only MODE_FIRST leads to bindDetail.
	 */
	private static final int MODE_NONE = 0;

	private static final int MODE_FIRST = 1;

	private static final int MODE_SECOND = 2;

	/**
	 * Id ranges for generated views: screenshot i gets 0x0100 + i and recommendation i gets 0x1000
	 * + i, so onClick recovers the list index by subtracting the base. For example, id 0x1002 is
	 * recommendation 2.
	 */
	final int previewIdBase = 0x0100;
	final int previewIdEnd = 0x0200;
	final int recommendIdBase = 0x1000;
	final int recommendIdEnd = 0x2000;

	/**
	 * The last loaded detail. onClick indexes its screenshots and downloadInfos with the same
	 * positions bindDetail used to build the views.
	 */
	private AppInfo appInfo;

	private TextRectProgress downloadButton;

	/**
	 * Selects the app that loadCondition fetches. Together with installCode, it is stamped onto
	 * downloads started from states 1 or 5; both are set through setInstallParams.
	 */
	private int appKey;

	private String installCode;

	public AppDetailFragment2() {
		super();
		// Registers before any view exists. Early callbacks are harmless, because
		// refreshDownloadButton returns while the button or downloadInfo is null.
		BatchUpdater.addListener(this);
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		// With a non-null root, inflate attaches the layout and returns that root, so contentView
		// and the fade animation both refer to rootLayout.
		contentView = inflater.inflate(R.layout.fenneza_fragment_app_detail,
				rootLayout);
		// 执行显示动画
		contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_in));

	}

	private View findView(int id) {
		return rootLayout.findViewById(id);
	}

	private TextView findTextView(int id) {
		return (TextView) findView(id);
	}

	private void addGalleryViews(ViewGroup parent, List<AppInfo.Screenshot> screenshots) {

		// Each tile is half the screen minus 24dp wide, with a 5:3 height. For example, width 1080
		// at 3x density gives iw = (1080 - 72) / 2 = 504 and ih = 504 * 5 / 3 = 840.
		final int width = ScreenUtil.getScreenWidth(getActivity());

		int iw = (width - DimenUtil.dip.toPx(24)) / 2;
		int ih = iw * 5 / 3;
		int len = screenshots.size();
		for (int i = 0; i < len; i++) {
			AsyncImageView gallery = new AsyncImageView(getActivity());
			gallery.setPlaceholderResId(SdkConfig.getBannerDefaultResId());

			LayoutParams lp = new LayoutParams(iw, ih);
			// Outer tiles get 8dp edge margins and 4dp inner ones, so neighbours sit 8dp apart. A
			// lone screenshot is centred instead: (1080 - 504) >> 1 = 288 on each side, because
			// the shift binds after the subtraction.
			if (i == 0) {
				if (len == 1) {
					int margin = width - iw >> 1;
					lp.setMargins(margin, 0, margin, 0);
				} else {
					lp.setMargins(DimenUtil.dip.toPx(8), 0,
							DimenUtil.dip.toPx(4), 0);
				}

			} else if (i < len - 1) {
				lp.setMargins(DimenUtil.dip.toPx(4), 0,
						DimenUtil.dip.toPx(4), 0);
			} else {
				lp.setMargins(DimenUtil.dip.toPx(4), 0,
						DimenUtil.dip.toPx(8), 0);
			}

			// This id lets onClick map a tap back to screenshots.get(i).
			gallery.setId(i + previewIdBase);
			gallery.setScaleType(ScaleType.FIT_XY);
			gallery.setBackgroundColor(resources
					.getColor(R.color.fenneza_text_grey_666666));
			gallery.setLayoutParams(lp);
			gallery.setOnClickListener(this);
			parent.addView(gallery);
			gallery.loadImage(screenshots.get(i), true);
		}
	}

	private void bindDetail(AppInfo info) {

		TextView aName = findTextView(R.id.list_item_title_tv);

		aName.setText(info.name);

		// 下载人数
		TextView downloadCount = findTextView(R.id.list_item_download_count_tv);
		downloadCount.setText(AppUtils.formatDownloadCount(info.downloadCount));

		// 应用大小
		TextView appSize = findTextView(R.id.list_item_size_tv);
		String defaultSize = "0.00";

		appSize.setText(AppUtils.formatFileSize(info.status, defaultSize));

		// 更新日期
		TextView updateDate = findTextView(R.id.app_detail_update_date_tv);
		// A releaseTime of 0 shows an empty date rather than a formatted one.
		updateDate.setText(info.releaseTime == 0 ? "" : AppUtils
				.formatChineseDate(info.releaseTime));

		// 版本号
		TextView versionCode = findTextView(R.id.app_detail_version_code_tv);
		versionCode.setText(info.versionName);

		if (!TextUtils.isEmpty(info.introduction)) {
			introView = findTextView(R.id.app_detail_introduce_tv);
			introView.setText(info.introduction);

			expandIcon = (ImageView) findView(R.id.app_detail_content_drop_iv);
			expandIcon.setOnClickListener(this);
			// Posted so the line count is read after the text has been laid out; before layout,
			// getLineCount does not reflect the new text.
			introView.post(new IntroExpandChecker(this));

		} else {
			findView(R.id.desc_layout).setVisibility(View.GONE);
		}

		// app图标
		AsyncImageView appIcon = (AsyncImageView) findView(R.id.list_item_icon_iv);
		appIcon.setPlaceholderResId(SdkConfig.getIconDefaultResId());
		Condition condition = new Condition();
		condition.setImageUrl(info.imageUrl);
		appIcon.loadImage(condition);

		// 图片滚动
		LinearLayout galleryContainer = (LinearLayout) findView(R.id.app_detail_gralley_container_ll);

		// A null or empty screenshot list hides the whole gallery row.
		if (info.screenshots == null || info.screenshots.size() == 0) {
			galleryContainer.setVisibility(View.GONE);
		} else {
			addGalleryViews(galleryContainer, info.screenshots);
		}

		// 推荐应用
		LinearLayout recommendContainer = (LinearLayout) findView(R.id.app_detail_recommend_container_ll);
		// downloadInfos stays null when the recommendation fetch failed in loadCondition, which
		// hides this row.
		if (info.downloadInfos == null || info.downloadInfos.size() == 0) {
			recommendContainer.setVisibility(View.GONE);
		} else {
			addRecommendViews(recommendContainer, info.downloadInfos);
		}

		// 下载按钮
		downloadButton = (TextRectProgress) contentView
				.findViewById(R.id.detail_downLoadBtn);
		downloadButton.setCornerRadius(DimenUtil.dip.toPx(6));

		// 下载按钮点击事件
		findView(R.id.detail_bottom).setOnClickListener(this);

		// Called last because downloadButton is assigned just above; earlier calls return without
		// drawing.
		refreshDownloadButton();

	}

	private void addRecommendViews(ViewGroup parent,
			List<DownloadInfo> recommends) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int size = recommends.size();
		for (int index = 0; index < size; index++) {
			// 图标
			LinearLayout iconItem = (LinearLayout) inflater.inflate(
					R.layout.fenneza_layout_app_recommend, null);

			LayoutParams lp = new LayoutParams(DimenUtil.dip.toPx(60),
					LayoutParams.WRAP_CONTENT);

			// The same edge pattern as the gallery: 16dp at the outer ends and 11dp on each inner
			// side, giving 22dp between icons.
			if (index == 0) {
				lp.setMargins(DimenUtil.dip.toPx(16), 0,
						DimenUtil.dip.toPx(11), 0);
			} else if (index < size - 1) {
				lp.setMargins(DimenUtil.dip.toPx(11), 0,
						DimenUtil.dip.toPx(11), 0);
			} else {
				lp.setMargins(DimenUtil.dip.toPx(11), 0,
						DimenUtil.dip.toPx(16), 0);
			}

			iconItem.setLayoutParams(lp);

			AsyncImageView avatar = (AsyncImageView) iconItem
					.findViewById(R.id.app_icon_iv);

			DownloadInfo reInfo = recommends.get(index);

			avatar.setPlaceholderResId(SdkConfig.getIconDefaultResId());
			avatar.loadImage(reInfo);

			TextView appName = (TextView) iconItem
					.findViewById(R.id.app_name_tv);

			TextHighlighter.setTextStripBraces(appName, reInfo.mAppName);

			// Encodes the list index into the view id so onClick can fetch the DownloadInfo back
			// from appInfo.
			iconItem.setId(index + recommendIdBase);
			
			iconItem.setOnClickListener(this);
			parent.addView(iconItem);
		}
	}

	/**
	 * Measures the text word by word and, when it needs a third line, cuts it
	 * and appends "...", making the view clickable.
	 */
	private boolean ellipsizeText(TextView view, CharSequence text) {
		WordBreaker breaker = new WordBreaker();
		Paint paint = view.getPaint();
		// The available width is the full screen minus 10dp, not the view's own width.
		int maxWidth = ScreenUtil.getScreenWidth(MP_Application.appContext)
				- DimenUtil.dip.toPx(10);
		int lines = 0;
		boolean overflow = false;
		if (text != null) {
			int length = text.length();
			float lineWidth = 0.0F;
			// The loop stops one short of the end, so the final character is never measured or
			// counted.
			for (int i = 0; i < length - 1; i++) {
				boolean newLine = text.charAt(i) == '\n';
				int wordEnd = breaker.findWordEnd(text, i);
				boolean lineEnd = newLine;
				if (!newLine) {
					// A run of ASCII letters is measured as one chunk [i, wordEnd); any other
					// character, including CJK, is measured alone.
					lineWidth += paint.measureText(text, i, i == wordEnd ? i + 1 : wordEnd);
					overflow = lineWidth >= maxWidth;
					lineEnd = overflow;
				}
				if (lineEnd) {
					lines++;
					if (lines == 3) {
						view.setClickable(true);
						view.setOnClickListener(this);
						// Cuts four characters before the point where the third line ended, then
						// parses the result with Html.fromHtml, so markup in the kept part is
						// rendered.
						view.setText(Html.fromHtml(text.subSequence(0, i - 4) + "..."));
						return true;
					}
					// After an overflow, i is stepped back so the next line restarts measuring at
					// i - 2 for a multi-letter word, or i - 1 otherwise, and does not lose the
					// chunk that failed to fit.
					if (overflow) {
						if (wordEnd - i > 1) {
							i -= 3;
						} else {
							i -= 2;
						}
					}
					lineWidth = 0.0F;
				}
				// Skips to the word's end after measuring it. For example, with "ab," at i = 0,
				// "ab" is measured and the next pass starts at ','.
				if (!newLine && !overflow && i != wordEnd) {
					i = wordEnd - 1;
				}
			}
		}
		view.setText(text);
		view.setClickable(false);
		return false;
	}

	@Override
	public String getPageName() {
		return AppDetailFragment2.class.getSimpleName();
	}

	@Override
	protected String getName() {
		return resources.getString(R.string.fenneza_app_detail);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Dialogs and the network check read context, so they rely on the activity having been
		// created.
		context = getActivity();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every branch that acts on a download uses the fragment's downloadInfo built in
		// loadCondition.
		DownloadInfo info = downloadInfo;
		// The generated-id ranges are tested before any resource id.
		if (id >= recommendIdBase && id < recommendIdEnd) {
			DownloadInfo ding = appInfo.downloadInfos.get(id - recommendIdBase);
			//进入详情
			AppUtils.startAppDetail(getActivity(), ding, -4, -9999, id - recommendIdBase);
			
		} else if (id >= previewIdBase && id < previewIdEnd) {

			Bundle bundle = new Bundle();
			bundle.putInt("pre_index", id - previewIdBase);
			Intent intent = new Intent(getActivity(), PreviewActivity.class);
			// The screenshot list is handed over through a static field rather than the intent, so
			// it must be set before the activity starts.
			PreviewActivity.previewList = appInfo.screenshots;
			intent.putExtras(bundle);
			getActivity().startActivity(intent);

		} else if (id == R.id.detail_bottom) {
			// Without a network, only finished, in-progress, waiting or installed items proceed;
			// others open the network settings dialog.
			if (!AppUtils.isNetworkAvailable(context)
					&& (info.getState() != DownloadInfo.STATUS_FINISHED)
					&& (info.getState() != DownloadInfo.STATUS_RESUME)
					&& (info.getState() != DownloadInfo.STATUS_WAIT)
					&& (info.getState() != DownloadInfo.STATUS_INSTALLED)) {
				// 需要弹出框设置网络
				showNetworkDialog();
				return;
			}
			// On mobile data, the same states bypass the warning. Anything that would start a
			// download first waits for the free-flow check.
			if (HttpHelper.isMobileNetwork()
					&& info != null
					&& (info.getState() != DownloadInfo.STATUS_FINISHED)
					&& (info.getState() != DownloadInfo.STATUS_RESUME)
					&& (info.getState() != DownloadInfo.STATUS_WAIT)
					&& (info.getState() != DownloadInfo.STATUS_INSTALLED)) {
				// 需要弹出框
				showDataWarning(info);
				return;
			}
			handleDownloadState(info);
		} else if (id == R.id.dialog_left_btn) {
			// Both dialogs share these button ids, so isShowing decides which dialog was tapped.
			// The left button opens wireless settings or confirms the download.
			if (settingsDialog != null && settingsDialog.isShowing()) {
				settingsDialog.dismiss();
				((Activity) context).startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
				// 下载
				handleDownloadState(info);
			}
			super.onClick(v);
		} else if (id == R.id.dialog_right_btn) {
			if (settingsDialog != null && settingsDialog.isShowing()) {
				settingsDialog.dismiss();
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
			}
			super.onClick(v);
		} else if (id == R.id.app_detail_introduce_tv
				|| id == R.id.app_detail_content_drop_iv) {
			// The view's tag is the expanded flag: null means collapsed to four lines, and
			// non-null means all lines shown.
			if(introView.getTag() == null){
				introView.setTag(0);
				introView.setMaxLines(Integer.MAX_VALUE);
				expandIcon.setImageResource(R.drawable.fenneza_detail_content_dropup);
			} else {
				introView.setTag(null);
				introView.setMaxLines(4);
				expandIcon.setImageResource(R.drawable.fenneza_detail_content_dropdown);
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Advances the button's state machine. A running download is paused, a paused or failed one is
	 * restarted, init or update is queued, a finished one is installed, and an installed one is
	 * launched.
	 */
	void handleDownloadState(DownloadInfo info) {
		int state = info.getState();
		switch (state) {
		case DownloadInfo.STATUS_RESUME:
			// 下载
			info.setState(DownloadInfo.STATUS_PAUSE);
			BatchUpdater.update(getActivity(), info);
			break;
		case DownloadInfo.STATUS_PAUSE:
		// Falls through on purpose: a paused or failed item is marked RESUME and then queued
		// exactly like a new one.
		case DownloadInfo.STATUS_FAILURE:
			// 设置未下载状态
			info.setState(DownloadInfo.STATUS_RESUME);
		case DownloadInfo.STATUS_INIT:
		case DownloadInfo.STATUS_UPDATE:
			// state is the value read before setState, so only items that started in state 1 or 5
			// get these keys. The keys look like "<package>.<versionCode>.appKey".
			if (state == 1
					|| state == 5) {
				info.setEntry("流量专区");
				info.mAppKey = appKey;
				info.mInstCode = installCode;
				PreferenceUtil.putString(
						info.mPackageName + "."+ info.mVersionCode+ ".downEntry", "流量专区");
				PreferenceUtil.putInt(info.mPackageName + "."+ info.mVersionCode+ ".appKey", info.mAppKey);
				PreferenceUtil.putString(info.mPackageName + "."+ info.mVersionCode+ ".instCode", info.mInstCode);
			}
			BatchUpdater.update(getActivity(), info);
			// The queue flag is set only after BatchUpdater.update has been handed the item.
			info.inDownloadQueue = true;
			break;
		case DownloadInfo.STATUS_FINISHED:
			info.setInstallEntry("流量专区");
			// Stored under "<package>.<versionCode>.installEntry", mirroring the download-entry
			// key above.
			PreferenceUtil.putString(info.mPackageName + "."+ info.mVersionCode+ ".installEntry", "流量专区");
			// 安装
			StorageUtils.installApk(getActivity(), info);
			break;
		case DownloadInfo.STATUS_INSTALLED:
			// 打开
			StorageUtils.launchApp(getActivity(), info.mPackageName);
			break;
		}
	}

	/**
	 * Shared with WifiCheckTask and DownloadDialogHandler, which read these fields directly.
	 */
	Context context;
	Dialog wifiDialog;
	Handler handler;

	private void showDataWarning(DownloadInfo info) {
		DialogConfig config = new DialogConfig(
				context,
				"下载提示",
				"当前为非wifi网络，免流量下载请求中，请稍候...",
				null, null);

		// A button-less "please wait" dialog shows while the free-flow check runs;
		// DownloadDialogHandler later refills or dismisses it.
		wifiDialog = DialogHelper.createNoButtonDialog(config, info);
		wifiDialog.show();

		// Must be assigned before the thread starts, because WifiCheckTask obtains its message
		// from this handler. A new handler is created on every call.
		handler = new DownloadDialogHandler(this, Looper.getMainLooper());

		// The task sends the fragment's downloadInfo, not the info argument.
		new Thread(new WifiCheckTask(this)).start();
	}

	private Dialog settingsDialog;

	private void showNetworkDialog() {
		// Built once and reused, so its button listeners are set only on first use.
		if (settingsDialog == null) {
			DialogConfig config = new DialogConfig(
					context,
					"网络连接提示",
					"未能正常联网，请设置网络",
					"设置",
					"取消");
			config.setClickListeners(this, this);
			settingsDialog = DialogHelper.createConfirmDialog(config);
		}
		settingsDialog.show();
	}

	@Override
	public void onDownloadMessage(Message message) {
		DownloadInfo updated = (DownloadInfo) message.obj;
		// BatchUpdater broadcasts for every download, so only messages whose mAppID matches this
		// page's app redraw the button.
		if (updated != null && downloadInfo != null && updated.mAppID == downloadInfo.mAppID) {
			refreshDownloadButton();
		}
	}

	DownloadInfo downloadInfo;
	ImageView expandIcon;
	private CharSequence pendingData;
	TextView introView;

	/**
	 * Looks up the cached record keyed by this download. When bytes exist, it decodes them into a
	 * DownloadRecord and attaches it as the event listener. An absent or empty cache leaves the
	 * listener unchanged, and decode errors are only logged.
	 */
	private void restoreEventListener() {
		byte[] raw = FileCache.getInstance(MP_Application.appContext).readCached(
				(Object) DownloadRecord.buildKey(downloadInfo));
		if (raw != null && raw.length > 0) {
			try {
				DownloadRecord download = new TypedDecoder<DownloadRecord>()
						.decode(raw, 0, raw.length, DownloadRecord.class);
				downloadInfo.setmEventListener(download);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void refreshDownloadButton() {

		// Returns while the views are not bound or the detail is not loaded yet; onResume and
		// download messages can arrive before either.
		if (downloadButton == null || downloadInfo == null) {
			return;
		}
		int state = downloadInfo.getState();
		// Progress as a whole percent. For example, 2,500,000 of 10,000,000 bytes gives 25, shown
		// as "25%" while downloading.
		int percent = (int) (downloadInfo.mDownProgress * 100.0 / (downloadInfo.mFileSize * 1.0));
		int drawRes = R.drawable.fenneza_detail_down_state;

		String text = percent + "%";

		// Blue is the default progress colour; paused, failed, running, waiting and installed
		// states switch it to grey.
		int color = 0xFF40A3DC;

		switch (state) {
		case DownloadInfo.STATUS_INIT:
			text = getString(R.string.fenneza_download);
			break;
		case DownloadInfo.STATUS_FAILURE:
			text = getString(R.string.fenneza_retry);
			drawRes = R.drawable.fenneza_detail_downing_state;
			color = 0xFFD7D7D7;
			break;
		case DownloadInfo.STATUS_PAUSE:
			text = getString(R.string.fenneza_resume);
			drawRes = R.drawable.fenneza_detail_downing_state;
			color = 0xFFD7D7D7;
			break;
		case DownloadInfo.STATUS_RESUME:
			text = percent + "%";
			drawRes = R.drawable.fenneza_detail_downing_state;
			color = 0xFFD7D7D7;
			break;
		case DownloadInfo.STATUS_FINISHED:
			// The progress fill is cleared so the install and open labels show on a plain
			// background.
			percent = 0;
			text = getString(R.string.fenneza_install);
			break;
		case DownloadInfo.STATUS_INSTALLED:
			percent = 0;
			drawRes = R.drawable.fenneza_detail_open_state;
			text = getString(R.string.fenneza_open);
			color = 0xFFD7D7D7;
			break;
		case DownloadInfo.STATUS_WAIT:
			text = getString(R.string.fenneza_download_wait);
			drawRes = R.drawable.fenneza_detail_downing_state;
			color = 0xFFD7D7D7;

			break;
		case DownloadInfo.STATUS_UPDATE:
			text = getString(R.string.fenneza_update);
			break;
		}
		downloadButton.setText(text);
		downloadButton.setProgress(percent);
		downloadButton.setBackgroundResource(drawRes);
		downloadButton.setProgressColor(color);
	}

	@Override
	public Object loadCondition(int mode, Condition condition, Handler response)
			throws Exception {

		// Ignores mode, condition and response. The request depends only on appKey.
		Object data = null;
		data = AppKeyDetailRequest.fetchKeyDetail(new RankRequest()
				.configure(appKey, 0));

		if (data != null) {
			AppInfo detail = (AppInfo) data;
			// Built from the detail so button state and clicks can use it even if the
			// recommendation fetch below fails.
			downloadInfo = detail.toDownloadInfo();
			try {
				downloadInfo.mAppID = detail.appId;
				// Recommendations are requested with the app id, category id and 10. A failure is
				// logged and leaves downloadInfos null, which bindDetail treats as "no
				// recommendations".
				List<DownloadInfo> recommends = GuessResponse
						.fetchGuess(new CategoryRequest().configure(
								detail.appId, detail.categoryId, 10));
				detail.downloadInfos = recommends;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * Must be called before loading, since loadCondition reads appKey. It returns this for
	 * chaining.
	 */
	public Fragment setInstallParams(String installCode, int appKey) {
		this.installCode = installCode;
		this.appKey = appKey;
		return this;
	}

	@Override
	public void onLoaded(int loadMode, Object data) {

		super.onLoaded(loadMode, data);
		appInfo = (AppInfo) data;
		// appInfo is replaced for every mode, but views are built only on the first load.
		switch (loadMode) {
		case MODE_FIRST:
			bindDetail(appInfo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in the constructor.
		BatchUpdater.removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up state changes made while the page was hidden, such as an install finishing.
		refreshDownloadButton();
	}

	/**
	 * Treats only ASCII Latin letters as word characters.
	 */
	class WordBreaker {
		String punctuation = "?？：:！!＇'，,。 　.；;－-_#$%&<=>()*+@[]^＾｀`{}｛｝｜|～~“”\"\\/";
		String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

		/**
		 * Returns the index of the first non-letter after a letter run, or the last index if the
		 * run reaches the end. For example, "ab," from 0 returns 2, "abc" from 0 returns 2, and a
		 * non-letter start returns start.
		 */
		int findWordEnd(CharSequence s, final int start) {
			char c = s.charAt(start);
			int end;
			if (-1 != letters.indexOf(c)) {
				if (start < (s.length() - 1)) {
					end = findWordEnd(s, start + 1);
				} else {
					end = start;
				}
			} else {
				end = start;
			}
			return end;
		}
	}

}
