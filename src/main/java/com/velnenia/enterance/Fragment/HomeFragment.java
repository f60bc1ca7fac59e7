/*
 * Builds and drives the home screen: onCreateView inflates the layout, sets up pull-to-refresh,
 * and sizes the banner. It fills a grid of service tiles, five per row, and draws the floor
 * section from a cached file or a bundled XML asset. Red-point badges on the tiles depend on
 * first-show flags and counters kept in PrefsHelper; showEntrances updates those counters before
 * it builds the tiles, and sets the "F" flags only after each pass. A single handler carries timed
 * messages: code 1 from scheduleAutoScroll, code 4 from onResume, and code 5 for the gift button.
 * onCreateView must run first, since it sets the tile sizes, the view fields and pendingRequest,
 * which onDestroy later resets.
 */
package com.velnenia.enterance.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.enterance.UserInfoSwitchCallback;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Gift;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewService;
import com.velnenia.model.PullPush;
import com.velnenia.model.parser.UserInfoSwitchParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;
import com.velnenia.widget.MySlipScrollView;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements its own click listener; onClick dispatches on the view id for the search bar, message
 * icon, gift, and balance/fee/flow views registered in onCreateView.
 */
public final class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and cleared in onDestroy only while it still points at this
     * fragment, so destroying an older fragment does not wipe the reference held by a newer one.
     */
    public static HomeFragment instance = null;
    private View rootView = null;
    public LinearLayout itemInfoLayout = null;
    private TextView name1Text;
    private TextView name2Text;
    private TextView name3Text;
    private TextView name3TitleText;
    private LinearLayout floorsLayout = null;
    private LinearLayout entrancesLayout = null;
    /**
     * Both sizes stay 0 until onCreateView derives them from the screen width, so tiles built
     * before then would have zero size.
     */
    private int entranceItemHeight = 0;
    private int entranceItemWidth = 0;
    public MyViewPager bannerPager = null;
    RelativeLayout bannerLayout = null;
    private LinearLayout advertDotsLayout = null;
    private LinearLayout balanceLayout;
    private LinearLayout feeLayout;
    private LinearLayout flowLayout;
    /**
     * Set by showEntrances to the list being processed, so each list gets its own "FNewMoreR" +
     * key first-show flag; reset to "" afterwards.
     */
    private String currentListKey = "";
    /**
     * Created only at the end of onCreateView and reset in onDestroy.
     */
    DataStore pendingRequest;

    LinearLayout topLayout = null;

    private MySlipScrollView scrollView = null;

    public TextView giftView = null;

    TextView msgIconView = null;
    TextView redCountView = null;
    private RelativeLayout searchLayout = null;

    /**
     * Returns an outer vertical cell of entranceItemWidth x entranceItemHeight that wraps a
     * RelativeLayout holding the icon, the red point and the name. If any step throws, the error
     * is logged and the outer cell is still returned, possibly empty.
     */
    private ViewGroup createEntranceItem(NewService.NewServiceItem service) {
        // itemCounter runs 1..10 and then wraps: the 11th tile makes it 11, which resets it to 1.
        // Values 1 to 5 get the first-row margins (icon top 20, name bottom 0) and values 6 to 10
        // get the second-row ones (icon top 0, name bottom 20).
        itemCounter++;
        if (itemCounter % 11 == 0) itemCounter = 1;

        LinearLayout entrance = new LinearLayout(getActivity());
        RelativeLayout item = new RelativeLayout(getActivity());

        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(entranceItemWidth, entranceItemHeight);


            entrance.setLayoutParams(layoutParams);
            entrance.setOrientation(LinearLayout.VERTICAL);
            entrance.setGravity(Gravity.CENTER);

            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            item.setBackgroundResource(R.drawable.fragment_serveritem);
            String img = service.getImage();
            String name = service.getName();

            MyImageView imgV = new MyImageView(getActivity());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(96, 96);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (itemCounter <= 5)
                iconParams.topMargin = 20;
            else
                iconParams.topMargin = 0;
            // Every tile uses the same id, but RelativeLayout resolves RIGHT_OF, ALIGN_TOP and
            // BELOW among siblings only, so the rules in each tile point at that tile's own icon.
            imgV.setId(com.fenneza.appstore.sdk.R.id.image);
            ViewNavHelper.setViewBackground(imgV, img, R.drawable.app_icon01);
            imgV.setLayoutParams(iconParams);


            MyTextView redPoint = new MyTextView(getActivity());
            RelativeLayout.LayoutParams redPointParams = new RelativeLayout.LayoutParams(redPointSize, redPointSize);
            // The negative left margin pulls the dot back over the icon's right edge. The top
            // margin ends at 0 in both branches below, so only the horizontal offset applies.
            redPointParams.leftMargin = -10;
            redPointParams.topMargin = -10;
            if (itemCounter <= 5)
                redPointParams.topMargin = 0;
            else
                redPointParams.topMargin = 0;

            redPointParams.addRule(RelativeLayout.RIGHT_OF, com.fenneza.appstore.sdk.R.id.image);
            redPointParams.addRule(RelativeLayout.ALIGN_TOP, com.fenneza.appstore.sdk.R.id.image);
            redPoint.setLayoutParams(redPointParams);

            redPoint.setBackgroundResource(R.drawable.red_point_x);

            // The "更多" tile gets business_public_id so onResume can find it again. Its dot shows
            // while either the strong or the weak counter kept by updateMoreItemStates is above
            // zero.
            if (name != null && name.contains("更多")) {
                redPoint.setId(R.id.business_public_id);
                if (PrefsHelper.getRedPointMNumber(getActivity()) > 0) {
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    if (PrefsHelper.getRedPointMWeakNumber(getActivity()) > 0) {
                        redPoint.setVisibility(View.VISIBLE);
                    } else {
                        redPoint.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                // While the global "FNewHomeR" flag still reports first show, this tile's own flag
                // is set as well. showEntrances sets "FNewHomeR" only after all tiles are built,
                // and only when spenter data exists.
                if (PrefsHelper.isFirstShow(getActivity(), "FNewHomeR")) {
                    PrefsHelper.setFirstShow(getActivity(), "NewHomeR" + service.getM_id());
                }
                // The dot is visible only when the tile's flag reports first show, newfunc is 1,
                // and the stored red-point value is exactly 2. Every other case hides it.
                if (PrefsHelper.isFirstShow(getActivity(), "NewHomeR" + service.getM_id())) {
                    if (service.getNewfunc() == 1) {
                        int value = PrefsHelper.getRedPointValue(getActivity(), service.getM_id() + "");
                        if (value == 2)
                            redPoint.setVisibility(View.VISIBLE);
                        else
                            redPoint.setVisibility(View.INVISIBLE);
                    } else {
                        redPoint.setVisibility(View.INVISIBLE);
                    }
                } else {
                    redPoint.setVisibility(View.INVISIBLE);
                    // Outside the first-show state, the stored value is cleared, and the flag is
                    // re-set only once spenter data is stored.
                    PrefsHelper.clearRedPoint(getActivity(), service.getM_id() + "");
                    if (HomeFragment.hasSpenterData())
                        PrefsHelper.setFirstShow(getActivity(), "NewHomeR" + service.getM_id());
                }
            }

            MyTextView nameText = new MyTextView(getActivity());
            nameText.setText(name);
            nameText.setTextColor(getResources().getColor(R.color.menu_text_normal));
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);

            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            nameParams.topMargin = 10;
            if (itemCounter <= 5)
                nameParams.bottomMargin = 0;
            else
                nameParams.bottomMargin = 20;

            nameParams.addRule(RelativeLayout.BELOW, com.fenneza.appstore.sdk.R.id.image);
            nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nameText.setLayoutParams(nameParams);


            item.addView(imgV);
            item.addView(redPoint);
            item.addView(nameText);

            if (name != null && name.contains("安心小号")) {
            }

            entrance.addView(item);


            // The red point view is handed to the callback together with the service item;
            // HomeDefaults.homeVisible is passed through to the binding.
            SystemUtils.bindClickAction(item, imgV, new ServiceItemCallback(this, service, redPoint), HomeDefaults.homeVisible);
        } catch (Exception ex) {
            LogUtils.error("createEntranceItem=" + ex.toString());
        }
        return entrance;
    }

    /**
     * Reset to 0 by showEntrances before each rebuild, so row placement always starts at the first
     * row.
     */
    private int itemCounter = 0;

    // Briefly rotates the clicked view; the listener handles the end of the animation.
    static void startRotateAnimation(HomeFragment fragment, View view) {
        // Rotates 0 to 30 degrees about the view's centre over 100 ms. fillAfter keeps the view at
        // 30 degrees once the animation ends, until the listener acts.
        RotateAnimation animation = new RotateAnimation(0.0f, 30.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new RotateAnimationListener(fragment, view));
    }

    // Lowers the stored unread message count by one and recomputes the global unread total.
    static void updateUnreadCount(HomeFragment fragment, String phone, PullPush.PullPushData data) {
        // Reads the stored count for the message's mobile number and subtracts one. A null mobile
        // gives -1 directly, and so does a stored 0, so nothing is written in either case and the
        // count never drops below zero.
        int count;
        if (data.getMobile() != null) {
            count = PrefsHelper.getInt(fragment.getActivity(), "message_center", "unread_" + data.getMobile(), 0) - 1;
        } else {
            count = -1;
        }
        if (count != -1) {
            // The decremented value is stored under the key for phone, not under the message's
            // mobile. Example: stored 3 for the mobile writes 2 for phone; if "unread_11111111111"
            // holds 4 and phone differs, unreadCount becomes 6.
            PrefsHelper.putInt(fragment.getActivity(), "message_center", "unread_" + phone, count);
            HomeDefaults.unreadCount = PrefsHelper.getInt(fragment.getActivity(), "message_center", "unread_" + phone, 0);
            // When phone is itself the shared number, that key is not added a second time.
            if (!"11111111111".equals(phone)) {
                HomeDefaults.unreadCount += PrefsHelper.getInt(fragment.getActivity(), "message_center", "unread_11111111111", 0);
            }
        }
    }

    /**
     * Shows the info row only when the account is non-empty, bsession is 1 and the
     * user_info_switch preference is true; in every other case it is hidden. Does nothing until
     * onCreateView has found itemInfoLayout and the fragment is attached.
     */
    public void updateAboutLogin() {
        try {
            if (itemInfoLayout != null && getActivity() != null) {
                String account = PrefsHelper.getString2(getActivity(), "user", "account", "");
                int bsession = PrefsHelper.getInt(getActivity(), "user", "bsession", 0);
                LogUtils.debug("setAboutLogin=" + account + ",bsession=" + bsession);
                boolean hasMoreInfo = PrefsHelper.getBoolean(getActivity(), "user", "user_info_switch", false);
                if (account.length() > 0 && bsession == 1) {
                    if (hasMoreInfo) {
                        itemInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemInfoLayout.setVisibility(View.GONE);
                    }
                } else {
                    itemInfoLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            LogUtils.error("home.setAboutLogin=" + ex.toString());
        }
    }

    public List<NewAdvertCommon.NewAdvertCommonItem> advertItems = null;
    boolean firstLoad = true;
    int currentDotIndex = 0;

    /**
     * Rebuilds one dot per advert. currentDotIndex keeps the raw pager position, while the
     * highlighted dot is that position modulo the advert count: with 3 adverts, index 7 selects
     * dot 1. A null or empty list leaves the dots untouched, and any exception is swallowed.
     */
    public void updateDots(int index) {
        try {
            if (advertItems != null && advertItems.size() > 0) {
                advertDotsLayout.removeAllViews();

                currentDotIndex = index;
                index = index % advertItems.size();
                for (int i = 0; i < advertItems.size(); i++) {

                    MyTextView cursor = new MyTextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(24, 24);
                    layoutParams.rightMargin = 10;
                    cursor.setLayoutParams(layoutParams);
                    if (i == index) {
                        cursor.setBackgroundResource(R.drawable.dian_selected);
                    } else {
                        cursor.setBackgroundResource(R.drawable.dian_noselected);
                    }
                    advertDotsLayout.addView(cursor);
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Codes used here: 1 is posted by scheduleAutoScroll, 4 by onResume and 5 by showGift.
     * onDestroy removes codes 1 and 5.
     */
    public Handler handler = new BannerMessageHandler(this);

    @Override
    public void onDestroy() {
        // Relies on onCreateView having completed, because pendingRequest is assigned only at its
        // end.
        pendingRequest.reset();
        cancelMessage(1);
        cancelMessage(5);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private int redPointSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before anything else, so other code can reach this fragment while the views are
        // still being built.
        instance = this;

        redPointSize = (int) getResources().getDimension(R.dimen.red_point);
        LogUtils.debugWithTag("pan", "NewHomeFragment.onCreateView");
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Example: a 720 px wide screen gives tiles 144 px wide and rows 180 px high.
        entranceItemWidth = ViewAdapter.getScreenWidth() / 5;
        entranceItemHeight = ViewAdapter.getScreenWidth() / 4;

        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);

        //刷新
        final PtrClassicFrameLayout pr = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
        // setDurationToCloseHeader is called again below with 1000, and the later call is the
        // value that stays.
        pr.setDurationToCloseHeader(1500);
        pr.setLastUpdateTimeRelateObject(this);
        pr.disableWhenHorizontalMove(true);
        pr.addPtrUIHandler(new RefreshLogListener(this));
        pr.setResistance(1.7f);//系数越小下拉越难
        // The header has to be pulled to 1.2 times its own height before a release starts a
        // refresh.
        pr.setRatioOfHeaderHeightToRefresh(1.2f);
        pr.setDurationToClose(200);
        pr.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is crossed; the header then stays in place while the refresh runs.
        pr.setPullToRefresh(false);
        pr.setKeepHeaderWhenRefresh(true);
        pr.setPtrHandler(new RefreshHandler(this, pr));
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.part_banner);
        advertDotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_advert_dots);
        bannerPager = (MyViewPager) rootView.findViewById(R.id.fragment_view_pager);

        itemInfoLayout = (LinearLayout) rootView.findViewById(R.id.item_info);
        name1Text = (TextView) rootView.findViewById(R.id.tv_name1);
        name2Text = (TextView) rootView.findViewById(R.id.tv_name2);
        name3Text = (TextView) rootView.findViewById(R.id.tv_name3);
        name3TitleText = (TextView) rootView.findViewById(R.id.tv_name3_title);
        entrancesLayout = (LinearLayout) rootView.findViewById(R.id.ll_entrances);
        floorsLayout = (LinearLayout) rootView.findViewById(R.id.ll_floors);

        // Keeps the banner at a 720:360 ratio. Multiplying before dividing avoids an early integer
        // cut: 1080 * 360 / 720 = 540.
        if (bannerLayout.getLayoutParams() != null)
            bannerLayout.getLayoutParams().height = ViewAdapter.getScreenWidth() * 360 / 720;
        balanceLayout = (LinearLayout) rootView.findViewById(R.id.ly_balance);
        feeLayout = (LinearLayout) rootView.findViewById(R.id.ly_fee);
        flowLayout = (LinearLayout) rootView.findViewById(R.id.ly_flow);
        balanceLayout.setOnClickListener(this);
        feeLayout.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        giftView = (TextView) rootView.findViewById(R.id.tv_gift);
        msgIconView = (TextView) rootView.findViewById(R.id.tv_msgicon);
        redCountView = (TextView) rootView.findViewById(R.id.tv_red);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        scrollView = (MySlipScrollView) rootView.findViewById(R.id.sl_all);
        giftView.setOnClickListener(this);
        msgIconView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // The top bar starts with a fully transparent background; ScrollAlphaListener is attached
        // to the scroll view at the end of this method.
        topLayout.getBackground().setAlpha(0);
        topLayout.setOnClickListener(this);
        try {

            // Default advert data from HomeDefaults is handed to the host activity's handleAdvert.
            // A failure here is only printed, so the rest of the setup still runs.
            NewAdvertCommon bannerData = HomeDefaults.getDefaultAdvert(getActivity());
            if (bannerData != null) {
                ((NewMainActivity) getActivity()).handleAdvert(bannerData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run only after all the view lookups above. showEntrances(null) falls back to the
        // default service data, and loadFloors fills floorsLayout.
        updateAboutLogin();
        showEntrances((NewService) null);
        loadFloors();
        PrefsHelper.getBoolean(getActivity(), "user", "user_info_switch", false);
        NewMainActivity activity = (NewMainActivity) getActivity();
        TreeMap<String, String> map = new TreeMap<>();
        // Requests OpUserInfoSwitch.do with an empty parameter map and no progress dialog. The
        // reply is parsed by UserInfoSwitchParser and delivered to UserInfoSwitchCallback.
        DataRequest request = new DataRequest();
        request.url = AppConfig.baseUrl + "OpUserInfoSwitch.do";
        request.showDialgFlag = false;
        request.jsonParse = new UserInfoSwitchParser();
        request.requestParams = new RequestParams(map);
        LogUtils.debugWithTag("wdx", "===" + request.url + "?" + request.requestParams.toString());
        activity.buildData(request, new UserInfoSwitchCallback(activity, activity));
        pendingRequest = DataStoreFactory.create(getActivity());
        scrollView.setOnScrollListener(new ScrollAlphaListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        LogUtils.debugWithTag("wdx", "NewHomeFragment.onResume()");
        // Re-applies the "更多" tile's dot rule, since the counters may have changed while the
        // screen was away. The lookup returns null when no such tile was built.
        View rtView = rootView.findViewById(R.id.business_public_id);
        if (null != rtView) {
            if (PrefsHelper.getRedPointMNumber(getActivity()) > 0) {
                rtView.setVisibility(View.VISIBLE);
            } else {
                if (PrefsHelper.getRedPointMWeakNumber(getActivity()) > 0) {
                    rtView.setVisibility(View.VISIBLE);
                } else {
                    rtView.setVisibility(View.INVISIBLE);
                }
            }
        }
        refreshRedCount();
        // Posts code 4 to the handler 100 ms after resuming.
        handler.sendEmptyMessageDelayed(4, 100);
        super.onResume();
    }

    /**
     * True when the "spenter" entry in "newmaindata" is non-empty. It reads through
     * ApplicationEx.instance, so it works without an attached fragment; it gates every place where
     * first-show flags get set.
     */
    public static boolean hasSpenterData() {
        String jsonStr = PrefsHelper.getString2(ApplicationEx.instance, "newmaindata", "spenter", "");
        if (jsonStr == null || jsonStr.length() == 0)
            return false;
        else
            return true;
    }

    /**
     * Adjusts each item's stored M value and the strong/weak counters that drive the "更多" dot. In
     * first-show state with newfunc 1: a value of 2 adds to the strong counter (sw_type 1) or the
     * weak counter (sw_type 0) and drops to 1, while a value of 1 with sw_type 1 adds to the
     * strong counter. With newfunc not 1: a value of 1 with sw_type 1 subtracts from the strong
     * counter, and the value becomes 0. A null list throws here, and the error is caught in
     * showEntrances.
     */
    private void updateMoreItemStates(List<NewService.NewServiceItem> list) {
        for (NewService.NewServiceItem item : list) {
            if (PrefsHelper.isFirstShow(getActivity(), "FNewMoreR" + currentListKey)) {
                PrefsHelper.setFirstShow(getActivity(), "NewMoreR" + item.getM_id());
            }
            if (PrefsHelper.isFirstShow(getActivity(), "NewMoreR" + item.getM_id())) {
                if (item.getNewfunc() == 1) {
                    int value = PrefsHelper.getRedPointMValue(getActivity(), item.getM_id() + "");
                    if (value == 2) {
                        if (item.getSw_type() == 1)
                            PrefsHelper.incrementRedPointMNumber(getActivity());
                        if (item.getSw_type() == 0)
                            PrefsHelper.incrementRedPointMWeakNumber(getActivity());

                        PrefsHelper.setRedPointMValue(getActivity(), item.getM_id() + "", 1);
                    } else if (value == 1) {
                        if (item.getSw_type() == 1)
                            PrefsHelper.incrementRedPointMNumber(getActivity());
                    }
                } else {
                    int value = PrefsHelper.getRedPointMValue(getActivity(), item.getM_id() + "");
                    if (value == 1) {
                        if (item.getSw_type() == 1)
                            PrefsHelper.decrementRedPointMNumber(getActivity());
                    }
                    PrefsHelper.setRedPointMValue(getActivity(), item.getM_id() + "", 0);
                }
            } else {
                // Outside the first-show state, the value is zeroed and the flag is set once
                // spenter data exists.
                PrefsHelper.setRedPointMValue(getActivity(), item.getM_id() + "", 0);
                if (HomeFragment.hasSpenterData())
                    PrefsHelper.setFirstShow(getActivity(), "NewMoreR" + item.getM_id());
            }
        }
    }

    /**
     * Handles morehandlelist and then morequerylist, setting each list's "F" flag after its pass.
     * It then lays out the entrance tiles and finally sets "FNewHomeR". Old tiles are removed only
     * when the new list is non-empty, so an empty list leaves the previous grid on screen.
     */
    public void showEntrances(NewService service) {
        try {
            int count = 0;
            itemCounter = 0;
            if (entrancesLayout != null) {
                if (service == null) {
                    service = HomeDefaults.getDefaultService(getActivity());
                }
                if (service != null) {
                    List<NewService.NewServiceItem> entrancelist = service.getEntrancelist();
                    List<NewService.NewServiceItem> morequerylist = service.getMorequerylist();
                    List<NewService.NewServiceItem> morehandlelist = service.getMorehandlelist();
                    currentListKey = "morehandlelist";
                    updateMoreItemStates(morehandlelist);
                    if (hasSpenterData())
                        PrefsHelper.setFirstShow(getActivity(), "FNewMoreR" + currentListKey);
                    currentListKey = "morequerylist";
                    updateMoreItemStates(morequerylist);
                    if (hasSpenterData())
                        PrefsHelper.setFirstShow(getActivity(), "FNewMoreR" + currentListKey);
                    currentListKey = "";
                    if (entrancelist != null && entrancelist.size() > 0) {
                        entrancesLayout.removeAllViews();
                        count = entrancelist.size();
                        LinearLayout entrance = null;
                        LogUtils.debugWithTag("wdx", "entrancelist.size : " + entrancelist.size());
                        for (int i = 0; i < count; i++) {
                            // A new row starts at every fifth index, and the previous row is
                            // attached at that point. The last, possibly partial row is attached
                            // after the loop: 12 items give rows of 5, 5 and 2.
                            if (i % 5 == 0) {
                                if (entrance != null) {
                                    entrancesLayout.addView(entrance);
                                }
                                entrance = new LinearLayout(getActivity());
                                entrance.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, entranceItemHeight);
                                entrance.setLayoutParams(linearParams);
                            }
                            NewService.NewServiceItem item = entrancelist.get(i);
                            entrance.addView(createEntranceItem(item));
                        }
                        if (entrance != null) {
                            entrancesLayout.addView(entrance);
                        }
                    }
                    if (hasSpenterData())
                        PrefsHelper.setFirstShow(getActivity(), "FNewHomeR");
                }
            }
        } catch (Exception ex) {
            LogUtils.error("ShowNodeS=" + ex.toString());
        }
    }

    /**
     * Each of these setters ignores calls made before onCreateView has found its text view.
     */
    public void setName1(String value) {
        if (name1Text != null) {
            name1Text.setText(value);
        }
    }

    public void setName2(String value) {
        if (name2Text != null) {
            name2Text.setText(value);
        }
    }

    public void setName3(String value) {
        if (name3Text != null) {
            name3Text.setText(value);
        }
    }

    public void setName3Title(String value) {
        if (name3TitleText != null) {
            name3TitleText.setText(value);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debugWithTag("pan", "NewHomeFragment.setUserVisibleHint=" + isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_search:
                // A missing city id falls back to "0" and is passed as "city=0" to the search
                // page.
                String cityId = PrefsHelper.getString2(getActivity(), "user", "cityid", "0");
                String web_args = "city=" + cityId;
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "0", "2", "", "", AppConfig.baseUrl + "sjyytv3/search/index1.html", "搜索", web_args,
                        6, 0);
                break;
            case R.id.tv_msgicon:
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1", "com.velnenia.activity.NewMessageActivity", "", "", "", "",
                        6, 0);
                break;
            case R.id.tv_gift:
                // Uses the url, title and args last stored by showGift. giftClicked then stops
                // showGift from restarting message 5 when the flag is "1".
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "2", "", "", giftUrl, giftTitle, giftWebArgs,
                        15, 0);
                giftClicked = true;
                break;
            case R.id.ly_balance:
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1", "com.velnenia.activity.PaymentActivity", "", "", "","", 9, 0);
                break;
            case R.id.ly_fee:
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1", "com.velnenia.activity.QueryAccountBillActivity", "", "", "","", 9, 0);
                break;
            case R.id.ly_flow:
                ViewNavHelper.dispatchJumpWithGesture((NewMainActivity) getActivity(), "1", "1", "com.chinamobile.flow.activity.FlowMainActivity", "", "", "","", 9, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only while the top bar is visible. Counts above 99 show "99+" (150 shows "99+"), and
     * zero or negative counts hide the badge. The shared number stands in for an empty user name
     * in the log line only.
     */
    public void refreshRedCount() {
        try {
            if (topLayout.getVisibility() == View.VISIBLE) {
                String phoneNumber = PrefsHelper.getString2(getActivity(), "user", "userName", "");
                LogUtils.verboseWithTag("wdx", " phone :" + ((null != phoneNumber && "".equals(phoneNumber)) ? "11111111111" : phoneNumber) + "  red  : " + HomeDefaults.unreadCount);
                if (HomeDefaults.unreadCount > 0) {
                    redCountView.setVisibility(View.VISIBLE);
                    redCountView.setText("" + HomeDefaults.unreadCount);
                    if (HomeDefaults.unreadCount > 99) {
                        redCountView.setText("99+");
                    }
                } else {
                    redCountView.setText("");
                    redCountView.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancelMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * Posts code 1 after 4500 ms without removing any code 1 already queued.
     */
    public void scheduleAutoScroll() {
        handler.sendEmptyMessageDelayed(1, 4500);
    }


    float lastX = 0;
    float lastY = 0;
    float downX = 0;
    float downY = 0;

    /**
     * Filled by showGift whenever the gift flag is non-null, and read by the gift click handler.
     */
    private String giftUrl = "";
    private String giftTitle = "";
    private String giftWebArgs = "";
    public boolean giftClicked = false;

    /**
     * When noTran is false, the first entry of gift's list is used; otherwise gift itself is used.
     * Flag "1" shows the button and starts a retry; flag "0" shows it and always posts code 5; any
     * other value, or null, hides it and cancels code 5.
     */
    public void showGift(Gift gift, boolean noTran) {
        Gift onceGift;
        LogUtils.verboseWithTag("wdx", "   内？  : " + noTran);
        if (!noTran)
            onceGift = gift.getList().get(0);
        else
            onceGift = gift;
        String flag = onceGift.getFlag();
        LogUtils.verboseWithTag("wdx", "   flag  : " + flag);
        if (flag != null) {
            giftUrl = onceGift.getUrl();
            giftTitle = onceGift.getTitle();
            giftWebArgs = onceGift.getWeb_args();
            if ("1".equals(flag)) {
                giftView.setVisibility(View.VISIBLE);
                // GiftShowRunnable calls this again every 500 ms until the gift shows: one wiggle
                // loop (message 5, reposted every 2 s) is enough.
                if (!giftClicked && !handler.hasMessages(5))
                    handler.sendEmptyMessage(5);
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one.
                new Handler().postDelayed(new GiftShowRunnable(this, onceGift), 500);
            } else if ("0".equals(flag)) {
                giftView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(5);
            } else {
                giftView.setVisibility(View.GONE);
                handler.removeMessages(5);
            }
        } else {
            giftView.setVisibility(View.GONE);
            handler.removeMessages(5);
        }
    }

    /**
     * Prefers the cached floor file in the app's files directory and falls back to the bundled
     * homefloor.xml when that file is missing or empty. The host activity must be both a
     * BaseActivity3 and a NewMainActivity.
     */
    public void loadFloors() {
        try {
            String homeFloorName = HomeFragment.this.getActivity().getFilesDir().toString() + "/" + FileCacheHelper.homeFloorFileName;
            boolean flag = false;
            if (homeFloorName != null && homeFloorName.length() > 0) {
                flag = FileCacheHelper.isCacheFileExists(homeFloorName);
            }
            String homeFloorContent = "";
            if (flag) {
                homeFloorContent = ViewNavHelper.readFileText(homeFloorName);
                LogUtils.debug("楼层sdcard");
            }
            if (homeFloorContent == null || homeFloorContent.length() == 0) {
                homeFloorContent = ViewNavHelper.readAssetText(HomeFragment.this.getActivity(), "homefloor.xml");
                LogUtils.debug("楼层assets");
            }

            BaseActivity3 baseActivity = (BaseActivity3) HomeFragment.this.getActivity();
            LinearLayout rl = floorsLayout;
            NewMainActivity activity = (NewMainActivity) HomeFragment.this.getActivity();
            if (homeFloorContent != null && homeFloorContent.length() > 0) {
                try {
                    // escape bare ampersands so the floor XML can be parsed
                    if (homeFloorContent.contains("&")) {
                        homeFloorContent = homeFloorContent.replaceAll("&", "&amp;");
                    }
                    // getBytes uses the platform default charset, which is UTF-8 on Android. Old
                    // floor views are removed only after parsing succeeds, so a parse error is
                    // logged and the previous floors stay on screen.
                    XmlNode node = XmlNode.parse(new ByteArrayInputStream(homeFloorContent.getBytes()));
                    if (rl != null) {
                        rl.removeAllViews();
                        String city = PrefsHelper.getString2(baseActivity, "user", "cityid", "0");
                        // Builds the floor views into floorsLayout from the parsed tree, using the
                        // stored city id, which defaults to "0".
                        ViewNavHelper.buildLayoutTree(baseActivity, node, rl, city, activity);
                    }
                }
                catch (Exception ex) {
                    LogUtils.error("ShowNodeS=" + ex.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
