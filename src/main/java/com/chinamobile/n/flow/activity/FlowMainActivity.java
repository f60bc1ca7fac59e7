/*
 * Shows the user's remaining mobile data on one screen: a ring progress view for the main quota,
 * smaller counters for night and other quotas, up to two one-tap top-up buttons, an activity
 * banner and a flipping strip of announcements, with the tiles leading to web pages or to other
 * activities. The setup hooks bind the views and listeners, and logicDispose assigns the static
 * context that onResume and the analytics calls use. On the first resume after the guide flag is
 * stored, getProduct and getGPRS post signed requests. The GPRS callback fills the announcements,
 * starts the progress animation through initVariable and lays out the counters through
 * createLayout. Confirming a top-up runs orderFlowProduct, which adds the ordered flow to the
 * cached GPRS result and redraws from it.
 */
package com.chinamobile.n.flow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import probe.agent.Analytics;

import com.velnenia.activity.HuoDongActivity;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.ChannelNameUtil;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.chinaMobile.MobileAgent;
import com.chinamobile.n.flow.bean.FaFlowProduct;
import com.chinamobile.n.flow.bean.FaFlowProductList;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.chinamobile.n.flow.bean.FaOrderH5Active;
import com.chinamobile.n.flow.bean.parse.FaGPRSActiveParse;
import com.chinamobile.n.flow.bean.parse.FaOrderH5ActiveParse;
import com.chinamobile.n.flow.bean.parse.FlowProductListParse;
import com.chinamobile.n.flow.tools.FlowConfirmDialogNew;
import com.chinamobile.n.flow.view.TasksCompletedView;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The activity is its own click and touch listener, so one onClick switch on the view id and one
 * onTouch handler serve every view registered in listener() and getGPRS.
 */
