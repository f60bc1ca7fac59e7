/*
 * An Android screen where the user enters a bank card and has it checked before moving on to the
 * message check step. The user picks a form. The credit form takes a card number, an expiry of
 * four characters and a CVV2 of three. The debit form takes only a card number. Both forms then
 * take the holder's name, ID number and phone. Tapping Next builds a request from the JSON strings
 * passed in as the "tongyi" and "qianyue" extras and posts it on a background thread through
 * checkCardTask. On success the card data goes to ZJ_CHINAMOBILE_PAY_MessageCheck. State shared
 * across methods: cardtype, cardinfostr and static fields filled in InitData, then read by
 * onClick, the task and onResume.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

/**
 * Acts as its own click listener for the credit, debit and Next buttons; onClick tells them apart
 * by resource id.
 */
public class ZJ_CHINAMOBILE_PAY_AddBankCard extends Activity implements
		View.OnClickListener {

	private TextView PAY_mianTheme;// 页面标题
	private ImageButton ib_back;// 头部返回按钮
	/**
	 * Created in checkCardTask.onPreExecute and dismissed when the task finishes or the activity
	 * is destroyed.
	 */
	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

	/**
	 * Selects the form: 0 is the credit form, 1 is the debit form. It starts at 0 to match the
	 * credit layout shown by default, and the buttons, InitData and onResume change it.
	 */
	int cardtype = 0;

	/**
	 * The check request as sent; it is also forwarded to the next screen. It stays null until the
	 * first submit unless onResume restores it from the "cardinfostr" extra.
	 */
	private String cardinfostr;

	private LinearLayout zjchinamobilepay_layout_choice;
	private Button zjchinamobilepay_bt_creditcard;
	private Button zjchinamobilepay_bt_backcard;
	private CheckBox zjchinamobilepay_addcard_remeber;
	private Button zjchinamobilepay_addcard_next;

	private EditText zjchinamobilepay_cardname_edit;
	private EditText zjchinamobilepay_cardID_edit;
	private EditText zjchinamobilepay_phone_edit;

	private EditText zjchinamobilepay_credit_edit;
	private EditText zjchinamobilepay_expiredate_edit;
	EditText zjchinamobilepay_safecode_edit;
	private EditText zjchinamobilepay_bank_edit;
	/**
	 * Static fields, so their values are shared by every instance. InitData overwrites them from
	 * the intent each time this screen is created.
	 */
	public static String qianyue;// 签约报文
	public static String tongyistr;// 统一下单报文

	/**
	 * Reparsed from tongyistr on each Next tap and from cardinfostr in onResume, so it holds no
	 * state between taps.
	 */
	private JSONObject jsonobject = new JSONObject();

	ScrollView zjchinamobilepay_bankpay_scrollview;
	/**
	 * Only changes the layout when isUpdata is also true; the default of 0 selects neither change
	 * branch.
	 */
	public static int bankCardType;// 传入的银行卡类型1:储蓄卡 2:信用卡
	public static boolean isQianyue;// 是否签约
	/**
	 * In change mode the choice row and checkbox are hidden, the number field is locked, and the
	 * full number comes from the "BankCardNo" extra instead of the typed text.
	 */
	public static boolean isUpdata = false;// 是否是换卡
	/**
	 * Added to the request only when it is not null.
	 */
	public static String ContractNo;
	/**
	 * Not read here; it is passed unchanged to whichever screen comes next.
	 */
	private boolean isUpdataNorter;// 传给银行卡界面

	/**
	 * A single instance reused by every task run. Its rusultdata field carries the request body in
	 * and the response body out.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();

	/**
	 * Posts the request off the main thread. It then picks the next screen or a dialog from
	 * AdvPay.PubInfo.ReturnCode and from AdvPay.BusiData.
	 */
	class checkCardTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {
		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {

			// The request body travels in the same field that the response later replaces.
			httprequestresult.rusultdata = params[0];
			// If the post throws, the stack trace is printed and rusultdata is set to null.
			// onPostExecute treats that null as the server error case.
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(
						httprequestresult, ZJ_CHINAMOBILE_PAY_AddBankCard.this);
			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					httprequestresult.rusultdata = null;
				}

			}

			return httprequestresult;

		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// A null body shows the server error dialog, and its button also finishes this screen.
			if (result.rusultdata == null) {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
						ZJ_CHINAMOBILE_PAY_AddBankCard.this);
				ad.setTitle("服务器未知异常");
				ad.setPositiveButton("确定", new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						finish();
					}
				});
			} else {
				// Expects an AdvPay object with a PubInfo object inside it. Any ReturnCode
				// containing "0000" counts as success, so "0000" itself passes.
				JSONObject jsonobject = JSON.parseObject(result.rusultdata);
				JSONObject jsonpubifo = jsonobject.getJSONObject("AdvPay")
						.getJSONObject("PubInfo");
				if (jsonpubifo.getString("ReturnCode").contains("0000")) {
					String ContractSeq = JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData").getString("ContractSeq");
					// Success if ContractSeq is non-empty or Result is "1". For example,
					// ContractSeq "" with Result "1" fails the first test but passes the second,
					// so it goes forward.
					if ((ContractSeq != null && ContractSeq.length()>0) ||"1".equals(JSON.parseObject(result.rusultdata) .getJSONObject("AdvPay").getJSONObject("BusiData").getString("Result"))) {

						Intent intent = new Intent(
								ZJ_CHINAMOBILE_PAY_AddBankCard.this,
								ZJ_CHINAMOBILE_PAY_MessageCheck.class);
						intent.putExtra("qianyue", qianyue);
						intent.putExtra("tongyi", tongyistr);

						// In signing mode the stored request is reparsed. ContractSeq and this
						// screen's AutoAmount extra are added to its BusiData before it is
						// forwarded.
						if (isQianyue) {
							// 签约并插入签约成功的ContractSeq
							JSONObject json = JSON.parseObject(cardinfostr);
							json.getJSONObject("AdvPay").getJSONObject("BusiData").put("ContractSeq", ContractSeq);
							json.getJSONObject("AdvPay").getJSONObject("BusiData").put("AutoAmount", getIntent().getStringExtra("AutoAmount"));
							cardinfostr = json.toJSONString();
						}
						// The remember checkbox is hidden in change and signing modes, so those
						// modes always send true.
						if (isUpdata || isQianyue) {
							intent.putExtra("isCheckbox", true);
						} else {
							intent.putExtra("isCheckbox",
									zjchinamobilepay_addcard_remeber
											.isChecked());
						}
						intent.putExtra("isUpdataNorter", isUpdataNorter);
						intent.putExtra("cardinfostr", cardinfostr);
						intent.putExtra("isQianyue", isQianyue);
						intent.putExtra("isAddCard", true);// 标识添加银行卡
						// Json_bankdata was filled by onClick during the same submit.
						intent.putExtra("bankdata", Json_bankdata.toJSONString());// 绑定的银行卡信息
						startActivity(intent);
						// Finishing here means Back on the next screen does not return to this
						// form.
						finish();
					} else if ((ContractSeq != null && ContractSeq.length()==0) ||"0".equals(JSON.parseObject(result.rusultdata) .getJSONObject("AdvPay").getJSONObject("BusiData").getString("Result"))) {
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
								ZJ_CHINAMOBILE_PAY_AddBankCard.this);
						ad.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
						ad.setTextLeft();
						ad.setPositiveButton("确定", new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ad.dismiss();
							}
						});
					} else {
						// Any other body shows the server's ReturnMsg and keeps the screen open.
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
								ZJ_CHINAMOBILE_PAY_AddBankCard.this);
						ad.setTitle(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo").getString("ReturnMsg"));
						ad.setPositiveButton("确定", new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ad.dismiss();
							}
						});
					}
				} else {
					// A ReturnCode without "0000" shows ReturnMsg; the button only closes the
					// dialog.
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
							ZJ_CHINAMOBILE_PAY_AddBankCard.this);
					ad.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					ad.setPositiveButton("确定", new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					});
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// A new progress dialog is made for each run, replacing the reference from any earlier
			// run.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(
					ZJ_CHINAMOBILE_PAY_AddBankCard.this);
			dialog.setTitle("银行卡信息校验连接中...");
			super.onPreExecute();
		}

	}

	/**
	 * InitView must run before InitData, because InitData changes views that InitView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
		InitData();
	}

	/**
	 * Holds the last card number submitted, whether typed or taken from the intent. It is written
	 * in onClick before validation, so it can hold a number that was then rejected. The locals of
	 * the same name in InitData and onResume do not touch it.
	 */
	public static String backCardNo = null;
	/**
	 * 初始化控件
	 */
	public void InitView() {
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_addbankcard"));

		// Installs the title layout; the title text and back button are looked up in it next.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));
		PAY_mianTheme = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		PAY_mianTheme.setText("添加银行卡");
		ib_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		// The title back button takes the same path as the hardware Back key.
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		zjchinamobilepay_layout_choice = (LinearLayout) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_layout_choice"));
		zjchinamobilepay_bt_creditcard = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_bt_creditcard"));
		zjchinamobilepay_bt_backcard = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_bt_backcard"));
		zjchinamobilepay_addcard_next = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_addcard_next"));
		zjchinamobilepay_addcard_remeber = (CheckBox) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_addcard_remeber"));

		zjchinamobilepay_bt_creditcard.setOnClickListener(this);
		zjchinamobilepay_bt_backcard.setOnClickListener(this);
		zjchinamobilepay_addcard_next.setOnClickListener(this);

		zjchinamobilepay_cardname_edit = (EditText) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_cardname_edit"));
		zjchinamobilepay_cardID_edit = (EditText) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_cardID_edit"));
		zjchinamobilepay_phone_edit = (EditText) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_phone_edit"));

		zjchinamobilepay_credit_edit = (EditText) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_credit_edit"));
		zjchinamobilepay_expiredate_edit = (EditText) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_expiredate_edit"));
		zjchinamobilepay_safecode_edit = (EditText) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_safecode_edit"));
		// The credit form is the default, so its number field gets the first focus.
		zjchinamobilepay_credit_edit.requestFocus();
		zjchinamobilepay_bank_edit = (EditText) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_bank_edit"));
		zjchinamobilepay_bankpay_scrollview = (ScrollView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_bankpay_scrollview"));

		// On focus, scrolls to three times this field's height so the lower fields come into view.
		// For example, a height of 48 px scrolls to y = 144.
		zjchinamobilepay_safecode_edit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// scrollView向下滑动
							int h = zjchinamobilepay_safecode_edit.getHeight();
							zjchinamobilepay_bankpay_scrollview
									.scrollTo(0, h * 3);
						}
					}
				});

		// Only in debit mode does focus on the ID field scroll. It uses the CVV2 field's height
		// for the same three-times offset.
		zjchinamobilepay_cardID_edit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus && cardtype == 1) {
							int h = zjchinamobilepay_safecode_edit.getHeight();
							zjchinamobilepay_bankpay_scrollview
									.scrollTo(0, h * 3);
						}

					}
				});

	}

	/*
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	public void InitData() {

		// Copies the intent extras into the static fields read later by onClick, the task and
		// backKeyDown.
		qianyue = getIntent().getStringExtra("qianyue");
		tongyistr = getIntent().getStringExtra("tongyi");
		bankCardType = getIntent().getIntExtra("BankCardType", 0);
		isQianyue = getIntent().getBooleanExtra("isQianyue", false);
		ContractNo = getIntent().getStringExtra("ContractNo");
		isUpdata = getIntent().getBooleanExtra("isUpdata", false);
		isUpdataNorter = getIntent().getBooleanExtra("isUpdataNorter", false);
		// Changing a debit card hides the choice row, the credit form and the checkbox. The locked
		// debit field shows a masked number, for example "6222020200112233" becomes "6222  ****
		// ****  2233". The extra must be at least four characters long.
		if (bankCardType == 1 && isUpdata) {
			cardtype = 1;
			PAY_mianTheme.setText("修改银行卡信息");
			zjchinamobilepay_layout_choice.setVisibility(View.GONE);
			findViewById(
					MResource.getIdByName(getApplication(), "id",
							"zjchinamobilepay_crditlayout")).setVisibility(
					View.GONE);
			findViewById(
					MResource.getIdByName(getApplication(), "id",
							"zjchinamobilepay_banklayout")).setVisibility(
					View.VISIBLE);
			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);
			zjchinamobilepay_bank_edit.requestFocus();
			zjchinamobilepay_bank_edit.setEnabled(false);
			String backCardNo = getIntent().getStringExtra("BankCardNo");
			zjchinamobilepay_bank_edit.setText(backCardNo.substring(0, 4)
					+ "  ****  ****  "
					+ backCardNo.substring(backCardNo.length() - 4,
							backCardNo.length()));
		} else if (bankCardType == 2 && isUpdata) {
			// Changing a credit card keeps the default credit layout and masks the locked number
			// field the same way.
			cardtype = 0;
			PAY_mianTheme.setText("修改银行卡信息");
			zjchinamobilepay_layout_choice.setVisibility(View.GONE);
			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);
			zjchinamobilepay_credit_edit.requestFocus();
			zjchinamobilepay_credit_edit.setEnabled(false);
			String backCardNo = getIntent().getStringExtra("BankCardNo");
			zjchinamobilepay_credit_edit.setText(backCardNo.substring(0, 4)
					+ "  ****  ****  "
					+ backCardNo.substring(backCardNo.length() - 4,
							backCardNo.length()));
		}
		// The checkbox is hidden in signing mode; the task later sends isCheckbox as true instead.
		if (isQianyue) {
			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);
		}

	}

	/**
	 * 返回银行卡界面
	 */
	public void backKeyDown() {
		// Reopens the card list screen. It is passed the tongyi string plus the resultstr,
		// accountCode and AutoAmount statics of that screen, then this screen finishes.
		Intent intent = new Intent(
				ZJ_CHINAMOBILE_PAY_AddBankCard.this,
				ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.class);
		intent.putExtra("RequestStr", tongyistr);
		intent.putExtra("ResultStr",
				ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.resultstr);
		intent.putExtra("AccountCode",
				ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.accountCode);
		intent.putExtra("AutoAmount",
				ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.AutoAmount);
		intent.putExtra("isUpdataNorter", isUpdataNorter);
		startActivity(intent);
		ZJ_CHINAMOBILE_PAY_AddBankCard.this.finish();
	}

	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

	/**
	 * 校验身份证号码的位数
	 * 
	 * @param cardID
	 * @return 是否为15位或18位
	 */
	public boolean checkID(String cardID) {
		// Counts characters only after trimming: 15 or 18 passes, and any content is accepted.
		if (cardID.trim().length() == 15 || cardID.trim().length() == 18) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检验手机位数
	 * 
	 * @param phoneNum
	 * @return 是否为11位
	 */
	public boolean checkPhone(String phoneNum) {
		// Passes any trimmed string of exactly 11 characters.
		if (phoneNum.trim().length() == 11) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lives as long as the activity. Each submit only puts keys into it and never removes any.
	 */
	JSONObject Json_bankdata = new JSONObject();// 绑定的银行卡信息

	@SuppressWarnings({"deprecation", "null" })
	@Override
	public void onClick(View v) {
		// Taps flagged by buttonUtils.isFastDoubleClick are ignored.
		if (buttonUtils.isFastDoubleClick()) {

		} else {
			if (v.getId() == MResource.getIdByName(getApplication(), "id",
					"zjchinamobilepay_bt_creditcard")) {

				// The layouts are swapped and every field is cleared only when switching from the
				// debit form. Tapping credit while it is already selected keeps the entries.
				if (cardtype == 1) {
					zjchinamobilepay_bt_creditcard
							.setBackgroundResource(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_creditcard_clicked"));
					zjchinamobilepay_bt_backcard
							.setBackgroundResource(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_backcard_noclicked"));
					zjchinamobilepay_bt_creditcard
							.setTextColor(zjchinamobilepay_bt_creditcard
									.getResources()
									.getColor(
											MResource
													.getIdByName(
															getApplication(),
															"color",
															"zjchinamobilepay_white")));
					zjchinamobilepay_bt_backcard
							.setTextColor(zjchinamobilepay_bt_backcard
									.getResources()
									.getColor(
											MResource
													.getIdByName(
															getApplication(),
															"color",
															"zjchinamobilepay_back_blue")));
					findViewById(
							MResource.getIdByName(getApplication(), "id",
									"zjchinamobilepay_crditlayout"))
							.setVisibility(View.VISIBLE);
					findViewById(
							MResource.getIdByName(getApplication(), "id",
									"zjchinamobilepay_banklayout"))
							.setVisibility(View.GONE);
					zjchinamobilepay_credit_edit.requestFocus();
					zjchinamobilepay_credit_edit.setText(null);
					zjchinamobilepay_expiredate_edit.setText(null);
					zjchinamobilepay_safecode_edit.setText(null);
					zjchinamobilepay_cardname_edit.setText(null);
					zjchinamobilepay_cardID_edit.setText(null);
					zjchinamobilepay_phone_edit.setText(null);
				}
				cardtype = 0;
			}

			if (v.getId() == MResource.getIdByName(getApplication(), "id",
					"zjchinamobilepay_bt_backcard")) {
				// This mirrors the credit branch: the form switches and the fields are cleared
				// only when coming from the credit form.
				if (cardtype == 0) {
					zjchinamobilepay_bt_creditcard
							.setBackgroundResource(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_creditcard_noclicked"));
					zjchinamobilepay_bt_backcard
							.setBackgroundResource(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_backcard_clicked"));
					zjchinamobilepay_bt_creditcard
							.setTextColor(zjchinamobilepay_bt_creditcard
									.getResources()
									.getColor(
											MResource
													.getIdByName(
															getApplication(),
															"color",
															"zjchinamobilepay_back_blue")));
					zjchinamobilepay_bt_backcard
							.setTextColor(zjchinamobilepay_bt_backcard
									.getResources()
									.getColor(
											MResource
													.getIdByName(
															getApplication(),
															"color",
															"zjchinamobilepay_white")));
					findViewById(
							MResource.getIdByName(getApplication(), "id",
									"zjchinamobilepay_crditlayout"))
							.setVisibility(View.GONE);
					findViewById(
							MResource.getIdByName(getApplication(), "id",
									"zjchinamobilepay_banklayout"))
							.setVisibility(View.VISIBLE);
					zjchinamobilepay_bank_edit.requestFocus();
					zjchinamobilepay_bank_edit.setText(null);
					zjchinamobilepay_cardname_edit.setText(null);
					zjchinamobilepay_cardID_edit.setText(null);
					zjchinamobilepay_phone_edit.setText(null);
				}
				cardtype = 1;
			}
			if (v.getId() == MResource.getIdByName(getApplication(), "id",
					"zjchinamobilepay_addcard_next")) {
				// Parsing tongyistr again on each tap means the BusiData replaced by an earlier
				// submit does not carry over.
				jsonobject = JSON.parseObject(tongyistr);
				if (isQianyue) {
					// BusiCode "3032" marks a signing request and "3030" a plain card check.
					jsonobject.getJSONObject("AdvPay")
							.getJSONObject("PubInfo").put("BusiCode", "3032");
				} else {
					jsonobject.getJSONObject("AdvPay")
							.getJSONObject("PubInfo").put("BusiCode", "3030");
				}

				// 组装校验银行卡的请求参数
				JSONObject jsonobject1 = jsonobject.getJSONObject("AdvPay");
				JSONObject jsonobject2 = new JSONObject();

				// Signing sends PaySeq, AccountType "1", AccountCode and PayItemType "2".
				// Otherwise the same PaySeq is sent under the DoneSeq key.
				if (isQianyue) {
					jsonobject2.put("PaySeq",
							jsonobject1.getJSONObject("BusiData").getString(
									"PaySeq"));
					jsonobject2.put("AccountType", "1");
					jsonobject2.put("AccountCode", jsonobject1.getJSONObject(
							"BusiData").getString("AccountCode"));
					jsonobject2.put("PayItemType", "2");
				} else {
					jsonobject2.put("DoneSeq",
							jsonobject1.getJSONObject("BusiData").getString(
									"PaySeq"));
				}
				// Both modes read privateKey and publicKey from the qianyue extra, so that extra
				// is required on every submit.
				JSONObject jsonobject3 = JSON.parseObject(qianyue);
				jsonobject2.put("privateKey",
						jsonobject3.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getString("privateKey"));
				jsonobject2.put("publicKey",
						jsonobject3.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getString("publicKey"));

				// CardType is always the number 1; BankCardType is the field that tells credit
				// from debit.
				jsonobject2.put("CardType", 1);
				
				if (cardtype == 0) {
					// 判断信用卡卡号
					String cardnoString = zjchinamobilepay_credit_edit
							.getText().toString().trim();
					// In change mode the locked field shows a masked number, so the full number is
					// taken from the intent.
					if(isUpdata){
						cardnoString =  getIntent().getStringExtra("BankCardNo");
					}
					backCardNo = cardnoString;
					// 判断信用卡有效期
					String expiredata = zjchinamobilepay_expiredate_edit
							.getText().toString().trim();
					// 判断信用卡安全码CVV2
					String safecodeString = zjchinamobilepay_safecode_edit
							.getText().toString().trim();
					// Checks run in order: the number is non-empty, the expiry has exactly 4
					// characters, the CVV2 has exactly 3. The first failure shows a toast and
					// returns; a CVV2 of "12" stops here.
					if (cardnoString.length() == 0) {
						Toast.makeText(ZJ_CHINAMOBILE_PAY_AddBankCard.this,
								"请输入信用卡卡号", Toast.LENGTH_SHORT).show();
						return;
					} else if (expiredata.length() == 0
							|| expiredata.length() != 4) {
						Toast.makeText(ZJ_CHINAMOBILE_PAY_AddBankCard.this,
								"请正确输入信用卡有效期", Toast.LENGTH_SHORT).show();
						return;
					} else if (safecodeString.length() == 0
							|| safecodeString.length() != 3) {
						Toast.makeText(ZJ_CHINAMOBILE_PAY_AddBankCard.this,
								"请正确输入信用卡CVV2验证码", Toast.LENGTH_SHORT).show();
						return;
					}
					// The request carries BankCardType as the number 2, while Json_bankdata stores
					// it as the string "2".
					jsonobject2.put("BankCardType", 2);
					jsonobject2.put("BankCardNo", cardnoString);
					jsonobject2.put("ExpireDate", expiredata);
					jsonobject2.put("SafeCode", safecodeString);

					Json_bankdata.put("BankCardType", "2");
					Json_bankdata.put("BankCardNo", cardnoString);
					Json_bankdata.put("ExpireDate", expiredata);
					Json_bankdata.put("SafeCode", safecodeString);

				} else {
					// 借记卡卡号
					String bankCardString = zjchinamobilepay_bank_edit
							.getText().toString().trim();
					if(isUpdata){
						bankCardString =  getIntent().getStringExtra("BankCardNo");
					}
					
					backCardNo = bankCardString;
					// The debit form checks only that the number is non-empty.
					if (bankCardString.length() == 0) {
						Toast.makeText(ZJ_CHINAMOBILE_PAY_AddBankCard.this,
								"请输入借记卡卡号", Toast.LENGTH_SHORT).show();

						return;
					}
					jsonobject2.put("BankCardType", 1);
					jsonobject2.put("BankCardNo", bankCardString);

					Json_bankdata.put("BankCardType", "1");

					Json_bankdata.put("BankCardNo", bankCardString);
				}

				// 持卡人姓名
				String nameString = zjchinamobilepay_cardname_edit.getText()
						.toString().trim();
				// 持卡人身份证
				String cardIDString = zjchinamobilepay_cardID_edit.getText()
						.toString().trim();
				// 持卡人手机号码
				String phoneNum = zjchinamobilepay_phone_edit.getText()
						.toString().trim();

				// The holder fields are checked after the card fields. A failed check only shows a
				// toast, because the request is built only in the final else.
				if (nameString.length() == 0) {
					Toast.makeText(ZJ_CHINAMOBILE_PAY_AddBankCard.this,
							"请输入持卡人姓名", Toast.LENGTH_SHORT).show();
				} else if (!checkID(cardIDString)) {
					Toast.makeText(ZJ_CHINAMOBILE_PAY_AddBankCard.this,
							"请输入15位或18位身份证号码", Toast.LENGTH_SHORT).show();
				} else if (!checkPhone(phoneNum)) {
					Toast.makeText(ZJ_CHINAMOBILE_PAY_AddBankCard.this,
							"请输入11位手机号码", Toast.LENGTH_SHORT).show();
				} else {

					jsonobject2.put("BankCustName", nameString);
					jsonobject2.put("CardId", cardIDString);

					jsonobject2.put("ExtMobile", phoneNum);// 银行绑定手机号
					// Adds the agreement number only when the intent supplied one.
					if (ContractNo != null) {
						jsonobject2.put("ContractNo", ContractNo);// 协议编号
					}
					Json_bankdata.put("BankCustName", nameString);// 持卡人姓名
					Json_bankdata.put("CardId", cardIDString);// 持卡人身份证
					// The phone goes into Json_bankdata nested as
					// BindElementInfo.BindElementValue, while the request carries it as ExtMobile.
					JSONObject jsonobject4 = new JSONObject();
					jsonobject4.put("BindElementValue", phoneNum);
					Json_bankdata.put("BindElementInfo", jsonobject4);

					// BusiData is replaced whole, so only the fields copied above from tongyi's
					// BusiData are sent.
					jsonobject1.put("BusiData", jsonobject2);
					jsonobject.put("AdvPay", jsonobject1);
					// Wraps only AdvPay in an object, the same shape that onResume and the task
					// read back.
					cardinfostr = "{\"AdvPay\":" + jsonobject1.toJSONString()
							+ "}";
					try {
						// If execute throws, a network error dialog is shown and its button
						// finishes the screen.
						new checkCardTask().execute(cardinfostr);
					} catch (Exception e) {
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
								ZJ_CHINAMOBILE_PAY_AddBankCard.this);
						ad.setTitle("网络连接错误");
						ad.setPositiveButton("确定", new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ad.dismiss();
								finish();
							}
						});
					}

				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog in case the activity is destroyed while a request is still
		// running.
		if (dialog != null) {
			dialog.dismiss();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed by returning true and goes to the card list screen instead of
		// the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// the card's data fills the fields on the first resume of this screen, so a later resume keeps the user's edits
		if (cardinfostr == null && getIntent().getStringExtra("cardinfostr") != null) {
			// A restored BankCardType of "2" selects the credit form; any other value selects the
			// debit form.
			cardinfostr = getIntent().getStringExtra("cardinfostr");
			jsonobject = JSON.parseObject(cardinfostr);
			if (jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getString("BankCardType").equals("2")) {
				zjchinamobilepay_bt_creditcard
						.setBackgroundResource(MResource.getIdByName(
								getApplication(), "drawable",
								"zjchinamobilepay_creditcard_clicked"));
				zjchinamobilepay_bt_backcard
						.setBackgroundResource(MResource.getIdByName(
								getApplication(), "drawable",
								"zjchinamobilepay_backcard_noclicked"));
				zjchinamobilepay_bt_creditcard
						.setTextColor(zjchinamobilepay_bt_creditcard
								.getResources()
								.getColor(
										MResource
												.getIdByName(getApplication(),
														"color",
														"zjchinamobilepay_white")));
				zjchinamobilepay_bt_backcard
						.setTextColor(zjchinamobilepay_bt_backcard
								.getResources()
								.getColor(
										MResource
												.getIdByName(getApplication(),
														"color",
														"zjchinamobilepay_back_blue")));
				findViewById(
						MResource.getIdByName(getApplication(), "id",
								"zjchinamobilepay_crditlayout")).setVisibility(
						View.VISIBLE);
				findViewById(
						MResource.getIdByName(getApplication(), "id",
								"zjchinamobilepay_banklayout")).setVisibility(
						View.GONE);
				String backCardNo = jsonobject.getJSONObject("AdvPay")
						.getJSONObject("BusiData").getString("BankCardNo");
				// In change mode the restored number is masked with the same first-four and
				// last-four format as InitData.
				if (isUpdata) {
					zjchinamobilepay_credit_edit.setText(backCardNo
							.substring(0, 4)
							+ "  ****  ****  "
							+ backCardNo.substring(backCardNo.length() - 4,
									backCardNo.length()));
				} else {
					zjchinamobilepay_credit_edit.setText(backCardNo);
				}
				zjchinamobilepay_expiredate_edit.setText(jsonobject
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("ExpireDate"));
				zjchinamobilepay_safecode_edit.setText(jsonobject
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("SafeCode"));
				// Keeps cardtype in step with the form that was restored, so the next submit reads
				// the right fields.
				cardtype = 0;
			} else {
				zjchinamobilepay_bt_creditcard
						.setBackgroundResource(MResource.getIdByName(
								getApplication(), "drawable",
								"zjchinamobilepay_creditcard_noclicked"));
				zjchinamobilepay_bt_backcard
						.setBackgroundResource(MResource.getIdByName(
								getApplication(), "drawable",
								"zjchinamobilepay_backcard_clicked"));
				zjchinamobilepay_bt_creditcard
						.setTextColor(zjchinamobilepay_bt_creditcard
								.getResources()
								.getColor(
										MResource
												.getIdByName(getApplication(),
														"color",
														"zjchinamobilepay_back_blue")));
				zjchinamobilepay_bt_backcard
						.setTextColor(zjchinamobilepay_bt_backcard
								.getResources()
								.getColor(
										MResource
												.getIdByName(getApplication(),
														"color",
														"zjchinamobilepay_white")));
				findViewById(
						MResource.getIdByName(getApplication(), "id",
								"zjchinamobilepay_crditlayout")).setVisibility(
						View.GONE);
				findViewById(
						MResource.getIdByName(getApplication(), "id",
								"zjchinamobilepay_banklayout")).setVisibility(
						View.VISIBLE);
				String backCardNo = jsonobject.getJSONObject("AdvPay")
						.getJSONObject("BusiData").getString("BankCardNo");
				if (isUpdata) {
					zjchinamobilepay_bank_edit.setText(backCardNo.substring(0,
							4)
							+ "  ****  ****  "
							+ backCardNo.substring(backCardNo.length() - 4,
									backCardNo.length()));
				} else {
					zjchinamobilepay_bank_edit.setText(backCardNo);
				}
				cardtype = 1;
			}
			// The holder fields are restored in both branches from the same BusiData.
			zjchinamobilepay_cardname_edit.setText(jsonobject
					.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getString("BankCustName"));
			zjchinamobilepay_cardID_edit.setText(jsonobject
					.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getString("CardId"));
			zjchinamobilepay_phone_edit.setText(jsonobject
					.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getString("ExtMobile"));
		}
		// Change mode applies its title and hides the choice row and checkbox again on every
		// resume.
		if (isUpdata) {
			PAY_mianTheme.setText("修改银行卡信息");
			zjchinamobilepay_layout_choice.setVisibility(View.GONE);
			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);
		}

	}

	/**
	 * 展示AlertDialog
	 * 
	 * @param message
	 */
	public void showDialog(String message) {
		// Shows a dialog with one button that only dismisses it. The ad field is shared with the
		// task's dialogs, so the newest dialog replaces the reference.
		ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
				ZJ_CHINAMOBILE_PAY_AddBankCard.this);
		ad.setTitle(message);
		ad.setPositiveButton("确定", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

}
