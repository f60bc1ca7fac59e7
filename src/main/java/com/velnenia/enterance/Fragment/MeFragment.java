package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.HelpFeedBackActivity;
import com.velnenia.activity.MoreMyActivity;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.SettingsActivity;
import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.LoadingDialog;
import com.velnenia.widget.MySlipScrollView;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import com.fenneza.appstore.FennezaManager;
import probe.agent.Analytics;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 描述: 我的fragment
 */
public final class MeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout loginLayout = null;
    public TextView loginNumText;
    private TextView loginPackageText;
    private MySlipScrollView scrollView = null;
    public MySlipScrollView scrollView2 = null;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public LinearLayout starLayout;
    public TextView name1Text;
    public TextView name2Text;
    public TextView name3Text;
    public LoadingDialog dialog;
    private LinearLayout unloginLayout;
    private LinearLayout flowWhereLayout;
    private LinearLayout outOfDateLayout;
    private ImageView updateImage;
    private TextView newSetText;
    private TextView msgIconText;
    private TextView setNewNumText;
    private RelativeLayout myWalletLayout;
    private LinearLayout taoBalanceLayout;
    private LinearLayout flowRedBagLayout;
    private LinearLayout flowQuanLayout;
    private LinearLayout feeQuanLayout;
    private LinearLayout eleQuanLayout;
    private LinearLayout pointLayout;
    private RelativeLayout billSearchLayout;
    private RelativeLayout noticeSearchLayout;
    private RelativeLayout ordersLayout;
    private RelativeLayout myOrderLayout;
    private RelativeLayout ringtoneLayout;
    private RelativeLayout broadbandLayout;
    private RelativeLayout mailLayout;
    private RelativeLayout safeNumLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout helpLayout;
    private LinearLayout citySearchLayout;
    private LinearLayout nearHallLayout;
    private LinearLayout flowWhereLayout2;
    private LinearLayout outOfDateLayout2;
    private RelativeLayout billSearchLayout2;
    private RelativeLayout noticeSearchLayout2;
    private RelativeLayout ordersLayout2;
    private RelativeLayout myOrderLayout2;
    private RelativeLayout ringtoneLayout2;
    private RelativeLayout broadbandLayout2;
    private RelativeLayout mailLayout2;
    private RelativeLayout safeNumLayout2;
    private RelativeLayout moreLayout2;
    private RelativeLayout helpLayout2;
    private LinearLayout citySearchLayout2;
    private LinearLayout nearHallLayout2;
    public static MeFragment instance = null;
    public TextView starLevelText;
    private DataStore userData;
    TextView appTitleText, redDotText = null;
    RelativeLayout topLayout, myTitleLayout, myTitleLayout2;
    private LinearLayout aboutWalletLayout1;
    private LinearLayout aboutWalletLayout2;
    private NewMainActivity mainActivity;
    /**
     * ptrFrame holds the logged-in page and scrollView2 the logged-out page. refreshLoginState
     * always shows exactly one of them and sets the other to GONE.
     */
    public PtrClassicFrameLayout ptrFrame;
    private TextView name3TitleText;
    private Drawable grayPoint, darkGrayPoint;

    /**
     * This refreshes the unread-message dot from HomeDefaults.unreadCount.
     */
    public final void refreshBadge() {
        try {
            // The badge is only updated while the top bar is visible. While the bar is hidden, the
            // old text stays until a later call made while it is visible.
            if (topLayout.getVisibility() == View.VISIBLE) {
                // A zero or negative count clears the text and hides the dot, but keeps its space
                // in the layout.
                if (HomeDefaults.unreadCount <= 0) {
                    redDotText.setText("");
                    redDotText.setVisibility(View.INVISIBLE);
                } else {
                    redDotText.setVisibility(View.VISIBLE);
                    redDotText.setText("" + HomeDefaults.unreadCount);
                    // Counts above 99 are capped for display: 150 shows "99+", while 99 shows
                    // "99".
                    if (HomeDefaults.unreadCount > 99)
                        redDotText.setText("99+");
                }
            }
        } catch (Exception e) {
            // Any exception is printed and ignored. This includes a NullPointerException when the
            // method is called before onCreateView has assigned topLayout and redDotText.
            e.printStackTrace();
        }
    }

    public final void setName3Title(String title) {
        // This guards calls made before onCreateView, while the title view is still null. Such a
        // title is dropped, not kept for later.
        if (name3TitleText != null) {
            name3TitleText.setText(title);
        }
    }


    public static void empty() {
    }

    /**
     * This reads the stored account and session from the "user" preferences and shows either the
     * pull-to-refresh page or the logged-out page.
     */
    public final void refreshLoginState() {

        String account = PrefsHelper.getString2(MeFragment.this.getActivity(),
                "user", "account", "");
        int session = PrefsHelper.getInt(MeFragment.this.getActivity(), "user",
                "bsession", 0);

        // A user counts as logged in only when a non-empty account is stored and bsession is
        // exactly 1. A missing account reads as "" and a missing session as 0, and both fall into
        // the logged-out branch.
        if (account.length() > 0 && session == 1) {
            ptrFrame.setVisibility(View.VISIBLE);
            scrollView2.setVisibility(View.GONE);
            loginNumText.setText(account);
        } else {
            // The account text is written only in the logged-in branch, so after logout the hidden
            // text keeps the previous number until the next login.
            ptrFrame.setVisibility(View.GONE);
            scrollView2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // For any other host, mainActivity stays null. The analytics calls that take it are each
        // wrapped so a failure is printed and ignored, but the casts to NewMainActivity in onClick
        // would still throw for such a host.
        if (activity instanceof NewMainActivity) {
            this.mainActivity = (NewMainActivity) activity;
        }
    }

    @Override
    public final void onClick(final View view) {
        // Most cases cast getActivity() to NewMainActivity, and the login case casts it to
        // BaseActivity3. So this handler assumes the fragment is attached to a host of those
        // types.
        switch (view.getId()) {
            case R.id.item_login:
                // In dispatchJumpWithGesture calls, "1" as the third argument goes with an
                // activity class name. "2" leaves the class name empty and passes a page address,
                // a title and a query string instead.
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.MyInfoActivity", "", "", "", "", 8, 0);
                break;
            // Login goes through the host's loginforsession with a LoginStatusListener that holds
            // this fragment. The analytics events are sent once that call returns.
            case R.id.tv_loginin:// 登录
                ((BaseActivity3) getActivity()).loginforsession((BaseActivity3) getActivity(), new LoginStatusListener(this), new Intent(), true, true);
                // Each analytics call has its own try block, so one failing library neither stops
                // the other nor blocks the navigation in the same case.
                try {
                    Analytics.onEvent(mainActivity, "login8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(mainActivity, "login8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.item_session_outofdate:
                try {
                    FennezaManager.startAppstore(mainActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debugWithTag("客户端", "启动魔品首页失败：");
                }

                break;
            // Unlike the item_session_outofdate case, this copy records analytics events before
            // opening the app store. Both copies print and ignore a failure to start it.
            case R.id.item_session_outofdate2:
                try {
                    Analytics.onEvent(mainActivity, "MopoteManager8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(mainActivity, "MopoteManager8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FennezaManager.startAppstore(mainActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debugWithTag("客户端", "启动魔品首页失败：");
                }

                break;
            case R.id.ly_balance: // 余额查询
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.PaymentActivity", "", "", "", "", 8, 0);
                break;
            case R.id.ly_fee: // 话费
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.QueryAccountBillActivity", "", "", "", "", 8, 0);
                break;
            // This page address is a fixed absolute URL, not built from AppConfig.baseUrl, so
            // changing baseUrl does not move it. The ringtone entry below works the same way.
            case R.id.ly_flow: // 流量
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "",
                                "http://app.carrier.example/zjweb/sjyytv3/flowArea/index.html",
                                "流量专区", "", 8, 0);
                break;
            case R.id.tv_msgicon:
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.NewMessageActivity", "", "", "", "", 8, 0);
                break;
            case R.id.tv_newset:
                try {
                    Analytics.onEvent(mainActivity, "SettingsActivity8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(mainActivity, "SettingsActivity8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.tv_loginout:
                try {
                    Analytics.onEvent(mainActivity, "loginOut8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(mainActivity, "loginOut8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomeDefaults.pendingCount = 2;
                ((NewMainActivity) getActivity()).onLogout();

                break;
            case R.id.tv_setnewnum: // 换号登陆
                // This opens the login screen directly with change_account set to true. The
                // tv_loginin case instead goes through the host's loginforsession.
                startActivity(new Intent(getActivity(), NewLoginActivity.class).putExtra("change_account", true));
                break;
            case R.id.ly_point: // 积分
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.ScoreQueryNewActivity", "", "", "", "", 8, 0);
                break;
            // Ids with and without the suffix 2 are two copies of the same item. They share one
            // branch, so both copies always navigate identically.
            case R.id.item_myorder: // 我的订单
            case R.id.item_myorder2: // 我的订单
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                        "", "",
                        AppConfig.baseUrl + "sjyytv3/myorder/index.html",
                        "我的订单",
                        "", 8, 0);
                break;
            case R.id.ly_citysearch:
            case R.id.ly_citysearch2: // 归属地查询
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyyt/belongsearch/belongsearch.html",
                                "归属地查询", "", 8, 0);
                break;
            case R.id.ly_nearhall: // 营业厅查询
            case R.id.ly_nearhall2:
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.LocationActivity", "type=1", "", "", "",
                                8, 0);
                break;
            // The voucher, red packet and detail bill entries all open the same chongdingxiang
            // page. They differ only in the title, the v value of the query and the last argument.
            case R.id.ly_elequan: // 电子券
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
                                "电子券", "pid=3&v=37", 8, 0);
                break;
            case R.id.ly_feequan: // 话费券
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
                                "话费券", "pid=3&v=36", 8, 1);
                break;
            case R.id.ly_flowquan: // 流量券
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
                                "流量券", "pid=3&v=35", 8, 1);
                break;
            case R.id.ly_flowredbag: // 流量红包
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
                                "流量红包", "pid=3&v=7", 8, 1);
                break;
            case R.id.ly_taobalance: // 套餐余量
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.FlowPackageQueryActivity", "", "", "",
                                "", 8, 0);
                break;
            case R.id.rl_mywallet: // 我的钱包
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyytv3/Mywallet/index2.html",
                                "我的财富", "", 8, 1);
                break;
            case R.id.item_billsearch: // 账单查询
            case R.id.item_billsearch2: // 账单查询
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.QueryAccountBillActivity", "", "", "", "",
                                8, 0);
                break;
            case R.id.item_noticesearch: // 详单查询
            case R.id.item_noticesearch2: // 详单查询
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
                                "详单查询", "pid=3&v=6", 8, 1);
                break;
            case R.id.item_orders: // 业务订购
            case R.id.item_orders2: // 业务订购
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.MyBusinessActivity", "type=1", "", "", "",
                                8, 0);
                break;
            case R.id.item_ringtone:// 彩铃
            case R.id.item_ringtone2:// 彩铃
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", "http://music.carrier.example:81/h5/miguapp/login.action",
                                "我的彩铃", "v=7&marketid=YOUR_MARKET_ID&type=3", 8, 0);
                break;
            case R.id.item_broadband: // 宽带
            case R.id.item_broadband2: // 宽带
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "", AppConfig.baseUrl + "sjyyt/kuandaixbv2/index.html",
                                "我的宽带", "", 8, 0);
                break;
            // "139mail" goes in the slot that the other entries use for a page address.
            case R.id.item_mail: // 139邮箱
            case R.id.item_mail2: // 139邮箱
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                        "", "", "139mail", "139邮箱", "", 8, 0);
                break;
            case R.id.item_safenum: // 安全号码
            case R.id.item_safenum2: // 安全号码
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                                "com.velnenia.activity.SafeNumActivity", "", "", "", "", 8, 0);
                break;
            case R.id.item_more:
            // The braces scope intent to this case, so the name cannot clash with other cases.
            case R.id.item_more2: {
                try {
                    Analytics.onEvent(mainActivity, "MoreMyActivity8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(mainActivity, "MoreMyActivity8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), MoreMyActivity.class);
                startActivity(intent);
            }
            break;
            // This opens HelpFeedBackActivity through the host's skipPage with slide animations,
            // and only then records the analytics events.
            case R.id.item_help: // 帮助与反馈
            case R.id.item_help2:
                ((NewMainActivity) getActivity()).skipPage(HelpFeedBackActivity.class, false, null, R.anim.slide_right_in, R.anim.slide_left_out);
                try {
                    Analytics.onEvent(mainActivity, "HelpFeedBackActivity8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(mainActivity, "HelpFeedBackActivity8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.login_stars: // 我的星级
                ViewNavHelper
                        .dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2",
                                "", "",
                                AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
                                "我的星级", "v=4", 8, 0);
                break;
            case R.id.item_flow_where:
            case R.id.item_flow_where2:
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1",
                        "com.velnenia.activity.MouthFlowDetailActivity", "", "", "", "", 8, 0);
                break;
            default:
                break;
        }

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The static instance points at the fragment whose view was created last. Each new view
        // replaces it.
        instance = this;

        Log.e("trace", "NewMeFragment.onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        userData = DataStoreFactory.create(getActivity());
        // 等待框
        dialog = new LoadingDialog(getActivity());


        // Each lookup casts to a fixed widget type. If fragment_me changes a view's type, the cast
        // throws; if it drops an id, the setOnClickListener call that follows throws a
        // NullPointerException.
        topLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_top);


        ptrFrame = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.ptr_frame);
        ptrFrame.setDurationToCloseHeader(1500);// 下拉刷新的结果显示的时长
        // The last update time is kept under a key tied to this fragment's class, so it stays
        // separate from other pull frames.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.addPtrUIHandler(new PullRefreshCallback(this));
        // With a resistance of 1.7, a 170 px finger drag moves the content about 100 px.
        ptrFrame.setResistance(1.7f);// 阻尼系数
        // A refresh triggers once the pull reaches 1.2 times the header height, for example 120 px
        // for a 100 px header.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);// 拉动高度
        ptrFrame.setDurationToClose(200);
        // This second call overrides the 1500 set a few lines above, so the result header closes
        // after 1000 ms. Only the last value set takes effect.
        ptrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release past that point, not as soon as
        // the point is reached.
        ptrFrame.setPullToRefresh(false);
        // The header stays shown while the refresh runs instead of sliding back.
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PullRefreshListener(this));


        grayPoint = getResources().getDrawable(
                R.drawable.gray_point);
        darkGrayPoint = getResources().getDrawable(
                R.drawable.dark_gray_point);


        loginNumText = (TextView) rootView
                .findViewById(R.id.login_num);

        TextView tv_loginin = (TextView) rootView
                .findViewById(R.id.tv_loginin);
        TextView tv_loginout = (TextView) rootView
                .findViewById(R.id.tv_loginout);

        flowWhereLayout = (LinearLayout) rootView
                .findViewById(R.id.item_flow_where);
        flowWhereLayout2 = (LinearLayout) rootView
                .findViewById(R.id.item_flow_where2);
        flowWhereLayout.setOnClickListener(this);
        flowWhereLayout2.setOnClickListener(this);
        outOfDateLayout = (LinearLayout) rootView
                .findViewById(R.id.item_session_outofdate);
        outOfDateLayout2 = (LinearLayout) rootView
                .findViewById(R.id.item_session_outofdate2);

        LinearLayout balance = (LinearLayout) rootView
                .findViewById(R.id.ly_balance); // 余额
        LinearLayout fee = (LinearLayout) rootView
                .findViewById(R.id.ly_fee); // 话费
        LinearLayout flow = (LinearLayout) rootView
                .findViewById(R.id.ly_flow); // 流量
        balance.setOnClickListener(this);
        fee.setOnClickListener(this);
        flow.setOnClickListener(this);
        outOfDateLayout.setOnClickListener(this);
        outOfDateLayout2.setOnClickListener(this);
        tv_loginin.setOnClickListener(this);
        tv_loginout.setOnClickListener(this);

        loginLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_login);

        loginPackageText = (TextView) rootView
                .findViewById(R.id.login_package);
        starLayout = (LinearLayout) rootView
                .findViewById(R.id.login_stars);
        star1 = (ImageView) rootView
                .findViewById(R.id.iv_star1);
        star2 = (ImageView) rootView
                .findViewById(R.id.iv_star2);
        star3 = (ImageView) rootView
                .findViewById(R.id.iv_star3);
        star4 = (ImageView) rootView
                .findViewById(R.id.iv_star4);
        star5 = (ImageView) rootView
                .findViewById(R.id.iv_star5);
        name1Text = (TextView) rootView
                .findViewById(R.id.tv_name1);
        name2Text = (TextView) rootView.findViewById(R.id.tv_name2);
        name3Text = (TextView) rootView.findViewById(R.id.tv_name3);

        name3TitleText = (TextView) rootView
                .findViewById(R.id.tv_name3_title);

        unloginLayout = (LinearLayout) rootView
                .findViewById(R.id.item_unlogin);



        updateImage = (ImageView) rootView
                .findViewById(R.id.has_update);
        newSetText = (TextView) rootView
                .findViewById(R.id.tv_newset);
        msgIconText = (TextView) rootView
                .findViewById(R.id.tv_msgicon);
        redDotText = (TextView) rootView
                .findViewById(R.id.tv_red);
        newSetText.setOnClickListener(this);
        msgIconText.setOnClickListener(this);


        myWalletLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mywallet);
        myWalletLayout.setOnClickListener(this);
        taoBalanceLayout = (LinearLayout) rootView.findViewById(R.id.ly_taobalance);
        flowRedBagLayout = (LinearLayout) rootView.findViewById(R.id.ly_flowredbag);
        flowQuanLayout = (LinearLayout) rootView.findViewById(R.id.ly_flowquan);
        feeQuanLayout = (LinearLayout) rootView.findViewById(R.id.ly_feequan);
        eleQuanLayout = (LinearLayout) rootView.findViewById(R.id.ly_elequan);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.ly_point);
        taoBalanceLayout.setOnClickListener(this);
        flowRedBagLayout.setOnClickListener(this);
        flowQuanLayout.setOnClickListener(this);
        feeQuanLayout.setOnClickListener(this);
        eleQuanLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);

        starLayout.setOnClickListener(this);// 我的星级

        billSearchLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_billsearch);
        noticeSearchLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_noticesearch);
        ordersLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_orders);
        myOrderLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_myorder);
        ringtoneLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_ringtone);
        broadbandLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_broadband);
        mailLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_mail);
        safeNumLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_safenum);
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.item_more); // 更多
        helpLayout = (RelativeLayout) rootView
                .findViewById(R.id.item_help);
        billSearchLayout.setOnClickListener(MeFragment.this);
        noticeSearchLayout.setOnClickListener(MeFragment.this);
        ordersLayout.setOnClickListener(MeFragment.this);
        myOrderLayout.setOnClickListener(MeFragment.this);
        ringtoneLayout.setOnClickListener(MeFragment.this);
        broadbandLayout.setOnClickListener(MeFragment.this);
        mailLayout.setOnClickListener(MeFragment.this);
        safeNumLayout.setOnClickListener(MeFragment.this);
        moreLayout.setOnClickListener(MeFragment.this);
        helpLayout.setOnClickListener(MeFragment.this);

        billSearchLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_billsearch2);
        noticeSearchLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_noticesearch2);
        ordersLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_orders2);
        myOrderLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_myorder2);
        ringtoneLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_ringtone2);
        broadbandLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_broadband2);
        mailLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_mail2);
        safeNumLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_safenum2);
        moreLayout2 = (RelativeLayout) rootView.findViewById(R.id.item_more2); // 更多
        helpLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.item_help2);
        billSearchLayout2.setOnClickListener(MeFragment.this);
        noticeSearchLayout2.setOnClickListener(MeFragment.this);
        ordersLayout2.setOnClickListener(MeFragment.this);
        myOrderLayout2.setOnClickListener(MeFragment.this);
        ringtoneLayout2.setOnClickListener(MeFragment.this);
        broadbandLayout2.setOnClickListener(MeFragment.this);
        mailLayout2.setOnClickListener(MeFragment.this);
        safeNumLayout2.setOnClickListener(MeFragment.this);
        moreLayout2.setOnClickListener(MeFragment.this);
        helpLayout2.setOnClickListener(MeFragment.this);

        citySearchLayout = (LinearLayout) rootView.findViewById(R.id.ly_citysearch);
        nearHallLayout = (LinearLayout) rootView.findViewById(R.id.ly_nearhall);
        citySearchLayout.setOnClickListener(this);
        nearHallLayout.setOnClickListener(this);

        citySearchLayout2 = (LinearLayout) rootView.findViewById(R.id.ly_citysearch2);
        nearHallLayout2 = (LinearLayout) rootView.findViewById(R.id.ly_nearhall2);
        citySearchLayout2.setOnClickListener(this);
        nearHallLayout2.setOnClickListener(this);

        setNewNumText = (TextView) rootView
                .findViewById(R.id.tv_setnewnum);

        // 登录后换号
        setNewNumText.setOnClickListener(this);
        // 钱包
        aboutWalletLayout1 = (LinearLayout) rootView.findViewById(R.id.rl_aboutwallet1);
        aboutWalletLayout2 = (LinearLayout) rootView.findViewById(R.id.rl_aboutwallet2);

        loginLayout.setOnClickListener(this);
        starLevelText = (TextView) rootView
                .findViewById(R.id.tv_mystar);
        appTitleText = (TextView) rootView
                .findViewById(R.id.tv_apptitle);
        scrollView = (MySlipScrollView) rootView
                .findViewById(R.id.sv_me);
        scrollView2 = (MySlipScrollView) rootView
                .findViewById(R.id.sv_me2);
        myTitleLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_mytitle);
        myTitleLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.rl_mytitle2);
        scrollView.setOnScrollListener(new AdScrollListener(this));
        scrollView2
                .setOnScrollListener(new HeaderScrollListener(this));

        // This must run after ptrFrame, scrollView2 and loginNumText are assigned above. Any
        // earlier, refreshLoginState would dereference null fields.
        refreshLoginState();

        return rootView;
    }

    @Override
    public final void onResume() {

        Log.e("trace", "NewMeFragment.onResume()");

        // This runs on every resume because the login state can change in screens started from
        // here, such as the login, change-number and settings pages.
        refreshLoginState();

        getActivity();
        NewMainActivity.emptyHookL();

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
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        // This only logs the hint. Visibility changes do not refresh the login state here; that
        // happens in onResume and onCreateView.
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("trace", "NewMeFragment.setUserVisibleHint=" + isVisibleToUser);
    }

}
