/*
 * Shows the user's mobile data usage in three tabbed lists: a daily list, a list filled from the
 * FreeResourceList request, and a per-app list. logicDispose sends three server requests
 * (GPRSActive.do, OpGPRSDaily.do, FreeResourceList.do). Each carries the stored user number and
 * session and passes its parsed result to its own callback object. The per-app list is instead
 * read from a local DataStore for the month held in the static startTimeMillis. Each app's flow is
 * turned into a share of the month's total, adjusted so the shares add up to exactly 10000. Tab
 * clicks only swap which list is visible and restyle the tabs, except the daily tab, which also
 * sends its request again.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.AppFlowAdapter;
import com.velnenia.adapter.DayFlowAdapter;
import com.velnenia.adapter.FlowBagAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.model.AppFlow;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FreeResourceList;
import com.velnenia.model.Gprs;
import com.velnenia.model.MyFlowDayList;
import com.velnenia.model.parser.FreeResourceListParse;
import com.velnenia.model.parser.GprsParse;
import com.velnenia.model.parser.MyFlowDayListParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class MyFlowActivity extends BaseActivity3 implements View.OnClickListener {

    TextView remainCountView;
    TextView remainCountFloatView;
    TextView usedFlowView;
    TextView usedFlow2View;
    private TextView titleView;
    private TextView flowDateTextView;
    private Button btn50MButton;
    private Button moreButton;
    private ImageView backView;
    private TextView dayFlowTab;
    private TextView bagFlowTab;
    private TextView appFlowTab;
    TextView suiyiView;
    TextView suiyidView;
    private TextView flowDateView;
    ListView dayListView;
    ListView bagListView;
    /**
     * DayItemClickListener looks rows up in this list by list position, so its order must match
     * the rows shown in dayListView.
     */
    List<MyFlowDayList.MyFlowDayListItem> dayFlowList;
    FlowBagAdapter dayFlowAdapter;
    List<FreeResourceList.FreeResourceListItem> freeResourceList;
    DayFlowAdapter bagFlowAdapter;
    Gprs gprsInfo;
    TextView noticeView;
    /**
     * Both colours are read at the start of logicDispose and stay 0 until then, so no tab styling
     * may run before that point.
     */
    private int selectedColor;
    private int normalColor;
    /**
     * Passed to AppFlowAdapter and copied into its flowType on every refresh; nothing in this
     * class changes it from 0.
     */
    private int flowMode = 0;
	private ListView appListView;
	private AppFlowAdapter appFlowAdapter;
	/**
	 * Set when the class loads and again each time the screen is built. currentMonth() reads this
	 * rather than the clock, so the app tab keeps the month in which the screen was opened.
	 */
	static long startTimeMillis = System.currentTimeMillis();
	private int pageIndex = 0;
	/**
	 * refreshAppFlowList clears and refills this same list in place before it notifies the adapter
	 * that was built on it.
	 */
	private List<AppFlow> appFlowList;

    //流量页面根布局
    private View flowLayout;
    private boolean goHome;

	@Override
    public void initView() {
        noticeView = (TextView) findViewById(R.id.notice);

        remainCountView = (TextView) findViewById(R.id.tv_remain_count);
        remainCountFloatView = (TextView) findViewById(R.id.tv_remain_count_float);

        suiyiView = (TextView) findViewById(R.id.tv_suiyi);
        suiyidView = (TextView) findViewById(R.id.tv_suiyid);
        usedFlowView = (TextView) findViewById(R.id.have_used_flow);
        usedFlow2View = (TextView) findViewById(R.id.have_used_flow_2);
        backView = (ImageView) findViewById(R.id.tv_commonback);
        btn50MButton = (Button) findViewById(R.id.btn_50M);
        moreButton = (Button) findViewById(R.id.btn_more);
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        dayFlowTab = (TextView) findViewById(R.id.btn_day_flow);
        bagFlowTab = (TextView) findViewById(R.id.btn_bag_flow);
        appFlowTab = (TextView) findViewById(R.id.btn_app_flow);
        dayListView = (ListView) findViewById(R.id.day_listview);
        bagListView = (ListView) findViewById(R.id.bag_listview);
        flowDateTextView = (TextView) findViewById(R.id.textView_flow_date);
        flowLayout = findViewById(R.id.activity_flow_layout);
        flowDateView = (TextView) findViewById(R.id.tv_flow_date);
        appListView = (ListView) findViewById(R.id.app_listview);
        // refreshAppFlowList, called at the end of this method, begins by clearing this list, so
        // this sample entry is replaced by the stored records.
        appFlowList = new ArrayList<AppFlow>();
        AppFlow flow = new AppFlow();
        flow.setAppIcon(getResources().getDrawable(R.drawable.app_icon));
        flow.setAppName("name");
        flow.setTotalFlow(1000000L);
        flow.setTotalInFlow(10000L);
        flow.setTotalOutFlow(48899L);
        appFlowList.add(flow);
        appFlowAdapter = new AppFlowAdapter(this, appFlowList, flowMode);
        appListView.setAdapter(appFlowAdapter);
        startTimeMillis = System.currentTimeMillis();
        refreshAppFlowList();
    }

	@Override
	public void listener() {
		btn50MButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		dayFlowTab.setOnClickListener(this);
		bagFlowTab.setOnClickListener(this);
		backView.setOnClickListener(this);
		appFlowTab.setOnClickListener(this);
		dayListView.setOnItemClickListener(new DayItemClickListener("1"));
	}

	@Override
	public void logicDispose() {
        // The colours are read before the intent checks because the tab branches below use them.
        selectedColor = getResources().getColor(R.color.menu_text_selected);
        normalColor = getResources().getColor(R.color.menu_text_normal);
        titleView.setText("流量使用情况");
        Intent intent = getIntent();
        if (intent != null) {
            // Each of the extras "app", "bag" and "day" is read as a string and compared with
            // "true", so the launching Intent is expected to carry all three. The checks run in
            // that order, so if more than one is "true" the last one wins: day over bag, and bag
            // over app.
            if(intent.getStringExtra("app").equals("true")){
            	dayListView.setVisibility(View.INVISIBLE);
            	bagListView.setVisibility(View.INVISIBLE);
            	appListView.setVisibility(View.VISIBLE);
            	flowDateView.setVisibility(View.VISIBLE);
            	flowDateTextView.setVisibility(View.GONE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                dayFlowTab.setTextColor(normalColor);
                bagFlowTab.setTextColor(normalColor);
                appFlowTab.setTextColor(selectedColor);
            }
            if (intent.getStringExtra("bag").equals("true")) {
                dayListView.setVisibility(View.INVISIBLE);
                flowDateTextView.setVisibility(View.GONE);
                bagListView.setVisibility(View.VISIBLE);
                appListView.setVisibility(View.INVISIBLE);
                flowDateView.setVisibility(View.INVISIBLE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                dayFlowTab.setTextColor(normalColor);
                bagFlowTab.setTextColor(selectedColor);
                appFlowTab.setTextColor(normalColor);
            }

            if(intent.getStringExtra("day").equals("true")){
                dayListView.setVisibility(View.VISIBLE);
                flowDateTextView.setVisibility(View.GONE);
                bagListView.setVisibility(View.INVISIBLE);
                appListView.setVisibility(View.INVISIBLE);
                flowDateView.setVisibility(View.INVISIBLE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                dayFlowTab.setTextColor(selectedColor);
                bagFlowTab.setTextColor(normalColor);
                appFlowTab.setTextColor(normalColor);
            }
        }
        // Get gprs info
        TreeMap<String, String> gprsRequestMap = new TreeMap<String, String>();
        gprsRequestMap.put("num",
                PrefsHelper.getString2(MyFlowActivity.this, "user", "userName", ""));
        gprsRequestMap.put("session",
                PrefsHelper.getString2(MyFlowActivity.this, "user", "session", ""));
        DataRequest gprsRequest = new DataRequest();
        gprsRequest.url = AppConfig.baseUrl + "GPRSActive.do";
        // This is the only one of the three requests that sets showDialgFlag to true.
        gprsRequest.showDialgFlag = true;
        gprsRequest.jsonParse = new GprsParse();
        gprsRequest.requestParams = new RequestParams(gprsRequestMap);
        buildData(gprsRequest, new GprsUsageCallback(this, this));

        // The daily request is built separately because it also needs a signed and encrypted
        // vcode; it is sent between the GPRS request and the bag request.
        requestDailyFlow();

        // Get bag info
        TreeMap<String, String> bagRequestMap = new TreeMap<String, String>();
        bagRequestMap.put("num", PrefsHelper.getString2(MyFlowActivity.this, "user", "userName", ""));
        bagRequestMap.put("session", PrefsHelper.getString2(MyFlowActivity.this, "user", "session", ""));
        DataRequest bagRequest = new DataRequest();
        bagRequest.url = AppConfig.baseUrl + "FreeResourceList.do";
        bagRequest.showDialgFlag = false;
        bagRequest.jsonParse = new FreeResourceListParse();
        bagRequest.requestParams = new RequestParams(bagRequestMap);
        buildData(bagRequest, new FreeResourceCallback(this, this));

        // 参数的获取放在最后
        goHome = getIntent().getBooleanExtra("goHome", false);
	}

	@Override
	public void onClick(View v) {
		// The two product buttons open the same confirmation screen. The tab cases set the
		// visibility of all three lists and both date labels, and mark exactly one tab as
		// selected.
		switch (v.getId()) {
			case R.id.btn_50M:
				intent = new Intent(this, BusinessEnsureActivity.class);
				// Both product buttons send this same marketid and differ only in productshortid.
				intent.putExtra("marketid", "6010020140101003");
				intent.putExtra("productshortid", "70149001");
				startActivity(intent);
				break;
			case R.id.btn_more:
				intent = new Intent(this, BusinessEnsureActivity.class);
				intent.putExtra("marketid", "6010020140101003");
				intent.putExtra("productshortid", "70285001");
				startActivity(intent);
				break;
			case R.id.btn_day_flow:// 每日
				this.dayListView.setVisibility(View.VISIBLE);
				this.flowDateTextView.setVisibility(View.GONE);
				this.bagListView.setVisibility(View.INVISIBLE);
				this.appListView.setVisibility(View.INVISIBLE);
				this.flowDateView.setVisibility(View.INVISIBLE);
				dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
				bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
				appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
				dayFlowTab.setTextColor(selectedColor);
				bagFlowTab.setTextColor(normalColor);
				appFlowTab.setTextColor(normalColor);
				// Only the daily tab sends its request again on every click. The bag and app tabs
				// show whatever data has already been loaded.
				requestDailyFlow();
				break;
			case R.id.btn_app_flow://应用流量
				this.dayListView.setVisibility(View.INVISIBLE);
				this.bagListView.setVisibility(View.INVISIBLE);
				this.appListView.setVisibility(View.VISIBLE);
				// flowDateView, which holds the month heading, is visible only on the app tab.
				this.flowDateView.setVisibility(View.VISIBLE);
				this.flowDateTextView.setVisibility(View.GONE);
				dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
				bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
				appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
				dayFlowTab.setTextColor(normalColor);
				bagFlowTab.setTextColor(normalColor);
				appFlowTab.setTextColor(selectedColor);
				break;
			case R.id.btn_bag_flow:
				this.dayListView.setVisibility(View.INVISIBLE);
				this.flowDateTextView.setVisibility(View.GONE);
				this.bagListView.setVisibility(View.VISIBLE);
				this.appListView.setVisibility(View.INVISIBLE);
				this.flowDateView.setVisibility(View.INVISIBLE);
				dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
				bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
				appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
				dayFlowTab.setTextColor(normalColor);
				bagFlowTab.setTextColor(selectedColor);
				appFlowTab.setTextColor(normalColor);
				break;
			case R.id.tv_commonback:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the per-app list for the month in currentMonth. It loads the stored records, drops
	 * negative flows, and gives each record a share of the total in units of 1/10000. It then
	 * corrects rounding, formats the shares as text, and refreshes the adapter. It runs only from
	 * initView.
	 */
	final void refreshAppFlowList() {
		appFlowList.clear();
		List<AppFlow> flowList = null;
		
                DataStore dataStore = DataStoreFactory.create(this);
        
                // The same yyyyMM string from currentMonth is passed to every DataStore call here.
                // The other reads and reset run after the load, and their return values are not
                // used.
                flowList= dataStore.loadFlowByDay(currentMonth());
                
        
                dataStore.countUnread(currentMonth());
                dataStore.countMessages();
                dataStore.reset();
        
                // substring(0, 4) is the year and substring(4, 6) is the month of the yyyyMM
                // string, which together form the heading.
                String flowDateString = currentMonth().substring(0, 4) + "年"
                        + currentMonth().substring(4, 6) + "月共产生移动网络流量详情如下";
                this.flowDateView.setText(flowDateString);
                long allFlow = 0L;
                // The loop walks backwards so that removing an index does not shift the entries
                // still to be visited. allFlow sums only the non-negative flows that remain.
                for (int i = flowList.size() - 1; i >= 0; i--) {
                    if (flowList.get(i).getMobileFlow() < 0) {
                        flowList.remove(i);
                    }
                    else {
                        allFlow += flowList.get(i).getMobileFlow();
                    }
                }
                // p collects the truncated shares so the loss to rounding can be measured against
                // 10000.
                int p = 0;
                for (int i = flowList.size() - 1; i >= 0; i--) {
        
                    // percentValue is flow times 10000 divided by the total, truncated. For flows
                    // 300 and 700 the total is 1000, so the shares are 3000 and 7000. When the
                    // total is 0, every share stays 0.
                    long percent = 10000L * flowList.get(i).getMobileFlow();
                    int percentValue = 0;
                    if (allFlow > 0) {
                        percentValue = (int) (percent / allFlow);
                    }
                    p += percentValue;
                    flowList.get(i).setPercentValue(percentValue);
                    // This text is temporary; the final loop replaces it with the formatted share.
                    flowList.get(i).setPercentText(percent + "%");
        
                }
        
                // Truncation can leave the sum short of 10000, and the difference goes onto index
                // 0. For three flows of 1 each, the shares are 3333, so p is 9999 and index 0
                // becomes 3333 - (9999 - 10000) = 3334. An empty list or a zero total gives p ==
                // 0, so get(0) is never reached.
                if (p != 0 && p != 10000) {// 合计不为0且不等于10000时，将差值修正到第一项
                    LogUtils.debugWithTag("flow_value", "____" + (p - 10000));
                    flowList.get(0).setPercentValue(flowList.get(0).getPercentValue() - (p - 10000));
                }
                // Runs after the correction so that index 0's text shows its adjusted share.
                for (int i = flowList.size() - 1; i >= 0; i--) {
                    int percentValue = flowList.get(i).getPercentValue();
        
                    String percentCN = CommonUtils.formatPercent(percentValue);
                    flowList.get(i).setPercentText(percentCN);
                    LogUtils.debugWithTag("flow_value", percentValue + "");
                }
                appFlowList.addAll(flowList);
        
                CommonUtils.getCurrentDateCn();
                // The adapter receives the month's total flow as maxFlow.
                appFlowAdapter.maxFlow = allFlow;
                appFlowAdapter.flowType = flowMode;
                appFlowAdapter.notifyDataSetChanged();
	}

	/**
	 * Formats the fixed startTimeMillis rather than the clock, so every call during a refresh
	 * returns the same yyyyMM value.
	 */
	private static String currentMonth() {
		String dateFormat = "yyyyMM";
		return new SimpleDateFormat(dateFormat).format(new Date(startTimeMillis));
	}

	/**
	 * Requests the daily usage list: 10 entries as of today. vcode is signed with
	 * CommonUtils.buildSignSource, the signed value is saved in preferences, and the encrypted
	 * form is added to the request.
	 */
	private void requestDailyFlow() {
        // 从后台获取日流量目录数据
        TreeMap<String, String> requestMap = new TreeMap<String, String>();
        requestMap.put("num", PrefsHelper.getString2(MyFlowActivity.this, "user", "userName", ""));
        // Unlike currentMonth, the date comes from the clock at the moment the request is built.
        requestMap.put("date", currentDate());
        requestMap.put("count", "10");
        requestMap.put("session",
                PrefsHelper.getString2(MyFlowActivity.this, "user", "session", ""));

        // 加密数据
        requestMap.put("esb", "y");
        // vcode joins the values just put for date, count and esb, giving the shape yyyyMMdd +
        // "10y".
        String vcode = currentDate() + "10y";
        String signedVcode = CommonUtils.buildSignSource(context, vcode);

        // 存储未加密的vcode字段
        PrefsHelper.putString(context, "user", "OpGPRSDaily.do", signedVcode);
        LogUtils.debugWithTag("zyf", "未加密vcode字段：" + signedVcode);

        // 加密vcode字段
        try {
            signedVcode = CryptoUtils.encrypt(signedVcode);
            LogUtils.debugWithTag("zyf", "加密后vcode字段：" + signedVcode);
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption throws, the method returns without sending the request. The signed
            // value has already been saved to preferences by then.
            return;
        }
        requestMap.put("vcode", signedVcode);
        DataRequest dayListRequest = new DataRequest();
        dayListRequest.url = AppConfig.baseUrl + "OpGPRSDaily.do";
        dayListRequest.showDialgFlag = false;
        dayListRequest.jsonParse = new MyFlowDayListParse();
        dayListRequest.requestParams = new RequestParams(requestMap);
        buildData(dayListRequest, new DayListCallback(this, this));
    }

    /**
     * Opens FlowDetailActivity for the tapped day. The tag passed to the constructor is stored but
     * not read.
     */
    private final class DayItemClickListener implements AdapterView.OnItemClickListener {

        private String tag;

        public DayItemClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position,
                                      long id) {
            Intent intent = new Intent(MyFlowActivity.this, FlowDetailActivity.class);
            // A date in the form yyyy-MM-dd is passed on as yyyyMMdd.
            intent.putExtra("date", dayFlowList.get(position).getDate().replace("-", "")
                    .trim());// 格式化时间，去除横杆和首尾空格
            LogUtils.debugWithTag("MyFlowActivity", "格式化之前传递的日期"
                    + dayFlowList.get(position).getDate());
            LogUtils.debugWithTag("MyFlowActivity",
                    "格式化之后传递的日期" + dayFlowList.get(position).getDate().replace("-", "").trim());
            startActivity(intent);
        }

    }

    /**
     * Uses the live clock, so unlike currentMonth it can move on while the screen is open.
     */
    private static String currentDate() {

        String dateFormat = "yyyyMMdd";
        return new SimpleDateFormat(dateFormat).format(new Date(System.currentTimeMillis()));

    }

    // 根据日均用量（KB）和可用天数生成提示文字，date 为 yyyyMMdd
    static String buildDailyAverageText(float dailyAverageKb, int daysLeftInMonth, float daysUntilUsedUp, String date) {
        // The date must be yyyyMMdd; substring(6) takes the day of the month, and a shorter or
        // non-numeric string throws here.
        int day = Integer.parseInt(date.substring(6));
        String text;
        // Three cases: zero or fewer days left of data means it is used up, fewer days of data
        // than days left in the month gives a predicted end day, and otherwise the month is
        // covered. Usage is shown in MB (KB / 1024) with one decimal.
        if (daysUntilUsedUp <= 0.0F) {
            text = "日均使用" + String.format("%.1f", Float.valueOf(dailyAverageKb / 1024.0F))
                    + "M\n已用完";
        } else if (daysLeftInMonth > daysUntilUsedUp) {
            // Rounding up means partial days count as a whole day. For day 10 with 5.2 days of
            // data left, ceil gives 6, so the predicted end day is 16.
            int daysCeil = (int) Math.ceil(daysUntilUsedUp);
            text = "日均使用" + String.format("%.1f", Float.valueOf(dailyAverageKb / 1024.0F))
                    + "M\n预计至本月" + (day + daysCeil) + "日用完";
        } else {
            // This branch is reached when daysLeftInMonth is less than or equal to
            // daysUntilUsedUp, meaning the data covers the rest of the month.
            text = "日均使用" + String.format("%.1f", Float.valueOf(dailyAverageKb / 1024.0F))
                    + "M\n本月流量充足";
        }
        return text;
    }

    // 按三位小数格式化后拆分为整数与小数部分
    static String[] splitThreeDecimals(float value) {
        // Locale.US makes the separator always '.', so the split returns integer and fraction
        // parts; 12.3456 gives "12.346", which splits into "12" and "346".
        return String.format(Locale.US, "%.3f", Float.valueOf(value)).split("\\.");
    }

    // 按一位小数格式化后拆分为整数与小数部分
    static String[] splitOneDecimal(float value) {
        // Same as above with one decimal; 7.25 formats as "7.3" or "7.2" depending on the float's
        // binary value, then splits at the '.'.
        return String.format(Locale.US, "%.1f", Float.valueOf(value)).split("\\.");
    }
	
	/**
	 * Supplies the layout that initView searches for every view id.
	 */
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_my_flow);
	}

}
