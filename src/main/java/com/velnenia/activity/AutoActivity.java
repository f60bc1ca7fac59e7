/*
 * Lets the user switch on or off timed auto-hold for the safe number and pick its start and end
 * times. State is shared through HomeDefaults.safeNumInfo: onCreate reads the timing flag, number,
 * description and HHmm times from it, and save writes them back. Tapping the switch calls
 * submitApply. It builds sorted parameters and a signature string, encrypts the string and sends
 * OpAssistBills.do through buildData, with AutoOpenCallback handling the reply. CountdownTicker
 * swaps the switch's listener while it runs and restores it when it finishes. The time rows open
 * 24-hour TimePickerDialogs.
 */
package com.velnenia.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.SafeNumInfoParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.TreeMap;

/**
 * 自动提/放
 */
public class AutoActivity extends BaseActivity3 implements View.OnClickListener {

    /**
     * 自动提/放倒计时时间(s)
     */
    private int countdown = 10;

    /**
     * 安全号码文字
     */
    private MyTextView safeNumText;

    /**
     * 复制安全号码按钮
     */
    private MyTextView copyText;

    /**
     * 解释安全号码文字
     */
    private MyTextView numDescText;

    /**
     * 自动提/放状态文字
     */
    MyTextView stateText;

    /**
     * 自动提/放开关按钮
     */
    private MyLinearLayout stateSwitch;

    /**
     * 倒计时数字
     */
    private MyTextView tickerCircleText;

    /**
     * 开启定时图片
     */
    private MyImageView autoOpenImage;

    /**
     * 开启定时时间
     */
    MyTextView autoOpenTimeText;

    /**
     * 关闭定时图片
     */
    private MyImageView autoCloseImage;

    /**
     * 关闭定时时间
     */
    MyTextView autoCloseTimeText;

    /**
     * 开启定时时间布局
     */
    private MyRelativeLayout openTimeLayout;

    /**
     * 关闭定时时间布局
     */
    private MyRelativeLayout closeTimeLayout;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 要求时间为24小时
     */
    public static final SimpleDateFormat HHmmFormat             = new SimpleDateFormat("HHmm");
    /**
     * Display format; values are stored as HHmm and converted through this pair.
     */
    public static final SimpleDateFormat HHmmColonFormat        = new SimpleDateFormat("HH:mm");

    /**
     * 是否开启定时
     */
    boolean timingEnabled;

    /**
     * 倒计时器，防止多次点击
     */
    CountdownTicker countdownTimer;

    /**
     * 开启时间选择窗是否展开
     */
    boolean openPickerShown;

    /**
     * 关闭时间选择窗是否展开
     */
    boolean closePickerShown;

    /**
     * 不足两位时补0
     */
    static String twoDigits(int value) {
        // For example, 7 gives "07" and 12 gives "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    // 生命周期

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The views used below must already be bound by initView when super.onCreate returns.
    	super.onCreate(savedInstanceState);

    	// Only the exact string "1" counts as on; null or any other value means off.
    	this.timingEnabled = "1".equals(HomeDefaults.safeNumInfo.getIs_set_timing());

    	this.copyText.setVisibility(View.INVISIBLE);
    	this.safeNumText.setText(HomeDefaults.safeNumInfo.getAssist_bill());
    	this.numDescText.setText(HomeDefaults.safeNumInfo.getDetail());
    	refreshSwitchState();
    	refreshTimeLayouts();
    	// forced=true shows the stored times when timing is on, and 08:00/23:00 otherwise.
    	refreshTimeTexts(true);
    	this.countdownTimer = new CountdownTicker();
    }

    @Override
    public void onBackPressed() {
    	// The back key and the back icon both return RESULT_OK.
    	setResult(RESULT_OK);
    	super.onBackPressed();
    }

