/*
 * Runs the main flow screen: a water-ball gauge with used and remaining traffic, recommended
 * products and an alert line. logicDispose first passes an update check. It then sends requests
 * for GPRS usage, two product lists and monthly statistics, and starts a background load thread;
 * each request's result goes to its own callback built with this activity. Usage data reaches the
 * screen through updateProgress. That method calls switchTab, which picks the figures for a tab
 * code (0, 1, 21, 22 or 3), sets the tab views and queues handler messages 1 and 2 to count the
 * two numbers up. gprsData, flowBonus, productA and productB are read by switchTab, the alert
 * logic and the click handlers.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.activity.MyFlowActivity;
import com.velnenia.base.ActivityStack;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.Gprs;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.FlowMonthlyListParse;
import com.velnenia.model.parser.FlowProductListParse;
import com.velnenia.model.parser.GprsParse;
import com.velnenia.utils.FlowConfirmDialog;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.UpdateManager;
import com.chinamobile.flow.tool.Helper;
import com.chinamobile.flow.view.WaterWaveView;
import com.example.businesshall.R;

import java.util.TreeMap;

public class FlowMainActivity extends BaseFlowActivity {
	private WaterWaveView waterWaveView;

	// 流量信息
	private TextView commonTab, randomTab,
			oneTab;
	/**
	 * Stays -1 until the first switchTab call; onViewAction uses -1 to tell that usage data has
	 * not been applied yet.
	 */
	int tabState = -1;// 标记水球切换
	/**
	 * While false, tapping the arrow does nothing.
	 */
	boolean tabChecked = false;// 是否允许通过箭头切换
	private ImageView tabArrow;
	/**
	 * Target values for the count-up animation run by handler messages 1 and 2.
	 */
	private Float currentValue;// 当前显示的值
	private Float surplus;// 剩余流量

	private Float externalFlow;

	private TextView usedFlowView;// 已用流量
	private TextView surplusFlowView;// 剩余流量
	private TextView externalFlowView;// 套餐外流量
	private TextView alertView;// 警告

	FlowProduct productA;// 推荐订购产品
	FlowProduct productB;
	TextView productAButton;// 流量产品 A
	TextView productBButton;// 流量产品 B
	TextView maxUsedView;// 最近使用
	TextView monthlyDataView;// 流量统计月报
	TextView recommendOrderView;// 推荐订购
	/**
	 * Bonus traffic added to the total on tabs 0 and 21, both for the remaining figure and for the
	 * gauge percentage.
	 */
	int flowBonus;// 返利
	FlowConfirmDialog productDialog;
	Gprs gprsData;

	Handler handler2 = new MainMessageHandler(this);
	private int waterPercent;
	private int waterMax;
	boolean isBack=false;

	/**
	 * Requires gprsData to be non-null, since every data case and the external-flow step read it.
	 * Tabs 0 and 21 use the plain totals plus flowBonus, tabs 1 and 22 use the idle-time totals
	 * without it, and 3 or any other code shows zero.
	 */
	private void switchTab(int tab, boolean reset) {
		// 切换显示
		tabState = tab;
		Gprs gprs = gprsData;
		// 切换数据
		switch (tab) {
			case 0:// 总流量
				currentValue = gprs.getCurrent();
				surplus = gprs.getTotal() + flowBonus - currentValue;
			break;
			case 1:// 闲时
				currentValue = gprs.getCurrent_xs();
				surplus = gprs.getTotal_xs()-currentValue;
			break;
			case 21:
				currentValue = gprs.getCurrent();
				surplus = gprs.getTotal() + flowBonus - currentValue;
			break;
			case 22:
				currentValue = gprs.getCurrent_xs();
				surplus=gprs.getTotal_xs()-currentValue;
			break;
			case 3:
				currentValue = 0f;
				surplus = 0f;
			break;
			default:
				currentValue = 0f;
				surplus = 0f;
			break;
		}
		// 次要数据：外流量
		if(gprs.getGprs_usage()!=null&&gprs.getCurrent()!=null&&gprs.getCurrent_xs()!=null)
		{
		// Computed only when usage and both counters are present; traffic beyond the package is
		// total usage minus both in-package counters. For example, usage 1200, current 900 and
		// idle 200 give 100, which is shown, while 0 or less hides the line but keeps its space.
		externalFlow = (gprs.getGprs_usage() - gprs.getCurrent() - gprs.getCurrent_xs());
		LogUtils.debugWithTag("输出为：", (externalFlow > 0) + "");
		if (externalFlow > 0) {
			externalFlowView.setVisibility(View.VISIBLE);
			externalFlowView.setText("套餐外流量使用: " + Helper.formatSize(externalFlow));
		} else {
			externalFlowView.setVisibility(View.INVISIBLE);
		}
		}
		// 消息更新数据
		if (reset) {
			// 流量显示从0开始动态变化
			usedFlowView.setHint("0");
			surplusFlowView.setHint("0");
		}
		// Pending steps are removed before new ones are queued, so a quick second switch does not
		// run two count-ups at once; without reset the count resumes from whatever values the
		// hints hold.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(1, 100);
		handler.sendEmptyMessageDelayed(2, 100);
		if (tab == 0) {
			commonTab.setSelected(true);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			commonTab.setTextColor(getResources().getColor(R.color.white));
			randomTab.setTextColor(getResources().getColor(R.color.home_hint));
			oneTab.setVisibility(View.GONE);
			commonTab.setVisibility(View.VISIBLE);
			randomTab.setVisibility(View.VISIBLE);
			// A product button is made visible only once its product is set; a null product leaves
			// the button's visibility as it was.
			if (productA != null) {
				productAButton.setVisibility(View.VISIBLE);
			}
			if (productB != null) {

				productBButton.setVisibility(View.VISIBLE);
			}
			tabArrow.setVisibility(View.VISIBLE);
			tabArrow.setImageResource(R.drawable.page_arrow);

			// Only tabs 0 and 21 recompute the alert; the other tabs hide it.
			updateAlertArea();

		} else if (tab == 1) {
			// 切换信息按钮 说明
			commonTab.setSelected(false);
			randomTab.setSelected(true);
			oneTab.setSelected(false);
			commonTab.setTextColor(getResources()
					.getColor(R.color.home_hint));
			randomTab
					.setTextColor(getResources().getColor(R.color.white));
			oneTab.setVisibility(View.GONE);
			commonTab.setVisibility(View.VISIBLE);
			randomTab.setVisibility(View.VISIBLE);
			productAButton.setVisibility(View.INVISIBLE);
			productBButton.setVisibility(View.INVISIBLE);
			alertView.setVisibility(View.INVISIBLE);
			tabArrow.setVisibility(View.VISIBLE);
			tabArrow.setImageResource(R.drawable.page_left_arrow);
		} else if (tab == 21) {
			commonTab.setSelected(false);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			// Tabs 21 and 22 show one labelled tab in place of the two-tab pair and hide the
			// arrow, so no switching is offered.
			oneTab.setText("普通流量");
			oneTab.setVisibility(View.VISIBLE);
			commonTab.setVisibility(View.GONE);
			randomTab.setVisibility(View.GONE);
			if (productA != null) {
				productAButton.setVisibility(View.VISIBLE);
			}
			if (productB != null) {

				productBButton.setVisibility(View.VISIBLE);
			}
			tabArrow.setVisibility(View.GONE);
			updateAlertArea();
		} else if (tab == 22) {
			commonTab.setSelected(false);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			oneTab.setText("随意玩");
			oneTab.setVisibility(View.VISIBLE);
			commonTab.setVisibility(View.GONE);
			randomTab.setVisibility(View.GONE);
			productAButton.setVisibility(View.GONE);
			productBButton.setVisibility(View.GONE);
			alertView.setVisibility(View.GONE);
			tabArrow.setVisibility(View.GONE);
		} else if (tab == 3) {
			commonTab.setSelected(false);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			oneTab.setVisibility(View.VISIBLE);
			commonTab.setVisibility(View.GONE);
			randomTab.setVisibility(View.GONE);
			productAButton.setVisibility(View.GONE);
			productBButton.setVisibility(View.GONE);
			alertView.setVisibility(View.GONE);
			tabArrow.setVisibility(View.GONE);
		}
	}

	// 更新主页流量水球
	public final void updateProgress(Float current, Float total, int type,
							   boolean reset) {
		System.out.println("usedData=" + current + ";totalData=" + total + ";tab="
				+ type);
		// 设置水球流量显示
		if (type == 3) {
			// Tab 3 skips the total check and leaves the gauge level untouched, its figures being
			// zero.
			switchTab(type, reset);
		} else {
			// A zero total leaves the screen as it was, tab included, which also keeps the divisor
			// below non-zero; total must not be null, since unboxing null throws.
			if (total != 0) {
				switchTab(type, reset);
				float t = total;
				// 更新进度
				if (type != 21 && type != 0) {
				} else {// 返利
					t += flowBonus;
				}
				// Percentage left, truncated to int. On tab 0, current 300 of total 1000 with
				// bonus 200 gives t 1200; 300*100/1200 is 25, so the gauge shows 75.
				waterPercent = 100 - ((int) ((current * 100) / t));
				waterWaveView.setWaterPercent(waterPercent);
			}

		}
	}

	@Override
	public void initView() {
		// 设置布局内容
		super.initView();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// isBack marks an entry that must return to NewMainActivity on Back; the activity is
			// pushed onto ActivityStack only when the intent carries extras.
			isBack = intent.getExtras().getBoolean("isBack", false);
			ActivityStack.getInstance().push(this);
		}
		// 标题栏
		titleBar.setTitle("流量专区");
		titleBar.setOnClickTitleListener(new FlowMainBackListener(this));
		waterWaveView = (WaterWaveView) findViewById(R.id.fowCupView);
		commonTab = (TextView) findViewById(R.id.commontab);
		randomTab = (TextView) findViewById(R.id.randomtab);
		oneTab = (TextView) findViewById(R.id.onetab);
		commonTab.setSelected(true);
		randomTab.setSelected(false);
		usedFlowView = (TextView) findViewById(R.id.usedFlowData);
		surplusFlowView = (TextView) findViewById(R.id.surplusFlowData);
		externalFlowView = (TextView) findViewById(R.id.externalFlowData);
		productAButton = (TextView) findViewById(R.id.productABtn);
		productAButton.setOnClickListener(new FlowMainClickListener(
				this));
		productBButton = (TextView) findViewById(R.id.productBBtn);
		productBButton.setOnClickListener(new FlowMainTabClickListener(
				this));
		alertView = (TextView) findViewById(R.id.alertFlow);
		tabArrow = (ImageView) findViewById(R.id.tabChange);
		recommendOrderView = (TextView) findViewById(R.id.recommendOrder);
		maxUsedView = (TextView) findViewById(R.id.maxUsedPackage);
		monthlyDataView = (TextView) findViewById(R.id.monthlyData);
	}

	@Override
	public void logicDispose() {
		// If the update check returns false, the screen closes before any request is sent.
		if(!UpdateManager.getInstance().checkUpdate(this, this)){
			finish();
			return;
		}
		// 请求流量
		TreeMap<String, String> params = new TreeMap<String, String>();
		// Each request carries the stored number and session, with empty strings when none are
		// saved; all four are silent and show no dialog.
		params.put("num", PrefsHelper.getString2(this, "user",
				"userName", ""));
		params.put("session", PrefsHelper.getString2(this, "user",
				"session", ""));
		DataRequest request = new DataRequest();
		request.url = AppConfig.backupBaseUrl + "GPRSActive.do";
		request.showDialgFlag = false;
		request.jsonParse = new GprsParse();
		request.requestParams = new RequestParams(params);
		buildData(request, new FlowMainGprsCallback(this,this));
		// 请求商品
		TreeMap<String, String> pparams = new TreeMap<String, String>();
		pparams.put("num", PrefsHelper.getString2(this, "user",
				"userName", ""));
		pparams.put("session", PrefsHelper.getString2(this, "user",
				"session", ""));
		// Position "0" here and "2" below fetch two product lists from the same endpoint, each
		// handled by a different callback.
		pparams.put("position", "0");
		DataRequest prequest = new DataRequest();
		prequest.url = AppConfig.backupBaseUrl + "FlowProduct.do";
		prequest.showDialgFlag = false;
		prequest.jsonParse = new FlowProductListParse();
		prequest.requestParams = new RequestParams(pparams);
		buildData(prequest, new FlowMainProductCallback(this,this));
		// 请求商品
		TreeMap<String, String> pp2arams = new TreeMap<String, String>();
		pp2arams.put("num", PrefsHelper.getString2(this, "user",
				"userName", ""));
		pp2arams.put("session", PrefsHelper.getString2(this, "user",
				"session", ""));
		pp2arams.put("position", "2");
		DataRequest p2request = new DataRequest();
		p2request.url = AppConfig.backupBaseUrl + "FlowProduct.do";
		p2request.showDialgFlag = false;
		p2request.jsonParse = new FlowProductListParse();
		p2request.requestParams = new RequestParams(pp2arams);
		buildData(p2request, new MainProductCallback(this,this));
		// 请求统计
		TreeMap<String, String> sparams = new TreeMap<String, String>();
		sparams.put("num", PrefsHelper.getString2(this, "user",
				"userName", ""));
		sparams.put("session", PrefsHelper.getString2(this, "user",
				"session", ""));
		DataRequest srequest = new DataRequest();
		srequest.url = AppConfig.backupBaseUrl + "GPRSMonthly.do";
		srequest.showDialgFlag = false;
		srequest.jsonParse = new FlowMonthlyListParse();
		srequest.requestParams = new RequestParams(sparams);
		buildData(srequest, new MainMonthlyCallback(this,this));
		new AppFlowLoadThread(this).start();
	}

	/**
	 * Requires gprsData; does nothing unless usage, total, current, average and remind day are all
	 * present.
	 */
	private void updateAlertArea() {
		if(gprsData.getGprs_usage()!=null&&gprsData.getTotal()!=null&&gprsData.getCurrent()!=null&&gprsData.getAverage()!=null&&gprsData.getRemind_day()!=null)
		{
		// 获取本月日期
		int day = Integer.parseInt(gprsData.getDate().substring(6));
		float dayOfMonth = day % 100;
		// Days left at the current pace. Usage 300 by day 15 averages 20 a day; total 500 with no
		// bonus, minus current 300, leaves 200, so times is 10.
		float averageValue = gprsData.getGprs_usage() / dayOfMonth;// 日均使用值
		float currentSurplus = gprsData.getTotal() + flowBonus
				- gprsData.getCurrent();// 剩余流量
		float times = (currentSurplus) / averageValue;// 时限
		gprsData.getAverage().intValue();
		int remindDay = gprsData.getRemind_day();
		int il = Integer.parseInt(gprsData.getDate().substring(6));
		String currentDateString;
		System.out.println("updateAlertFlowArea====="+times+"--"+remindDay);
		if (times <= 0) {
			System.out.println("updateAlertFlowArea==1");
			alertView.setVisibility(View.VISIBLE);
			int i = getResources().getColor(R.color.home_red);
			alertView.setTextColor(i);
			currentDateString = "流量已用完，请订购加油包";
			alertView.setText(currentDateString);
		} else {
			// Continuing the example with remindDay 12: 12 > 10, and ceil(10) = 10 added to day 15
			// shows day 25 in green. With remindDay 8 the text is emptied but the view keeps its
			// visibility.
			if (remindDay > times) {
				System.out.println("updateAlertFlowArea==2");
				int ii=(int) Math.ceil(times);
				alertView.setVisibility(View.VISIBLE);
				int i = getResources().getColor(R.color.home_green);
				alertView.setTextColor(i);
				currentDateString = "预计" + (ii + il)
						+ "号要订购加油包";
				alertView.setText(currentDateString);

			} else {
				System.out.println("updateAlertFlowArea==3");
				alertView.setText("");
			}
		}
		}
	}

	// 订购产品
	static void orderProduct(FlowMainActivity activity, FlowProduct product) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PrefsHelper.getString2(activity, "user",
				"userName", null));
		params.put("target", product.getProductId());
		params.put("marketid", "");
		params.put("session", PrefsHelper.getString2(activity, "user",
				"session", ""));
		params.put("action", "1");
		DataRequest request = new DataRequest();
		request.url = AppConfig.backupBaseUrl + "Order.do";
		request.showDialgFlag = true;
		request.jsonParse = new BaseDataParse();
		request.requestParams = new RequestParams(params);
		activity.buildData(request, new FlowMainOrderCallback(activity, activity, product));
	}

	@Override
	public final void onViewAction(int id) {
		switch (id) {
			case R.id.commontab: {
				// A tabState of -1 means switchTab has not run, so gprsData is not read and a wait
				// toast is shown instead; tapping the already selected tab does nothing.
				if (tabState == -1) {
					ToastUtil.showToastText(FlowMainActivity.this,
							"正在读取数据，请稍候", false);
				} else {
					if (!commonTab.isSelected()) {
						updateProgress(gprsData.getCurrent(), gprsData.getTotal(), 0, true);
					}
				}
			}
			break;
			case R.id.randomtab: {
				if (tabState == -1) {
					ToastUtil.showToastText(FlowMainActivity.this,
							"正在读取数据，请稍候", false);
				} else {
					if (!randomTab.isSelected()) {
						updateProgress(gprsData.getCurrent_xs(), gprsData.getTotal_xs(), 1, true);
					}
				}
			}
			break;
			case R.id.tabChange:// 上下图片切换
			{
				if (tabState == -1) {
					ToastUtil.showToastText(FlowMainActivity.this,
							"正在读取数据，请稍候", false);
				} else {
					// The arrow flips between tabs 0 and 1; from any other state, such as 21, 22
					// or 3, it goes to tab 0.
					if (tabChecked) {
						if (tabState == 0) {
							updateProgress(gprsData.getCurrent_xs(), gprsData.getTotal_xs(), 1, true);
						} else if (tabState == 1) {
							updateProgress(gprsData.getCurrent(), gprsData.getTotal(), 0, true);
						} else {
							updateProgress(gprsData.getCurrent(), gprsData.getTotal(), 0, true);
						}
					}
				}
			}
			break;
			case R.id.orderLayout: {// 流量订购
				Helper.openActivity(this,
						FlowOrderActivity.class);
			}
			break;
			case R.id.infoLayout: {// 套餐详情
				Intent myFlowIntent = new Intent(this,
						MyFlowActivity.class);
				// The extras other than goHome are passed as strings, not booleans.
				myFlowIntent.putExtra("goHome", true);
				myFlowIntent.putExtra("bag", "false");
				myFlowIntent.putExtra("app", "false");
				myFlowIntent.putExtra("day", "true");
				startActivity(myFlowIntent);
			}
			break;
			case R.id.statLayout: {// 流量统计
				Helper.openActivity(this,
						FlowStatMonthActivity.class);
			}
			break;
			case R.id.productABtn: {// 订购产品A
				showProductDialog(productA);
			}
			break;
			case R.id.productBBtn: {// 订购产品B
				showProductDialog(productB);
			}
			break;
			default: {
			}
			break;
		}
	}

	/**
	 * The buttons are looked up after show(), by which time Dialog.onCreate has run, so a layout
	 * set there is in place; each call builds a new dialog and replaces productDialog.
	 */
	private void showProductDialog(FlowProduct product) {
		productDialog = new FlowConfirmDialog(FlowMainActivity.this,
				product);
		productDialog.show();
		productDialog.findViewById(R.id.btn_right).setOnClickListener(new FlowMainProductOrderClickListener(this,product));
		productDialog.findViewById(R.id.btn_left).setOnClickListener(new FlowMainDismissClickListener(this));
	}


	@Override
	public final void setContentLayout() {
		setContentView(R.layout.flow_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: when the screen was started with isBack, NewMainActivity is
		// opened first, and this screen finishes either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isBack){
				Intent intent=new Intent(FlowMainActivity.this,NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dropping pending gauge steps and setting the final percent makes the gauge jump to its
		// end level instead of animating while stopped.
		handler.removeMessages(0);
		waterWaveView.setWaterPercent(waterPercent);
	}

	// Handler 分发所有的消息
	@Override
	protected void processHandler(Message msg) {
		switch (msg.what) {
			case 0: {
				// Gauge step: the level rises 3 points every 50 ms. From 60 toward 70 it shows 63,
				// 66 and 69; then 72 reaches the target, so 70 is set and the loop stops.
				int percent = waterWaveView.getWaterPercent() + 3;
				System.out.println("remove happen=" + percent + "--"
						+ waterPercent + "-" + waterMax);
				if (percent >= waterPercent) {
					waterWaveView.setWaterPercent(waterPercent);
					waterWaveView.invalidate();
					handler.removeMessages(0);

				} else {
					waterWaveView.setWaterPercent(percent);
					waterWaveView.invalidate();
					handler.sendEmptyMessageDelayed(0, 50);
				}
			}
			break;

			case 1: {
				// The hint doubles as the counter's numeric state, so it must hold a parseable
				// number; switchTab sets it to "0" on reset.
				float usedFlow = Float.valueOf(usedFlowView.getHint()
						.toString());
				// 操作间隔值
				float interval = currentValue / 20;
				usedFlow += interval;
				if (usedFlow >= currentValue) {
					usedFlow = currentValue;
					usedFlowView.setHint(String.valueOf(usedFlow));
					usedFlowView.setText(Helper
							.formatSize(usedFlow));
					handler.removeMessages(1);

				} else {
					usedFlowView.setHint(String.valueOf(usedFlow));
					usedFlowView.setText(Helper
							.formatSize(usedFlow));
					handler.sendEmptyMessageDelayed(1, 200);
				}
			}
			break;

			// 剩余流量过程
			case 2: {
				float surplusFlow = Float.valueOf(surplusFlowView.getHint()
						.toString());
				// 操作间隔值
				float interval = surplus / 20;
				surplusFlow += interval;
				// A negative surplus gives a negative step, so the first tick already passes this
				// test and the count jumps straight to the target; for example, surplus -20
				// counting from 0 gives -1, and -1 >= -20.
				if (surplusFlow >= surplus) {
					surplusFlow = surplus;
					surplusFlowView.setHint(String.valueOf(surplusFlow));

					surplusFlowView.setText(Helper
							.formatSize(surplusFlow));
					handler.removeMessages(2);
				} else {
					surplusFlowView.setHint(String.valueOf(surplusFlow));
					surplusFlowView.setText(Helper
							.formatSize(surplusFlow));
					handler.sendEmptyMessageDelayed(2, 200);
				}
			}
			break;
			default:
				break;
		}
	}
}
