/*
 * Builds a three-page picker for a 4G plan from the product groups passed in the Intent, shows
 * running fees, and submits the chosen product ids as orders. logicDispose inflates the pages,
 * wires the ViewPager and the four grids, then calls bindData, which fills each grid by group
 * position and seeds the fee fields and the "first" name and id fields from each group's first
 * product. The btn_banli_do branch of onClick joins those ids into businessIds and sends an action
 * "2" request. submitOrder later reuses businessIds together with the Intent's code and serialid
 * to send action "3". Tab backgrounds, dots and page index are kept in step by onClick and
 * PageChangeListener.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.Choice4gAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.model.Choice4gService;
import com.velnenia.model.Choose4gZuZhuang;
import com.velnenia.model.DataRequest;
import com.velnenia.model.MyGridView;
import com.velnenia.model.parser.OrderCheckParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.OrderConfirmDialog;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SuccessDialog;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Serves as its own click listener for the tab layouts, the back image and the submit button. The
 * grid item listeners and the network callbacks are separate classes that receive this activity.
 */
public class Choice4gActivity extends BaseActivity3 implements View.OnClickListener,
		View.OnTouchListener {
	// 显示流量费的控件
	TextView tv_fee_flow;
	// 显示语音费的控件
	TextView tv_fee_yuyin;
	// 显示业务费的控件
	TextView tv_fee_yewu;
	// 显示总费用的控件
	TextView tv_fee_tongji;
	// 业务tab页
	LinearLayout businessTab;
	// 语音tab页面
	private LinearLayout ly_yuyin;
	// 流量tab页面
	private LinearLayout ly_flow;
	private ImageView returnbtn;
	private TextView title = null;
	/**
	 * Product groups read from the Intent extra "list". bindData routes each group by its position
	 * string: "1" to gv_yuyin, "2" to gv_flow, "3" to gv_sms and "4" to gv_color.
	 */
	private List<Choice4gService.List4g> list;
	// 下一步、办理按钮
	Button btn_banli_do;
	// gridview
	MyGridView gv_yuyin, gv_flow, gv_sms, gv_color;
	/**
	 * Reassigned for each group in bindData, so after binding it refers to the adapter of the last
	 * group bound.
	 */
	private Choice4gAdapter adapter;
	// 语音、流量、短信、彩信的包列表
	List<Choice4gService.List4g.ProductList> mVoiceProductList;
	List<Choice4gService.List4g.ProductList> mFlowProductList;
	List<Choice4gService.List4g.ProductList> mSmsProductList;
	List<Choice4gService.List4g.ProductList> mColorProductList;
	Choice4gService.List4g.ProductList currentProduct;
	// 第一个语音包
	String yuyinFirst;
	// 第一个语音包的id
	String yuyinFirstId;
	// 第一个流量包
	String flowFirst;
	// 第一个流量包的id
	String flowFirstId;
	// 第一个短信包
	String smsFirst;
	// 第一个短信包的id
	String smsFirstId;
	// 第一个彩信包
	String colorFirst;
	// 第一个彩信包的id
	String colorFirstId;
	/**
	 * Copied from the Intent and sent only by submitOrder, under the keys "code" and "serialid".
	 */
	String code;
	String serialid;
	/**
	 * Both flags start true, and the submit branch of onClick runs only while both are true.
	 */
	boolean click = true;
	boolean clickvalid = true;
	/**
	 * Start false. They pick which ids go into businessIds and which drawable the unselected
	 * business tab gets.
	 */
	boolean clicksms = false;
	boolean clickcolor = false;
	/**
	 * Read only when bindData builds a Choice4gAdapter, so each adapter keeps the value this field
	 * had at that moment.
	 */
	boolean isScroll = false;
	// 总费用
	int totalprice = 0;
	OrderConfirmDialog dialog;
	Choose4gZuZhuang choose4gZuZhuang;
	SuccessDialog progressDialog;
	String target;
	String marketshortid;
	// 分组的位置
	private String mLastPosition;
	// 语音包的状态
	private String mYuyinState;
	// 流量包的状态
	private String mFlowState;
	// 短信包的状态
	private String mSmsState;
	// 彩信包的状态
	private String mColorState;
	int flagReturn = -1;
	int flowId = -1;
	int smsId = -1;
	int colorId = -1;
	private int mNextStep = -1;
	private int mFlowInitStateFirst = 0;
	private int mFlowInitStateTwo = 0;
	int flagFirst = 0;
	int flagSecond = 0;
	private String msg;
	private TextView title1;
	// 语音包费用
	int yuyinCurrent = 0;
	// 流量包费用
	int flowCurrent = 0;
	// 短信包费用
	int smsCurrent = 0;
	// 彩信包费用
	int colorCurrent = 0;
	// 是否有状态为1的语音包
	private int yuyinOne = 0;
	// 是否有状态为2的语音包
	private int yuyinTwo = 0;
	// 是否有状态为1的流量包
	private int flowOne = 0;
	// 是否有状态为2的流量包
	private int flowTwo = 0;
	// 是否有状态为1的短信包、彩信包
	private int sms_one = 0;
	private int color_one = 0;
	// 是否有状态为2的短信包、彩信包
	private int sms_two = 0;
	private int color_two = 0;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_choice_4g);
	}

	@Override
	public void initView() {
		tv_fee_yuyin = (TextView) findViewById(R.id.tv_fee_yuyin);
		tv_fee_flow = (TextView) findViewById(R.id.tv_fee_flow);
		tv_fee_yewu = (TextView) findViewById(R.id.tv_fee_yewu);
		tv_fee_tongji = (TextView) findViewById(R.id.tv_fee_tongji);
		businessTab = (LinearLayout) findViewById(R.id.ly_yewu);
		ly_yuyin = (LinearLayout) findViewById(R.id.ly_yuyin);
		ly_flow = (LinearLayout) findViewById(R.id.ly_flow);
		returnbtn = (ImageView) findViewById(R.id.tv_commonback);
		title = (TextView) findViewById(R.id.tv_commontitle);
		// The common header title is fixed text and does not depend on the Intent.
		title.setText("4G自选套餐");
		btn_banli_do = (Button) findViewById(R.id.btn_banli_do);

	}

	@Override
	public void listener() {
		// Only these five views are routed to onClick. Grid item clicks go to the listener objects
		// set in logicDispose.
		btn_banli_do.setOnClickListener(this);
		returnbtn.setOnClickListener(this);
		ly_flow.setOnClickListener(this);
		businessTab.setOnClickListener(this);
		ly_yuyin.setOnClickListener(this);
	}

	// 页面逻辑
	@Override
	public void logicDispose() {
		// Every extra is read before bindData runs, because bindData needs list and the submit
		// paths need target, marketshortid, code and serialid.
		Intent intent = getIntent();
		target = intent.getStringExtra("marketid");
		marketshortid = intent.getStringExtra("marketshortid");
		msg = intent.getStringExtra("msg");
		// Unchecked cast. If the extra is missing, list is null and bindData throws on
		// list.size().
		list = (List<Choice4gService.List4g>) intent.getSerializableExtra("list");
		code = intent.getStringExtra("code");
		serialid = intent.getStringExtra("serialid");
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// 初始化三个页面
		List<View> views = new ArrayList<View>();
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated with no parent. ViewListAdapter attaches each page to the pager container when
		// the page is instantiated.
		v1 = layoutInflater.inflate(R.layout.lay1, null);
		v2 = layoutInflater.inflate(R.layout.lay2, null);
		v3 = layoutInflater.inflate(R.layout.lay3, null);
		// 广告位
		img1 = (ImageView) v1.findViewById(R.id.img_guanggao1);
		img2 = (ImageView) v2.findViewById(R.id.img_guanggao2);
		img3 = (ImageView) v3.findViewById(R.id.img_guanggao3);
		// 套餐语音信息
		title1 = (TextView) v1.findViewById(R.id.tv_identity_title1);
		title3 = (TextView) v1.findViewById(R.id.tv_identity_title3);
		title5 = (TextView) v1.findViewById(R.id.tv_identity_title5);
		title6 = (TextView) v1.findViewById(R.id.tv_identity_title6);
		title7 = (TextView) v1.findViewById(R.id.tv_identity_title7);
		// 套餐流量信息
		title8 = (TextView) v2.findViewById(R.id.tv_identity_title8);
		title10 = (TextView) v2.findViewById(R.id.tv_identity_title10);
		title12 = (TextView) v2.findViewById(R.id.tv_identity_title12);
		title13 = (TextView) v2.findViewById(R.id.tv_identity_title13);
		title14 = (TextView) v2.findViewById(R.id.tv_identity_title14);
		// 套餐短信信息
		title17 = (TextView) v3.findViewById(R.id.tv_identity_title17);
		title19 = (TextView) v3.findViewById(R.id.tv_identity_title19);
		title21 = (TextView) v3.findViewById(R.id.tv_identity_title21);
		title23 = (TextView) v3.findViewById(R.id.tv_identity_title23);
		title24 = (TextView) v3.findViewById(R.id.tv_identity_title24);
		title25 = (TextView) v3.findViewById(R.id.tv_identity_title25);
		title26 = (TextView) v3.findViewById(R.id.tv_identity_title26);
		title18 = (TextView) v3.findViewById(R.id.tv_identity_tishi);
		tishi3 = (TextView) v1.findViewById(R.id.xianshi3);
		tishi6 = (TextView) v2.findViewById(R.id.xianshi6);
		tishi10 = (TextView) v3.findViewById(R.id.xianshi10);
		// 语音GridView
		gv_yuyin = (MyGridView) v1.findViewById(R.id.choose_gridview1);
		// 流量GridView
		gv_flow = (MyGridView) v2.findViewById(R.id.choose_gridview2);
		// 短信GridView
		gv_sms = (MyGridView) v3.findViewById(R.id.choose_gridview3);
		// 彩信GridView
		gv_color = (MyGridView) v3.findViewById(R.id.choose_gridview4);
		// 标识语音(one、two)
		ly_yuyin1 = (LinearLayout) v1.findViewById(R.id.lv_identity1);
		// 标识流量(one、two)
		ly_flow1 = (LinearLayout) v2.findViewById(R.id.lv_identity2);
		// 标识短信(one、two)
		ly_sms1 = (LinearLayout) v3.findViewById(R.id.lv_identity3);
		// 标识符语音、流量
		ly_title1 = (LinearLayout) v1.findViewById(R.id.lv_title1);
		ly_title2 = (LinearLayout) v1.findViewById(R.id.lv_title2);
		ly_title3 = (LinearLayout) v2.findViewById(R.id.lv_title3);
		ly_title4 = (LinearLayout) v2.findViewById(R.id.lv_title4);
		// 标识符短信、彩信
		ly_title5 = (LinearLayout) v3.findViewById(R.id.lv_title5);
		ly_title7 = (LinearLayout) v3.findViewById(R.id.lv_title7);
		// The tags let a page be told apart by a string. Nothing shown here reads them.
		v1.setTag("view1");
		v2.setTag("view2");
		v3.setTag("view3");
		views.add(v1);
		views.add(v2);
		views.add(v3);
		// 设置底部圆圈
		// 定义点点
		iv_dots = new ImageView[views.size()];
		// Builds one indicator dot per page (three here), with the first drawn as selected so it
		// matches page 0.
		for (int i = 0; i < views.size(); i++) {
			iv_dotss = new ImageView(this);
			ViewGroup.LayoutParams lpp = null;
			// Sizes are raw pixels, not dp. Each dot is 40x40 with 40 px of padding on its left
			// and right.
			lpp = new ViewGroup.LayoutParams(40, 40);
			iv_dotss.setLayoutParams(lpp);
			iv_dotss.setPadding(40, 0, 40, 0);
			iv_dots[i] = iv_dotss;
			if (i == 0) {
				iv_dots[i].setBackgroundResource(R.drawable.blue05);
			} else {
				iv_dots[i].setBackgroundResource(R.drawable.hui06);
			}
			viewGroup.addView(iv_dots[i]);
		}
		viewPager.setAdapter(new ViewListAdapter(views));
		// Set to true before bindData. Groups "1" and "2" therefore build their adapters with
		// true, unless a group "3" or "4" earlier in list has already cleared it.
		isScroll = true;
		viewPager.setCurrentItem(0);
		// With three pages, a limit of 2 keeps every page attached from any position. That keeps
		// the grid children reachable by the static background helpers even when their page is not
		// shown.
		viewPager.setOffscreenPageLimit(2);
		// The listener is attached after setCurrentItem(0), so selecting page 0 here does not run
		// onPageSelected.
		viewPager.setOnPageChangeListener(new PageChangeListener());
		gv_yuyin.setOnItemClickListener(new Choice4gSecondProductClickListener(
				this));
		gv_flow.setOnItemClickListener(new Choice4gThirdProductClickListener(
				this));
		gv_sms.setOnItemClickListener(new Choice4gFourthProductClickListener(
				this));
		gv_color.setOnItemClickListener(new Choice4gProductClickListener(this));
		// Must run before the fee texts below, because it sets yuyinCurrent and flowCurrent from
		// the first product of groups "1" and "2".
		bindData();
		tv_fee_yuyin.setText(yuyinCurrent + "元");
		tv_fee_flow.setText(flowCurrent + "元");
		tv_fee_yewu.setText((smsCurrent + colorCurrent) + "元");
		// Fees 38 and 20 with both business fees still 0 give a total of 58. Unlike the other fee
		// texts, the total is shown without the 元 suffix.
		totalprice = yuyinCurrent + flowCurrent + smsCurrent + colorCurrent;
		tv_fee_tongji.setText(String.valueOf(totalprice));
	}

	// 传给后台的包id
	String businessIds;

	@Override
	public void onClick(View v) {
		// The three tab cases share one rule. The selected tab gets xuanzhong_red and the others
		// weixuanzhong_red, except the business tab, which uses the _hui drawables while neither
		// clicksms nor clickcolor is set.
		switch (v.getId()) {
		// 语音的tab按钮
		case R.id.ly_yuyin:
			if (clicksms || clickcolor) {
				// 语音tab
				ly_yuyin.setBackgroundResource(R.drawable.xuanzhong_red);
				// 流量tab
				ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 业务tab
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_red);
			} else {
				// 语音tab
				ly_yuyin.setBackgroundResource(R.drawable.xuanzhong_red);
				// 流量tab
				ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 业务tab
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
			}
			// Cleared before the page is changed. PageChangeListener also clears it on every
			// scroll callback.
			isScroll = false;
			viewPager.setCurrentItem(0);
			break;
		// 流量的tab按钮
		case R.id.ly_flow:
			if (clicksms || clickcolor) {
				// 语音tab
				ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 流量tab
				ly_flow.setBackgroundResource(R.drawable.xuanzhong_red);
				// 业务tab
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_red);
			} else {
				// 语音tab
				ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 流量tab
				ly_flow.setBackgroundResource(R.drawable.xuanzhong_red);
				// 业务tab
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
			}
			isScroll = false;
			viewPager.setCurrentItem(1);
			break;
		// 业务的tab按钮
		case R.id.ly_yewu:
			isScroll = false;
			if (clicksms || clickcolor) {
				// 语音tab
				ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 流量tab
				ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 业务tab
				businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
			} else {
				// 语音tab
				ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 流量tab
				ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 业务tab
				businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);
			}
			viewPager.setCurrentItem(2);
			break;
		// 下一步、办理按钮
		case R.id.btn_banli_do:
			// When either gate flag is false, the button does nothing and no request is built.
			if (click && clickvalid) {
				choose4gZuZhuang = new Choose4gZuZhuang();
				choose4gZuZhuang.setFee(String.valueOf(totalprice));
				choose4gZuZhuang.setFee1(String.valueOf(yuyinCurrent));
				choose4gZuZhuang.setFee2(String.valueOf(flowCurrent));
				choose4gZuZhuang.setFee3(String.valueOf(smsCurrent));
				choose4gZuZhuang.setFee4(String.valueOf(colorCurrent));
				choose4gZuZhuang.setProductname1(yuyinFirst);
				choose4gZuZhuang.setProductname2(flowFirst);
				choose4gZuZhuang.setProductname3(smsFirst);
				choose4gZuZhuang.setProductname4(colorFirst);
				// The voice and flow ids are always included, and sms and color ids are appended
				// per flag. With ids 101 and 202, clicksms true and clickcolor false, this gives
				// "101,202,303" when smsFirstId is 303.
				if (clicksms && clickcolor) {
					businessIds = yuyinFirstId + "," + flowFirstId + ","
							+ smsFirstId + "," + colorFirstId;
				} else if (clicksms) {
					businessIds = yuyinFirstId + "," + flowFirstId + ","
							+ smsFirstId;
				} else if (clickcolor) {
					businessIds = yuyinFirstId + "," + flowFirstId + ","
							+ colorFirstId;
				} else {
					businessIds = yuyinFirstId + "," + flowFirstId;
				}
				// The TreeMap keeps the parameter keys in sorted order.
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("num", PrefsHelper.getString2(this, "user", "userName",
						null));
				map.put("session", PrefsHelper.getString2(this, "user",
						"session", ""));
				map.put("target", businessIds);
				map.put("marketid", target);
				map.put("marketshortid", marketshortid);
				// Action "2" is the first request. submitOrder sends the same keys plus code and
				// serialid with action "3".
				map.put("action", "2");
				DataRequest data = new DataRequest();
				data.url = AppConfig.baseUrl + "Order.do";
				data.showDialgFlag = true;
				data.jsonParse = new OrderCheckParse();
				data.requestParams = new RequestParams(map);
				// The fields stored above, businessIds and choose4gZuZhuang, outlive this call, so
				// the check callback can reach them through the activity it was given.
				buildData(data, new Choice4gOrderCheckCallback(this, this));
			}
			break;
		// 点击返回按钮事件
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so a touch passed here is never consumed and goes on to normal handling.
		return false;
	}

	/**
	 * 设置语音GridView中某一项的背景，state为1时选中，为2时未选中
	 */
	static void setYuyinItemBackground(Choice4gActivity activity,
			int position, int state) {
		// The position must index a child the grid currently holds, or getChildAt returns null and
		// this line throws. The same holds for the three helpers below.
		LinearLayout layout = (LinearLayout) activity.gv_yuyin.getChildAt(
				position).findViewById(R.id.linear_gprs);
		// Any state other than 1 or 2 leaves the item's background as it was.
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置流量GridView中某一项的背景，state为1时选中，为2时未选中
	 */
	static void setFlowItemBackground(Choice4gActivity activity, int position,
			int state) {
		LinearLayout layout = (LinearLayout) activity.gv_flow.getChildAt(
				position).findViewById(R.id.linear_gprs);
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置短信GridView中某一项的背景，state为1时选中，为2时未选中
	 */
	static void setSmsItemBackground(Choice4gActivity activity, int position,
			int state) {
		LinearLayout layout = (LinearLayout) activity.gv_sms.getChildAt(
				position).findViewById(R.id.linear_gprs);
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置彩信GridView中某一项的背景，state为1时选中，为2时未选中
	 */
	static void setColorItemBackground(Choice4gActivity activity,
			int position, int state) {
		LinearLayout layout = (LinearLayout) activity.gv_color.getChildAt(
				position).findViewById(R.id.linear_gprs);
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	/**
	 * 带验证码提交订单
	 */
	static void submitOrder(Choice4gActivity activity) {
		// Depends on businessIds having been built by the btn_banli_do branch of onClick, so it
		// has to follow that first request.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(activity, "user", "userName",
				null));
		map.put("session", PrefsHelper.getString2(activity, "user",
				"session", ""));
		map.put("target", activity.businessIds);
		map.put("marketid", activity.target);
		map.put("marketshortid", activity.marketshortid);
		// These two values come straight from the Intent. They are the only keys this request adds
		// to the action "2" set.
		map.put("code", activity.code);
		map.put("serialid", activity.serialid);
		map.put("action", "3");
		DataRequest data = new DataRequest();
		data.url = AppConfig.baseUrl + "Order.do";
		data.showDialgFlag = true;
		data.jsonParse = new OrderCheckParse();
		data.requestParams = new RequestParams(map);
		activity.buildData(data, new Choice4gOrderConfirmCallback(activity,
				activity));
	}

	/**
	 * 页面切换监听类
	 */
	public final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public final void onPageScrolled(int i, float f, int j) {
			// Each pager callback clears isScroll, so any swipe leaves it false for adapters built
			// afterwards.
			isScroll = false;
		}

		@Override
		public final void onPageSelected(int i) {
			// The selected index i gets blue05 and every other dot gets hui06. For i = 1, dots 0
			// and 2 turn grey.
			for (int j = 0; j < iv_dots.length; j++) {
				iv_dots[i].setBackgroundResource(R.drawable.blue05);
				if (i != j) {
					iv_dots[j].setBackgroundResource(R.drawable.hui06);
				}
			}
			// Repeats the tab background rule from onClick, so swiping and tapping a tab give the
			// same look.
			switch (i) {
			case 0:
				if (clicksms || clickcolor) {
					// 语音tab
					ly_yuyin.setBackgroundResource(R.drawable.xuanzhong_red);
					// 流量tab
					ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
					// 业务tab
					businessTab
							.setBackgroundResource(R.drawable.weixuanzhong_red);
				} else {
					ly_yuyin.setBackgroundResource(R.drawable.xuanzhong_red);
					ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTab
							.setBackgroundResource(R.drawable.weixuanzhong_hui);
				}
				break;
			case 1:
				if (clicksms || clickcolor) {
					// 语音tab
					ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
					// 流量tab
					ly_flow.setBackgroundResource(R.drawable.xuanzhong_red);
					// 业务tab
					businessTab
							.setBackgroundResource(R.drawable.weixuanzhong_red);
				} else {
					ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
					ly_flow.setBackgroundResource(R.drawable.xuanzhong_red);
					businessTab
							.setBackgroundResource(R.drawable.weixuanzhong_hui);
				}
				break;
			case 2:
				if (clicksms || clickcolor) {
					// 语音tab
					ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
					// 流量tab
					ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
					// 业务tab
					businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
				} else {
					ly_yuyin.setBackgroundResource(R.drawable.weixuanzhong_red);
					ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);
				}
				break;
			}
			isScroll = false;
		}

		@Override
		public final void onPageScrollStateChanged(int i) {
			isScroll = false;
		}
	}

	// 设置底部圆圈
	private ImageView[] iv_dots;
	/**
	 * Temporary holder used while building the dots. The array iv_dots keeps the lasting
	 * references.
	 */
	private ImageView iv_dotss;
	// 定义ViewPager对象
	ViewPager viewPager;
	// 定义装点点的ViewGroup
	private ViewGroup viewGroup;
	// 三个页面
	private View v1, v2, v3;
	// 提示
	private TextView tishi3;
	private TextView tishi6;
	private TextView tishi10;
	private TextView title25;
	// 套餐语音信息
	private TextView title3, title5, title6, title7;
	// 套餐流量信息
	private TextView title10, title12, title13, title14;
	private TextView title8;
	// 套餐短信信息
	private TextView title19;
	private TextView title21;
	private TextView title17;
	private TextView title23;
	private TextView title24, title26;
	private TextView title18;
	ImageView img1, img2, img3;
	// 标识符语音(one、two)
	private LinearLayout ly_yuyin1;
	// 标识符短信(one、two)
	private LinearLayout ly_sms1;
	// 标识符流量(one、two)
	private LinearLayout ly_flow1;
	// 标识符语音(one、two)
	private LinearLayout ly_title1;
	private LinearLayout ly_title2;
	// 标识符流量(one、two)
	private LinearLayout ly_title3;
	private LinearLayout ly_title4;
	// 标识符短信、彩信
	private LinearLayout ly_title5;
	private LinearLayout ly_title7;

	// ViewPager的适配器
	public final class ViewListAdapter extends PagerAdapter {
		private List<View> views;

		/**
		 * Holds the caller's list reference, so the page order is the order of v1, v2 and v3 added
		 * in logicDispose.
		 */
		public ViewListAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			// Detaches the page that instantiateItem added. With the offscreen limit of 2, this is
			// not reached for three pages under normal paging.
			container.removeView(views.get(position));
			isScroll = false;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem, so a plain
			// identity check is enough.
			return view == object;
		}

		@Override
		public final int getCount() {
			return views.size();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Inserted at child index 0 of the container. The same view is returned so
			// isViewFromObject can match it.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public final int getItemPosition(Object object) {
			// The PagerAdapter default reports every page as unchanged, so the three pages are
			// never recreated after a data change.
			return super.getItemPosition(object);
		}
	}

	/**
	 * 绑定各分组的包数据
	 */
	private void bindData() {
		// Groups are handled in list order. Pages 1 and 2 each show one group, while page 3
		// combines groups "3" and "4", whose summary lines are settled only after the loop.
		for (int i = 0; i < list.size(); i++) {
			mLastPosition = list.get(i).getPosition();
			// Also sets the initial tab backgrounds, with the voice tab selected and the business
			// tab grey, matching page 0.
			if ("1".equals(mLastPosition)) {
				// 位置为1是语音
				// 语音tab
				ly_yuyin.setBackgroundResource(R.drawable.xuanzhong_red);
				// 流量tab
				ly_flow.setBackgroundResource(R.drawable.weixuanzhong_red);
				// 业务tab
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
				title1.setText(list.get(i).getIntroduction());
				String picture = list.get(i).getPicture();
				// A null result from the cache leaves img1 unchanged here. The callback object is
				// given the activity.
				Bitmap bitmap = BitmapCache.getInstance().getBitmap(picture,
						new Choice4gIconCallback(this), 0);
				if (bitmap != null) {
					img1.setImageBitmap(bitmap);
				}
				// 获取语音包数据
				mVoiceProductList = list.get(i).getProductlist();
				// Uses the current isScroll, which is true unless an earlier group "3" or "4" in
				// list cleared it.
				adapter = new Choice4gAdapter(context, mVoiceProductList,
						isScroll);
				gv_yuyin.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Requires a non-empty product list and a fee that parses as a decimal integer.
				// Otherwise this throws IndexOutOfBoundsException or NumberFormatException.
				yuyinCurrent = Integer.valueOf(mVoiceProductList.get(0)
						.getFee());
				yuyinFirst = mVoiceProductList.get(0).getProductname();
				yuyinFirstId = mVoiceProductList.get(0).getProductshortid();
				// State "0" is skipped, and only "1" and "2" are counted. When several products
				// share a state, the last one's display name stays in the text view.
				for (int j = 0; j < mVoiceProductList.size(); j++) {
					mYuyinState = mVoiceProductList.get(j).getState();
					if (!"0".equals(mYuyinState)) {
						if ("1".equals(mYuyinState)) {
							yuyinOne = 1;
							title5.setText(mVoiceProductList.get(j)
									.getDisplayname());
						} else if ("2".equals(mYuyinState)) {
							yuyinTwo = 1;
							title7.setText(mVoiceProductList.get(j)
									.getDisplayname());
						}
					}
				}
				// With neither state present, the whole status block and tishi3 are hidden. With
				// both present, everything stays visible.
				if (yuyinOne != 1 && yuyinTwo != 1) {
					title3.setVisibility(View.GONE);
					ly_yuyin1.setVisibility(View.GONE);
					tishi3.setVisibility(View.GONE);
				}
				if (yuyinOne == 1 && yuyinTwo != 1) {
					ly_title2.setVisibility(View.GONE);
				}
				// With only state "2" present, the state "1" row is hidden and title6 gets the
				// replacement sentence.
				if (yuyinOne != 1 && yuyinTwo == 1) {
					ly_title1.setVisibility(View.GONE);
					title6.setText("您次月生效的语音包是");
				}
			} else if ("2".equals(mLastPosition)) {
				title8.setText(list.get(i).getIntroduction());
				String picture = list.get(i).getPicture();
				Bitmap bitmap = BitmapCache.getInstance().getBitmap(picture,
						new Choice4gSecondIconCallback(this), 0);
				if (bitmap != null) {
					img2.setImageBitmap(bitmap);
				}
				// 获取流量包数据
				mFlowProductList = list.get(i).getProductlist();
				adapter = new Choice4gAdapter(context, mFlowProductList,
						isScroll);
				gv_flow.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Same preconditions as the voice fee: the first product must exist and its fee
				// must be an integer string.
				flowCurrent = Integer.valueOf(mFlowProductList.get(0).getFee());
				flowFirst = mFlowProductList.get(0).getProductname();
				flowFirstId = mFlowProductList.get(0).getProductshortid();
				for (int j = 0; j < mFlowProductList.size(); j++) {
					mFlowState = mFlowProductList.get(j).getState();
					// Unlike the voice loop, any non-"0" state other than "1" counts as state two
					// here.
					if (!"0".equals(mFlowState)) {
						if ("1".equals(mFlowState)) {
							flowOne = 1;
							title12.setText(mFlowProductList.get(j)
									.getDisplayname());
						} else {
							flowTwo = 1;
							title14.setText(mFlowProductList.get(j)
									.getDisplayname());
						}
					}
				}
				if (flowOne != 1 && flowTwo != 1) {
					title10.setVisibility(View.GONE);
					ly_flow1.setVisibility(View.GONE);
					tishi6.setVisibility(View.GONE);
				}
				if (flowOne == 1 && flowTwo != 1) {
					ly_title4.setVisibility(View.GONE);
				}
				if (flowOne != 1 && flowTwo == 1) {
					ly_title3.setVisibility(View.GONE);
					title13.setText("您次月生效的流量包是");
				}
			} else if ("3".equals(mLastPosition)) {
				// 图片的URL
				String picture = list.get(i).getPicture();
				loadSmsBanner(picture);
				title17.setText(list.get(i).getIntroduction());
				// 获取短信包数据
				mSmsProductList = list.get(i).getProductlist();
				// Cleared before the adapter is built, so gv_sms always receives false.
				isScroll = false;
				adapter = new Choice4gAdapter(context, mSmsProductList,
						isScroll);
				gv_sms.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// 短信包的状态
				for (int j = 0; j < mSmsProductList.size(); j++) {
					// Only "1" and "2" set flags. Both texts carry a prefix so that the color text
					// from group "4" can follow them in the same sentence.
					mSmsState = mSmsProductList.get(j).getState();
					if (!"0".equals(mSmsState)) {
						if ("1".equals(mSmsState)) {
							sms_one = 1;
							title19.setText("短信包是"
									+ mSmsProductList.get(j).getDisplayname());
						} else if ("2".equals(mSmsState)) {
							sms_two = 1;
							title24.setText("短信包是"
									+ mSmsProductList.get(j).getDisplayname());
						}
					}
				}
			} else if ("4".equals(mLastPosition)) {
				// 图片的URL
				String picture = list.get(i).getPicture();
				loadSmsBanner(picture);
				title23.setText(list.get(i).getIntroduction());
				// 获取彩信包数据
				mColorProductList = list.get(i).getProductlist();
				isScroll = false;
				adapter = new Choice4gAdapter(context, mColorProductList,
						isScroll);
				gv_color.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// 彩信包的状态
				for (int j = 0; j < mColorProductList.size(); j++) {
					mColorState = mColorProductList.get(j).getState();
					if (!"0".equals(mColorState)) {
						if ("1".equals(mColorState)) {
							color_one = 1;
							title21.setText(",彩信包是"
									+ mColorProductList.get(j).getDisplayname());
						} else {
							color_two = 1;
							title26.setText(",彩信包是"
									+ mColorProductList.get(j).getDisplayname());
						}
					}
				}
			}
		}
		// Runs after all groups are bound, because page 3 needs both the sms and the color flags.
		// When none is set, the block and tishi10 are hidden.
		if (sms_one != 1 && sms_two != 1 && color_one != 1 && color_two != 1) {
			title18.setVisibility(View.GONE);
			ly_sms1.setVisibility(View.GONE);
			tishi10.setVisibility(View.GONE);
		}
		// Only the state-two pair is present. For example, sms_two = 1 and color_two = 0 hides
		// ly_title5, sets title25, and hides the color text title26.
		if (sms_one != 1 && color_one != 1 && (sms_two == 1 || color_two == 1)) {
			ly_title5.setVisibility(View.GONE);
			title25.setText("您次月生效的");
			if (sms_two == 1 && color_two != 1) {
				title26.setVisibility(View.GONE);
			} else if (sms_two != 1 && color_two == 1) {
				title24.setVisibility(View.GONE);
			}
		}
		// Only the state-one pair is present. The ly_title7 row is hidden, along with whichever of
		// the sms or color texts has no flag.
		if ((sms_one == 1 || color_one == 1) && sms_two != 1 && color_two != 1) {
			ly_title7.setVisibility(View.GONE);
			if (sms_one == 1 && color_one != 1) {
				title21.setVisibility(View.GONE);
			} else if (sms_one != 1 && color_one == 1) {
				title19.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载短信、彩信页的广告图片
	 */
	private void loadSmsBanner(String picture) {
		// Groups "3" and "4" both draw into img3. When both return a cached bitmap, the group
		// later in list is the one shown.
		Bitmap bitmapSms = BitmapCache.getInstance().getBitmap(picture,
				new Choice4gThirdIconCallback(this), 0);
		if (bitmapSms != null) {
			img3.setImageBitmap(bitmapSms);
		}
	}
}
