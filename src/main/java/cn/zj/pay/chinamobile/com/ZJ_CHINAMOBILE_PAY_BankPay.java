/*
 * Runs the bank-card payment screen: onCreate edits a copy of the contract JSON passed in the
 * intent and sends it through InitRequestTask, whose successful reply binds the form views and
 * listeners and, when bound cards are listed, fills the card list. PaySubmitTask posts a payment
 * request and turns the reply's ReturnCode and Status into one of several dialogs. Both tasks read
 * and replace the shared httpResult field. After a successful start it holds the init reply, which
 * the focus and click handlers inspect; after a payment it holds a follow-up request built from
 * the payment reply. The form views and listeners exist only after InitRequestTask succeeds, so
 * nothing that touches them can run before then.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.adapter.CardListAdapter;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.StopWarningDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

import java.util.ArrayList;
import java.util.HashMap;

//银联支付界面
public class ZJ_CHINAMOBILE_PAY_BankPay extends Activity {

	/**
	 * Form views, looked up in InitRequestTask.onPostExecute only when the init reply has
	 * checkstatus set; they stay null before that or on failure.
	 */
	EditText creditEdit, expireDateEdit, safeCodeEdit, bankCardEdit;
	RadioButton bankCardRadio, creditRadio;
	CheckBox protocolCheckBox;
	private InnerListView bankCardListView;
	CardListAdapter bankCardAdapter;
	private ImageButton titleLeftButton;
	LinearLayout contentLayout;
	Button firstWatchButton, secondWatchButton;
	/**
	 * Resources and the two arrow icons are loaded in the same success branch as the form views.
	 */
	private Resources res;
	ScrollView bankPayScrollView;
	Drawable moreUpIcon, moreDownIcon;
	/**
	 * A detached placeholder view, hidden at creation and made visible when the init reply
	 * succeeds.
	 */
	private View contentView = null;
	/**
	 * Raw "qianyue" extra, kept unparsed so CardListAdapter can get a fresh parse without the
	 * AccountType and BusiCode edits made in onCreate.
	 */
	private String contractJson;
	/**
	 * unifiedPayJson is the raw "tongyi" extra, read only for PaySeq after a successful payment;
	 * clickState drives the back-key branch in onKeyDown.
	 */
	String unifiedPayJson, clickState;
	/**
	 * parseObject first holds the edited contract request and is later replaced by the BusiData
	 * object of the init reply.
	 */
	JSONObject parseObject = new JSONObject(), pendingJson = new JSONObject(), payJson;
	int retryCount = 0, selectedIndex = 0, pageIndex = 0;

	// 用户绑定的银行卡信息
	public static JSONArray chooseBankInfo = new JSONArray();

	/**
	 * Whatever request or result code arrives, the child's data is passed up with result code 20
	 * and this screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(20, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the request starts, so a back press while loading takes the "unclick" path in
		// onKeyDown.
		clickState = "unclick";
		// Android requires window features to be requested before setContentView; the custom title
		// layout can only be applied with setFeatureInt after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_bankpay"));

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));
		TextView mTitleCenterTextView = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_titleCenterView"));
		mTitleCenterTextView.setText("浙江移动统一支付");

		titleLeftButton = (ImageButton) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_titleLeftButton"));

		titleLeftButton.setOnClickListener(new BankPayHomeClickListener(this));

		contentView = new View(this);
		contentView.setVisibility(View.GONE);
		// 获取传进来的值
		contractJson = getIntent().getStringExtra("qianyue");
		unifiedPayJson = getIntent().getStringExtra("tongyi");

		// Requires the "qianyue" extra to be JSON with AdvPay.BusiData and AdvPay.PubInfo objects;
		// otherwise the chained getJSONObject calls throw before any request is sent.
		parseObject = JSON.parseObject(contractJson);
		// AccountType "1" and BusiCode "3026" are written only into this parsed copy; contractJson
		// keeps its original values.
		parseObject.getJSONObject("AdvPay").getJSONObject("BusiData")
				.put("AccountType", "1");
		parseObject.getJSONObject("AdvPay").getJSONObject("PubInfo")
				.put("BusiCode", "3026");

		// Only failures raised synchronously by execute reach this catch, such as AsyncTask
		// rejecting a second run; network failures happen in doInBackground and are reported
		// through a null rusultdata instead.
		try {

			new InitRequestTask().execute(parseObject.toJSONString());

		} catch (Exception e) {
			new AlertDialog.Builder(this).setMessage("网络连接错误")
					.setPositiveButton("确定", new BankPayCloseDialogListener(this))
					.show();
		}

	}

	/** 初始化请求任务 **/
	final class InitRequestTask extends AsyncTask<String, Void, Object> {

		final ZJ_CHINAMOBILE_PAY_BankPay activity = ZJ_CHINAMOBILE_PAY_BankPay.this;

		private LoadingDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before the background work starts; onPostExecute dismisses
			// its progressDialog.
			loadingDialog = new LoadingDialog(ZJ_CHINAMOBILE_PAY_BankPay.this);
			loadingDialog.setMessage("银联支付,连接中...         ");
		}

		@Override
		protected Object doInBackground(String... params) {
			// The request text travels in the shared httpResult field that is then replaced by the
			// response. handleFocusChange and ResetBindingClickListener read the same field later.
			httpResult.rusultdata = params[0];
			try {

				// HttpPostHelper receives the object holding the request text, and whatever it
				// returns becomes the shared httpResult.
				httpResult = PhoneAppPayUtil.HttpPostHelper(httpResult,
						ZJ_CHINAMOBILE_PAY_BankPay.this);

			} catch (Exception e) {
				// Any failure is reported by clearing rusultdata; onPostExecute treats null as a
				// server error rather than reading a half-filled reply.
				e.printStackTrace();
				httpResult.rusultdata = null;
				return httpResult;
			}

			return httpResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is always the HttpRequestResultUtil returned by doInBackground, so this
			// cast holds.
			HttpRequestResultUtil requestResult = (HttpRequestResultUtil) result;
			if (loadingDialog != null) {
				loadingDialog.progressDialog.dismiss();
			}
			if (requestResult.rusultdata == null) {
				// The dialog cannot be cancelled, so the user must press its button, whose
				// listener decides what happens next.
				new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage("服务器未知异常")
						.setCancelable(false)
						.setPositiveButton("确定",
								new BankPayClosingListener(this)).show();
			} else {
				// A reply that arrived but has checkstatus false shows the generic error dialog
				// and binds no form views.
				if (requestResult.checkstatus) {
					contentView.setVisibility(View.VISIBLE);

					res = getResources();
					moreUpIcon = res.getDrawable(MResource.getIdByName(
							getApplication(), "drawable",
							"zjchinamobilepay_icon_more_up"));
					moreDownIcon = res.getDrawable(MResource.getIdByName(
							getApplication(), "drawable",
							"zjchinamobilepay_icon_more_down"));
					firstWatchButton = (Button) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_watch_button1"));
					secondWatchButton = (Button) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_watch_button2"));
					Button bankPayButton = (Button) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_yinlianpay_button2"));
					protocolCheckBox = (CheckBox) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_checkBox1"));
					bankCardListView = (InnerListView) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_listview_yinhangka"));
					creditEdit = (EditText) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_credit_edit"));
					creditEdit.setFocusable(true);
					creditEdit.setFocusableInTouchMode(true);
					// Focus is requested before any focus listener is attached below, so this
					// first focus does not trigger a listener.
					creditEdit.requestFocus();
					expireDateEdit = (EditText) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_expiredate_edit"));
					safeCodeEdit = (EditText) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_safecode_edit"));
					bankCardEdit = (EditText) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_bank_edit"));
					RadioGroup radioGroup = (RadioGroup) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_radiogroup"));
					bankCardRadio = (RadioButton) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_bankcard_radiobutton"));
					creditRadio = (RadioButton) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_credit_radiobutton"));
					bankPayScrollView = (ScrollView) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_bankpay_scrollview"));
					// Each input gets a ResetBindingClickListener for taps plus a focus listener;
					// the class attached to each field is exactly as written here.
					bankCardEdit.setOnFocusChangeListener(new CardNumberFocusListener2(ZJ_CHINAMOBILE_PAY_BankPay.this));
					bankCardEdit.setOnClickListener(new ResetBindingClickListener());
					safeCodeEdit.setOnClickListener(new ResetBindingClickListener());
					safeCodeEdit.setOnFocusChangeListener(new ExpireDateFocusListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					expireDateEdit.setOnClickListener(new ResetBindingClickListener());
					expireDateEdit.setOnFocusChangeListener(new SafeCodeFocusListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					creditEdit.setOnClickListener(new ResetBindingClickListener());
					creditEdit.setOnFocusChangeListener(new BankCardFocusListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					radioGroup
							.setOnCheckedChangeListener(new PayMethodRadioListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					firstWatchButton
							.setOnClickListener(new BankPartToggleListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					secondWatchButton
							.setOnClickListener(new AlertPartToggleListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					bankPayButton
							.setOnClickListener(new BankPayConfirmClickListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					// Cleared before the BindInfo check, so a reply without bound cards leaves
					// hasAgreement false.
					CardListAdapter.hasAgreement = false;
					// A plain substring test on the raw reply text, so "BindInfo" appearing
					// anywhere in it selects this branch.
					if (httpResult.rusultdata.contains("BindInfo")) {
						// With bound cards the screen starts with a card treated as chosen and the
						// protocol box unticked and locked; handleFocusChange and
						// ResetBindingClickListener undo this when a manual field is used.
						CardListAdapter.isCardChecked = true;
						protocolCheckBox.setChecked(false);
						protocolCheckBox.setClickable(false);

						InnerListView bankCardList = bankCardListView;
						// hasAgreement is static and is reset before the bound cards are read,
						// so a value left by an earlier screen is not kept.
						CardListAdapter.hasAgreement = false;
						// parseObject is replaced here by the reply's BusiData and no longer holds
						// the outgoing request.
						parseObject = JSON.parseObject(httpResult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData");

						// chooseBankInfo is static, so this card array is visible to other classes
						// and outlives this activity until the next successful init reply
						// overwrites it.
						chooseBankInfo = parseObject
								.getJSONArray("BindInfo");
						// Row keys are view names in the list row plus the ContractNo and
						// AgreementTypeId values. For example, an entry with BankCardType "1"
						// shows "(借记卡)", while "2" or a missing type shows "(信用卡)".
						ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < chooseBankInfo.size(); i++) {
							HashMap<String, Object> listItem = new HashMap<String, Object>();
							listItem.put(
									"zjchinamobilepay_imageView_01",
									MResource.getIdByName(getApplication(),
											"drawable",
											"zjchinamobilepay_unionpay"));
							listItem.put(
									"zjchinamobilepay_textview_01",
									chooseBankInfo.getJSONObject(i).getString(
											"BankCardNo"));
							listItem.put("ContractNo", chooseBankInfo
									.getJSONObject(i).getString("ContractNo"));
							listItem.put("AgreementTypeId", chooseBankInfo
									.getJSONObject(i).getString("AgreementTypeId"));
							listItem.put(
									"zjchinamobilepay_textview_02",
									"1".equals(chooseBankInfo
											.getJSONObject(i)
											.getString("BankCardType")) ? "(借记卡)" : "(信用卡)");
							listItem.put(
									"zjchinamobilepay_imageView_03",
									MResource.getIdByName(getApplication(),
											"drawable",
											"zjchinamobilepay_choose"));
							// Each BindInfo entry must carry AgreementTypeId, or equals is called
							// on null and throws. For entries with types "5" and "7", the second
							// one sets hasAgreement to true.
							if(chooseBankInfo.getJSONObject(i).getString("AgreementTypeId").equals("7")
									){
								CardListAdapter.hasAgreement = true;
							}
							listItems.add(listItem);
						}
						// The adapter receives a fresh parse of contractJson, so it sees the
						// request without the AccountType and BusiCode edits.
						bankCardAdapter = new CardListAdapter(
								ZJ_CHINAMOBILE_PAY_BankPay.this,
								listItems,
								JSON.parseObject(contractJson),
								bankCardListView,
								protocolCheckBox, CardListAdapter.modeDelete);
						bankCardList.setAdapter(bankCardAdapter);
						CardListAdapter.adjustListHeight(bankCardListView);

					}

					// Choice mode and the list listeners are set whether or not any bound cards
					// were found.
					bankCardListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					bankCardListView
							.setOnTouchListener(new BankPayScrollTouchListener(ZJ_CHINAMOBILE_PAY_BankPay.this));
					bankCardListView
							.setOnItemClickListener(new BankListItemClickListener(ZJ_CHINAMOBILE_PAY_BankPay.this));

				} else {
					// Reached when the reply arrived but checkstatus is false.
					new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
							.setMessage("错误")
							.setPositiveButton("确认",
									new BankPayExitDialogListener(this)).show();
				}
			}
		}

	}

	/** HTTP请求返回数据的数据类 */
	HttpRequestResultUtil httpResult = new HttpRequestResultUtil();

	/** 支付 **/
	final class PaySubmitTask extends AsyncTask<String, Void, Object> {

		final ZJ_CHINAMOBILE_PAY_BankPay activity = ZJ_CHINAMOBILE_PAY_BankPay.this;

		private LoadingDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new LoadingDialog(ZJ_CHINAMOBILE_PAY_BankPay.this);
			loadingDialog.setMessage("快捷支付,连接中...       ");
		}

		@Override
		protected Object doInBackground(String... params) {
			// Same shared-field exchange as InitRequestTask: the request text goes in, and the
			// field is replaced by the reply.
			httpResult.rusultdata = params[0];
			try {

				httpResult = PhoneAppPayUtil.HttpPostHelper(httpResult,
						ZJ_CHINAMOBILE_PAY_BankPay.this);
			} catch (Exception e) {

				// Rethrowing into the inner catch only prints the stack trace; the outcome matches
				// InitRequestTask, a null rusultdata.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				httpResult.rusultdata = null;
				return httpResult;
			}

			return httpResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			HttpRequestResultUtil requestResult = (HttpRequestResultUtil) result;
			if (loadingDialog != null) {
				loadingDialog.progressDialog.dismiss();
			}
			if (requestResult.rusultdata == null) {

				new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage("服务器未知异常").setCancelable(false)
						.setPositiveButton("确定", new ResultDialogCloseListener(this))
						.show();
			} else {
				// A substring test, so "0000" or any longer code containing it counts as success.
				// The reply must contain AdvPay.PubInfo.ReturnCode, or this chain throws.
				if (JSON.parseObject(requestResult.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnCode").contains("0000")) {
					// A success code with no BusiData object shows the generic system-error dialog
					// instead.
					if (JSON.parseObject(requestResult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData") != null) {
						System.out.println(JSON.parseObject(requestResult.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("BusiData")
								.getString("Status"));
						// Status picks the outcome: "0" builds the follow-up request, and "1", "2"
						// and "3" each show StatusInfo with a different closing listener. Any
						// other value shows nothing, and a missing Status throws.
						if (JSON.parseObject(requestResult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status")
								.equals("0")) {
							// json is the AdvPay object of a fresh parse and is edited in place,
							// so the reply text in requestResult is left untouched.
							JSONObject json = JSON.parseObject(
									requestResult.rusultdata).getJSONObject(
									"AdvPay");
							// Requires the "tongyi" extra to hold AdvPay.BusiData.PaySeq; that
							// value becomes the TransactionId of the follow-up request.
							String paySeq = JSON.parseObject(unifiedPayJson)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getString("PaySeq");

							json.getJSONObject("BusiData").put("TransactionId",
									paySeq);
							json.getJSONObject("BusiData")
									.put("Status",
											JSON.parseObject(
													requestResult.rusultdata)
													.getJSONObject("AdvPay")
													.getJSONObject("BusiData")
													.getString("Status"));
							json.getJSONObject("PubInfo").put("BusiCode",
									"3027");

							// fastjson's toJSONString leaves out null-valued keys by default, so
							// AppSignature is absent from the text built below.
							json.getJSONObject("BusiData").put("AppSignature",
									null);
							// The follow-up request replaces the payment reply in the shared
							// field, so later readers of httpResult, including the BindInfo
							// checks, see this text.
							httpResult.rusultdata = "{\"AdvPay\":"
									+ json.toJSONString() + "}";

							// 支付成功弹窗
							if (CardListAdapter.hasAgreement) {

								new AlertDialog.Builder(
										ZJ_CHINAMOBILE_PAY_BankPay.this)
										.setMessage("支付成功")
										.setPositiveButton("确定",
												new BankPayConfirmListener(this))
										.show();

							} else {
								StopWarningDialog stopWarningDialog = new StopWarningDialog(
										ZJ_CHINAMOBILE_PAY_BankPay.this);
								stopWarningDialog.title.setText("支付成功");
								int sureIconID = MResource.getIdByName(
										getApplication(),
										"drawable",
										"zjchinamobilepay_sure_icon");

								View.OnClickListener noteRechargeClickListener = new NoteRechargeClickListener(this);
								Button mButton1 = new Button(
										stopWarningDialog.context);
								// Layout sizes here are pixel values; a cancelable dialog gets a
								// 520 by 340 content area.
								if (stopWarningDialog.cancelable) {
									stopWarningDialog.contentLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													520, 340));
								}
								// The first button is 210 by 80 when the dialog style is 2,
								// otherwise 380 by 80.
								mButton1.setLayoutParams(stopWarningDialog.style == 2 ? new LinearLayout.LayoutParams(
										210, 80) : new LinearLayout.LayoutParams(380, 80));
								mButton1.setBackgroundColor(Color
										.parseColor("#FFFFFF"));
								mButton1.setText("");
								mButton1.setTextColor(Color.parseColor("#468CCA"));
								mButton1.setTextSize(18);
								mButton1.setOnClickListener(noteRechargeClickListener);
								stopWarningDialog.buttonLayout.addView(mButton1);

								int closeIcon = MResource.getIdByName(
										getApplication(), "drawable",
										"zjchinamobilepay_close_icon");
								View.OnClickListener resultFinishClickListener = new ResultFinishClickListener(this);
								Button mButton2 = new Button(
										stopWarningDialog.context);

								LinearLayout.LayoutParams mLParams2 = new LinearLayout.LayoutParams(210, 80);

								mButton2.setLayoutParams(mLParams2);
								mButton2.setBackgroundColor(Color
										.parseColor("#FFFFFF"));
								mButton2.setText("");
								mButton2.setTextColor(Color.parseColor("#333333"));
								mButton2.setTextSize(18);
								mButton2.setOnClickListener(resultFinishClickListener);

								// mButton1 was just added, so this branch inserts a 2-pixel
								// divider at index 1 and mButton2 at index 2, each with a 30-pixel
								// left margin. On an empty layout this gives button, divider,
								// button.
								if (stopWarningDialog.buttonLayout.getChildCount() > 0) {

									TextView secondView = new TextView(
											stopWarningDialog.context);

									LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
											2, 80);
									mLayoutParams2.setMargins(30, 0, 0, 0);
									secondView.setLayoutParams(mLayoutParams2);
									secondView.setBackgroundColor(Color
											.parseColor("#c8c8c8"));
									stopWarningDialog.buttonLayout.addView(
											secondView, 1);
									mLParams2.setMargins(30, 0, 0, 0);
									mButton2.setLayoutParams(mLParams2);
									stopWarningDialog.buttonLayout.addView(
											mButton2, 2);

								} else {
									mButton2.setLayoutParams(mLParams2);
									stopWarningDialog.buttonLayout.addView(mButton2);
								}

							}

						} else if (JSON.parseObject(requestResult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status")
								.equals("1")) {
							new AlertDialog.Builder(
									ZJ_CHINAMOBILE_PAY_BankPay.this)
									.setMessage(
											JSON.parseObject(
													requestResult.rusultdata)
													.getJSONObject("AdvPay")
													.getJSONObject("BusiData")
													.getString("StatusInfo"))
									.setPositiveButton("确定",
											new BankPayExitListener(this)).show();
						} else if (JSON.parseObject(requestResult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status")
								.equals("2")) {
							new AlertDialog.Builder(
									ZJ_CHINAMOBILE_PAY_BankPay.this)
									.setMessage(
											JSON.parseObject(
													requestResult.rusultdata)
													.getJSONObject("AdvPay")
													.getJSONObject("BusiData")
													.getString("StatusInfo"))
									.setPositiveButton("确定",
											new BankPayQuitListener(this)).show();
						} else if (JSON.parseObject(requestResult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status")
								.equals("3")) {
							new AlertDialog.Builder(
									ZJ_CHINAMOBILE_PAY_BankPay.this)
									.setMessage(
											JSON.parseObject(
													requestResult.rusultdata)
													.getJSONObject("AdvPay")
													.getJSONObject("BusiData")
													.getString("StatusInfo"))
									.setPositiveButton("确定",
											new BankPayCloseListener(this)).show();
						}
					} else {
						new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
								.setMessage("系统未知异常").setPositiveButton("确定",
										new BankPayDismissListener(this)).show();
					}

				} else {
					// An unsuccessful ReturnCode shows ReturnMsg with no button listener, so the
					// dialog just dismisses and the screen stays open for another attempt.
					new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
							.setMessage(
									JSON.parseObject(requestResult.rusultdata)
											.getJSONObject("AdvPay")
											.getJSONObject("PubInfo")
											.getString("ReturnMsg"))
							.setPositiveButton("确认", null).show();

				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: "unclick" reopens the main screen with its static
		// contractInfo before finishing, "click" only finishes, and any other value does nothing.
		// Other keys are reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (clickState == "unclick") {
				Intent intent = new Intent();
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
				intent.putExtra("test",
						ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
				this.startActivity(intent);
				this.finish();
			} else if (clickState == "click") {
				this.finish();
			}

			return true;
		}
		return false;
	}

	// 输入框获得焦点时取消已选中的绑定银行卡
	static void handleFocusChange(ZJ_CHINAMOBILE_PAY_BankPay pay, boolean hasFocus) {
		// Only gaining focus resets the selection; losing focus changes nothing.
		if (hasFocus) {
			CardListAdapter.isCardChecked = false;
			// Ticks the protocol box and unlocks it, reversing the lock applied when bound cards
			// were loaded.
			pay.protocolCheckBox.setChecked(true);
			pay.protocolCheckBox.setClickable(true);
			// Needs a successful init, since protocolCheckBox and rusultdata must be non-null.
			// bankCardAdapter exists only when the reply held BindInfo, which is why the adapter
			// is touched only behind this check.
			if (pay.httpResult.rusultdata.contains("BindInfo")) {
				pay.bankCardAdapter.selectedPosition = -1;
				pay.bankCardAdapter.notifyDataSetChanged();
			} else {
				pay.bankCardEdit.getText().length();
			}
		}
	}

	/**
	 * Same reset as handleFocusChange, for taps on a field that already has focus.
	 */
	final class ResetBindingClickListener implements View.OnClickListener {

		/**
		 * The BindInfo test guards bankCardAdapter, which is assigned only when the init reply
		 * listed bound cards. After a payment it tests the follow-up request text instead.
		 */
		@Override
		public final void onClick(View v) {
			CardListAdapter.isCardChecked = false;
			protocolCheckBox.setChecked(true);
			protocolCheckBox.setClickable(true);
			if (httpResult.rusultdata.contains("BindInfo")) {
				bankCardAdapter.selectedPosition = -1;
				bankCardAdapter.notifyDataSetChanged();
			}
		}

	}

}
