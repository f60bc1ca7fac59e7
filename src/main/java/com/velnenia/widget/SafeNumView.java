/*
 * Builds the screen for an applied secondary number: it inflates a layout, fills its texts from
 * HomeDefaults.safeNumInfo, and sends taps on its controls through one onClick switch keyed on
 * view id. Most branches log an analytics event and then open another activity or a dialog. The
 * state toggle calls submitAction on the owning SafeNumMainActivity with "4", and the log-out
 * confirmation does the same with "3". TickerTimer runs a countdown on the toggle, swapping its
 * listener for ImpatientClickListener while ticking and restoring this view's listener when it
 * ends. The shareDialog field is shared with ShareDialogClickListener, which closes it.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.activity.AutoActivity;
import com.velnenia.activity.SafeNumDelayActivity;
import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumRecordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.utils.ChannelNameUtil;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ShareDialog;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.TraceLogger;
import com.chinaMobile.MobileAgent;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import probe.agent.Analytics;

public final class SafeNumView extends LinearLayout implements
        View.OnClickListener {

    private ImageView backButton;
    private MyTextView safeNumText;
    private MyTextView copyText;
    private MyTextView numDescText;

    /**
     * Package-visible so ImpatientClickListener can write to it through TickerTimer.getOwner.
     */
    MyTextView stateText;
    private MyLinearLayout stateSwitch;
    private MyLinearLayout stateLayout;
    private MyTextView tickerCircle;

    private MyTextView enableTimeText;
    private MyRelativeLayout autoBeginLayout;

    private MyTextView limitTimeText;
    private MyTextView chargeStatusText;
    private MyRelativeLayout payDelayLayout;

    private TextView recordText;
    private MyRelativeLayout recordLayout;
    private MyRelativeLayout faqLayout;

    private MyImageView logOutButton;
    private MyImageView shareButton;

    /**
     * True when safeNumInfo's stop_state is "1"; true selects the ip_open drawable, right gravity
     * and the "已开机" label, false the closed look and "已关机".
     */
    public boolean stopState;

    /**
     * The hosting activity, cast from the constructor's context; listeners in this package call
     * submitAction on it.
     */
    SafeNumMainActivity activity;

    /**
     * The number shown on the next tick: it starts at 10, each onTick shows it and then decrements
     * it, and onFinish sets it back to 10.
     */
    public int countdownSeconds;

    /**
     * Created in the constructor but not started there; whoever starts it gets the countdown
     * behaviour on the state toggle.
     */
    public TickerTimer timer;

    public SafeNumView(Context context) {
        super(context);
        // The context must be a SafeNumMainActivity, otherwise this cast throws ClassCastException
        // and the view cannot be built.
        activity = (SafeNumMainActivity) context;
        // Attaching to this view makes the layout's widgets children of it, so the findViewById
        // calls below can find them.
        LayoutInflater.from(activity).inflate(R.layout.activity_safenum_applied, this, true);
        this.setLayoutParams((new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(this);
        this.safeNumText = (MyTextView) findViewById(R.id.safe_num);
        this.copyText = (MyTextView) findViewById(R.id.copy);
        this.copyText.setOnClickListener(this);

        this.numDescText = (MyTextView) findViewById(R.id.num_desc);
        this.stateText = (MyTextView) findViewById(R.id.state_text);
        this.stateSwitch = (MyLinearLayout) findViewById(R.id.state_switch);
        this.stateLayout = (MyLinearLayout) findViewById(R.id.state_layout);
        this.stateLayout.setOnClickListener(this);
        this.tickerCircle = (MyTextView) findViewById(R.id.ticker_circle);

        this.enableTimeText = (MyTextView) findViewById(R.id.enable_time);
        this.autoBeginLayout = (MyRelativeLayout) findViewById(R.id.auto_begin_layout);
        this.autoBeginLayout.setOnClickListener(this);
        this.limitTimeText = (MyTextView) findViewById(R.id.limit_time);
        this.chargeStatusText = (MyTextView) findViewById(R.id.charge_status);
        this.payDelayLayout = (MyRelativeLayout) findViewById(R.id.pay_delay_layout);
        // When ishasoffer is "0" the listener is null, so taps on the pay-delay row do nothing;
        // any other value, including null, routes them to onClick.
        this.payDelayLayout
                .setOnClickListener("0".equals(HomeDefaults.safeNumInfo.getIshasoffer())
                        ? null : this);
        this.recordText = (MyTextView) findViewById(R.id.record_text);
        this.recordLayout = (MyRelativeLayout) findViewById(R.id.record_layout);
        this.recordLayout.setOnClickListener(this);
        this.faqLayout = (MyRelativeLayout) findViewById(R.id.faq_layout);
        this.faqLayout.setOnClickListener(this);

        this.logOutButton = (MyImageView) findViewById(R.id.log_out);
        this.logOutButton.setOnClickListener(this);
        this.shareButton = (MyImageView) findViewById(R.id.share_to);
        this.shareButton.setOnClickListener(this);

        copyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        copyText.getPaint().setAntiAlias(true); // 抗锯齿

        // Reads HomeDefaults.safeNumInfo without a null check, so it must be populated before this
        // view is constructed.
        this.safeNumText.setText(HomeDefaults.safeNumInfo.getAssist_bill());
        this.numDescText.setText(HomeDefaults.safeNumInfo.getDetail());
        this.stopState = "1".equals(HomeDefaults.safeNumInfo.getStop_state());

        // Must run after stopState is set, since it picks the drawable, gravity and text from it.
        refreshSwitchState();

        try {
            if ("1".equals(HomeDefaults.safeNumInfo.getIs_set_timing())) {
                // Each stored time is parsed with AutoActivity.HHmmFormat and printed again with
                // HHmmColonFormat, and the two results are joined with " - " into one range.
                this.enableTimeText.setText(AutoActivity.HHmmColonFormat
                        .format(AutoActivity.HHmmFormat
                                .parse(HomeDefaults.safeNumInfo.getOpen_time()))
                        + " - "
                        + AutoActivity.HHmmColonFormat
                                .format(AutoActivity.HHmmFormat
                                        .parse(HomeDefaults.safeNumInfo
                                                .getClose_time())));
            } else {
                this.enableTimeText.setText("未设置");
            }
        } catch (Exception e) {
            // A parse failure only logs the stack trace, so the time text keeps whatever the
            // layout gave it.
            e.printStackTrace();
        }
        this.limitTimeText.setText(HomeDefaults.safeNumInfo.getPrice_detail());
        // Only a charge_status of exactly "1" selects the first label; anything else, including
        // null, gets the second.
        if ("1".equals(HomeDefaults.safeNumInfo.getCharge_status())) {
            this.chargeStatusText.setText("延期续费");
        } else {
            this.chargeStatusText.setText("费用累计");
        }

        // Timer and counter are set up together so the first run counts from 10.
        timer = new TickerTimer();
        countdownSeconds = 10;
    }

    /**
     * Countdown on the state toggle that blocks new toggle requests until it finishes.
     */
    public final class TickerTimer extends CountDownTimer {

        public TickerTimer() {
            // Runs 10.5 seconds with a tick every second.
            super(10 * 1000 + 500, 1000);
        }

        /**
         * Gives ImpatientClickListener access to the outer view's stateText.
         */
        SafeNumView getOwner() {
            return SafeNumView.this;
        }

        @Override
        public final void onFinish() {
            // Restores this view as the toggle's listener, so the next tap submits action "4"
            // again.
            stateLayout.setOnClickListener(SafeNumView.this);
            // Shows the label for the current stopState, replacing any wait message left by
            // ImpatientClickListener.
            stateText.setText(stopState ? "已开机" : "已关机");
            tickerCircle.setText("");
            // Resets the counter so a later start counts from 10 again.
            countdownSeconds = 10;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // During the countdown a tap on the toggle shows the wait message instead of
            // submitting an action.
            stateLayout.setOnClickListener(new ImpatientClickListener(this));
            // Shows the counter before decrementing it: the first tick shows "10" and leaves 9,
            // the next shows "9" and leaves 8.
            tickerCircle.setText(new StringBuilder().append(countdownSeconds)
                    .toString());
            countdownSeconds--;
        }
    }

    /**
     * Public so the switch can be redrawn after stopState changes; it sets drawable, gravity and
     * text from that flag.
     */
    public final void refreshSwitchState() {
        stateSwitch.setBackgroundDrawable(activity.getResources().getDrawable(
                stopState ? R.drawable.ip_open : R.drawable.ip_close));
        stateSwitch.setGravity(stopState ? Gravity.RIGHT : Gravity.LEFT);
        stateText.setText(stopState ? "已开机" : "已关机");
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            activity.finish();
            break;
        case R.id.state_layout:
            // Hands the toggle to the activity as action "4"; this view does not change stopState
            // itself.
            activity.submitAction("4");
            break;
        case R.id.auto_begin_layout:

            // Analytics is wrapped so that a failure in any of the three trackers only logs and
            // the screen still opens.
            try {
                Analytics.recordEvent(activity, "zidongkaiguanji_17");
                MobileAgent.onEvent(activity, "zidongkaiguanji_17");
                new TraceLogger("zlg").logDebug("native:zidongkaiguanji_17");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
           
            LogUtils.debugWithTag("auto_begin","auto_begin");
            Intent intentAuto = new Intent(activity, AutoActivity.class);
            
            // Request code 888 identifies this launch in the activity's result callback.
            activity.startActivityForResult(intentAuto,888);

            break;
        case R.id.pay_delay_layout:


            try {
                Analytics.recordEvent(activity, "yanqixufei_17");
                MobileAgent.onEvent(activity, "yanqixufei_17");
                new TraceLogger("zlg").logDebug("native:yanqixufei_17");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intentDelay = new Intent(activity, SafeNumDelayActivity.class);
            // Request code 777 identifies the delay screen in the activity's result callback.
            activity.startActivityForResult(intentDelay, 777);
            break;
        case R.id.record_layout:


            try {
                Analytics.recordEvent(activity, "shenqingjilu_17");
                MobileAgent.onEvent(activity, "shenqingjilu_17");
                new TraceLogger("zlg").logDebug("native:shenqingjilu_17");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intentRecord = new Intent(activity,
                    SafeNumRecordActivity.class);
            // The record screen is opened without a request code, so no result comes back for it.
            activity.startActivity(intentRecord);
            break;
        case R.id.faq_layout:
            Intent intentFAQ = new Intent(activity, WebviewActivity.class);
            // The FAQ page is baseUrl plus the page path plus "?v=2", with the title passed as a
            // second extra.
            intentFAQ.putExtra("url", AppConfig.baseUrl
                    + "sjyyt/chongdingxiang/inside.html?v=2");
            intentFAQ.putExtra("title", "安心小号");

            // attach h5 label
            try {
                String h5UrlFirst = AppConfig.baseUrl
                        + "sjyyt/chongdingxiang/inside.html";
                String channelName = ChannelNameUtil
                        .getChannelName("安心小号");
                // Event name is channelName + "_17_" + page URL + "?v=2", for example
                // "<channel>_17_<baseUrl>sjyyt/chongdingxiang/inside.html?v=2"; the same string
                // goes to Analytics below.
                MobileAgent.onEvent(activity, channelName + "_17" + "_"
                        + h5UrlFirst + "?" + "v=2");
                new TraceLogger("zlg").logDebug("h5:"+channelName + "_17");
                new TraceLogger("zlg").logDebug("h5url:" + (("v=2".length() > 0) ? (h5UrlFirst + "?" + "v=2")
                        : h5UrlFirst));
                Analytics.recordEvent(
                        activity,
                        channelName + "_17" + "_" + h5UrlFirst + "?"
                                + "v=2");
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.startActivity(intentFAQ);
            // Called after startActivity so the slide animation applies to this transition.
            activity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        case R.id.log_out:

            try {
                Analytics.recordEvent(activity, "zhuxiaoxiaohao_17");
                MobileAgent.onEvent(activity, "zhuxiaoxiaohao_17");
                new TraceLogger("zlg").logDebug("native:zhuxiaoxiaohao_17");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The confirm dialog warns that the number will be cancelled and can no longer be
            // used.
            ConfirmDialog logOutDialog = new ConfirmDialog(activity,
                    "您将销号，销号后无法使用此小号。");
            // The listener is set before show, so the confirm button already submits action "3"
            // and closes the dialog.
            logOutDialog.listener = new LogOutConfirmListener(this, logOutDialog);
            logOutDialog.show();
            break;
        case R.id.share_to:


            try {
                Analytics.recordEvent(activity, "fenxianggeihaoyou_17");
                MobileAgent.onEvent(activity, "fenxianggeihaoyou_17");
                new TraceLogger("zlg").logDebug("native:fenxianggeihaoyou_17");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored user name is read from the "user" preferences, with "" when none is
            // saved.
            String userName = PrefsHelper.getString2(activity, "user", "userName", "");
            // Kept in the shareDialog field so ShareDialogClickListener can dismiss this same
            // instance.
            shareDialog = new ShareDialog(activity, R.style.update_dialog,
                new ShareDialogClickListener(this), userName, "移动安心小号，您的隐私保护管家。随时开停、销号。免费领取试用猛戳下载 http://share.example/app", null);
            shareDialog.show();
            break;
        case R.id.copy:
            // Copies the shown number to the clipboard; any exception is swallowed without a
            // toast, so the user then sees nothing.
            try {
                ClipboardManager cm = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(safeNumText.getText());
                ToastUtil.showToastText(activity, "复制成功", true);
            } catch (Exception e) {
            }

            break;
        default:
            break;
        }
    }

    /**
     * Null until the first share tap; each share tap replaces it with a new dialog.
     */
    public ShareDialog shareDialog;

}