public class FlowMainActivity extends BaseActivity3 implements View.OnClickListener,
		View.OnTouchListener {
	TasksCompletedView mTasksView;
	private ImageView tv_commonback;
	private TextView tv_commontitle;
	ImageView imgRefuel1, imgRefuel2;
	TextView tvRefuel1, tvRefuel2;
	private LinearLayout ll_flowshow;
	LinearLayout ll_flow_order;
	private RelativeLayout order;
	private TextView tvOneLeft, tvOneRight, tvTwo, tvTwoRight;
	private LinearLayout lyGoOrder;
	private TextView tvOrder;
	private LinearLayout lyOneSurplus;
	private TextView tvSurplus, tvSurplusNum, tvFlowUnit;
	private ImageView horn, zhixiang;
	private LinearLayout flow_bag;
	private LinearLayout fule_bag;
	private LinearLayout flow_night;
	RelativeLayout flow_other;
	RelativeLayout wenhao;
	/**
	 * These four arrays are public static so code outside this activity can read the positions
	 * without a reference to it; onWindowFocusChanged fills each with getLocationOnScreen, x at
	 * index 0 and y at index 1.
	 */
	public static int[] tasksViewLocation = new int[2];
	public static int[] xianshiLocation = new int[2];
	public static int[] flowOrderLocation = new int[2];
	public static int[] wenhaoLocation = new int[2];
	RelativeLayout xianshi;
	AnimationDrawable animationDrawable;
	private LinearLayout flow_unused;
	ImageView iv_qidai;
	ImageView iv_other;
	private LinearLayout flow_bill;
	private LinearLayout flow_package_use;
	private LinearLayout flow_recharge_record;
	private LinearLayout flow_unzero;
	private LinearLayout flow_redbag;
	private LinearLayout flow_ticket;
	private LinearLayout flow_share;
	/**
	 * Announcement items from the latest successful GPRS response, passed straight on to
	 * updateAnnouncementData.
	 */
	List<FaGPRSActive.JingFenSeatItem> list;
	FaGPRSActive.FaActivity faActivity;
	/**
	 * Latest successful GPRS result; orderFlowProduct adds the ordered flow to this object in
	 * place and redraws from it, so it stays null until getGPRS has succeeded once.
	 */
	FaGPRSActive currentFaGPRSActive;
	private TextView tv_hdtj;
	ImageView iv_hdtj;
	private ViewGroup container;
	private LinearLayout ll_left;
	private LinearLayout ll_right;
	private LinearLayout ll_more;
	private RelativeLayout rl_hdtj;

	/**
	 * These four lists run in parallel: index i holds the title, text, web link and native address
	 * of the i-th announcement child. Empty strings stand in for missing values so the indexes
	 * stay aligned. updateAnnouncementData appends to them and does not clear them.
	 */
	private ArrayList<String> jingfen_tittle_list = new ArrayList<String>();
	private ArrayList<String> jingfen_showStr_list = new ArrayList<String>();
	private ArrayList<String> jingfen_linkUri_list = new ArrayList<String>();
	private ArrayList<String> jingfen_native_address_list = new ArrayList<String>();
	private String fa_shortname;
	/**
	 * Target percentage of the main quota left, set by initVariable; the animation thread counts
	 * mCurrentProgress up to one past it.
	 */
	private int mTotalProgress;
	int mCurrentProgress = 0;
	/**
	 * The animation loop keeps running only while its own thread is the one stored here, so
	 * assigning a new thread makes any older one leave its loop; volatile lets the older thread
	 * see the new value.
	 */
	private volatile Thread mProgressThread;
	/**
	 * Keeps the 1.1 height enlargement in onResume from being applied again on each later resume.
	 */
	private boolean isOrderScaled;
	/**
	 * Lets onResume load products and GPRS data only once per activity instance.
	 */
	private boolean isFirstVisit = true;
	private String fa_showStr;
	private String fa_linkUri;
	private String fa_picUri;
	/**
	 * Read from the launching intent; when true, both back paths start NewMainActivity before
	 * finishing.
	 */
	private boolean isBack;

	// 是否归属GN
	private int gnFlag;
	/**
	 * Assigned in logicDispose; onResume casts it to Activity, so it relies on logicDispose having
	 * run first.
	 */
	public static Context context;
	FlowConfirmDialogNew flowDialog;
	/**
	 * Filled by getProduct; with only one product the list's first entry goes into flow_productB
	 * and flow_productA keeps its previous value.
	 */
	FaFlowProduct flow_productA;
	FaFlowProduct flow_productB;

	/**
	 * Reads isBack from the extras; with no extras isBack stays false and the activity is not
	 * pushed onto ActivityStack.
	 */
	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.flow_activity_main);
		Intent intent = getIntent();
		if (null != intent) {
			if (null != intent.getExtras()) {
				isBack = intent.getExtras().getBoolean("isBack");
				ActivityStack.getInstance().push(this);
			}
		}

	}

	@Override
	public void initView() {
		// Every later method uses these fields, so this binding has to run before listener(),
		// logicDispose() and any data callback.
		mTasksView = (TasksCompletedView) findViewById(R.id.tasks_view);
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		imgRefuel1 = (ImageView) findViewById(R.id.img_refuel1);
		imgRefuel2 = (ImageView) findViewById(R.id.img_refuel2);
		tvRefuel1 = (TextView) findViewById(R.id.tv_refuel1);
		tvRefuel2 = (TextView) findViewById(R.id.tv_refuel2);
		ll_flowshow = (LinearLayout) findViewById(R.id.ly_flowshow);
		ll_flow_order = (LinearLayout) findViewById(R.id.ll_flow_order);
		tvOneLeft = (TextView) findViewById(R.id.tv_one);
		tvOneRight = (TextView) findViewById(R.id.tv_one_right);
		tvTwo = (TextView) findViewById(R.id.tv_two);
		tvTwoRight = (TextView) findViewById(R.id.tv_two_right);
		lyGoOrder = (LinearLayout) findViewById(R.id.ly_go_order);
		tvOrder = (TextView) findViewById(R.id.tv_order_two);
		// Html.fromHtml turns the <u> tag into an underline span, so the order link reads as
		// underlined text.
		tvOrder.setText(Html.fromHtml("<u>去办理</u>")); // 加下划线
		lyOneSurplus = (LinearLayout) findViewById(R.id.ly_one_surplus);
		tvSurplus = (TextView) findViewById(R.id.tv_surplus);
		tvSurplusNum = (TextView) findViewById(R.id.tv_surplus_num);
		tvFlowUnit = (TextView) findViewById(R.id.tv_flow_unit);
		horn = (ImageView) findViewById(R.id.horn);
		zhixiang = (ImageView) findViewById(R.id.zhixiang);
		flow_bag = (LinearLayout) findViewById(R.id.flow_bag);
		fule_bag = (LinearLayout) findViewById(R.id.fule_bag);
		flow_night = (LinearLayout) findViewById(R.id.flow_night);
		flow_other = (RelativeLayout) findViewById(R.id.flow_other);
		wenhao = (RelativeLayout) findViewById(R.id.wenhao);
		xianshi = (RelativeLayout) findViewById(R.id.xianshi);
		order = (RelativeLayout) findViewById(R.id.order);

		flow_unused = (LinearLayout) findViewById(R.id.flow_unused);
		iv_qidai = (ImageView) findViewById(R.id.iv_qidai);

		iv_other = (ImageView) findViewById(R.id.iv_other);
		flow_bill = (LinearLayout) findViewById(R.id.flow_bill);
		flow_package_use = (LinearLayout) findViewById(R.id.flow_package_use);
		flow_recharge_record = (LinearLayout) findViewById(R.id.flow_recharge_record);
		flow_unzero = (LinearLayout) findViewById(R.id.flow_unzero);
		flow_redbag = (LinearLayout) findViewById(R.id.flow_redbag);
		flow_ticket = (LinearLayout) findViewById(R.id.flow_ticket);
		flow_share = (LinearLayout) findViewById(R.id.flow_share);
		iv_hdtj = (ImageView) findViewById(R.id.iv_hdtj);
		tv_hdtj = (TextView) findViewById(R.id.tv_hdtj);
		// The view with id high is cast to ViewFlipper here and in onClick and
		// updateAnnouncementData, so the layout must declare it as a ViewFlipper.
		container = (ViewGroup) findViewById(R.id.high);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		rl_hdtj = (RelativeLayout) findViewById(R.id.rl_hdtj);
		// The banner and its more link stay hidden until updateAnnouncementData receives an
		// activity with a name and a URL.
		ll_more.setVisibility(View.GONE);
		rl_hdtj.setVisibility(View.GONE);
		((ViewFlipper) container).startFlipping();
	}

	/**
	 * flow_other is not registered here; getGPRS attaches this listener to it only when the server
	 * reports qitaState "0". The ring uses a touch listener so onTouch can hit-test the tap
	 * position.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void listener() {
		tv_commonback.setOnClickListener(this);
		wenhao.setOnClickListener(this);
		imgRefuel1.setOnClickListener(this);
		imgRefuel2.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
		flow_bag.setOnClickListener(this);
		fule_bag.setOnClickListener(this);
		flow_night.setOnClickListener(this);
		flow_bill.setOnClickListener(this);
		flow_package_use.setOnClickListener(this);
		flow_recharge_record.setOnClickListener(this);
		flow_unzero.setOnClickListener(this);
		flow_redbag.setOnClickListener(this);
		flow_ticket.setOnClickListener(this);
		flow_share.setOnClickListener(this);
		flow_unused.setOnClickListener(this);
		iv_hdtj.setOnClickListener(this);
		mTasksView.setOnTouchListener(this);
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		lyOneSurplus.setOnClickListener(this);
		xianshi.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		context = this;
		tv_commontitle.setText("流量专区");
		// The horn view's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		animationDrawable = (AnimationDrawable) horn.getBackground();
		try {
			// Posting to the view queues the start until after the current setup pass, and the
			// isRunning check keeps a running animation from being restarted.
			horn.post(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!animationDrawable.isRunning()) {
								animationDrawable.start();
							}
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Both base pages are built on each click; the menu tiles use url while the help, usage
		// and ring targets use urlHead.
		String url = AppConfig.baseUrl + "sjyyt/chongdingxiang/index.html";
		String urlHead = AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html";
		switch (v.getId()) {
		// 通用返回
		case R.id.tv_commonback:
			// Same behaviour as the hardware back key in onKeyDown: go to NewMainActivity only
			// when launched with isBack.
			if (isBack) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			finish();
			break;
		// 跳转至问号页面
		case R.id.wenhao:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", urlHead, "流量专区说明", "v=18", 0, 0);
			break;
		// 一键加油
		case R.id.img_refuel1:
			// flow_productA comes from getProduct; when fewer than two products were returned,
			// getProduct hides this button and makes it unclickable.
			showFlowConfirmDialog(flow_productA);
			try {
				// Each analytics call sits in its own try block, so a failure in Analytics neither
				// skips the MobileAgent event nor undoes the dialog already shown.
				Analytics.onEvent(context, "img_refuel1_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "img_refuel1_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 一键加油
		case R.id.img_refuel2:
			showFlowConfirmDialog(flow_productB);
			try {
				Analytics.onEvent(context, "img_refuel2_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "img_refuel2_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 流量套餐使用情况
		case R.id.ll_left:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", urlHead, "流量套餐使用情况", "v=14", 10, 0);
			break;
		case R.id.ll_right:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", urlHead, "流量套餐使用情况", "v=14", 10, 0);
			break;
		// The type extra tells FlowOrderActivity which list to open; this link sends 2, the same
		// value as the flow_night tile.
		case R.id.tv_order_two:
			// 去办理
			Intent intent = new Intent(FlowMainActivity.this,
					FlowOrderActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			try {
				Analytics.onEvent(context, "tv_order_two_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "tv_order_two_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ly_one_surplus:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", urlHead, "流量套餐使用情况", "v=14", 10, 0);
			break;
		// The flipper's displayed child index selects the matching entries of the parallel jingfen
		// lists; a non-empty web link wins, otherwise the native address is used. Nothing happens
		// while the flipper has no children.
		case R.id.xianshi:
			if (container.getChildCount() > 0) {
				ViewFlipper _viewFlipper = (ViewFlipper) container;
				int index = _viewFlipper.getDisplayedChild();
				if (jingfen_linkUri_list.get(index) != null
						&& jingfen_linkUri_list.get(index).length() > 0) {
					ViewNavHelper.dispatchJumpWithGesture(
							FlowMainActivity.this, "1", "2", "", "",
							jingfen_linkUri_list.get(index),
							jingfen_tittle_list.get(index), "", 12, 0);
				} else {
					ViewNavHelper.dispatchJumpWithGesture(
							FlowMainActivity.this, "1", "1",
							jingfen_native_address_list.get(index),
							"type=2&jingfen=1", "", "", "", 12, 0);
				}
			}
			break;

		case R.id.flow_bag:
			Intent flowBagIntent = new Intent(this, FlowOrderActivity.class);
			flowBagIntent.putExtra("type", 0);
			startActivity(flowBagIntent);

			try {
				Analytics.onEvent(context, "flow_bag_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "flow_bag_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.fule_bag:
			Intent fuelBagIntent = new Intent(this, FlowOrderActivity.class);
			fuelBagIntent.putExtra("type", 1);
			startActivity(fuelBagIntent);
			try {
				Analytics.onEvent(context, "fule_bag_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "fule_bag_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.flow_night:
			Intent nightFlowIntent = new Intent(this, FlowOrderActivity.class);
			nightFlowIntent.putExtra("type", 2);
			startActivity(nightFlowIntent);
			try {
				Analytics.onEvent(context, "flow_night_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "flow_night_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.flow_other:
			Intent otherFlowIntent = new Intent(this, FlowOrderActivity.class);
			otherFlowIntent.putExtra("type", 3);
			startActivity(otherFlowIntent);
			try {
				Analytics.onEvent(context, "flow_other_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "flow_other_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.flow_bill:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", urlHead, "流量账单", "v=15", 0, 0);
			break;
		case R.id.flow_package_use:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", urlHead, "流量套餐使用情况", "v=14", 10, 0);
			break;
		case R.id.flow_recharge_record:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", url, "流量充值记录", "v=33", 10, 1);
			break;
		case R.id.flow_unzero:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", url, "流量不清零", "v=34", 10, 1);
			break;
		case R.id.flow_redbag:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", url, "流量红包", "v=11", 10, 1);
			break;
		case R.id.flow_ticket:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", url, "流量券", "v=35", 10, 1);
			break;
		case R.id.flow_share:
			ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1",
					"2", "", "", url, "流量共享", "v=2", 10, 0);
			break;
		// This tile opens BatteryActivity rather than an order page.
		case R.id.flow_unused:
			startActivity(new Intent(this, BatteryActivity.class));
			try {
				Analytics.onEvent(context, "flow_unused_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "flow_unused_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_more:
			startActivity(new Intent(this, HuoDongActivity.class));
			try {
				Analytics.onEvent(context, "ll_more_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(context, "ll_more_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Without a stored activity link the banner image does nothing when tapped.
		case R.id.iv_hdtj:
			if (fa_linkUri != null && fa_linkUri.length() > 0) {
				ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this,
						"1", "2", "", "", fa_linkUri, fa_shortname, "", 10, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The back key is consumed (returns true) and handled like the title back button; every other
	 * key goes to the default handling, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isBack) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			finish();
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;

		}

		return ret;
	}

	/**
	 * Runs on every resume, but the scaling and the data load each run at most once per instance.
	 */
	@Override
	public void onResume() {
		super.onResume();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Only an exact density of 2.5 enlarges the order area, by ten percent: a height of 300 px
		// becomes 330 px. isOrderScaled stops the height from growing again on the next resume.
		if (2.5 == metrics.density && !isOrderScaled) {
			ViewGroup.LayoutParams params = order.getLayoutParams();
			params.height = (int) ((float) params.height * 1.1f);
			isOrderScaled = true;
		}

		// While the guide flag is empty, onWindowFocusChanged opens FlowGuideActivity instead, and
		// the data requests wait for a later resume on which the flag has been stored.
		String isFlowGuide = PrefsHelper.getString2(this, "guide", "flowguide",
				"");
		if (null != isFlowGuide && isFlowGuide.length() > 0 && isFirstVisit) {
			getProduct();
			getGPRS();
			isFirstVisit = false;
		}

	}

	/**
	 * Returns false in every case, so the touch still reaches the view's own handling after this
	 * code has acted on it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The ring view supplies its centre and outer radius, which define the tap area
				// below.
				int mXCenter = mTasksView.getmXCenter();
				int mYCenter = mTasksView.getmYCenter();
				int mOuterCenterHeight = (int) mTasksView
						.getmOuterCenterHeight();

				// 点击圆环下半部分
				if (x > (mXCenter - mOuterCenterHeight)
						&& x < (mXCenter + mOuterCenterHeight)
						&& y > mYCenter
						&& y < (mYCenter + mOuterCenterHeight)) {
					// gnFlag comes from the last createLayout; 0 opens the usage page, any other
					// value opens FlowOrderActivity with type 0.
					if (gnFlag == 0) {
						ViewNavHelper.dispatchJumpWithGesture(
								FlowMainActivity.this, "1", "2", "", "",
								AppConfig.baseUrl
										+ "sjyyt/chongdingxiang/inside.html",
								"流量套餐使用情况", "v=14", 10, 0);
						try {
							Analytics.onEvent(context, "gnFlag0_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							MobileAgent
									.onEvent(context, "gnFlag0_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Intent orderIntent = new Intent(this, FlowOrderActivity.class);
						orderIntent.putExtra("type", 0);
						startActivity(orderIntent);
						try {
							Analytics.onEvent(context, "gnFlag_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							MobileAgent.onEvent(context,
									"gnFlag_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据流量数据设置剩余流量展示
	 * 
	 * @param faGPRSActive
	 */
	final void createLayout(FaGPRSActive faGPRSActive) {
		// Stored in the field so onTouch can later choose its target from the same flag.
		gnFlag = faGPRSActive.getGn_falg();

		// 获取其他流量、夜间流量标志
		int qt_falg = faGPRSActive.getQt_falg();
		int xs_falg = faGPRSActive.getXs_falg();

		// 记录国内、其他、夜间的剩余流量
		int gn_surplus = 0;
		int qt_surplus = 0;
		int xs_surplus = 0;

		// For each of the three quotas a flag of 0 means its amount is read and shown; with any
		// other flag the surplus stays 0.
		if (gnFlag == 0) {
			gn_surplus = faGPRSActive.getSurplus_gn();
		}

		if (qt_falg == 0) {
			qt_surplus = faGPRSActive.getSurplus_qt();
		} else {
			qt_surplus = 0;
		}

		if (xs_falg == 0) {
			xs_surplus = faGPRSActive.getSurplus_xs();
		} else {
			xs_surplus = 0;
		}

		// With the main quota available the ring receives the total, the formatted amount, the
		// unit code and the raw surplus; otherwise it receives only the flag.
		if (gnFlag == 0) {
			String[] data_gn = getUnitData(gn_surplus);
			int total_gn = faGPRSActive.getTotal_gn();
			mTasksView.setGnSurplus(gnFlag, total_gn, data_gn[0], data_gn[1],
					gn_surplus);
		} else {
			mTasksView.setGnFlag(gnFlag);
		}

		// Four cases follow: night and other both available fill the two-column row; only other
		// shows the single row; only night shows the single row; neither shows the order prompt.
		if (qt_falg == 0) {
			if (xs_falg == 0) {
				String[] data_xs = getUnitData(xs_surplus);
				String[] data_qt = getUnitData(qt_surplus);
				tvOneLeft.setText(data_xs[0] + "");
				tvOneRight.setText(data_qt[0] + "");
				
				// Each column label carries the unit chosen by getUnitData; an unknown code leaves
				// the label as it was.
				if ("1".equals(data_xs[1])) {
					tvTwo.setText("剩余夜间流量(GB)");
				} else if ("2".equals(data_xs[1])) {
					tvTwo.setText("剩余夜间流量(MB)");
				} else if ("3".equals(data_xs[1])) {
					tvTwo.setText("剩余夜间流量(KB)");
				}
				
				if ("1".equals(data_qt[1])) {
					tvTwoRight.setText("剩余其他流量(GB)");
				} else if ("2".equals(data_qt[1])) {
					tvTwoRight.setText("剩余其他流量(MB)");
				} else if ("3".equals(data_qt[1])) {
					tvTwoRight.setText("剩余其他流量(KB)");
				}

			} else {
				ll_flowshow.setVisibility(View.GONE);
				lyOneSurplus.setVisibility(View.VISIBLE);
				
				String[] data_qt = getUnitData(qt_surplus);
				tvSurplus.setText("剩余其他流量：");
				tvSurplusNum.setText(data_qt[0]);
				tvFlowUnit.setText(getUnit(data_qt[1]));
			}
		} else {
			ll_flowshow.setVisibility(View.GONE);
			if (xs_falg == 0) {
				String[] data_xs = getUnitData(xs_surplus);
				lyOneSurplus.setVisibility(View.VISIBLE);
				tvSurplus.setText("剩余夜间流量：");
				tvSurplusNum.setText(data_xs[0]);
				tvFlowUnit.setText(getUnit(data_xs[1]));
			} else {
				lyGoOrder.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 按两位小数格式化流量，并以小数点拆分
	 * 
	 * @param surplus
	 *            剩余流量
	 * @return 返回字符串数组[0] = 整数部分，[1] = 小数部分
	 */
	private String[] getFloatStringArray2(float surplus) {

		// Locale.US guarantees a dot as decimal separator, so the split always yields two parts:
		// 1.5f gives "1.50", split into "1" and "50". A locale that formats with a comma would
		// give one part.
		String dashi = String.format(Locale.US, "%.2f", surplus);
		String[] sp = dashi.split("\\.");
		return sp;
	}

	/**
	 * 得到当前流量状态
	 */
	private void getGPRS() {
		// A TreeMap keeps the parameters in key order. The sign source is saved under the endpoint
		// name before it is encrypted, and if encryption fails the request is never sent.
		TreeMap<String, String> data = new TreeMap<String, String>();
		data.put("num",
				PrefsHelper.getString2(this, "user", "userName", ""));
		data.put("session",
				PrefsHelper.getString2(this, "user", "session", ""));
		String signSource = CommonUtils.buildSignSource(context, "");
		PrefsHelper.putString(context, "user", "OpFaGPRSActive.do", signSource);
		try {
			signSource = CryptoUtils.encrypt(signSource);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		data.put("vcode", signSource);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpFaGPRSActive.do";
		request.showDialgFlag = true;
		request.jsonParse = new FaGPRSActiveParse();
		request.requestParams = new RequestParams(data);
		// On success the callback refreshes the announcements, restarts the progress animation,
		// lays out the counters and caches the result; on failure a toast shows the server message
		// unless remindType is "1".
		buildData(request, new DataCallback<FaGPRSActive>() {
			@Override
			public void processData(FaGPRSActive result,
					boolean isSuccess) throws Exception {
				if (isSuccess) {
					list = result.getJingFenSeat();
					faActivity = result.getFaActivity();
					updateAnnouncementData(list, faActivity);

					initVariable(result);
					createLayout(result);
					String qitaState = result.getQitaState();
					// qitaState "0" shows the other-flow tile in colour and registers its click;
					// any other non-empty value greys it out, shows the placeholder and turns
					// clicks off. A null or empty value leaves the tile unchanged.
					if (qitaState != null && !"".equals(qitaState)) {
						if ("0".equals(qitaState)) {
							iv_other.setImageResource(R.drawable.qita_liuliang);
							iv_qidai.setVisibility(View.GONE);
							flow_other.setClickable(true);
							flow_other.setOnClickListener(FlowMainActivity.this);
						} else {
							iv_other.setImageResource(R.drawable.qita_liuliang_gray);
							iv_qidai.setVisibility(View.VISIBLE);
							flow_other.setClickable(false);
						}
					}
					currentFaGPRSActive = result;
				} else {
					if (result.getRemindType() != null
							&& "1".equals(result.getRemindType())) {
					} else {
						ToastUtil.showToastText(FlowMainActivity.this,
								result.getMsg() + "", false);
					}
				}
			}
		});
	}

	/**
	 * 得到流量产品
	 */
	private void getProduct() {
		// The position parameter is "0" and the same "0" feeds the sign source, so the two must be
		// changed together.
		TreeMap<String, String> data = new TreeMap<String, String>();
		data.put("num",
				PrefsHelper.getString2(this, "user", "userName", ""));
		data.put("session",
				PrefsHelper.getString2(this, "user", "session", ""));
		data.put("position", "0");
		String signSource = CommonUtils.buildSignSource(context, "0");
		PrefsHelper
				.putString(context, "user", "OpFaFlowProduct.do", signSource);
		try {
			signSource = CryptoUtils.encrypt(signSource);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		data.put("vcode", signSource);

		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpFaFlowProduct.do";
		request.showDialgFlag = false;
		request.jsonParse = new FlowProductListParse();
		request.requestParams = new RequestParams(data);
		buildData(request, new DataCallback<FaFlowProductList>() {
			@Override
			public void processData(FaFlowProductList result,
					boolean isSuccess) throws Exception {
				if (isSuccess) {
					List<FaFlowProduct> list = result.getList();
					// With two or more products only the first two are used. Each label is the
					// text between the first 元 and the first 加: a name like 5元ABC加油包 gives ABC. A
					// name without 加 makes the end index -1, so substring throws and the exception
					// leaves processData.
					if (list.size() > 1) {
						tvRefuel1.setVisibility(View.VISIBLE);
						imgRefuel1.setVisibility(View.VISIBLE);
						tvRefuel2.setVisibility(View.VISIBLE);
						imgRefuel2.setVisibility(View.VISIBLE);
						flow_productA = list.get(0);
						String productNameA = flow_productA.getProductName();
						String channelNameA = productNameA.substring(
								productNameA.indexOf("元") + 1,
								productNameA.indexOf("加"));
						tvRefuel1.setText("加油" + "\n" + channelNameA);
						flow_productB = list.get(1);
						String productNameB = flow_productB.getProductName();
						String channelNameB = productNameB.substring(
								productNameB.indexOf("元") + 1,
								productNameB.indexOf("加"));
						tvRefuel2.setText("加油" + "\n" + channelNameB);
					} else if (list.size() > 0) {
						tvRefuel1.setVisibility(View.INVISIBLE);
						imgRefuel1.setVisibility(View.INVISIBLE);
						tvRefuel2.setVisibility(View.VISIBLE);
						imgRefuel2.setVisibility(View.VISIBLE);
						imgRefuel1.setClickable(false);
						flow_productB = list.get(0);
						String productNameC = flow_productB.getProductName();
						String channelNameB = productNameC.substring(
								productNameC.indexOf("元") + 1,
								productNameC.indexOf("加"));
						tvRefuel2.setText("加油" + "\n" + channelNameB);
					} else {
						tvRefuel1.setVisibility(View.INVISIBLE);
						imgRefuel1.setVisibility(View.INVISIBLE);
						tvRefuel2.setVisibility(View.INVISIBLE);
						imgRefuel2.setVisibility(View.INVISIBLE);
					}
				} else {
					if (null != result.getRemindType()
							&& "1".equals(result.getRemindType())) {

					} else {
						ToastUtil.showToastText(FlowMainActivity.this,
								result.getMsg() + "", false);
					}
				}
			}
		});
	}

	/**
	 * 订购流量产品
	 * 
	 * @param product
	 * @param inviteCode
	 */
	final void orderFlowProduct(final FaFlowProduct product, String inviteCode) {
		// The sign source is "1" plus the product id, matching the action "1" and target sent in
		// the same request; the invite code is added after the vcode and is not part of the
		// signature.
		TreeMap<String, String> data = new TreeMap<String, String>();
		data.put("num",
				PrefsHelper.getString2(this, "user", "userName", null));
		data.put("target", product.getProductId());
		data.put("marketid", "");
		data.put("session",
				PrefsHelper.getString2(this, "user", "session", ""));
		data.put("action", "1");
		String tempVode = "1" + product.getProductId();

		String signSource = CommonUtils.buildSignSource(context, tempVode);
		PrefsHelper.putString(context, "user", "OpOrder.do", signSource);
		try {
			signSource = CryptoUtils.encrypt(signSource);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		data.put("vcode", signSource);
		data.put("inviteCode", inviteCode);

		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpOrder.do";
		request.showDialgFlag = true;
		request.jsonParse = new FaOrderH5ActiveParse();
		request.requestParams = new RequestParams(data);
		buildData(request, new DataCallback<FaOrderH5Active>() {
			@Override
			public void processData(FaOrderH5Active result,
					boolean isSuccess) throws Exception {
				// A successful order adds the product's totalFlow to both surplus and total of the
				// cached result: 512000 of 1024000 plus 102400 becomes 614400 of 1126400, so the
				// ring restarts towards 54.
				if (isSuccess) {
					ToastUtil.showToastText(context, "订购成功", false);

					try {
						// If no GPRS result is cached yet, the NullPointerException is caught
						// here, and the finally block still opens any H5 page the server returned.
						FaGPRSActive faagprsActive = currentFaGPRSActive;

						int surplus_gn = faagprsActive.getSurplus_gn();
						int total_gn = faagprsActive.getTotal_gn();
						int surplus_gn_n = surplus_gn + product.getTotalFlow();
						int total_gn_n = total_gn + product.getTotalFlow();
						faagprsActive.setSurplus_gn(surplus_gn_n);
						faagprsActive.setTotal_gn(total_gn_n);
						createLayout(faagprsActive);
						initVariable(faagprsActive);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						String h5Url = result.getH5Url();
						if (null != h5Url && !"".equals(h5Url)) {
							ViewNavHelper.dispatchJumpWithGesture(
									FlowMainActivity.this, "1", "2", "", "",
									h5Url, "", "", 0, 0);
						}
					}
				} else {
					if (null != result.getRemindType()
							&& "1".equals(result.getRemindType())) {

					} else {
						ToastUtil.showToastText(FlowMainActivity.this,
								result.getMsg() + "", false);
					}
				}
			}
		});
	}

	/**
	 * 按屏幕宽度等比缩放并显示图片
	 * 
	 * @param bitmap
	 * @param iv
	 */
	final void setImg(Bitmap bitmap, ImageView iv) {
		// The image fills the screen width and keeps its aspect ratio: a 720×200 bitmap on a 1080
		// px screen is shown at 1080×300. A bitmap of width 0 makes the division throw, which is
		// caught and logged.
		try {
			int bWidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			int ivWidth = ViewAdapter.getScreenWidth();

			int ivHeight = (ivWidth * bHeight) / bWidth;

			LogUtils.debug("ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = ivWidth;
			layoutParams.height = ivHeight;
			iv.setLayoutParams(layoutParams);
			iv.setImageBitmap(bitmap);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * 精分以广告展示在布局中
	 */
	final void updateAnnouncementData(List<FaGPRSActive.JingFenSeatItem> list, FaGPRSActive.FaActivity faActivity) {
		// Old flipper children are removed first so each call rebuilds the strip from the given
		// list.
		container.removeAllViews();
		container.setPadding(2, 0, 2, 0);

		// 公告数据请求成功
		if (null != faActivity && null != faActivity.getActivityname() && null != faActivity.getUrl()) {
			ll_more.setVisibility(View.VISIBLE);
			rl_hdtj.setVisibility(View.VISIBLE);
			
			fa_showStr = faActivity.getActivityname();
			fa_linkUri = faActivity.getUrl();
			fa_picUri = faActivity.getShowpicture();
			fa_shortname = faActivity.getActivityshortname();
			// getBitmap returns the cached bitmap straight away when it has one; otherwise the
			// listener sets the image and text once loading finishes.
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(fa_picUri,
					new BitmapCache.BitmapLoadListener() {

						@Override
						public void loadImage(String url, Bitmap bm) {
							if (bm != null) {
								setImg(bm, iv_hdtj);
								tv_hdtj.setText(fa_showStr);
							}
						}
					}, 2);
			// When the bitmap was returned straight away, the banner text is set here as well.
			if (bitmap != null && null != iv_hdtj && null != tv_hdtj) {
				setImg(bitmap, iv_hdtj);
				tv_hdtj.setText(fa_showStr);
			}
		} else {
			ll_more.setVisibility(View.GONE);
			rl_hdtj.setVisibility(View.GONE);
		}

		if (null != list && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				// Screen metrics size the icon, margins and text width of each announcement row.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				// 获取精分数据
				final String activityShortName = list.get(i).getActivityshortname();
				final String activityName = list.get(i).getActivityname();
				final String linkUrl = list.get(i).getUrl();

				final String jsonPath = list.get(i).getShowpicture();
				final String native_address = list.get(i).getAndroidAddress();

				// 保存展示的公告字符串
				if (null != activityShortName && activityShortName.length() > 0) {
					jingfen_tittle_list.add(activityShortName);
				} else {
					jingfen_tittle_list.add("");
				}
				if (null != activityName && activityName.length() > 0) {
					jingfen_showStr_list.add(activityName);
				} else {
					jingfen_showStr_list.add("");
				}
				if (null != linkUrl && linkUrl.length() > 0) {
					String newLinkUrl_gd = linkUrl;
					jingfen_linkUri_list.add(newLinkUrl_gd);
				} else {
					jingfen_linkUri_list.add("");
				}
				if (null != native_address && native_address.length() > 0) {
					jingfen_native_address_list.add(native_address);
				} else {
					jingfen_native_address_list.add("");
				}

				// 向ViewFlipper添加View
				LinearLayout llJingFenannouncement = new LinearLayout(this);
				llJingFenannouncement.setOrientation(LinearLayout.HORIZONTAL);
				llJingFenannouncement.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams rlp0 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				llJingFenannouncement.setLayoutParams(rlp0);
				llJingFenannouncement.setTag(i);

				// 创建精分图标
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						dm.heightPixels / 18, dm.heightPixels / 18);
				layoutParams.leftMargin = dm.widthPixels / 54;
				layoutParams.rightMargin = 0;
				layoutParams.topMargin = -dm.widthPixels / 72;
				final ImageView view = new ImageView(this);
				view.setLayoutParams(layoutParams);

				Bitmap bmp = BitmapCache.getInstance().getBitmap(jsonPath,
						new BitmapCache.BitmapLoadListener() {

							@Override
							public void loadImage(String url, Bitmap bm) {
								if (bm != null) {
									view.setImageBitmap(bm);
								}
							}
						}, 2);
				if (null != bmp) {
					view.setImageBitmap(bmp);
				}

				// 公告标签
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				TextView fuc_order_text = new TextView(this);
				fuc_order_text.setLayoutParams(textParams);
				// Each text view takes the item's index as id and as tag, so the ids run from 0 to
				// the number of items minus one.
				fuc_order_text.setId(i);
				fuc_order_text.setText(activityName);
				fuc_order_text.setMaxLines(1);
				fuc_order_text.setTextColor(-12540708);
				fuc_order_text.setTextSize(14);
				// One line of text, cut with an ellipsis at 65 percent of the screen width, 702 px
				// on a 1080 px screen.
				fuc_order_text.setMaxWidth((int) (dm.widthPixels * 0.65f));
				fuc_order_text.setEllipsize(TextUtils.TruncateAt.END);
				fuc_order_text.setGravity(Gravity.LEFT);

				fuc_order_text.setTag(i);
				// The click handler uses the values captured for its own item, not the parallel
				// lists, with the same web-link-first rule as onClick.
				fuc_order_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != linkUrl && linkUrl.length() > 0) {
							ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1", "2", "", "", linkUrl, activityShortName, "", 12,
											0);
						} else {
							ViewNavHelper.dispatchJumpWithGesture(FlowMainActivity.this, "1", "1", native_address, "type=2&jingfen=1", "", "", "",
											12, 0);
						}
					}
				});

				// The text is added before the icon, so the icon sits to its right in the
				// horizontal row.
				llJingFenannouncement.addView(fuc_order_text);
				llJingFenannouncement.addView(view);
				container.addView(llJingFenannouncement, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// With a single announcement there is nothing to flip to, so flipping is stopped.
			if (container.getChildCount() < 2) {
				((ViewFlipper) container).stopFlipping();
			}
		}
	}
	
	/**
	 * 初始化进度并启动进度动画
	 * 
	 * @param jsonParse
	 */
	final void initVariable(FaGPRSActive jsonParse) {

		// Called from the GPRS callback and again after a successful order, each time with the
		// result whose totals it should animate.
		long total_gn = jsonParse.getTotal_gn();
		// Multiplying by 100L keeps the product in long arithmetic before the division. For
		// example, 512000 of 1024000 gives 50. A total_gn of zero gives a progress of 0.
		mTotalProgress = total_gn == 0 ? 0
				: (int) ((jsonParse.getSurplus_gn() * 100L) / total_gn);
		mProgressThread = new Thread(new ProgressRunable());
		// Progress is reset before the new thread starts, so each call animates the ring again
		// from zero.
		mCurrentProgress = 0;

		// Each call starts a separate animation thread; an earlier one stops at its next step.
		mProgressThread.start();
	}

	/**
	 * 流量单位映射为KB以上单位
	 * 
	 * @param surplus
	 *            流量大小，单位：k
	 * @return 返回字符串数组[0] = 剩余流量大小，[1] = 1：GB，2：MB，3：KB
	 */
	private String[] getUnitData(int surplus) {
		// Input is in KB. Above 1000 MB the value is shown in GB: 2097152 gives "2.00" with code
		// "1". Below 1000 it stays in KB: 500 gives "500.00" with code "3". Everything else is MB:
		// 51200 gives "50.00" with code "2", and 1010 gives "0.99" MB.
		String[] surplusData = new String[2];
		if (surplus / 1024.0f > 1000) {
			String[] fd = getFloatStringArray2((float) surplus / 1024 / 1024);
			// Rejoining the two parts with a dot always gives exactly two decimal places.
			surplusData[0] = fd[0] + "." + fd[1] + "";
			surplusData[1] = "1";
		} else if (surplus < 1000.0f) {
			String[] fd = getFloatStringArray2((float)surplus);
			surplusData[0] = fd[0] + "." + fd[1] + "";
			surplusData[1] = "3";
		} else {
			String[] fd = getFloatStringArray2((float) surplus / 1024);
			surplusData[0] = fd[0] + "." + fd[1] + "";
			surplusData[1] = "2";
		}

		return surplusData;
	}

	/**
	 * Maps the unit codes from getUnitData to labels; any other code returns null.
	 */
	private String getUnit(String unitCode) {
		String unit = null;
		if ("1".equals(unitCode)) {
			unit = "GB";
		} else if ("2".equals(unitCode)) {
			unit = "MB";
		} else if ("3".equals(unitCode)) {
			unit = "KB";
		}
		return unit;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Each focus gain starts a new thread that waits 200 ms for layout before recording view
		// positions. While the guide flag is empty, every focus gain opens FlowGuideActivity
		// again.
		if (hasFocus) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(200);
						mTasksView.getLocationOnScreen(tasksViewLocation);
						xianshi.getLocationOnScreen(xianshiLocation);
						ll_flow_order.getLocationOnScreen(flowOrderLocation);
						wenhao.getLocationOnScreen(wenhaoLocation);
						String isFlowGuide = PrefsHelper.getString2(FlowMainActivity.this, "guide", "flowguide", "");
						if (null == isFlowGuide || isFlowGuide.length() <= 0) {
							Intent intent = new Intent(FlowMainActivity.this,FlowGuideActivity.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						LogUtils.error(e.toString() + "");
					}
				}
			}).start();
		}
	}

	/**
	 * Counts mCurrentProgress up one step every 33 ms until it passes mTotalProgress: a target of
	 * 50 ends at 51 after 51 steps, about 1.7 seconds.
	 */
	class ProgressRunable implements Runnable {

		@Override
		public void run() {
			// 循环
			while (Thread.currentThread() == mProgressThread
					&& mCurrentProgress <= mTotalProgress) {
				mCurrentProgress++;
				// setProgress is called on this worker thread; only the image swap below is posted
				// to the UI thread.
				mTasksView.setProgress(mCurrentProgress);
				// 异步线程不能更改UI，更改需在主线程
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The posted code reads mCurrentProgress when it runs, not when it was
						// posted; both top-up icons are red while the value is below 21 and blue
						// from 21 on.
						if (mCurrentProgress < 21) {
							imgRefuel1.setImageResource(R.drawable.fill_red);
							imgRefuel2.setImageResource(R.drawable.fill_red);
						} else {
							imgRefuel1.setImageResource(R.drawable.fill_blue);
							imgRefuel2.setImageResource(R.drawable.fill_blue);
						}
					}
				});

				try {
					// 为了显示效果，休眠时间
					Thread.sleep(33);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * A new dialog is created on each call and replaces flowDialog. Its buttons are looked up
	 * after show(), once the dialog's content exists.
	 */
	public void showFlowConfirmDialog(final FaFlowProduct product){ 
		flowDialog = new FlowConfirmDialogNew(this, R.style.update_dialog, product);
		flowDialog.show();
		flowDialog.findViewById(R.id.btn_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EditText et_inrite = (EditText) flowDialog.findViewById(R.id.et_inrite);
						// The invite code is passed as typed, an empty string when the field is
						// left blank.
						String inviteCode = et_inrite.getText().toString();
						orderFlowProduct(product, inviteCode);
						try {
							// Event names start with the channel name that ChannelNameUtil derives
							// from the product name, so each product is counted separately.
							Analytics.onEvent(context,
									ChannelNameUtil.getChannelName(product.getProductName()) + "btn_right_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							MobileAgent.onEvent(context,
									ChannelNameUtil.getChannelName(product.getProductName()) + "btn_right_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The dialog closes right after the order request is sent, before any
						// reply arrives.
						flowDialog.dismiss();
					}
				});
		flowDialog.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Analytics.onEvent(context,
									ChannelNameUtil.getChannelName(product.getProductName()) + "btn_left_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							MobileAgent.onEvent(context,
									ChannelNameUtil.getChannelName(product.getProductName()) + "btn_left_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Cancelling only records the events and closes the dialog; no request is
						// sent.
						flowDialog.dismiss();
					}
				});
	}
}
