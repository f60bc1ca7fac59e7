/*
 * Shows one app card as a page of a LoopViewPager: onCreate reads a DownloadInfo, its position and
 * an entry tag from the arguments, and onCreateView inflates the card, fills an AppItemHolder and
 * binds the title, counts, size, icon and a state-driven download button. The constructor
 * registers the fragment with BatchUpdater and PackageReciver and onDestroy removes it; their
 * callbacks only repaint the button when they concern this fragment's own DownloadInfo instance. A
 * button click passes network checks first: offline shows a settings dialog, mobile data shows a
 * wifi dialog answered by NetworkCheckTask2 through DownloadHandler, and handleDownloadClick then
 * queues, installs or launches the app.
 */
package com.fenneza.appstore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.adapter.holder.AppItemHolder;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.detail.BaseFragment;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.fenneza.appstore.util.PreferenceUtil;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.util.ToastUtil;
import com.fenneza.appstore.widget.LoopViewPager;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.MP_Application;
import com.mellario.account.DownloadTracker;
import com.mellario.account.ImageCache;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.DimenUtil;
import com.mellario.buried.StorageUtils;
import com.mellario.buried.ToastHelper;
import com.mellario.download.BatchUpdater;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;
import com.mellario.net.ImageLoader;
import com.mellario.net.ImageTarget;
import com.mellario.net.MessageListener;
import com.mellario.receiver.PackageListener;
import com.mellario.receiver.PackageReciver;

import java.io.File;

