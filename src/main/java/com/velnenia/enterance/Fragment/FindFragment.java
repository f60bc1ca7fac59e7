/*
 * Shows the discovery tab either as a native list of activity items or as an embedded web page,
 * depending on the show type of the NewHuoDongList passed to bindHuodongList. onCreateView builds
 * the views and web settings, then binds the cached list from HomeDefaults; refreshForLoginChange
 * and outside callers bind again later. In web mode the URL gets version, city and, for a
 * logged-in user, signed session parameters. checkUrlStatus then probes the URL on a worker thread
 * through StatusCheckTask, and FindMessageHandler either loads the page or shows the error layout,
 * based on the status code. Two JavaScript bridges let the page read user data, only when its host
 * matches webUrl's host, and open other screens.
 */
package com.velnenia.enterance.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.HuodongAdapter;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.model.NewHuoDongList.NewHuoDongListItem;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.XListView;
import com.example.businesshall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 发现界面：分为两种，native的显示活动内容,h5的直接请求资源
 *
 */
public final class FindFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, XListView.XListViewListener {
    /**
     * Load progress of the web view; ProgressChromeClient hides it at 100 and PageLoadClient hides
     * it as soon as a page starts.
     */
    private ProgressBar progressBar = null;
    /**
     * Web-mode container; bindHuodongList shows either this or listView, never both.
     */
    private LinearLayout h5Layout = null;
    /**
     * Package-private so that RefreshRunnable can end the list's refresh state and update its time
     * label.
     */
    XListView listView;
    private HuodongAdapter adapter;
    private View rootView;
    // web
    WebView webView = null;
    private RelativeLayout topLayout;
    /**
     * Shown by FindMessageHandler for any status other than 200; a click on it hides it and probes
     * webUrl again.
     */
    LinearLayout errorLayout = null;
    LinearLayout webviewLayout = null;
    private TextView msgIconView;
    private TextView searchView;
    /**
     * The HTTP status that FindMessageHandler treats as success, since StatusCheckTask sends the
     * raw status code as msg.what.
     */
    static final int COMPLETED = 200;
    /**
     * Last non-null data that was bound; refreshForLoginChange binds it again and onItemClick
     * reads its items.
     */
    private NewHuoDongList huodongData = null;
    /**
     * After a web-mode bind, holds the full URL with all appended parameters; the probe, the retry
     * click, the handler's load and JsInfoBridge's host check all use it.
     */
    String webUrl;
    /** The page the web view shows now, as it started loading. */
    volatile String shownUrl;
    /**
     * Bound to the looper of the thread that constructs the fragment; StatusCheckTask sends status
     * codes to it from its worker thread.
     */
    Handler handler = new FindMessageHandler(this);