    // 点击监听

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.iv_back:
    		setResult(RESULT_OK);
    		finish();
    		break;
    	case R.id.copy:
    		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    		clipboardManager.setText(AutoActivity.this.safeNumText.getText());
    		break;
    	case R.id.state_switch:
    		// When timing is on, tapping sends "4"; when off, it sends "3" along with times.
    		submitApply(this.timingEnabled ? "4" : "3", false);
    		break;
    	case R.id.open_time:
    	case R.id.auto_open_time: {
    		// The text must be in "HH:mm" form. For example, "08:00" opens the picker at hour 8,
    		// minute 0. Any other form makes parseInt or the index throw.
    		String []hhmm = autoOpenTimeText.getText().toString().split(":");
    		this.openPickerShown = true;
    		// The final true selects 24-hour mode.
    		new TimePickerDialog(AutoActivity.this, new TimeSetListener(AutoActivity.this), Integer.parseInt(hhmm[0]), Integer.parseInt(hhmm[1]), true).show();
    		} break;
    	case R.id.close_time:
    	case R.id.auto_close_time: {
    		String []hhmm = autoCloseTimeText.getText().toString().split(":");
    		this.closePickerShown = true;
			// Same as the open case, but with AutoTimeSetListener and the close time.
			new TimePickerDialog(AutoActivity.this, new AutoTimeSetListener(AutoActivity.this), Integer.parseInt(hhmm[0]), Integer.parseInt(hhmm[1]), true).show();
    		} break;
    	}
    }


    // UI操作函数

    /**
     * 刷新定时时间布局的显示
     */
    final void refreshTimeLayouts() {
        this.openTimeLayout.setVisibility(this.timingEnabled ? View.VISIBLE : View.INVISIBLE);
        this.closeTimeLayout.setVisibility(this.timingEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 刷新自动提放时间
     */
    final void refreshTimeTexts(boolean forced) {
        try {
            // For example, a stored "0730" parses as HHmm and shows "07:30". If parsing throws,
            // the empty catch leaves this text and the close text below unchanged.
            this.autoOpenTimeText.setText(this.timingEnabled && forced ?
    		HHmmColonFormat.format(HHmmFormat.parse(HomeDefaults.safeNumInfo.getOpen_time())) : "08:00");
    		this.autoCloseTimeText.setText(this.timingEnabled && forced ?
    		HHmmColonFormat.format(HHmmFormat.parse(HomeDefaults.safeNumInfo.getClose_time())) : "23:00");
        }
        catch(Exception e) {
    	}
    }

    /**
     * 开启提放开关倒计时
     */
    final class CountdownTicker extends CountDownTimer {
        final AutoActivity autoActivity = AutoActivity.this;

        public CountdownTicker() {
            // 10 500 ms in total at 1 000 ms intervals. The extra half second leaves room for
            // about ten ticks, matching countdown starting at 10.
            super(10500L, 1000L);
        }

        @Override
        public final void onFinish() {
            // Puts the activity back as the switch listener, clears the texts and resets countdown
            // to 10 for the next run.
            AutoActivity.this.stateSwitch.setOnClickListener(AutoActivity.this);
            AutoActivity.this.stateText.setText("");
            AutoActivity.this.tickerCircleText.setText("");
            AutoActivity.this.countdown = 10;
        }

        @Override
        public final void onTick(long total) {
            // While ticking, taps on the switch go to WaitHintClickListener instead of submitting
            // again. The number is shown first, then decremented.
            AutoActivity.this.stateSwitch.setOnClickListener(new WaitHintClickListener(this));
            AutoActivity.this.tickerCircleText.setText(String.valueOf(AutoActivity.this.countdown));
            --AutoActivity.this.countdown;
        }
    }

    /**
     * 刷新提放开关状态
     */
    final void refreshSwitchState() {
        // On shows the ip_open background with the content to the right; off shows ip_close to the
        // left.
        this.stateSwitch.setBackgroundDrawable(getResources().getDrawable(this.timingEnabled ? R.drawable.ip_open : R.drawable.ip_close));
        this.stateSwitch.setGravity(this.timingEnabled ? Gravity.RIGHT : Gravity.LEFT);
    }

    /**
     * 保存定时设置：the switch state and the shown times go into HomeDefaults.safeNumInfo, which the
     * safe-number screens read.
     */
    final void save() {
        // Times are stored without the colon, so "07:30" becomes "0730".
        HomeDefaults.safeNumInfo.setIs_set_timing(this.timingEnabled ? "1" : "0");
        HomeDefaults.safeNumInfo.setOpen_time(this.autoOpenTimeText.getText().toString().replaceAll(":", ""));
        HomeDefaults.safeNumInfo.setClose_time(this.autoCloseTimeText.getText().toString().replaceAll(":", ""));
    }

    // 界面初始化函数

    @Override
    public void initView() {
        this.backButton = (ImageView)this.findViewById(R.id.iv_back);
        this.safeNumText = (MyTextView)this.findViewById(R.id.safe_num);
        this.copyText = (MyTextView)this.findViewById(R.id.copy);
        this.numDescText = (MyTextView)this.findViewById(R.id.num_desc);
        this.stateText = (MyTextView)this.findViewById(R.id.state_text);
        this.stateSwitch = (MyLinearLayout)this.findViewById(R.id.state_switch);
        this.tickerCircleText = (MyTextView)this.findViewById(R.id.ticker_circle);
        this.autoOpenImage = (MyImageView)this.findViewById(R.id.auto_open);
        this.autoOpenTimeText = (MyTextView)this.findViewById(R.id.auto_open_time);
        this.autoCloseImage = (MyImageView)this.findViewById(R.id.auto_close);
        this.autoCloseTimeText = (MyTextView)this.findViewById(R.id.auto_close_time);
        this.openTimeLayout = (MyRelativeLayout)this.findViewById(R.id.open_time);
        this.closeTimeLayout = (MyRelativeLayout)this.findViewById(R.id.close_time);
    }

    @Override
    public void listener() {
        this.backButton.setOnClickListener(this);
        this.stateSwitch.setOnClickListener(this);
        this.autoOpenTimeText.setOnClickListener(this);
        this.autoCloseTimeText.setOnClickListener(this);
        this.closeTimeLayout.setOnClickListener(this);
        this.openTimeLayout.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_auto);
    }

    /**
     * 提交定时提/放申请
     */
    final void submitApply(String applyType, final boolean open) {
        // Both values come from the "user" preferences and default to an empty string.
        String num = PrefsHelper.getString2(this, "user", "userName", "");
        String session = PrefsHelper.getString2(this, "user", "session", "");
        // TreeMap keeps the request parameters in key order.
        TreeMap<String, String> map = new TreeMap<String, String>();

        map.put("num", num);
        map.put("session", session);
        map.put("action", "4");
        map.put("channel", "1");
        map.put("assist_bill_id", HomeDefaults.safeNumInfo.getAssist_bill());
        map.put("apply_type", applyType);

        // The signature source is "4" + assist bill + applyType, plus the open and close times for
        // type "3". For example, bill "B" with timing off gives "4B308002300".
        String vcode_org = "4";
        vcode_org += HomeDefaults.safeNumInfo.getAssist_bill();
        vcode_org += applyType;

        if("3".equals(applyType)) {
            // When timing is off (so it is being switched on), the defaults 0800/2300 are sent
            // instead of the displayed texts.
            map.put("open_time", !this.timingEnabled ? "0800" : autoOpenTimeText.getText().toString().replaceAll(":", ""));
            map.put("close_time", !this.timingEnabled ? "2300" : autoCloseTimeText.getText().toString().replaceAll(":", ""));

            String value1 = !this.timingEnabled ? "0800" : autoOpenTimeText.getText().toString().replaceAll(":", "");
            String value2 = !this.timingEnabled ? "2300" : autoCloseTimeText.getText().toString().replaceAll(":", "");
            vcode_org = vcode_org+value1+value2;
        }
        // The unencrypted signature is saved under the key "OpAssistBills.do" in the "user"
        // preferences before it is encrypted.
        String vcode = CommonUtils.buildSignSource(context, vcode_org);
        PrefsHelper.putString(context, "user", "OpAssistBills.do", vcode);
        LogUtils.debugWithTag("asmith", "未加密vcode字段：" + vcode);
        // If encryption throws, nothing is sent.
        try {
            vcode = CryptoUtils.encrypt(vcode);
            LogUtils.debugWithTag("asmith", "加密后vcode字段：" + vcode);
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        map.put("vcode", vcode);
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = AppConfig.baseUrl + "OpAssistBills.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new SafeNumInfoParse();
        dataRequest.requestParams = new RequestParams(map);
        // The reply is parsed by SafeNumInfoParse with a progress dialog shown. AutoOpenCallback
        // receives the open flag.
        buildData(dataRequest, new AutoOpenCallback(this, this, open));
    }
}