public class GuessListFragment extends BaseFragment implements BaseActivity.AnimationEndCallback, BatchUpdater.DownloadListener2,
        MessageListener, PackageListener {

    /**
     * The app shown by this card; download and package callbacks compare against this exact
     * instance with ==, so an equal but separate object is ignored.
     */
    private DownloadInfo downloadInfo;
    /**
     * Position of the card in the pager; it is stored in holder.length and passed with the icon
     * request, which echoes it back in onMessage as arg1.
     */
    private int position = 0;
    private ViewGroup container;
    /**
     * Built in onCreateView and null until then; download and package callbacks skip their work
     * while it is null.
     */
    private ValueHolder holder;
    /**
     * Package-private so DownloadHandler can turn this dialog into a confirm dialog or dismiss it.
     */
    Dialog wifiDialog;
    private Dialog netDialog;
    private LoopViewPager viewPager;
    private int lastState = -1;
    /**
     * Entry tag stored on the DownloadInfo and in preferences when a download or install starts.
     */
    private String entry = "";
    /**
     * Created in showWifiDialog before the check thread starts, because NetworkCheckTask2 reads
     * owner.handler to send its result.
     */
    Handler handler = null;
    /**
     * Starts as the application context and is replaced by the activity in onActivityCreated; the
     * settings button casts it to Activity, so it relies on that swap having happened.
     */
    Context context = MP_Application.appContext;

    /**
     * Bitmap cache keyed by the DownloadInfo image key, obtained with the application context at
     * construction.
     */
    private ImageCache imageCache = ImageCache.getInstance(context);

    /**
     * Registering here means every instance receives download and package callbacks from
     * construction until onDestroy removes it.
     */
    public GuessListFragment() {
        BatchUpdater.addListener(this);
        PackageReciver.addListener(this);
    }

    /**
     * Always 0, so inflateItem takes the branch that looks each view up in the inflated layout.
     */
    private int getItemType(int position) {
        return 0;
    }

    /**
     * Inflates the card layout without a parent and wires the holder: an index of -2 lets the
     * holder build its own view, any other index looks up each field in the layout. The download
     * button carries the holder as its tag, which onClick reads back to find the DownloadInfo.
     */
    private View inflateItem(DownloadInfo downloadInfo, ValueHolder holder) {
        // 因为扩展了它，所以要用父类中的
        RelativeLayout layout;
        layout = (RelativeLayout) inflater.inflate(R.layout.fenneza_list_item_guess_list, null);
        View view = layout;
        layout.setBackgroundResource(R.drawable.fenneza_bg_guess_item_r5);
        AppItemHolder h = (AppItemHolder) holder;
        h.index = getItemType(position);
        if (h.index == -2) {
            view = h.createView(inflater);
        } else {
            h.icon = (ImageView) layout.findViewById(R.id.list_item_icon_iv);
            h.tagIcon = (ImageView) layout.findViewById(R.id.list_item_tag_iv);
            h.contentText = (TextView) layout.findViewById(R.id.list_item_content_tv);
            h.downloadCountText = (TextView) layout.findViewById(R.id.list_item_download_count_tv);
            h.sizeText = (TextView) layout.findViewById(R.id.list_item_size_tv);
            h.titleText = (TextView) layout.findViewById(R.id.list_item_title_tv);
            h.downloadButton = (TextRectProgress) layout.findViewById(R.id.list_item_download_btn);
            h.downloadButton.setOnClickListener(this);
            h.downloadButton.setTag(h);
            h.downloadButton.setCornerRadius((float) DimenUtil.dip.toPx(1.0F));
        }
        return view;
    }

    private void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Looks the icon up in the cache by image key; a missing key is logged and treated like a
     * cache miss. On a miss or a recycled bitmap the placeholder is shown and requestIcon loads
     * the image, which later arrives through onMessage.
     */
    private void loadIcon(View view, DownloadInfo info, int position) {
        String key = info.getImageKey();
        Bitmap bitmap = null;
        if(key != null) {
            bitmap = (Bitmap) imageCache.get(key);
        } else {
            StorageUtils.logError("图片key为空:" + position + ":" + info.toString());
        }
        if (bitmap == null || bitmap.isRecycled()) {
            setBackground(view, context.getResources().getDrawable(this.getIconPlaceholder()));
            requestIcon(position, info);
        } else {
            setBackground(view, new BitmapDrawable(bitmap));
        }
    }

    private void updateButton(ValueHolder holder, DownloadInfo downloadInfo) {
        AppItemHolder h = (AppItemHolder) holder;
        int state = downloadInfo.getState();
        int p = 0;
        // Share of the file already downloaded, truncated to an int: 3,000,000 of 12,000,000 bytes
        // gives 25. A zero mFileSize makes the double division infinite or NaN, which the cast
        // turns into Integer.MAX_VALUE or 0.
        int progress = (int) (downloadInfo.mDownProgress * 100.0 / (downloadInfo.mFileSize * 1.0));
        String pr = progress + "%";
        int background = R.drawable.fenneza_detail_down_state;
        int textColor = R.color.fenneza_text_white_ffffff;
        String text = "";
        // only the update state and unlisted states show the computed progress
        switch (state) {
            // Every in-progress or stalled state shares one grey downloading label with no
            // progress fill.
            case DownloadInfo.STATUS_RESUME:
            case DownloadInfo.STATUS_WAIT:
            case DownloadInfo.STATUS_PAUSE:
            case DownloadInfo.STATUS_FAILURE:
                text = context.getString(R.string.fenneza_downloading);
                background = R.drawable.fenneza_solid_grey_bg_r1;
                textColor = R.color.fenneza_text_white_ffffff;
                break;
            case DownloadInfo.STATUS_INIT:
                text = context.getString(R.string.fenneza_download);
                background = R.drawable.fenneza_text_blue_stoke_bg_selector;
                textColor = R.color.fenneza_text_blue_40a3dc;
                break;
            case DownloadInfo.STATUS_FINISHED:
                text = context.getString(R.string.fenneza_install);
                background = R.drawable.fenneza_text_blue_stoke_bg_selector;
                textColor = R.color.fenneza_text_blue_40a3dc;
                break;
            case DownloadInfo.STATUS_INSTALLED:
                text = context.getString(R.string.fenneza_open);
                background = R.drawable.fenneza_open_bg;
                textColor = R.color.fenneza_text_grey_666666;
                break;
            case DownloadInfo.STATUS_UPDATE:
                text = context.getString(R.string.fenneza_update);
                background = R.drawable.fenneza_text_blue_stoke_bg_selector;
                textColor = R.color.fenneza_text_blue_40a3dc;
                p = progress;
                break;
            default:
                text = context.getString(R.string.fenneza_download);
                background = R.drawable.fenneza_text_blue_stoke_bg_selector;
                textColor = R.color.fenneza_text_blue_40a3dc;
                p = progress;
                break;
        }

        h.downloadButton.setTextColor(context.getResources().getColor(textColor));
        h.downloadButton.setText(text);
        h.downloadButton.setProgress(p);
        h.downloadButton.setStyle(0);
        if (background != -1) {
            h.downloadButton.setBackgroundResource(background);
        } else {
            h.downloadButton.setBackgroundResource(0);
        }
    }

    /**
     * Repaints the icon of this fragment's own holder from the cache after a load; position is
     * only logged. Nothing changes while the bitmap is still missing, so the placeholder set by
     * loadIcon stays.
     */
    private void updateAppIcon(int position) {
        String key = downloadInfo.getImageKey();
        Bitmap bitmap = null;
        Log.d("updateAppIcon", "position: " + position + ", key: " + key + ", appname: " + downloadInfo.mAppName);
        if(key != null) {
            bitmap = (Bitmap) imageCache.get(key);
        } else {
            StorageUtils.logError("图片key为空:" + position + ":" + downloadInfo.toString());
        }
        if (bitmap != null) {
            setBackground(getIconView(holder), new BitmapDrawable(bitmap));
        }
    }

    /**
     * Shows a button-less waiting dialog, then checks free-flow eligibility on a new thread. The
     * handler must exist before that thread starts; DownloadHandler later either fills this same
     * dialog as a confirm dialog or dismisses it and starts the download.
     */
    private void showWifiDialog(ValueHolder holder) {
        DialogConfig config = new DialogConfig(this.getActivity(), "下载提示", "当前为非wifi网络，免流量下载请求中，请稍候...", null, null);
        wifiDialog = DialogHelper.createNoButtonDialog(config, holder);
        wifiDialog.show();
        handler = new DownloadHandler(this, Looper.getMainLooper(), holder);
        new Thread(new NetworkCheckTask2(this, holder)).start();
    }

    /**
     * Looks the app up in DownloadTracker by package and version and repaints the button only when
     * the tracker returns this fragment's own DownloadInfo and the view has been built.
     */
    private void refreshDownloadState(String packageName, int versionCode) {
        DownloadInfo downloadInfo = DownloadTracker.getInstance().find(packageName, versionCode);
        if (downloadInfo != null && downloadInfo == this.downloadInfo && holder != null) {
            updateButton(holder, downloadInfo);
        }
    }

    /**
     * Built on first use and reused afterwards; its buttons report to this fragment's onClick,
     * where the left one opens wireless settings.
     */
    private void showNetworkDialog() {
        if(netDialog == null) {
            DialogConfig config = new DialogConfig(this.getActivity(), "网络连接提示", "未能正常联网，请设置网络", "设置", "取消");
            config.setClickListeners(this, this);
            netDialog = DialogHelper.createConfirmDialog(config);
        }
        netDialog.show();
    }

    /**
     * Acts on the holder's DownloadInfo according to its state and ignores a null payload or
     * package name. Package-private so DownloadHandler can start the download once the wifi check
     * allows it.
     */
    final void handleDownloadClick(ValueHolder holder) {
        DownloadInfo downloadinfo = null;
        downloadinfo = (DownloadInfo) holder.payload;
        Context context = MP_Application.appContext;
        if (downloadinfo == null || downloadinfo.mPackageName == null) {
            return;
        }
        switch (downloadinfo.getState()) {
            case DownloadInfo.STATUS_INIT:
            case DownloadInfo.STATUS_UPDATE: {
                // The entry tag is saved under "<package>.<versionCode>.downEntry", for example
                // "com.example.app.12.downEntry", before BatchUpdater starts the download.
                downloadinfo.setEntry(entry);
                PreferenceUtil.putString(downloadinfo.mPackageName + "." + downloadinfo.mVersionCode + ".downEntry", entry);
                BatchUpdater.update(context, downloadinfo);
                downloadinfo.inDownloadQueue = true;
                // A fresh download resets the app key to 0 and clears the install code, and the
                // reset key is persisted under the matching ".appKey" preference.
                downloadinfo.mAppKey = 0;
                downloadinfo.mInstCode = null;
                PreferenceUtil.putInt(downloadinfo.mPackageName + "." + downloadinfo.mVersionCode + ".appKey", downloadinfo.mAppKey);
                break;
            }
            case DownloadInfo.STATUS_FINISHED: {
                // Installs only when the recorded file still exists; any exception from the
                // install is reported with a retry toast.
                if (downloadinfo.mFilePath != null && new File(downloadinfo.mFilePath).exists()) {
                    try {
                        downloadinfo.setInstallEntry(entry);
                        PreferenceUtil.putString(downloadinfo.mPackageName + "." + downloadinfo.mVersionCode + ".installEntry", entry);
                        StorageUtils.installApk(this.context, downloadinfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToastText("安装失败，请重试！");
                    }
                } else {
                    // the package file is gone, so the download starts over
                    downloadinfo.setState(DownloadInfo.STATUS_INIT);
                    downloadinfo.mDownProgress = 0;
                    DownloadDatabase.ApkInfoDao.getInstance(context).deletePackage(downloadinfo.mPackageName);
                    ToastUtil.showToastText("安装包异常，请重新下载！");
                    updateButton(holder, downloadinfo);
                }
                break;
            }
            case DownloadInfo.STATUS_INSTALLED: {
                // An app recorded as installed is launched only if the system still has it;
                // otherwise the state falls back to INIT so the button offers a download again.
                if (StorageUtils.isAppInstalled(this.context, downloadinfo.mPackageName)) {
                    try {
                        StorageUtils.launchApp(this.context, downloadinfo.mPackageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    downloadinfo.setState(DownloadInfo.STATUS_INIT);
                    updateButton(holder, downloadinfo);
                }
                break;
            }
            // Any other state, such as a pause or a wait, does nothing here.
            default:
                break;
        }
    }

    private ValueHolder createHolder() {
        return new AppItemHolder();
    }

    /**
     * Fills the bound views from the holder's payload; the description line shows the name of the
     * DownloadRecord set as the info's event listener, or stays empty. Must run after payload and
     * length are set, since the icon request uses holder.length as the position.
     */
    private void bindHolder(ValueHolder holder) {
        AppItemHolder h = (AppItemHolder) holder;
        DownloadInfo info = (DownloadInfo) h.payload;
        TextHighlighter.setTextStripBraces(h.titleText, info.mAppName);
        h.downloadCountText.setText(AppUtils.formatDownloadCount(info.mDownloadTimes));
        h.sizeText.setText(AppUtils.formatFileSize(info.mFileSize, "0.00"));
        DownloadRecord downloadRecord = (DownloadRecord) info.getEventListener();
        if (downloadRecord != null) {
            h.contentText.setText(downloadRecord.name);
        } else {
            h.contentText.setText("");
        }
        h.downloadButton.setOnClickListener(this);
        updateButton(h, info);
        loadIcon(this.getIconView(holder), (DownloadInfo) holder.payload, holder.length);
    }

    private View getIconView(ValueHolder holder) {
        return ((AppItemHolder) holder).icon;
    }

    private void onPrepareHolder(ValueHolder holder) {
    }

    /**
     * Returns this so the pager and entry can be set in a chain when the fragment is created.
     */
    public GuessListFragment setViewPager(LoopViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    /**
     * onCreate overwrites this with the "entry" argument, so a value set before then does not
     * survive.
     */
    public GuessListFragment setEntry(String entry) {
        this.entry = entry;
        return this;
    }

    @Override
    protected String getName() {
        return GuessListFragment.class.getSimpleName();
    }

    /**
     * Hands the load to ImageLoader with an ImageTarget that carries this fragment as listener and
     * the card position.
     */
    protected void requestIcon(int position, DownloadInfo payload) {
        ImageLoader.getInstance().load(payload, new ImageTarget(this, position));
    }

    /**
     * Ignores messages for any other DownloadInfo instance or before the holder is bound. Message
     * 1000 may carry an error text under "info:err", shown as a toast before the repaint; 1001 and
     * 1002 only repaint the button.
     */
    @Override
    public void onDownloadMessage(Message msg) {
        DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
        if (downloadInfo == null || downloadInfo.mPackageName == null
                || downloadInfo != this.downloadInfo) {
            return;
        }
        if (this.holder == null || this.holder.payload == null) {
            return;
        }
        switch (msg.what) {
            case 1000: {
                String errMsg = msg.getData().getString("info:err");
                if (errMsg != null) {
                    ToastHelper.show(errMsg);
                }
                updateButton(holder, downloadInfo);
                break;
            }
            case 1001:
                updateButton(holder, downloadInfo);
                break;
            case 1002:
                updateButton(holder, downloadInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Only INIT and UPDATE states fly their icon for 800 ms toward the queue counter view, with
     * this fragment as the callback; other states do nothing here.
     */
    protected void animateToQueue(View view) {
        ValueHolder holder = (ValueHolder) view.getTag();
        DownloadInfo info = (DownloadInfo) holder.payload;
        if (info.getState() == DownloadInfo.STATUS_INIT || info.getState() == DownloadInfo.STATUS_UPDATE) {
            ImageView iconIv = ((AppItemHolder)holder).icon;
            View countTextView = ((BaseActivity) this.getActivity()).findViewById(R.id.task_center_download_queue_count_tv);
            ((BaseActivity) this.getActivity()).flyToTarget(holder, iconIv, countTextView, 800L, 0, this);
        }
    }

    /**
     * Replaces the shown app and position without rebinding the views.
     */
    public void setDownloadInfo(DownloadInfo info, int position) {
        this.downloadInfo = info;
        this.position = position;
    }

    @Override
    public void onPackageAdded(String packageName, int versionCode) {
        refreshDownloadState(packageName, versionCode);
    }

    @Override
    public void onPackageRemoved(String packageName, int versionCode, int responseCode) {
        refreshDownloadState(packageName, versionCode);
        refreshDownloadState(packageName, versionCode);
    }

    protected int getIconPlaceholder() {
        return SdkConfig.getIconDefaultResId();
    }

    /**
     * Only what 0 triggers a repaint of the icon from the cache; arg1 carries the position, which
     * is only logged.
     */
    @Override
    public void onMessage(Message message) {
        int what = message.what;
        Log.d("onImageLoaded", "what: " + what + ", pos: " + message.arg1);
        if (what == 0) {
            updateAppIcon(message.arg1);
        }
    }

    /**
     * Advances the pager, when one is set, before acting on the holder, so the next card shows
     * while the action runs.
     */
    @Override
    public void onActionClick(ValueHolder holder) {
        if (viewPager != null) {
            viewPager.nextPage();
        }
        handleDownloadClick(holder);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = this.getActivity();
    }

    /**
     * Download button: offline with a state of INIT or UPDATE shows the network dialog, mobile
     * data in those states shows the wifi dialog, those states on other networks fly the icon, and
     * any other state goes straight to handleDownloadClick. Both dialogs share the left and right
     * button ids, so the network dialog is checked first.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.list_item_download_btn) {
            ValueHolder holder = (ValueHolder) view.getTag();
            DownloadInfo info = (DownloadInfo) holder.payload;
            if (!AppUtils.isNetworkAvailable(context)
                    && (info.getState() == DownloadInfo.STATUS_INIT || info.getState() == DownloadInfo.STATUS_UPDATE)) {
                showNetworkDialog();
            } else if (HttpHelper.isMobileNetwork()
                    && info != null
                    && (info.getState() == DownloadInfo.STATUS_INIT || info.getState() == DownloadInfo.STATUS_UPDATE)) {
                showWifiDialog((ValueHolder) view.getTag());
            } else if(info.getState() == DownloadInfo.STATUS_INIT || info.getState() == DownloadInfo.STATUS_UPDATE) {
                animateToQueue(view);
            } else {
                handleDownloadClick(holder);
            }
        } else if(viewId == R.id.dialog_right_btn) {
            if(netDialog != null && netDialog.isShowing()) {
                netDialog.dismiss();
            } else if(wifiDialog != null && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
        } else if(viewId == R.id.dialog_left_btn) {
            if(netDialog != null && netDialog.isShowing()) {
                netDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                ((Activity)context).startActivity(intent);
            } else if(wifiDialog != null && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
                // Confirming the wifi dialog starts the download for the holder read from the
                // clicked dialog button's tag.
                handleDownloadClick((ValueHolder) view.getTag());
            }
        }
    }

    /**
     * Requires arguments holding "downloadinfo", "position" and "entry"; a null argument bundle
     * throws here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bdl = this.getArguments();
        downloadInfo = (DownloadInfo) bdl.getSerializable("downloadinfo");
        position = bdl.getInt("position");
        entry = bdl.getString("entry");
    }

    /**
     * Builds and binds the card each time the view is created. Payload and position are set on the
     * holder before bindHolder, which reads both, and the holder is also the view's tag.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        int type = getItemType(position);
        holder = createHolder();
        holder.index = type;
        View view = inflateItem(downloadInfo, holder);
        view.setTag(holder);
        onPrepareHolder(holder);
        holder.index = type;
        holder.length = position;//用来记录列表中的view的位置
        holder.payload = downloadInfo;
        bindHolder(holder);
        return view;
    }

    /**
     * Unregisters the listeners added in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BatchUpdater.removeListener(this);
        PackageReciver.removeListener(this);
    }

}
