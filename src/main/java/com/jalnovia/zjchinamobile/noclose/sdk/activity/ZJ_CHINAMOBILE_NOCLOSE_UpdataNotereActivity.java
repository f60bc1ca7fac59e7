/*
 * Lets a user change an existing payment signing, either by keeping the current method with a new
 * automatic amount or by switching to another method. onCreate reads from the Intent the original
 * request JSON, the earlier response JSON, the account code, the amount and the current type.
 * initView then builds the screen: the old/new radio pair sets newType, and the six amount buttons
 * set AutoAmount. The update button compares newType with oldType and either sends a modification
 * built by getRequestStr through ZJ_CHINAMOBILENOCLOSE_UpdataTask or calls updataType to switch
 * methods. Every request builder reparses requeststr, so edits made for one request never carry
 * into the next, and back navigation reopens ZJ_CHINAMOBILE_NOCLOSE_MainActivity.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindElementModifyInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.util.Clickable;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_UpdataTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity extends Activity {

	/**
	 * Original request JSON from the "test" extra. Each builder parses it afresh, so the string
	 * itself is never altered and is handed back unchanged to the main screen.
	 */
	private String requeststr;
	/**
	 * Earlier response JSON from the "ResultStr" extra. getRequestStr and getQuXiaoQianYueJson
	 * read the contract number from its AdvPay, BusiData and BindInfo path, so that path must be
	 * present in it.
	 */
	private String resultstr;
	// 修改前的类型,修改后的类型，-1表示选中了新的签约方式
	public static int oldType;
	/**
	 * Equals oldType while the current-method row is selected and -1 while the alternative row is
	 * selected. The update button compares the two values to choose between an amount change and a
	 * method switch.
	 */
	int newType;
	private LinearLayout zjchinamobilenoclose_notere_newlayout1, zjchinamobilenoclose_notere_oldlayout;
	private ImageView zjchinamobilenoclose_notere_newimg1, zjchinamobilenoclose_notere_oldimg;
	RadioButton zjchinamobilenoclose_notere_oldradiobuuton, zjchinamobilenoclose_notere_newradiobutton1;
	TextView zjchinamobilenoclose_notere_oldtext, zjchinamobilenoclose_notere_newtext1, zjchinamobilenoclose_notereupdata_tishi;
	private ImageButton noclose_back;
	private Gson gson = new Gson();
	private String accountCode;
	/**
	 * Carrier passed to the signing tasks. updataType writes the request JSON into its rusultdata
	 * before each execute, so the same object is reused and overwritten on every switch.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	/**
	 * Selected amount as digit text. onCreate replaces the "50" initializer with the "AutoAmount"
	 * extra, which is null when that extra is missing.
	 */
	String AutoAmount = "50";
	RadioButton AutoAmount_10, AutoAmount_20, AutoAmount_50,
			AutoAmount_100, AutoAmount_200, AutoAmount_500;
	private TextView
			zjchinamobilenoclose_updataphone;
	/**
	 * Rebuilt each time a row labelled "微信签约支付" becomes checked.
	 */
	SpannableString msp;
	private Button zjchinamobilenoclose_updatanotere_updatabutton;
	private HttpRequestResultUtil httpRequestResultUtil = new HttpRequestResultUtil();



	/**
	 * When a message with what 0 arrives, runs updataType on the thread that owns this Handler.
	 * Any other what value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updataType();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Looks up the six amount buttons by resource name through MResource and gives each the same
	 * click behaviour: clear all six, check the clicked one, color it blue and copy its label into
	 * AutoAmount. Exclusivity is kept by hand here, so a new amount button must also be added to
	 * InitRaidoButton and initAutoAmountRaido. Must run after setContentView, because findViewById
	 * searches the inflated layout.
	 */
	public void InitJinERadio() {
		AutoAmount_10 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_10"));
		AutoAmount_20 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_20"));
		AutoAmount_50 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_50"));
		AutoAmount_100 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_100"));
		AutoAmount_200 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_200"));
		AutoAmount_500 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_500"));

		AutoAmount_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_10.setChecked(true);
				AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(
						MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				// The cast assumes the label text is a String. For example, a button labelled 100
				// leaves AutoAmount as "100", which getRequestStr later sends as "10000".
				AutoAmount = (String) AutoAmount_10.getText();
			}
		});
		AutoAmount_20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_20.setChecked(true);
				AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(
						MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_20.getText();
			}
		});
		AutoAmount_50.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_50.setChecked(true);
				AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(
						MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_50.getText();
			}
		});
		AutoAmount_100.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_100.setChecked(true);
				AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(
						MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_100.getText();
			}
		});
		AutoAmount_200.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_200.setChecked(true);
				AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(
						MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_200.getText();
			}
		});
		AutoAmount_500.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_500.setChecked(true);
				AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(
						MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_500.getText();
			}
		});
	}

	/**
	 * Resets all six amount buttons to unchecked with black text. Every selection path calls it
	 * first, so only the newly chosen button ends up checked and blue.
	 */
	public void InitRaidoButton() {
		AutoAmount_10.setChecked(false);
		AutoAmount_20.setChecked(false);
		AutoAmount_50.setChecked(false);
		AutoAmount_100.setChecked(false);
		AutoAmount_200.setChecked(false);
		AutoAmount_500.setChecked(false);

		AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(
				MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(
				MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(
				MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(
				MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(
				MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(
				MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
	}

	/**
	 * Shared by the title back button and the hardware back key. It starts the main screen with
	 * the original request JSON under "test", then finishes this activity so it does not stay
	 * behind it.
	 */
	public void backKeyDown() {
		Intent intent = new Intent(this, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
		intent.putExtra("test", requeststr);
		startActivity(intent);
		finish();
	}

	/**
	 * 取消签约
	 */
	public String getQuXiaoQianYueJson() {
		// Builds a cancellation request. The original request is reparsed and its contract number
		// is copied from the earlier response's bind info; every other field passes through as it
		// was sent.
		Gson gson = new Gson();
		JsonData jsonData = gson.fromJson(requeststr, JsonData.class);
		JsonData response = gson.fromJson(resultstr, JsonData.class);
		AdvPayInfo advPayInfo = jsonData.getAdvPay();
		BusinessInfo busiData = advPayInfo.getBusiData();
		PublicInfo pubInfo = advPayInfo.getPubInfo();
		// 设置交易编码：3043
		pubInfo.setBusiCode("3043");
		busiData.setContractNo(response.getAdvPay().getBusiData().getBindInfo().getContractNo());
		advPayInfo.setBusiData(busiData);
		advPayInfo.setPubInfo(pubInfo);
		jsonData.setAdvPay(advPayInfo);
		return gson.toJson(jsonData);
	}

	/**
	 * Builds the amount-change request used when the current method stays selected. It reparses
	 * the original request, sets the busi code, and copies the contract number from the earlier
	 * response. It then sets the bind-element list to exactly two entries, both with op type "1":
	 * 1004 carrying the amount and 1002 carrying "1".
	 */
	public String getRequestStr() {
		Gson gson = new Gson();
		JsonData data = gson.fromJson(requeststr, JsonData.class);
		JsonData response = gson.fromJson(resultstr, JsonData.class);
		AdvPayInfo advPayInfo = data.getAdvPay();
		BusinessInfo busiData = advPayInfo.getBusiData();

		PublicInfo pubInfo = advPayInfo.getPubInfo();
		// 设置交易编码：3003
		pubInfo.setBusiCode("3003");
		// 合同编号，从返回报文中获取
		busiData.setContractNo(response.getAdvPay().getBusiData().getBindInfo().getContractNo());
		List<BindElementModifyInfo> be = new ArrayList<BindElementModifyInfo>();
		BindElementModifyInfo bm = new BindElementModifyInfo();
		bm.setOpType("1");
		// 1004是限额
		bm.setBindElementId("1004");
		bm.setBindElementCode("1004");
		// 值
		bm.setBindElementValue(AutoAmount + "00");
		be.add(bm);
		BindElementModifyInfo bm1 = new BindElementModifyInfo();
		bm1.setOpType("1");
		bm1.setBindElementId("1002");
		bm1.setBindElementCode("1002");
		bm1.setBindElementValue("1");
		be.add(bm1);
		// 设置绑定要素
		busiData.setBindElementModifyInfo(be);
		// The bind type follows oldType: YINHANGKAQIANYUE gives 7, WEIXINQIANYUE gives 13 and
		// ZHIFUBAOQIANYUE gives 14. Any other oldType leaves the bind type as it came in
		// requeststr.
		if (oldType == ZJ_CHINAMOBILE_NOCLOSE_MainActivity.YINHANGKAQIANYUE) {
			busiData.setBindType("7");
		} else if (oldType == ZJ_CHINAMOBILE_NOCLOSE_MainActivity.WEIXINQIANYUE) {
			busiData.setBindType("13");
		} else if (oldType == ZJ_CHINAMOBILE_NOCLOSE_MainActivity.ZHIFUBAOQIANYUE) {
			busiData.setBindType("14");
		}

		advPayInfo.setBusiData(busiData);
		advPayInfo.setPubInfo(pubInfo);
		data.setAdvPay(advPayInfo);
		// Serialized with the local Gson declared at the top of this method, which shadows the
		// field.
		return gson.toJson(data);
	}

	/**
	 * Builds the signing request for the "微信签约支付" switch. It reparses requeststr, then sets busi
	 * code 3042, auto flag "1", the plain amount (e.g. "50"), agreement type "13", bank code "WX"
	 * and oper type "1". The cancel number is whatever
	 * ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo holds at call time.
	 */
	public String getWeixinQianyueRequeststr() {
		JsonData jsonData = gson.fromJson(requeststr, JsonData.class);
		jsonData.getAdvPay().getBusiData().setIsAuto("1");
		jsonData.getAdvPay().getPubInfo().setBusiCode("3042");
		jsonData.getAdvPay().getBusiData().setAutoAmount(AutoAmount);
		jsonData.getAdvPay().getBusiData().setAgreementType("13");
		jsonData.getAdvPay().getBusiData().setBankCode("WX");
		jsonData.getAdvPay().getBusiData().setOperType("1");
		jsonData.getAdvPay().getBusiData().setCancelNo(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo);
		return gson.toJson(jsonData);
	}

	/**
	 * Same construction as getWeixinQianyueRequeststr except for agreement type "14" and bank code
	 * "AP".
	 */
	public String getZhifubaoQianyueRequeststr() {
		JsonData jsonData = gson.fromJson(requeststr, JsonData.class);
		jsonData.getAdvPay().getBusiData().setIsAuto("1");
		jsonData.getAdvPay().getPubInfo().setBusiCode("3042");
		jsonData.getAdvPay().getBusiData().setAutoAmount(AutoAmount);
		jsonData.getAdvPay().getBusiData().setAgreementType("14");
		jsonData.getAdvPay().getBusiData().setBankCode("AP");
		jsonData.getAdvPay().getBusiData().setOperType("1");
		jsonData.getAdvPay().getBusiData().setCancelNo(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo);
		return gson.toJson(jsonData);
	}

	/**
	 * Checks and colors the amount button that matches the value passed in; initView uses it to
	 * show the incoming amount. Integer.parseInt throws NumberFormatException for null or
	 * non-numeric text, so the "AutoAmount" extra must be a decimal integer string. A value other
	 * than 10, 20, 50, 100, 200 or 500 falls to default and leaves every button as it was. The
	 * parameter shadows the field, and this method never changes the field.
	 */
	public void initAutoAmountRaido(String AutoAmount) {
		int intautoamount = Integer.parseInt(AutoAmount);
		switch (intautoamount) {
		case 10:
			InitRaidoButton();
			AutoAmount_10.setChecked(true);
			AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(
					MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
			break;
		case 20:
			InitRaidoButton();
			AutoAmount_20.setChecked(true);
			AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(
					MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
			break;
		case 50:
			InitRaidoButton();
			AutoAmount_50.setChecked(true);
			AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(
					MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
			break;
		case 100:
			InitRaidoButton();
			AutoAmount_100.setChecked(true);
			AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(
					MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
			break;
		case 200:
			InitRaidoButton();
			AutoAmount_200.setChecked(true);
			AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(
					MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
			break;
		case 500:
			InitRaidoButton();
			AutoAmount_500.setChecked(true);
			AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(
					MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the layout, installs the custom title, wires the back button, the amount buttons
	 * and the two method rows, and fills the rows according to oldType. It depends on onCreate
	 * having already requested FEATURE_CUSTOM_TITLE and loaded accountCode, AutoAmount and
	 * oldType.
	 */
	public void initView() {
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_updatenotere"));
		// setFeatureInt for the custom title only takes effect because onCreate requested that
		// feature before setContentView ran.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_theme"));

		TextView tv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilenoclose_titleCenterView"));
		tv.setText("修改您的签约信息");

		noclose_back = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilenoclose_back"));
		noclose_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});

		zjchinamobilenoclose_updataphone = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_updataphone"));
		zjchinamobilenoclose_updataphone.setText(accountCode);

		// The amount buttons must be bound here before initAutoAmountRaido touches them.
		InitJinERadio();
		initAutoAmountRaido(AutoAmount);

		zjchinamobilenoclose_notere_oldimg = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_oldimg"));
		zjchinamobilenoclose_notere_oldtext = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_oldtext"));
		zjchinamobilenoclose_notere_oldradiobuuton = (RadioButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_oldradiobuuton"));

		zjchinamobilenoclose_notere_newimg1 = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_newimg1"));
		zjchinamobilenoclose_notere_newtext1 = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_newtext1"));
		zjchinamobilenoclose_notere_newradiobutton1 = (RadioButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_newradiobutton1"));
		zjchinamobilenoclose_updatanotere_updatabutton = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_updatanotere_updatabutton"));

		zjchinamobilenoclose_notere_oldlayout = (LinearLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_oldlayout"));

		zjchinamobilenoclose_notere_newlayout1 = (LinearLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notere_newlayout1"));

		zjchinamobilenoclose_notereupdata_tishi = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_notereupdata_tishi"));
		// The old row shows the current method and starts checked; the new row offers the
		// alternative. WEIXINQIANYUE pairs with "银行卡签约支付", while YINHANGKAQIANYUE and
		// ZHIFUBAOQIANYUE both pair with "微信签约支付". updataType decides by the new row's label text,
		// so these strings must match its branches exactly.
		if (oldType == ZJ_CHINAMOBILE_NOCLOSE_MainActivity.YINHANGKAQIANYUE) {
			zjchinamobilenoclose_notere_oldimg.setImageResource(MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_yinhangka"));
			zjchinamobilenoclose_notere_oldtext.setText("银行卡签约支付");
			zjchinamobilenoclose_notere_oldtext.setTextColor(Color.rgb(88, 220, 251));
			// Checked before the listeners are attached below, so this initial check fires no
			// listener and the prompt text keeps its layout visibility.
			zjchinamobilenoclose_notere_oldradiobuuton.setChecked(true);
			zjchinamobilenoclose_notere_newimg1.setImageResource(MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_weixin"));
			zjchinamobilenoclose_notere_newtext1.setText("微信签约支付");
			zjchinamobilenoclose_notere_newtext1.setTextColor(Color.rgb(61, 167, 55));
			zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);
		} else if (oldType == ZJ_CHINAMOBILE_NOCLOSE_MainActivity.WEIXINQIANYUE) {
			zjchinamobilenoclose_notere_oldimg.setImageResource(MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_weixin"));
			zjchinamobilenoclose_notere_oldtext.setText("微信签约支付");
			zjchinamobilenoclose_notere_oldtext.setTextColor(Color.rgb(61, 167, 55));
			zjchinamobilenoclose_notere_oldradiobuuton.setChecked(true);
			zjchinamobilenoclose_notere_newimg1.setImageResource(MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_yinhangka"));
			zjchinamobilenoclose_notere_newtext1.setText("银行卡签约支付");
			zjchinamobilenoclose_notere_newtext1.setTextColor(Color.rgb(88, 220, 251));
			zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);
		} else if (oldType == ZJ_CHINAMOBILE_NOCLOSE_MainActivity.ZHIFUBAOQIANYUE) {
			zjchinamobilenoclose_notere_oldimg.setImageResource(MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_zhifubao"));
			zjchinamobilenoclose_notere_oldtext.setText("支付宝签约支付");
			zjchinamobilenoclose_notere_oldtext.setTextColor(Color.rgb(242, 148, 40));
			zjchinamobilenoclose_notere_oldradiobuuton.setChecked(true);
			zjchinamobilenoclose_notere_newimg1.setImageResource(MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_weixin"));
			zjchinamobilenoclose_notere_newtext1.setText("微信签约支付");
			zjchinamobilenoclose_notere_newtext1.setTextColor(Color.rgb(61, 167, 55));
			zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);
		} else {
			// Reached when oldType matches none of the three constants. It builds a dialog titled
			// with a type error whose button finishes the activity.
			ZJ_CHINAMOBILE_PAY_AlertDialogOne alertDialog = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
			alertDialog.setTitle("签约类型错误！");
			alertDialog.setPositiveButton("确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Equal types mean the current method is kept: getRequestStr is built on the main thread
		// and handed to ZJ_CHINAMOBILENOCLOSE_UpdataTask. Otherwise updataType handles the switch.
		zjchinamobilenoclose_updatanotere_updatabutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (newType == oldType) {
					new ZJ_CHINAMOBILENOCLOSE_UpdataTask(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this).execute(getRequestStr());
				} else {
					updataType();
				}
			}
		});
		// Acts only on the checked transition. It unchecks the new row by hand to keep the pair
		// exclusive and resets newType to oldType. The agreement prompt is shown only when this
		// row's label is "微信签约支付"; otherwise the prompt is hidden.
		zjchinamobilenoclose_notere_oldradiobuuton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);
							newType = oldType;
							if (zjchinamobilenoclose_notere_oldtext.getText().toString()
									.equals("微信签约支付")) {
								msp = new SpannableString("开通即视为同意《扣款授权确认书》");
								// The span runs from index 7 to 16, which is the end of the
								// 16-character text, so it covers the bracketed title. Tapping it
								// opens ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.
								msp.setSpan(new Clickable(Color.parseColor("#468CCA"),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent();
												intent.setClass(
														ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this,
														ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.class);
												startActivity(intent);
											}
										}), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

								zjchinamobilenoclose_notereupdata_tishi.setText(msp);
								zjchinamobilenoclose_notereupdata_tishi
										.setMovementMethod(LinkMovementMethod.getInstance());
								zjchinamobilenoclose_notereupdata_tishi.setVisibility(View.VISIBLE);

							} else {
								zjchinamobilenoclose_notereupdata_tishi.setVisibility(View.GONE);
							}
						}
					}
				});
		// Mirrors the old-row listener, except that newType becomes -1, the marker updataType
		// needs before it reads the new row's label.
		zjchinamobilenoclose_notere_newradiobutton1
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// Unchecking the old button calls its listener with false, which does
							// nothing, so the two listeners do not trigger each other in a loop.
							zjchinamobilenoclose_notere_oldradiobuuton.setChecked(false);
							newType = -1;
							if (zjchinamobilenoclose_notere_newtext1.getText().toString()
									.equals("微信签约支付")) {
								msp = new SpannableString("开通即视为同意《扣款授权确认书》");
								msp.setSpan(new Clickable(Color.parseColor("#468CCA"),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent();
												intent.setClass(
														ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this,
														ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.class);
												startActivity(intent);
											}
										}), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

								zjchinamobilenoclose_notereupdata_tishi.setText(msp);
								zjchinamobilenoclose_notereupdata_tishi
										.setMovementMethod(LinkMovementMethod.getInstance());
								zjchinamobilenoclose_notereupdata_tishi.setVisibility(View.VISIBLE);

							} else {
								zjchinamobilenoclose_notereupdata_tishi.setVisibility(View.GONE);
							}

						}
					}
				});
		// Tapping anywhere on a row checks its button. If the button is already checked, no change
		// event fires and nothing else happens.
		zjchinamobilenoclose_notere_oldlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zjchinamobilenoclose_notere_oldradiobuuton.setChecked(true);
			}
		});
		zjchinamobilenoclose_notere_newlayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zjchinamobilenoclose_notere_newradiobutton1.setChecked(true);
			}
		});
	}

	/**
	 * requestWindowFeature must come before the setContentView inside initView. All extras are
	 * read first because initView displays accountCode, AutoAmount and oldType. newType starts
	 * equal to oldType, so pressing update without touching the rows sends the amount-change
	 * request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		oldType = getIntent().getIntExtra("OldType", 3);
		newType = oldType;
		requeststr = getIntent().getStringExtra("test");
		resultstr = getIntent().getStringExtra("ResultStr");
		accountCode = getIntent().getStringExtra("AccountCode");
		AutoAmount = getIntent().getStringExtra("AutoAmount");
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed to backKeyDown and consumed by returning true; every other key
		// keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Switches to the method shown on the new row. For "银行卡签约支付" it opens
	 * ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity with the request, response, account, amount
	 * and isUpdataNorter set to true, then finishes this screen. For the other two labels it puts
	 * the matching signing JSON into httprequestresult and runs the signing task with this
	 * activity, which stays open.
	 */
	public void updataType() {

		// newTypeText stays empty unless the new option is selected. In that case no branch below matches
		// and nothing happens.
		String newTypeText = "";
		if (newType == -1) {
			newTypeText = zjchinamobilenoclose_notere_newtext1.getText().toString();
		}
		if (newTypeText.equals("银行卡签约支付")) {
			Toast.makeText(this, "修改成银行卡签约", Toast.LENGTH_LONG).show();

			Intent intent = new Intent();
			// The keys here are "RequestStr" and "ResultStr", unlike the "test" key this screen
			// reads its own request from.
			intent.putExtra("RequestStr", requeststr);
			intent.putExtra("ResultStr", resultstr);
			intent.putExtra("AccountCode", accountCode);
			intent.putExtra("AutoAmount", AutoAmount);
			intent.putExtra("isUpdataNorter", true);
			intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this,
					ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.class);
			startActivity(intent);
			finish();
		} else if (newTypeText.equals("微信签约支付")) {
			Toast.makeText(this, "修改成微信签约", Toast.LENGTH_LONG).show();
			httprequestresult.rusultdata = getWeixinQianyueRequeststr();
			new ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask(this)
					.execute(httprequestresult);
		} else if (newTypeText.equals("支付宝签约支付")) {
			Toast.makeText(this, "修改成支付宝签约", Toast.LENGTH_LONG).show();
			httprequestresult.rusultdata = getZhifubaoQianyueRequeststr();
			new ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask(this)
					.execute(httprequestresult);
		}
	}
}