    /**
     * Static reference to the fragment whose view was created last; onDestroy clears it only if it
     * still points at that fragment, so a newer fragment's reference survives.
     */
    public static FindFragment instance = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        instance = this;
        LogUtils.debugWithTag("pan", "NewFindFragment.onCreateView");
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        msgIconView = (TextView) rootView.findViewById(R.id.tv_msgicon);
        msgIconView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        // PullRefreshHandler decides whether a pull may start and runs the reload;
        // setDurationToCloseHeader is called twice, and the later value of 1000 is the one kept.
        final PtrClassicFrameLayout frame = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.ptr_frame);
        frame.setDurationToCloseHeader(1500);

        frame.setLastUpdateTimeRelateObject(this);
        frame.disableWhenHorizontalMove(true);
        frame.setResistance(1.7f);
        frame.setRatioOfHeaderHeightToRefresh(1.2f);
        frame.setDurationToClose(200);
        frame.setDurationToCloseHeader(1000);
        // Refresh fires on release, not during the pull, once the pull passes 1.2 times the header
        // height.
        frame.setPullToRefresh(false);
        frame.setKeepHeaderWhenRefresh(true);
        frame.setPtrHandler(new PullRefreshHandler(this, frame));
        // A separate try block for the web setup: a missing view or a failed cast skips the
        // remaining web settings but still lets the list and the cached data below be set up.
        try {
            errorLayout = (LinearLayout) rootView.findViewById(R.id.ll);
            errorLayout.setOnClickListener(this);
            h5Layout = (LinearLayout) rootView.findViewById(R.id.ll_h5);
            webviewLayout = (LinearLayout) rootView
                    .findViewById(R.id.ly_webview);
            webView = (WebView) rootView.findViewById(R.id.webView_main);
            topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
            progressBar = (ProgressBar) rootView
                    .findViewById(com.fenneza.appstore.sdk.R.id.progress_horizontal);
            progressBar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.progress_style));
            // Each link the page follows goes through checkUrlStatus; a web-mode bind replaces
            // this client with PageLoadClient.
            webView.setWebViewClient(new H5WebViewClient(this));
            final ProgressChromeClient progressChromeClient = new ProgressChromeClient();
            // The interface names are the ones page script must use; the chrome client set just
            // below stays for the fragment's lifetime, unlike the WebViewClient.
            webView.addJavascriptInterface(new JsInfoBridge(), "zjsjyyt");
            webView.addJavascriptInterface(new JsNavigationBridge(), "stub");
            webView.setWebChromeClient(progressChromeClient);
            // 设置支持Js
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSavePassword(false);
            // 防止长按时出现复制粘贴选项列表
            webView.setOnLongClickListener(new NoLongClickListener(this));
            // 高优先级1
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // 优先使用缓存,无缓存时请求网络
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            // 设置数据库cache目录
            final String databasePath = ((NewMainActivity) getActivity())
                    .getFilesDir().getAbsolutePath()
                    + "/webcache";
            webView.getSettings().setDatabasePath(databasePath);
            // 设置appcache缓存路径
            webView.getSettings().setAppCachePath(databasePath);
            webView.getSettings().setAppCacheEnabled(true);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            listView = (XListView) rootView.findViewById(R.id.lv_huodong);
            // 可下拉刷新
            listView.setPullRefreshEnable(true);
            // 底部加载不可拉动
            listView.setPullLoadEnable(false);
            listView.setXListViewListener(this);
            // Stamps the pull header with the creation time to the minute; RefreshRunnable later
            // writes the same format.
            final SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.CHINA);
            String time = format.format(new Date());
            listView.setRefreshTime(time);
            listView.setOnItemClickListener(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // 得到活动内容并显示
        try {
            // Shows cached content before a fresh load arrives; bindHuodongList ignores null data.
            final NewHuoDongList cacheHuodong = HomeDefaults
                    .getDefaultHuoDong(getActivity());
            bindHuodongList(cacheHuodong);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Binds the last data again so the city filter and the web URL's session parameters follow the
     * new login state, then asks the activity to reload discovery data and its red dot; failures
     * are only logged.
     */
    public void refreshForLoginChange() {
        try {
            bindHuodongList(huodongData);
            ((NewMainActivity) this.getActivity()).loadDiscovery();
            ((NewMainActivity) this.getActivity()).loadDiscoveryRedDot();
        } catch (final Exception e) {
            LogUtils.error("find.refreshForLoginChange=" + e.toString());
        }
    }

    /**
     * Show type "0" fills the native list, "1" builds and probes the web URL, and any other value
     * stores the data without changing a view. Null data returns at once and keeps the previous
     * state.
     */
    public void bindHuodongList(final NewHuoDongList data) {
        try {
            if (data == null) {
                return;
            }
            huodongData = data;
            final String showType = data.getShowtype();
            // 原生
            if ("0".equalsIgnoreCase(showType)) {
                listView.setVisibility(View.VISIBLE);
                h5Layout.setVisibility(View.GONE);
                List<NewHuoDongListItem> hdList = data.getList();
                if (hdList == null) {
                    hdList = new ArrayList<NewHuoDongListItem>();
                }
                final String cityId = PrefsHelper.getString2(getActivity(),
                        "user", "cityid", "0");
                // Keeps items whose city is "0" or matches the user's city. For user city "12",
                // items with city "0" or "12" stay and "13" goes; an item with a null city fails
                // both tests and is removed. The i-- rechecks the index that the next item now
                // fills.
                for (int i = 0; i < hdList.size(); i++) {
                    final NewHuoDongListItem item = hdList.get(i);
                    if (!"0".equalsIgnoreCase(item.getCity()) && !cityId.equalsIgnoreCase(item.getCity())) {
                        hdList.remove(item);
                        i--;
                    }
                }
                adapter = new HuodongAdapter(getActivity(), hdList);
                // 公用
                listView.setAdapter(adapter);
            } else if ("1".equalsIgnoreCase(showType)) {
                // h5
                h5Layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // 设置WebViewClient
                final PageLoadClient progressClient = new PageLoadClient();
                webView.setWebViewClient(progressClient);
                String url = data.getForwardurl();
                // An empty forward URL returns after the layouts have switched, which leaves
                // webUrl at its previous value.
                if (url == null || url.length() <= 0) {
                    return;
                }
                final String args = data.getArgs();
                if (args != null && args.length() > 0) {
                    webUrl = url + "?" + args;
                } else {
                    webUrl = url;
                }
                // 拼接用户数据
                final String phoneNum = PrefsHelper.getString2(getActivity(), "user",
                        "account", "");
                final int bsession = PrefsHelper.getInt(getActivity(), "user", "bsession", 0);
                final String version = PrefsHelper.getAppVersion(getActivity());
                final String cityId = PrefsHelper.getString2(getActivity(), "user",
                        "cityid", "0");
                // Signed parameters are added only when an account is stored and bsession equals
                // 1; JsNavigationBridge sets bsession to 2, so the next bind uses the plain form.
                if (phoneNum != null && phoneNum.length() > 0 && bsession == 1) {
                    final String session = PrefsHelper.getString2(
                            (NewMainActivity) this.getActivity(), "user",
                            "session", "");
                    final String rn = CommonUtils.generateRandomKey();
                    final String pn = CommonUtils.encryptWithSalt(rn,
                            phoneNum,
                            "YOUR_SIGN_KEY");
                    url = webUrl + (webUrl.indexOf('?') >= 0 ? "&" : "?&") + "cf=1001&nonce=" + rn + "&encpn=" + pn
                            + "&session=" + session + "&version=" + version
                            + "&city=" + cityId;
                } else {
                    url = webUrl + (webUrl.indexOf('?') >= 0 ? "&" : "?") + "version=" + version + "&city=" + cityId;
                }
                // Each bind rebuilds the URL from the data's forward URL, so the parameters never
                // pile up across binds.
                webUrl = url;
                LogUtils.error("allurl=" + webUrl);
                // The page is not loaded here; FindMessageHandler loads it only if the probe
                // returns 200.
                checkUrlStatus(webUrl);
            }
        } catch (final Exception ex) {
            LogUtils.error(ex.toString());
        }
    }

    /**
     * Moves progressBar with page load progress and hides it at 100; returning false from the
     * alert and confirm hooks leaves the dialogs to WebView's default handling.
     */
    final class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            progressBar.postInvalidate();
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public boolean onJsAlert(final WebView view, final String url,
                final String message, final JsResult result) {
            LogUtils.debug("onJsAlert=" + message);
            return false;
        }

        @Override
        public boolean onJsConfirm(final WebView view, final String url,
                final String message, final JsResult result) {
            LogUtils.debug("onJsConfim=" + message);
            return false;
        }
    }

    // 检查url的状态不为200加载页面不可使用
    public void checkUrlStatus(final String url) {
        new Thread(new StatusCheckTask(this, url)).start();
    }

    /**
     * Installed in web mode: it records shownUrl and hides the progress bar on each page start,
     * cancels any load with a certificate error, and, through super, lets the web view load links
     * itself.
     */
    final class PageLoadClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (url != null) {
                LogUtils.debug("onPageFinished=" + url);
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(final WebView view, final String url,
                final Bitmap favicon) {
            LogUtils.debug("onPageStarted");
            shownUrl = url;
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedSslError(final WebView view,
                final SslErrorHandler handler, final SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,
                final String url) {
            if (url != null) {
                LogUtils.debug("shouldOverrideUrlLoading.url=" + url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * get returns a stored user value for a known key, or null for an unknown key or when the
     * shown page's host differs from webUrl's host. The host of a URL that has none becomes "null"
     * on the left and stays null on the right, so such URLs never pass the check.
     */
    public final class JsInfoBridge {
        @JavascriptInterface
        public String get(final String opt) {
            String res = null;
            // Only a page of the host that the tab opened gets the user's data.
            if (shownUrl == null || webUrl == null
                    || !String.valueOf(Uri.parse(shownUrl).getHost()).equals(Uri.parse(webUrl).getHost())) {
                return res;
            }
            // "session" and "num" default to an empty string, while "phonenum" returns null when
            // no account is stored.
            if ("num".equals(opt)) {
                res = PrefsHelper.getString2(getActivity(), "user", "userName", "");
            } else if ("imei".equals(opt)) {
                final TelephonyManager tm = (TelephonyManager) getActivity()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                res = tm.getDeviceId();
            } else if ("session".equals(opt)) {
                res = PrefsHelper.getString2(getActivity(), "user",
                        "session", "");
            } else if ("phonenum".equals(opt)) {
                res = PrefsHelper.getString2(getActivity(), "user", "account", null);
                LogUtils.debug("ZJSJYYTInterface.phonenum is " + res);
            } else if ("versionid".equals(opt)) {

                res = PrefsHelper.getAppVersion(getActivity());
                LogUtils.debug("ZJSJYYTInterface.versionid is " + res);
            }
            return res;
        }

    }

    /**
     * nextType 0 calls dispatchJump with "0", and 1 and 2 call dispatchJumpWithGesture with "1";
     * any other value does nothing. Exceptions are printed, not passed back to the script.
     */
    public final class JsNavigationBridge {
        @JavascriptInterface
        public void gotowebview(final int nextType, final int needLogin, final String name,
                final String nativeArgs, final String url,
                final int needGesture) {
            try {

                LogUtils.debug("gotowebview=" + nextType + "," + needLogin
                        + "," + name + "," + nativeArgs + "," + url + ","
                        + needGesture);
                if (nextType == 0) {
                    ViewNavHelper.dispatchJump(((NewMainActivity) getActivity()),
                            "0", String.valueOf(needLogin), name, nativeArgs,
                            name, url,
                            nativeArgs);
                } else if (nextType == 2) {
                    // Switches the next web bind to the unsigned URL form (see bindHuodongList).
                    PrefsHelper.putInt(getActivity(),
                            "user", "bsession", 2);
                    ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(),
                            "1", String.valueOf(needLogin), name, nativeArgs, name, url,
                            nativeArgs, Integer.MAX_VALUE, needGesture);
                } else if (nextType == 1) {
                    ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(),
                            "1", String.valueOf(needLogin), name, nativeArgs, name, url,
                            nativeArgs, Integer.MAX_VALUE, needGesture);
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called on the list's pull; waits one second on a new Handler for the calling thread and then
     * runs RefreshRunnable. This local shadows the handler field.
     */
    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new RefreshRunnable(this), 1000);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            // Shows the web layout before the result arrives; FindMessageHandler switches back to
            // the error layout if the new probe is not 200.
            case R.id.ll:
                // 重新设置
                errorLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                checkUrlStatus(webUrl);
                break;
            case R.id.tv_msgicon:
                // 跳转消息中心
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) this.getActivity(),
                                "1", "1",
                                "com.velnenia.activity.NewMessageActivity",
                                "", "", "", "", 6,
                                0);
                break;
            // The search page URL comes from AppConfig.baseUrl plus a fixed path, and only the
            // city goes into its args.
            case R.id.tv_search:
                final String cityId = PrefsHelper.getString2(getActivity(),
                        "user", "cityid", "0");
                final String version = PrefsHelper.getAppVersion(getActivity());
                final String args = "city=" + cityId;
                final String url = AppConfig.baseUrl + "sjyytv3"
                        + "/search/index1.html";
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) this.getActivity(),
                        "0", "2", "", "", url, "搜索", args,
                        6, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        LogUtils.verboseWithTag("wdx", "  v : " + v.getId() + " event : "
                + event.getAction());
        // Returning false lets the event go on to the view's own handling.
        return false;
    }

    @Override
    public void onResume() {
        LogUtils.debugWithTag("pan", "NewFindFragment.onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Item i of the data is read from position i + 1. Type 21 is passed on as 2. A name that
     * already contains "_sv_" gets "_sv_" plus the short description, so "a_sv_b" with "c" becomes
     * "a_sv_b_sv_c". A network type of 0 shows a toast instead.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // 原生使用这种方案
        LogUtils.debug("NewFindFragment.onItemClick at " + position);
        try {
            if (NetworkUtils.getNetworkType(getActivity()) != 0 && huodongData != null) {
                final List<NewHuoDongListItem> huodongList = huodongData
                        .getList();
                if (huodongList != null && huodongList.size() >= position) {
                    final NewHuoDongListItem item = huodongList
                            .get(position - 1);
                    int nextPageType = item.getType();
                    if (item.getType() == 21) {
                        nextPageType = 2;
                    }
                    String eventName = item.getActivityname();
                    if (eventName.contains("_sv_")) {
                        eventName += "_sv_" + item.getShortdesc();
                    }
                    ViewNavHelper.dispatchJumpWithGesture(((NewMainActivity) getActivity()),
                            "" + item.getNeed_login(),
                            String.valueOf(nextPageType), item.getViewname(),
                            item.getNative_args(), item.getUrl(), eventName,
                            item.getWeb_args(), 7,
                            item.need_gesture);
                }
            } else {
                ToastUtil
                        .showToastText(getActivity(), "网络连接不可用!", false);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
