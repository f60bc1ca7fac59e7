/*
 * Shows the auto top-up signing screen for one phone account. It reads a request JSON from the
 * "test" intent extra and sends it through a query task. When the result reaches resulthandler,
 * the reply is normalized and one of four layouts is chosen by the bound agreement type. The bank
 * card, WeChat and Alipay layouts show the current contract and offer change or cancel; the
 * fallback layout lets the user pick an amount and a payment way. requeststr, busiData and pubInfo
 * come from onCreate and resultbusiData from the query reply, and the view builders and click
 * handlers read them afterwards, so those must not run before the reply is handled.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BankCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardElementInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.adapter.ChoiceNotereType_listview_adapter;
import com.jalnovia.zjchinamobile.noclose.sdk.util.Clickable;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签约充值宝：
 * 1、采用微信自动续费支付（微信自动续费协议）
 * 2、采用支付宝自动续费支付（支付宝自动续费协议）
 * 3、采用银行账号自动续费支付（客户预留银行账号）
 */
public class ZJ_CHINAMOBILE_NOCLOSE_MainActivity extends Activity implements
		OnClickListener {
	
	
	/**
	 * Static, so it keeps the contract number of the last signed view shown even after this
	 * activity finishes, and every instance shares it; each of the three signed views sets it from
	 * the query reply's BindInfo.
	 */
	public static String myContractNo="";
	/**
	 * One carrier reused for every task on this screen: its rusultdata is overwritten with the
	 * outgoing JSON just before each execute, and resulthandler later overwrites it with the reply
	 * text.
	 */
	HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil(); // http请求结果工具类,对象初始化
	/**
	 * Six fixed-amount choices whose checked state and color are managed by hand through
	 * InitRaidoButton and the click listeners in InitJinERadio.
	 */
	RadioButton AutoAmount_10, AutoAmount_20, AutoAmount_50,
			AutoAmount_100, AutoAmount_200, AutoAmount_500;
	Gson gson = new Gson();  //Gson 控件初始化

	private TextView zjchinamobilenoclose_yinhangkaqianyuecard; // 银行卡签约
	private TextView zjchinamobilenoclose_amount; // 签约自动充值的金额
	private TextView zjchinamobilenoclose_yinhangkaphone; // 签约银行卡的手机号码
	private ImageButton noclose_back; // 返回按钮
	private TextView zjchinamobilenoclose_choicenoteretype_phonenum; // 选择查询到的手机号码
	TextView zjchinamobilenoclose_weixintiaoyue; // 微信自动缴费签订协议
	private TextView zjchinamobilenoclose_weixinphone; // 微信自动缴费双编号
	private TextView zjchinamobilenoclose_zhifubaophone; // 支付宝自动缴费双编号
	private LinearLayout zjchinamobilenoclose_chakanedulayout; // 查看额度布局
	private Button zjchinamobilenoclose_choicenoteretype_nextbutton; // 签约界面下一步按钮
	private Button zjchinamobilenoclose_choicenoteretype_nonextbutton; // 签约界面取消按钮
	private Button zjchinamobilenoclose_yinhangkanoteretype_updatabutton;
	private Button zjchinamobilenoclose_weixinnoteretype_updatabutton;
	private Button zjchinamobilenoclose_weixinnoteretype_canclebutton;
	private Button zjchinamobilenoclose_yinhangkanoteretype_canclebutton;
	private Button zjchinamobilenoclose_zhifubaonoteretype_updatabutton;
	private Button zjchinamobilenoclose_zhifubaonoteretype_canclebutton;
	/**
	 * Payment-way labels from a string array; getListviewAdapter reads index 0 to 4 by payment
	 * code, and an index past the array's end throws.
	 */
	private String[] noteretypeStr;
	ChoiceNotereType_listview_adapter listItemAdapter;
	private ListView zjchinamobilenoclose_choicenoteretype_listview; // 选择缴费方式时listview
	ScrollView zjchinamobilenoclose_noterecharge_scrollview;
	private Resources res;

	/**
	 * Parsed from the incoming request in onCreate; pubInfo and busiData are the same objects that
	 * getQuXiaoQianYueJson later edits in place.
	 */
	private JsonData jsondata;
	private AdvPayInfo adv;
	private BusinessInfo busiData;
	private PublicInfo pubInfo;

	private SpannableString msp;

	private String bindcardno; // 绑定的银行卡号

	/**
	 * Replaced on each cancel click; its button listeners read the field, so they always act on
	 * the newest dialog.
	 */
	ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo adad;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

	private String requeststr;

	/**
	 * Filled by resulthandler from the normalized query reply; onClick serializes resultjsondata
	 * into the ResultStr extra, and the signed view builders read resultbusiData's BindInfo.
	 */
	JsonData resultjsondata;
	AdvPayInfo resultadv;
	BusinessInfo resultbusiData;
	private PublicInfo resultpubInfo;

	/**
	 * These three values serve as the what codes that handler turns into choiceType and as the
	 * OldType extra sent to the change screen.
	 */
	public static final int WEIXINQIANYUE = 1; // 微信签约
	public static final int ZHIFUBAOQIANYUE = 2; // 支付宝签约
	public static final int YINHANGKAQIANYUE = 0; // 银行卡签约
	/**
	 * Passed to the cancel task; it differs from all three signing codes above.
	 */
	public static final int ERRORTYPE = 3;

	/**
	 * Amount in yuan as text. A radio click overwrites it, and so does a signed view, with
	 * CHARGE_VALUE divided by 100. The signing requests and the intent extras send it on.
	 */
	public String AutoAmount="50"; //自动充值的默认金额
	
	/**
	 * 初始化自动充值金额的radio button 控件
	 */
	public void InitJinERadio() {
		// Must run after the choice layout is set, since findViewById searches the current content
		// view; a missing id leaves a field null and the setOnClickListener calls below then
		// throw.
		AutoAmount_10 = (RadioButton) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_autoamount_10"));
		AutoAmount_20 = (RadioButton) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_autoamount_20"));
		AutoAmount_50 = (RadioButton) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_autoamount_50"));
		AutoAmount_100 = (RadioButton) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_autoamount_100"));
		AutoAmount_200 = (RadioButton) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_autoamount_200"));
		AutoAmount_500 = (RadioButton) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_autoamount_500"));
		/**
		 * 金额 10元 筛选
		 */
		AutoAmount_10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clearing all six before checking this one keeps exactly one amount shown as
				// chosen.
				InitRaidoButton();
				AutoAmount_10.setChecked(true);
				AutoAmount_10.setTextColor(AutoAmount_10.getResources()
						.getColor(
								MResource.getIdByName(getApplication(), "color",
										"zjchinamobilepay_back_blue")));
				// The button's label text itself becomes the amount, so a label of 100 sets
				// AutoAmount to "100" for the signing requests.
				AutoAmount=(String)AutoAmount_10.getText();
			}
		});
		/**
		 * 金额 20元 筛选
		 */
		AutoAmount_20.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_20.setChecked(true);
				AutoAmount_20.setTextColor(AutoAmount_20.getResources()
						.getColor(
								MResource.getIdByName(getApplication(), "color",
										"zjchinamobilepay_back_blue")));
				AutoAmount=(String)AutoAmount_20.getText();
			}
		});
		/**
		 * 金额 50元 筛选
		 */
		AutoAmount_50.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_50.setChecked(true);
				AutoAmount_50.setTextColor(AutoAmount_50.getResources()
						.getColor(
								MResource.getIdByName(getApplication(), "color",
										"zjchinamobilepay_back_blue")));
				AutoAmount=(String)AutoAmount_50.getText();
			}
		});
		/**
		 * 金额 100元 筛选
		 */
		AutoAmount_100.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_100.setChecked(true);
				AutoAmount_100.setTextColor(AutoAmount_100.getResources()
						.getColor(
								MResource.getIdByName(getApplication(), "color",
										"zjchinamobilepay_back_blue")));
				AutoAmount=(String)AutoAmount_100.getText();
			}
		});
		/**
		 * 金额 200元 筛选
		 */
		AutoAmount_200.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_200.setChecked(true);
				AutoAmount_200.setTextColor(AutoAmount_200.getResources()
						.getColor(
								MResource.getIdByName(getApplication(), "color",
										"zjchinamobilepay_back_blue")));
				AutoAmount=(String)AutoAmount_200.getText();
			}
		});
		/**
		 * 金额 500元 筛选
		 */
		AutoAmount_500.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_500.setChecked(true);
				AutoAmount_500.setTextColor(AutoAmount_500.getResources()
						.getColor(
								MResource.getIdByName(getApplication(), "color",
										"zjchinamobilepay_back_blue")));
				AutoAmount=(String)AutoAmount_500.getText();
			}
		});
	}

	/**
	 * 根据金额数值选中相应的单选框，数值不在所列金额中时不做处理
	 */
	public void initAutoAmountRaido(String AutoAmount) {
		// parseInt throws NumberFormatException on an empty or non-numeric string; a number other
		// than the six listed falls to default and leaves the buttons unchanged.
		switch (Integer.parseInt(AutoAmount)) {
		case 10:
			InitRaidoButton();
			AutoAmount_10.setChecked(true);
			AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(
					MResource.getIdByName(getApplication(), "color",
							"zjchinamobilepay_back_blue")));
			break;
		case 20:
			InitRaidoButton();
			AutoAmount_20.setChecked(true);
			AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(
					MResource.getIdByName(getApplication(), "color",
							"zjchinamobilepay_back_blue")));
			break;
		case 50:
			InitRaidoButton();
			AutoAmount_50.setChecked(true);
			AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(
					MResource.getIdByName(getApplication(), "color",
							"zjchinamobilepay_back_blue")));
			break;
		case 100:
			InitRaidoButton();
			AutoAmount_100.setChecked(true);
			AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(
					MResource.getIdByName(getApplication(), "color",
							"zjchinamobilepay_back_blue")));
			break;
		case 200:
			InitRaidoButton();
			AutoAmount_200.setChecked(true);
			AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(
					MResource.getIdByName(getApplication(), "color",
							"zjchinamobilepay_back_blue")));
			break;
		case 500:
			InitRaidoButton();
			AutoAmount_500.setChecked(true);
			AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(
					MResource.getIdByName(getApplication(), "color",
							"zjchinamobilepay_back_blue")));
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化未签约时选择缴费方式的界面
	 */
	public void InitNoQianyueView() {
		// setContentView must come before setFeatureInt, and onCreate requested the custom title
		// feature before any content was set.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilenoclose_choicenoteretype"));
		this.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilenoclose_theme"));
		TextView titleCenterView = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_titleCenterView"));
		titleCenterView.setText("充值宝");
		noclose_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_back"));
		/**
		 * 返回事件
		 */
		noclose_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				backKeyDown();
			}
		});
		zjchinamobilenoclose_choicenoteretype_listview = (ListView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_choicenoteretype_listview"));
		// Looked up here because handler scrolls it back to the top when WeChat is picked.
		zjchinamobilenoclose_noterecharge_scrollview=(ScrollView)findViewById(MResource.getIdByName(getApplication(),
				"id","zjchinamobilenoclose_noterecharge_scrollview"));
		// handler shows or hides this agreement text by payment way, so it must be found before
		// any list row reports a choice.
		zjchinamobilenoclose_weixintiaoyue=(TextView)findViewById(MResource.getIdByName(getApplication(),
				"id","zjchinamobilenoclose_weixintiaoyue"));
		
		zjchinamobilenoclose_chakanedulayout = (LinearLayout) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_chakanedulayout"));
		zjchinamobilenoclose_choicenoteretype_nextbutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_choicenoteretype_nextbutton"));
		zjchinamobilenoclose_choicenoteretype_nonextbutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_choicenoteretype_nonextbutton"));
		zjchinamobilenoclose_choicenoteretype_phonenum = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_choicenoteretype_phonenum"));

		// Reads busiData parsed from the incoming request in onCreate, not the query reply.
		zjchinamobilenoclose_choicenoteretype_phonenum.setText(busiData
				.getAccountCode());
		/**
		 * 添加按钮点击事件
		 */
		zjchinamobilenoclose_choicenoteretype_nextbutton.setOnClickListener(this);
		zjchinamobilenoclose_choicenoteretype_nonextbutton
				.setOnClickListener(this);
		/**
		 * 初始化金额单选框
		 */
		InitJinERadio();
		/**
		 * 业务介绍
		 */
		zjchinamobilenoclose_chakanedulayout
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
								ZJ_CHINAMOBILE_NOCLOSE_Yewujieshao.class);
						startActivity(intent);
					}
				});
		
		//将指定字体部分变色。
		msp= new SpannableString("开通即视为同意《扣款授权确认书》");
		// Indices 7 to 16 cover the whole bracketed title: in this 16-character text 《 is at index
		// 7 and 》 at index 15, and the end index is exclusive.
		msp.setSpan( new Clickable(Color.parseColor("#468CCA"), //设置颜色
				new OnClickListener() { // 匿名内部类，处理点击效果。
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent();
						intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
								ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.class);
						startActivity(intent);
					}
				}), 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分颜色
		zjchinamobilenoclose_weixintiaoyue.setText(msp);
		// LinkMovementMethod is what routes taps on the text to its clickable spans; without it
		// the colored title would not open the agreement screen.
		zjchinamobilenoclose_weixintiaoyue.setMovementMethod(LinkMovementMethod.getInstance());
		// 缴费方式
		res = getResources();
		// Must be loaded before getListviewAdapter runs, since that method indexes this array for
		// every row label.
		noteretypeStr = res.getStringArray(MResource.getIdByName(
				getApplication(), "array", "zjchinamobilenoclose_noteretype")); // 文件加载

		/**
		 * noteretype[0] 支付宝 noteretype[1] 微信支付 noteretype[2] 和包支付
		 * noteretype[3] 银行卡支付
		 */
		img = new int[] {
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_zhifubao"),
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_weixin"),
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_hebao"),
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_yinhangka") };
		/**
		 * 默认微信 和 银行卡缴费(微信在第一位)
		 */
		zjchinamobilenoclose_choicenoteretype_listview
				.setAdapter(getListviewAdapter(new String[] { "WX", "10" }));
		ChoiceNotereType_listview_adapter
				.setListViewHeightBasedOnChildren(zjchinamobilenoclose_choicenoteretype_listview);
		zjchinamobilenoclose_choicenoteretype_listview
				.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		/**
		 * 缴费方式选择监听
		 */
		zjchinamobilenoclose_choicenoteretype_listview
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int clickposition, long id) {
						// Stores the tapped row in the adapter and then redraws every row, so only
						// the stored row can be drawn as selected.
						if (listItemAdapter.clickposition != clickposition) {
							listItemAdapter.clickposition = clickposition;
						}
						listItemAdapter.notifyDataSetChanged(); // 数据适配器刷新数据 避免产生多选
					}
				});
	}

	private int[] img = null;

	/**
	 * Builds one row map per payment code: AP, WX, MO, 10 and POSP choose an icon and the label at
	 * index 0, 1, 2, 3 and 4 of noteretypeStr. An unknown code still yields a row, holding only
	 * the check-mark image. For {"WX","10"} the rows are WeChat, then bank card. The new adapter
	 * also replaces listItemAdapter, which the item click listener reads.
	 */
	private ChoiceNotereType_listview_adapter getListviewAdapter(
			String[] typeinfo) {
		// 生成列表项
		ArrayList<HashMap<String, Object>> imageitem = new ArrayList<HashMap<String, Object>>();
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < typeinfo.length; i++) {
			HashMap<String, Object> mp = new HashMap<String, Object>();
			/**
			 * 支付宝
			 */
			if (typeinfo[i].equals("AP")) {
				list.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_zhifubao"));
				mp.put(
						"zjchinamobilepay_imageView_01",
						MResource.getIdByName(getApplication(), "drawable",
								"zjchinamobilepay_zhifubao"));
				mp.put("zjchinamobilepay_textview_01", noteretypeStr[0]);
			}
			/**
			 * 和包
			 */
			else if (typeinfo[i].equals("MO")) {
				list.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_hebao"));
				mp.put(
						"zjchinamobilepay_imageView_01",
						MResource.getIdByName(getApplication(), "drawable",
								"zjchinamobilepay_hebao"));
				mp.put("zjchinamobilepay_textview_01", noteretypeStr[2]);
			}
			/**
			 * 微信支付
			 */
			else if (typeinfo[i].equals("WX")) {
				list.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_weixin"));
				mp.put(
						"zjchinamobilepay_imageView_01",
						MResource.getIdByName(getApplication(), "drawable",
								"zjchinamobilepay_weixin"));
				mp.put("zjchinamobilepay_textview_01", noteretypeStr[1]);
			}
			/**
			 * 银行卡支付
			 */
			else if (typeinfo[i].equals("10")) {
				list.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_yinhangka"));
				mp.put(
						"zjchinamobilepay_imageView_01",
						MResource.getIdByName(getApplication(), "drawable",
								"zjchinamobilepay_yinhangka"));
				mp.put("zjchinamobilepay_textview_01", noteretypeStr[3]);
			}
			/**
			 * 收银台支付
			 */
			else if (typeinfo[i].equals("POSP")) {
				// POSP reuses the bank card icon but takes the fifth label, index 4.
				list.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_yinhangka"));
				mp.put(
						"zjchinamobilepay_imageView_01",
						MResource.getIdByName(getApplication(), "drawable",
								"zjchinamobilepay_yinhangka"));
				mp.put("zjchinamobilepay_textview_01", noteretypeStr[4]);
			}
			// 为列表项增加选择标记图片
			mp.put(
					"zjchinamobilepay_imageView_03",
					MResource.getIdByName(getApplication(), "drawable",
							"zjchinamobilepay_choose"));
			imageitem.add(mp);
		}
		// handler is passed in so the adapter can report the chosen payment way back to this
		// activity.
		listItemAdapter = new ChoiceNotereType_listview_adapter(
				ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this, imageitem, handler);
		return listItemAdapter;
	}
	
	/**
	 * Maps signing codes to choiceType. Code 0 hides the agreement text and selects bank card.
	 * Code 1 shows the text, scrolls the page to the top and selects WeChat. Code 2 hides the text
	 * and selects Alipay. Any other code changes nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case YINHANGKAQIANYUE:
				zjchinamobilenoclose_weixintiaoyue.setVisibility(View.GONE);
				choiceType=YINHANGKAQIANYUE;
				break;

			case WEIXINQIANYUE:
				zjchinamobilenoclose_weixintiaoyue.setVisibility(View.VISIBLE);
				//修改scrollvew转动位置，即首次进入即会跳转到最上面。
				zjchinamobilenoclose_noterecharge_scrollview.scrollTo(0, 0);
				choiceType=WEIXINQIANYUE;
				break;
			case ZHIFUBAOQIANYUE:
				zjchinamobilenoclose_weixintiaoyue.setVisibility(View.GONE);
				choiceType=ZHIFUBAOQIANYUE;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 初始化微信签约的界面
	 */
	public void InitWeixinQianyueView() {
		// Called only from resulthandler when the bound AgreementTypeId is 13, so resultbusiData
		// and its BindInfo are already set.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilenoclose_weixinnotere"));
		this.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilenoclose_theme"));
		TextView titleCenterView = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_titleCenterView"));
		titleCenterView.setText("充值宝");
		noclose_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_back"));
		noclose_back.setOnClickListener(new OnClickListener() { // 返回键事件添加
					public void onClick(View v) {
						backKeyDown();
					}
				});
		zjchinamobilenoclose_amount = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_amount"));
		zjchinamobilenoclose_weixinphone = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_weixinphone"));
		// The element list must be non-null; the loop below stops at the first CHARGE_VALUE entry,
		// and if none exists the amount text keeps its layout default.
		List<BindCardElementInfo> list = resultbusiData.getBindInfo()
				.getBindElementInfo();
		myContractNo=resultbusiData.getBindInfo()
				.getContractNo();
		for (int i = 0; i < list.size(); i++) {
			if ("CHARGE_VALUE".equals(list.get(i).getBindElementCode())) {
				// Integer division by 100, so "5000" shows 50元 and "5050" also shows 50元; a
				// non-numeric value throws NumberFormatException.
				AutoAmount=String.valueOf(Integer.parseInt(list.get(i).getBindElementValue()) / 100);
				zjchinamobilenoclose_amount.setText(AutoAmount
								+ "元");
				break;
			}
		}
		// The phone number comes from the request's busiData, while the amount above comes from
		// the query reply.
		zjchinamobilenoclose_weixinphone.setText(busiData.getAccountCode());
		zjchinamobilenoclose_weixinnoteretype_updatabutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_weixinnoteretype_updatabutton"));
		zjchinamobilenoclose_weixinnoteretype_canclebutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_weixinnoteretype_canclebutton"));
		zjchinamobilenoclose_weixinnoteretype_updatabutton
				.setOnClickListener(this);
		zjchinamobilenoclose_weixinnoteretype_canclebutton
				.setOnClickListener(this);
	}

	/**
	 * 银行卡签约界面显示初始化
	 */
	public void InitYinhangkaQianyueView() {
		// Shown for AgreementTypeId 7. Unlike the other two signed views it also reads the bound
		// card number, which must be non-null for the masking below.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilenoclose_yinhangkanotere"));
		this.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilenoclose_theme"));
		TextView titleCenterView = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_titleCenterView"));
		zjchinamobilenoclose_yinhangkaqianyuecard = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_yinhangkaqianyuecard"));
		zjchinamobilenoclose_yinhangkaphone = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_yinhangkaphone"));
		titleCenterView.setText("充值宝");
		noclose_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_back"));
		noclose_back.setOnClickListener(new OnClickListener() { // 返回键事件添加
					public void onClick(View v) {
						backKeyDown();
					}
				});
		zjchinamobilenoclose_amount = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_amount"));
		bindcardno=resultbusiData.getBindInfo()
				.getBankCardNo();
		myContractNo=resultbusiData.getBindInfo()
				.getContractNo();
		List<BindCardElementInfo> list = resultbusiData.getBindInfo()
				.getBindElementInfo();
		for (int i = 0; i < list.size(); i++) {
			if ("CHARGE_VALUE".equals(list.get(i).getBindElementCode())) {
				// Same conversion as the WeChat view: "10000" becomes "100".
				AutoAmount=String.valueOf(Integer.parseInt(list.get(i).getBindElementValue()
						) / 100);
				zjchinamobilenoclose_amount.setText(AutoAmount
								+ "元");
				break;
			}
		}
		zjchinamobilenoclose_yinhangkaphone.setText(busiData.getAccountCode());
		// Shows the last four characters; a shorter number is shown whole. For example,
		// "6222000011112222" is shown as "   ****   ****   ****   2222".
		zjchinamobilenoclose_yinhangkaqianyuecard.setText("   ****   ****   ****   "
				+ bindcardno.substring(Math.max(0, bindcardno.length() - 4)));
		zjchinamobilenoclose_yinhangkanoteretype_updatabutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_yinhangkanoteretype_updatabutton"));
		zjchinamobilenoclose_yinhangkanoteretype_canclebutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_yinhangkanoteretype_canclebutton"));
		zjchinamobilenoclose_yinhangkanoteretype_updatabutton
				.setOnClickListener(this);
		zjchinamobilenoclose_yinhangkanoteretype_canclebutton
				.setOnClickListener(this);
	}

	/**
	 * 支付宝签约界面布局显示初始化
	 */
	public void InitZhifubaoView() {
		// Shown for AgreementTypeId 14, with the same steps as the WeChat view but the Alipay view
		// ids.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilenoclose_zhifubaonotere"));
		this.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilenoclose_theme"));
		TextView titleCenterView = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_titleCenterView"));
		titleCenterView.setText("充值宝");
		noclose_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_back"));
		noclose_back.setOnClickListener(new OnClickListener() { // 返回键事件添加
					public void onClick(View v) {
						backKeyDown();
					}
				});
		zjchinamobilenoclose_amount = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_amount"));
		zjchinamobilenoclose_zhifubaophone = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_zhifubaophone"));
		myContractNo=resultbusiData.getBindInfo()
				.getContractNo();
		List<BindCardElementInfo> list = resultbusiData.getBindInfo()
				.getBindElementInfo();
		for (int i = 0; i < list.size(); i++) {
			if ("CHARGE_VALUE".equals(list.get(i).getBindElementCode())) {
				AutoAmount=String.valueOf(Integer.parseInt(list.get(i).getBindElementValue())/ 100);
				zjchinamobilenoclose_amount.setText(AutoAmount
								+ "元");
				break;
			}
		}
		zjchinamobilenoclose_zhifubaophone.setText(busiData.getAccountCode());
		zjchinamobilenoclose_zhifubaonoteretype_updatabutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_zhifubaonoteretype_updatabutton"));
		zjchinamobilenoclose_zhifubaonoteretype_canclebutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_zhifubaonoteretype_canclebutton"));
		zjchinamobilenoclose_zhifubaonoteretype_updatabutton
				.setOnClickListener(this);
		zjchinamobilenoclose_zhifubaonoteretype_canclebutton
				.setOnClickListener(this);
	}

	/**
	 * 返回，关闭当前界面
	 */
	public void backKeyDown() {
		// The title back button and the hardware back key both end here, closing the screen
		// without sending any request.
		finish();
	}

	/**
	 * Handles every button registered with this activity. Ids are looked up by name through
	 * MResource on each click and compared in turn, so the first match wins and any other view
	 * does nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilenoclose_choicenoteretype_nextbutton")) {
			/**
			 * 银行卡绑定
			 */
			if (choiceType == YINHANGKAQIANYUE) {
				Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
						ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.class); // 跳转到银行卡签约界面
				intent.putExtra("RequestStr", requeststr);
				intent.putExtra("ResultStr", gson.toJson(resultjsondata));
				intent.putExtra("AccountCode", busiData.getAccountCode());
				intent.putExtra("AutoAmount", AutoAmount);
				startActivity(intent);
				finish();
				/**
				 * 微信签约
				 */
			} else if (choiceType == WEIXINQIANYUE) {
				// The WeChat client must be installed before the request is built; otherwise only
				// a toast appears and nothing is sent.
				if (!WXAPIFactory.createWXAPI(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this, "YOUR_WECHAT_APP_ID")
						.isWXAppInstalled()) {
					Toast toast = Toast.makeText(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
							"请安装微信客户端", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} else {
					// The request is built from a fresh parse of requeststr and handed to the task
					// through the shared carrier.
					httprequestresult.rusultdata = getWeixinQianyueRequeststr();
					new ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this)
							.execute(new HttpRequestResultUtil[] { httprequestresult });
				}
				/**
				 * 支付宝签约自动缴费
				 */
			} else if (choiceType == ZHIFUBAOQIANYUE) {
				// isAvilible looks for the Alipay client by package name, and the request is built
				// and sent only when that client is found.
				if(this.isAvilible(this,"com.eg.android.AlipayGphone")){
					httprequestresult.rusultdata = getZhifubaoQianyueRequeststr();
					new ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this)
							.execute(new HttpRequestResultUtil[] { httprequestresult });
				}else{
					Toast toast = Toast.makeText(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
							"请安装支付宝钱包！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				
			}
		} else if (v.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilenoclose_choicenoteretype_nonextbutton")) {
			finish();
		} else if (v
				.getId() == MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_weixinnoteretype_updatabutton")) {
			/**
			 * 已经签约微信 点击修改合约信息
			 */
			Toast.makeText(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this, "已经签约微信 点击修改签约信息",
					Toast.LENGTH_LONG).show();
			// The original request goes under the "test" key, the same key onCreate reads, and
			// OldType tells the change screen which agreement is current.
			Intent intent = new Intent();
			intent.putExtra("OldType", WEIXINQIANYUE);
			intent.putExtra("test", requeststr);
			intent.putExtra("ResultStr", gson.toJson(resultjsondata));
			intent.putExtra("AccountCode", busiData.getAccountCode());
			intent.putExtra("AutoAmount", AutoAmount);
			intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
					ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.class);
			startActivity(intent);
			finish();
		} else if (v
				.getId() == MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_weixinnoteretype_canclebutton")) {
			// The cancel request is sent only after the user confirms in the dialog; the other
			// button just closes it.
			adad = new ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo(
					ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
					MResource.getIdByName(getApplication(), "drawable",
							"zjchinamobilenoclose_alert_alert"), "取消充值宝，将不再为您自动充值！");
			adad.setTextCenter(); // 文字居中
			adad.setPositiveButton("确认取消", new OnClickListener() { // 第一个按钮的处理

						public void onClick(View v) {
							adad.dismiss();
							// The JSON is built at confirm time, so it carries the contract number
							// from the query reply.
							httprequestresult.rusultdata = getQuXiaoQianYueJson();
							new ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask(
									ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this, ERRORTYPE,
									null)
									.execute(new HttpRequestResultUtil[] { httprequestresult });
						}
					});
			adad.setNegativeButton("返回上一页", new OnClickListener() {

				@Override
				public void onClick(View v) {
					adad.dismiss();
				}
			});
		} else if (v
				.getId() == MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_yinhangkanoteretype_updatabutton")) {
			/**
			 * 修改银行卡缴费信息
			 */
			Intent intent = new Intent();
			// Same extras as the WeChat change path, with OldType 0 for bank card.
			intent.putExtra("OldType", YINHANGKAQIANYUE);
			intent.putExtra("test", requeststr);
			intent.putExtra("ResultStr", gson.toJson(resultjsondata));
			intent.putExtra("AccountCode", busiData.getAccountCode());
			intent.putExtra("AutoAmount", AutoAmount);
			intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
					ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == MResource.getIdByName(getApplication(),
				"id", "zjchinamobilenoclose_yinhangkanoteretype_canclebutton")) {
			adad = new ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo(
					ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
					MResource.getIdByName(getApplication(), "drawable",
							"zjchinamobilenoclose_alert_alert"), "取消充值宝，将不再为您自动充值！");
			adad.setTextCenter(); // 文字居中
			adad.setPositiveButton("确认取消", new OnClickListener() { // 第一个按钮的处理

				@Override
				public void onClick(View v) {
					adad.dismiss();
					httprequestresult.rusultdata = getQuXiaoQianYueJson();
					new ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask(
							ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this, ERRORTYPE, null)
							.execute(new HttpRequestResultUtil[] { httprequestresult });
				}
			});
			adad.setNegativeButton("返回上一页", new OnClickListener() {

				@Override
				public void onClick(View v) {
					adad.dismiss();
				}
			});
		} else if (v
				.getId() == MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_zhifubaonoteretype_updatabutton")) {
			/**
			 * 修改合约信息 包括金额， 及支付宝账号等信息
			 */
			Intent intent = new Intent();
			// Same extras again, with OldType 2 for Alipay.
			intent.putExtra("OldType", ZHIFUBAOQIANYUE);
			intent.putExtra("test", requeststr);
			intent.putExtra("ResultStr", gson.toJson(resultjsondata));
			intent.putExtra("AccountCode", busiData.getAccountCode());
			intent.putExtra("AutoAmount", AutoAmount);
			intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
					ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.class);
			startActivity(intent);
			finish();
		} else if (v
				.getId() == MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_zhifubaonoteretype_canclebutton")) {
			adad = new ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo(
					ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this,
					MResource.getIdByName(getApplication(), "drawable",
							"zjchinamobilenoclose_alert_alert"), "取消充值宝，将不再为您自动充值！");
			adad.setTextCenter(); // 文字居中
			adad.setPositiveButton("确认取消", new OnClickListener() { // 第一个按钮的处理

				@Override
				public void onClick(View v) {
					adad.dismiss();
					httprequestresult.rusultdata = getQuXiaoQianYueJson();
					new ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask(
							ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this, ERRORTYPE, null)
							.execute(new HttpRequestResultUtil[] { httprequestresult });
				}
			});
			adad.setNegativeButton("返回上一页", new OnClickListener() {

				@Override
				public void onClick(View v) {
					adad.dismiss();
				}
			});
		}
	}

	/**
	 * 取消签约生成请求JSON
	 */
	public String getQuXiaoQianYueJson() {
		// Reuses the pubInfo and busiData objects parsed in onCreate rather than copies, so
		// BusiCode 3043 and the contract number set here stay on them for later readers in this
		// activity. resultbusiData must already hold a BindInfo.
		JsonData jsonData = new JsonData();
		AdvPayInfo advpay = new AdvPayInfo();
		PublicInfo pub = pubInfo;
		pub.setBusiCode("3043");
		BusinessInfo busi = busiData;
		busi.setContractNo(resultbusiData.getBindInfo().getContractNo());
		advpay.setBusiData(busi);
		advpay.setPubInfo(pub);
		jsonData.setAdvPay(advpay);
		return gson.toJson(jsonData);
	}

	/**
	 * 1 微信签约协议拼接请求JSON
	 */
	public String getWeixinQianyueRequeststr() {
		// Each call starts from a fresh parse of requeststr, so nothing from an earlier build
		// carries over. It differs from the Alipay builder only in agreement type 13 and bank code
		// WX.
		JsonData jsonData = gson.fromJson(requeststr, JsonData.class);
		jsonData.getAdvPay().getBusiData().setIsAuto("1"); // 自动充值标识
		jsonData.getAdvPay().getPubInfo().setBusiCode("3042");
		jsonData.getAdvPay().getBusiData().setAutoAmount(AutoAmount);
		jsonData.getAdvPay().getBusiData().setAgreementType("13");
		jsonData.getAdvPay().getBusiData().setBankCode("WX");
		return gson.toJson(jsonData);
	}

	/**
	 * 2 支付宝签约协议拼接请求JSON
	 */
	public String getZhifubaoQianyueRequeststr() {
		// Agreement types 13 and 14 in these builders are the same AgreementTypeId values that
		// resulthandler uses to choose the signed view.
		JsonData jsonData = gson.fromJson(requeststr, JsonData.class);
		jsonData.getAdvPay().getBusiData().setIsAuto("1"); // 自动充值标识
		jsonData.getAdvPay().getPubInfo().setBusiCode("3042");
		jsonData.getAdvPay().getBusiData().setAutoAmount(AutoAmount);
		jsonData.getAdvPay().getBusiData().setAgreementType("14");
		jsonData.getAdvPay().getBusiData().setBankCode("AP");
		return gson.toJson(jsonData);
	}

	/**
	 * 将六个金额单选框重置为未选中状态
	 */
	public void InitRaidoButton() {
		// InitJinERadio must have run first, or these fields are null.
		AutoAmount_10.setChecked(false);
		AutoAmount_20.setChecked(false);
		AutoAmount_50.setChecked(false);
		AutoAmount_100.setChecked(false);
		AutoAmount_200.setChecked(false);
		AutoAmount_500.setChecked(false);
		AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(
				MResource.getIdByName(getApplication(), "color",
						"zjchinamobilepay_textcolor_black")));
		AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(
				MResource.getIdByName(getApplication(), "color",
						"zjchinamobilepay_textcolor_black")));
		AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(
				MResource.getIdByName(getApplication(), "color",
						"zjchinamobilepay_textcolor_black")));
		AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(
				MResource.getIdByName(getApplication(), "color",
						"zjchinamobilepay_textcolor_black")));
		AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(
				MResource.getIdByName(getApplication(), "color",
						"zjchinamobilepay_textcolor_black")));
		AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(
				MResource.getIdByName(getApplication(), "color",
						"zjchinamobilepay_textcolor_black")));
	}

	/**
	 * 主方法 请求进行签约的参数加载
	 */
	int choiceType=2;  // 默认设置缴费方式为支付宝缴费
	/**
	 * choiceType defaults to ZHIFUBAOQIANYUE. requestWindowFeature must come before any
	 * setContentView, and the view builders call setContentView later. On a missing or empty
	 * "test" extra, the dialog is the only way out; its button dismisses it and finishes.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		Intent intent = getIntent();
		if (intent.getStringExtra("test") == null
				|| intent.getStringExtra("test").length() == 0) {
			ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.this);
			ad.setTitle("传入参数有误");
			ad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					finish();
				}
			});
			// 参数无效时不再解析请求，等待用户确认后关闭
			return;
		}
		requeststr = intent.getStringExtra("test");
		gson = new Gson();
		jsondata = gson.fromJson(requeststr, JsonData.class);
		adv = jsondata.getAdvPay();
		pubInfo = adv.getPubInfo();
		busiData = adv.getBusiData();
		// Only the copy sent to the query carries version 1.2; requeststr keeps the incoming text,
		// and the signing builders and intent extras use that text.
		pubInfo.setVersion("1.2");
		adv.setPubInfo(pubInfo);
		jsondata.setAdvPay(adv);
		httprequestresult.rusultdata = gson.toJson(jsondata);
		// No content view is set until resulthandler receives the query result and chooses a
		// layout.
		new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(this, resulthandler)
				.execute(new HttpRequestResultUtil[] { httprequestresult });
	}

	// 创建一个HandL类 去处理消息
	private Handler resulthandler = new Handler() {
		// Reads the reply text from the message's ResultJson entry. It rewrites single-object
		// BankCardInfo and BindElementInfo values into lists, then parses the text with Gson. It
		// chooses a layout from AgreementTypeId: 7 bank card, 13 WeChat, 14 Alipay; anything else,
		// or no BindInfo, gives the choice layout.
		public void handleMessage(Message msg) {
			Bundle mBundle = msg.getData();
			httprequestresult.rusultdata = mBundle.getString("ResultJson");
			// 下面处理BankCardInfo为单个对象而非数组时的报文,
			// 将数据处理为工程bean可识别的json格式
			JSONObject tempjsonObject = null;
			{
				// tempjsonObject keeps the BusiData of the original reply; the second block reads
				// BindInfo from it even after this block replaces rusultdata.
				tempjsonObject = JSON.parseObject(httprequestresult.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("BusiData");
				if (tempjsonObject != null) {
					try {
						// getJSONArray throws when BankCardInfo is a single object, and the catch
						// then wraps that object in a one-element list; an array, or no such key,
						// leaves the text unchanged.
						JSONArray array = tempjsonObject
								.getJSONArray("BankCardInfo");
					} catch (Exception e) {
						JSONObject bankCardinfoObject = tempjsonObject
								.getJSONObject("BankCardInfo");
						if (bankCardinfoObject != null) {
							String UsedBankCardNo = JSON
									.parseObject(httprequestresult.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getJSONObject("BankCardInfo")
									.getString("UsedBankCardNo");
							String UsedContractNo = JSON
									.parseObject(httprequestresult.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getJSONObject("BankCardInfo")
									.getString("UsedContractNo");
							List<BankCardInfo> bankCards = new ArrayList<BankCardInfo>();
							BankCardInfo bci = new BankCardInfo();
							bci.setUsedBankCardNo(UsedBankCardNo);
							bci.setUsedContractNo(UsedContractNo);
							bankCards.add(bci);
							JSONObject publicjson = JSON
									.parseObject(httprequestresult.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("PubInfo");
							// The rebuilt reply holds only PubInfo and a BusiData with the
							// one-card list, so other BusiData fields are dropped; BindInfo, if
							// present, is put back by the next block.
							JsonData jsonData = new JsonData();
							AdvPayInfo adp = new AdvPayInfo();
							BusinessInfo combean = new BusinessInfo();
							PublicInfo pubinfo = gson.fromJson(
									publicjson.toJSONString(), PublicInfo.class);
							combean.setBankCardInfo(bankCards);
							adp.setBusiData(combean);
							adp.setPubInfo(pubinfo);
							jsonData.setAdvPay(adp);
							httprequestresult.rusultdata = gson
									.toJson(jsonData);// 最后返回的字符串等于纠正后的字符串，正常的话这个值由后台返回
						}
					}
				}
			}
			// 下面处理BindInfo中BindElementInfo为单个对象而非数组时的报文
			{
				// Absent BusiData or BindInfo causes a NullPointerException here, and the catch
				// then finds no BindInfo and does nothing. If BindElementInfo is an array or
				// absent, BindInfo is copied into the current text unchanged. If it is a single
				// object, getJSONArray throws and the catch rebuilds BindInfo with a one-element
				// list.
				try {
					if (tempjsonObject != null) {
						JSONObject tempBindinfoObject = tempjsonObject
								.getJSONObject("BindInfo");
						JSONArray array = tempBindinfoObject
								.getJSONArray("BindElementInfo");
					}
					if (tempjsonObject.getJSONObject("BindInfo") != null) {
						JSONObject busiDatajsonObject = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData");
						// Puts the original BindInfo into the current text, which matters when the
						// first block replaced rusultdata and dropped it.
						busiDatajsonObject.put("BindInfo",
								tempjsonObject.getJSONObject("BindInfo"));
						JSONObject publicjson = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo");
						JsonData jsonData = new JsonData();
						AdvPayInfo adp = new AdvPayInfo();
						BusinessInfo combean = gson.fromJson(
								busiDatajsonObject.toJSONString(),
								BusinessInfo.class);
						PublicInfo pubinfo = gson.fromJson(
								publicjson.toJSONString(), PublicInfo.class);
						adp.setBusiData(combean);
						adp.setPubInfo(pubinfo);
						jsonData.setAdvPay(adp);
						httprequestresult.rusultdata = gson.toJson(jsonData);
					}
				} catch (Exception e) {

					JSONObject tempBindinfoObject = null;
					if (tempjsonObject != null) {
						tempBindinfoObject = tempjsonObject
								.getJSONObject("BindInfo");
					}
					if (tempBindinfoObject != null) {
						String BindElementName = tempBindinfoObject
								.getJSONObject("BindElementInfo").getString(
										"BindElementName");
						String BindElementCode = tempBindinfoObject
								.getJSONObject("BindElementInfo").getString(
										"BindElementCode");
						String BindElementValue = tempBindinfoObject
								.getJSONObject("BindElementInfo").getString(
										"BindElementValue");
						String AgreementTypeId = tempBindinfoObject
								.getString("AgreementTypeId");
						String BindState = tempBindinfoObject
								.getString("BindState");
						String ContractNo = tempBindinfoObject
								.getString("ContractNo");
						String BankCardType = tempBindinfoObject
								.getString("BankCardType");
						String BankCardNo = tempBindinfoObject
								.getString("BankCardNo");
						List<BindCardElementInfo> list = new ArrayList<BindCardElementInfo>();
						BindCardElementInfo bcoc = new BindCardElementInfo();
						bcoc.setBindElementName(BindElementName);
						bcoc.setBindElementCode(BindElementCode);
						bcoc.setBindElementValue(BindElementValue);
						list.add(bcoc);
						JSONObject publicjson = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo");
						// Read from the current reply text rather than the original; when no array
						// is found the card list stays empty.
						JSONArray array = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getJSONArray("BankCardInfo");
						List<BankCardInfo> bankCards = new ArrayList<BankCardInfo>();
						for (int i = 0; array != null && i < array.size(); i++) {
							JSONObject object = array.getJSONObject(i);
							String usedBankCardNo = object
									.getString("UsedBankCardNo");
							String usedContractNo = object
									.getString("UsedContractNo");
							BankCardInfo bci = new BankCardInfo();
							bci.setUsedBankCardNo(usedBankCardNo);
							bci.setUsedContractNo(usedContractNo);
							bankCards.add(bci);
						}
						JsonData jsonData = new JsonData();
						AdvPayInfo adp = new AdvPayInfo();
						// As in the first block, the rebuilt BusiData keeps only BindInfo and
						// BankCardInfo.
						BusinessInfo combean = new BusinessInfo();
						BindCardInfo bcd = new BindCardInfo();
						PublicInfo pubinfo = gson.fromJson(
								publicjson.toJSONString(), PublicInfo.class);
						bcd.setAgreementTypeId(AgreementTypeId);
						bcd.setBindState(BindState);
						bcd.setContractNo(ContractNo);
						bcd.setBankCardNo(BankCardNo);
						bcd.setBankCardType(BankCardType);
						bcd.setBindElementInfo(list);
						combean.setBindInfo(bcd);
						combean.setBankCardInfo(bankCards);
						adp.setBusiData(combean);
						adp.setPubInfo(pubinfo);
						jsonData.setAdvPay(adp);
						httprequestresult.rusultdata = gson.toJson(jsonData);// 最后返回的字符串等于纠正后的字符串，正常的话这个值由后台返回
					}
				}
			}
			resultjsondata = gson.fromJson(httprequestresult.rusultdata,
					JsonData.class);
			resultadv = resultjsondata.getAdvPay();
			resultbusiData = resultadv.getBusiData();
			// No BusiData or no BindInfo means no agreement is bound, so the choice layout is
			// shown.
			if (resultbusiData != null
					&& resultbusiData.getBindInfo() != null) {
				BindCardInfo bcd = resultbusiData.getBindInfo();
				/**
				 * 银行卡已签约，调到银行卡签约类
				 */
				if ("7".equals(bcd.getAgreementTypeId())) {
					InitYinhangkaQianyueView();
				}
				/**
				 * 微信已签约，进入微信签约界面
				 */
				else if ("13".equals(bcd.getAgreementTypeId())) {
					InitWeixinQianyueView();
				} else if ("14".equals(bcd.getAgreementTypeId())) { // 支付宝已签约，进入支付宝签约界面
					InitZhifubaoView();
				} else { // 未识别的签约类型，显示选择缴费方式界面
					InitNoQianyueView();
				}
			} else { // 没有进行过签约，选择缴费方式
				InitNoQianyueView();
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Returns true for the back key, so the event is consumed after backKeyDown finishes the
	 * screen; every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 检测该包名所对应的应用是否存在
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean isAvilible(Context context, String packageName){
		// Scans every installed package and compares names ignoring case; with no match, including
		// an empty list, it returns false.
		boolean found = false;
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		// 逐一比较包名（忽略大小写）
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}
}
