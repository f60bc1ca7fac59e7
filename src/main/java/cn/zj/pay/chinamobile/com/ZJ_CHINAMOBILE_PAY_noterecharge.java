/*
 * Runs a page where the user signs up for automatic top-up. It reads one card, a contract request
 * and an agreement request from the starting Intent, fetches the already bound cards in
 * CardListTask, and lists them with the passed-in card first. The user picks a card and an amount.
 * The bind button compares the chosen card's phone number with the logged-in number, builds a
 * request from the agreement data and sends it through CardCheckTask. A success reply with a
 * ContractSeq becomes a second request that opens ZJ_CHINAMOBILE_PAY_MessageCheck. State is shared
 * through activity fields and statics, and the bind button reads cardAdapter, which exists only
 * after CardListTask has finished.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.adapter.BoundCardListAdapter;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;
import cn.zj.pay.chinamobile.com.view.TwoButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every view is found by resource type and name through MResource rather than by R constants, so
 * the layout and id names used here must exist in the host app's resources.
 */
public class ZJ_CHINAMOBILE_PAY_noterecharge extends Activity {

	/**
	 * Starts adding another bank card through AddBankCardStartListener.
	 */
	private Button addBackButton;

	/**
	 * Shows the unbind instructions, with the command and the number highlighted.
	 */
	private TextView unbindHintView;
	/**
	 * Shows the low-balance explanation text.
	 */
	private TextView balanceHintView;
	
	// 自动充值金额
	public static String autoAmount = "50";
	// 选中银行卡的卡号后四位
	public static String selectedCardTail = null;

	/**
	 * Scrolled back to the top once the card list has been filled.
	 */
	ScrollView scrollView;
	/**
	 * Holds one row per bound card, and only one row can be checked at a time.
	 */
	InnerListView cardListView;
	RadioButton radio10;
	RadioButton radio20;
	RadioButton radio50;
	RadioButton radio100;
	RadioButton radio200;
	RadioButton radio500;
	
	/**
	 * Reused for both hint texts; each is built and assigned to its view before the field is
	 * overwritten.
	 */
	private SpannableString hintText;
	private Resources appResources;
	private ImageButton titleLeftButton;
	private int selectedIndex = 0;
	/**
	 * Holds the outgoing request body before CardCheckTask posts it, and the server reply
	 * afterwards.
	 */
	private HttpRequestResultUtil payResult = new HttpRequestResultUtil();
	/**
	 * The JSON of a single card taken from the Intent. It is parsed and placed first in the list.
	 * Being static, it keeps its value after this page closes, until the next onCreate overwrites
	 * it.
	 */
	public static String bankData;
	/**
	 * The contract envelope. AccountCode, privateKey and publicKey are read from its
	 * AdvPay.BusiData, and the card list request is built from it.
	 */
	public static String contractData;
	/**
	 * The agreement envelope. Both the bind request and the follow-up request reuse its
	 * AdvPay.PubInfo.
	 */
	public static String agreementData;
	
	// 清除所有金额选项的选中状态
	public final void resetRadioButtons() {
		this.radio10.setChecked(false);
		this.radio20.setChecked(false);
		this.radio50.setChecked(false);
		this.radio100.setChecked(false);
		this.radio200.setChecked(false);
		this.radio500.setChecked(false);
		// Each option's text colour is set back to the black colour resource, so a highlight from
		// an earlier choice is cleared together with the check mark.
		this.radio10.setTextColor(this.radio10
				.getResources()
				.getColor(
						MResource.getIdByName(this.getApplication(), "color",
								"zjchinamobilepay_textcolor_black")));
		this.radio20.setTextColor(this.radio20
				.getResources()
				.getColor(
						MResource.getIdByName(this.getApplication(), "color",
								"zjchinamobilepay_textcolor_black")));
		this.radio50.setTextColor(this.radio50
				.getResources()
				.getColor(
						MResource.getIdByName(this.getApplication(), "color",
								"zjchinamobilepay_textcolor_black")));
		this.radio100.setTextColor(this.radio100
				.getResources()
				.getColor(
						MResource.getIdByName(this.getApplication(), "color",
								"zjchinamobilepay_textcolor_black")));
		this.radio200.setTextColor(this.radio200
				.getResources()
				.getColor(
						MResource.getIdByName(this.getApplication(), "color",
								"zjchinamobilepay_textcolor_black")));
		this.radio500.setTextColor(this.radio500
				.getResources()
				.getColor(
						MResource.getIdByName(this.getApplication(), "color",
								"zjchinamobilepay_textcolor_black")));
	}
	
	
	/**
	 * onKeyDown sends the back key here, so leaving by back simply finishes this activity.
	 */
	public final void closePage() {
		this.getIntent().getBooleanExtra("isYewujieshao", false);

		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws, so this call must stay first.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(MResource.getIdByName(this.getApplication(),
				"layout", "zjchinamobilepay_noterecharge"));
		// The custom title layout can only be installed after the content view is set and
		// FEATURE_CUSTOM_TITLE has been requested.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(this.getApplication(), "layout",
						"zjchinamobilepay_theme"));
		((TextView) this.findViewById(MResource.getIdByName(
				this.getApplication(), "id", "zjchinamobilepay_titleCenterView")))
				.setText("浙江移动统一支付");
		this.titleLeftButton = ((ImageButton) this
				.findViewById(MResource.getIdByName(this.getApplication(),
						"id", "zjchinamobilepay_titleLeftButton")));
		this.titleLeftButton
				.setOnClickListener(new NoteRechargeConfirmListener(this));

		this.balanceHintView = ((TextView) this.findViewById(MResource
				.getIdByName(this.getApplication(), "id",
						"zjchinamobilepay_yuebuzutishi")));
		// 解绑说明
		this.unbindHintView = ((TextView) this.findViewById(MResource
				.getIdByName(this.getApplication(), "id", "tv_jiebangtishi")));

		// 余额不足提示
		this.hintText = new SpannableString(
				"亲爱的客户：当您的账户余额不足时，我们将自动从您的签约银行卡扣除指定金额的话费，以保障您的手机正常使用。");
		

		this.scrollView = ((ScrollView) this.findViewById(MResource
				.getIdByName(this.getApplication(), "id",
						"zjchinamobilepay_noterecharge_scrollview")));
		// The low-balance text has no spans and is shown as plain text.
		this.balanceHintView.setText(this.hintText);

		
		// 解绑提示
		this.hintText = new SpannableString("签约支付功能解绑方法：发送ZX到10086515");
		// Index 13 to 15 covers the two command letters after "发送", and 16 to 24 covers the eight
		// digits after "到". These ranges are counted on this exact string, so they must be
		// recounted if the text changes.
		this.hintText.setSpan(new RelativeSizeSpan(1.5F), 13, 15,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.hintText.setSpan(new RelativeSizeSpan(1.5F), 16, 24,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The same two ranges also get a light blue colour, so the command and the number stand
		// out from the sentence.
		this.hintText.setSpan(new ForegroundColorSpan(Color.parseColor("#90C1E1")),
				13, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.hintText.setSpan(new ForegroundColorSpan(Color.parseColor("#90C1E1")),
				16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.unbindHintView.setText(this.hintText);

		// getStringExtra returns null for an extra that was not put. These three strings feed
		// every later request.
		bankData = getIntent().getStringExtra("bankdata");
		contractData = getIntent().getStringExtra("qianyue");
		agreementData = getIntent().getStringExtra("tongyi");
		// The contract envelope becomes the card list request. AccountType 1 is set in BusiData
		// and business code 3026 in PubInfo before it is sent below.
		this.advPayJson = JSON.parseObject(contractData);
		(this.advPayJson.getJSONObject("AdvPay").getJSONObject("BusiData")).put("AccountType", "1");
		(this.advPayJson.getJSONObject("AdvPay").getJSONObject("PubInfo")).put("BusiCode", "3026");
		
		// These statics outlive earlier visits to this page, so they are reset here: the amount
		// goes back to the default of 50 and no card tail is selected.
		ZJ_CHINAMOBILE_PAY_noterecharge.autoAmount = "50";
		ZJ_CHINAMOBILE_PAY_noterecharge.selectedCardTail = null;		
		
		this.appResources = getResources();
		

		this.radio10 = ((RadioButton) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_autoamount_10")));
		this.radio20 = ((RadioButton) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_autoamount_20")));
		this.radio50 = ((RadioButton) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_autoamount_50")));
		this.radio100 = ((RadioButton) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_autoamount_100")));
		this.radio200 = ((RadioButton) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_autoamount_200")));
		this.radio500 = ((RadioButton) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_autoamount_500")));
		this.addBackButton = ((Button) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_yinlianpay_addback")));
		this.addBackButton
				.setOnClickListener(new AddBankCardStartListener(this));

		// Each amount option has its own listener class, one per value from 10 to 500.
		this.radio10.setOnClickListener(new AmountOption1Listener(this));
		this.radio20.setOnClickListener(new AmountOption2Listener(this));
		this.radio50.setOnClickListener(new AmountOption3Listener(this));
		this.radio100.setOnClickListener(new AmountOption4Listener(this));
		this.radio200.setOnClickListener(new AmountOption5Listener(this));
		this.radio500.setOnClickListener(new AmountOption6Listener(this));
		((TextView) this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_BindPhoneNum")))
				.setText(JSON.parseObject(contractData).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode"));
		// InnerListView is a custom list class; adjustListHeight later sizes it to fit its rows
		// inside the scroll view.
		this.cardListView = ((InnerListView) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_listview_kahao")));
		// Item clicks go to BankCardItemClickListener, and touches go to
		// ListTouchInterceptListener.
		this.cardListView.setOnItemClickListener(new BankCardItemClickListener(
				this));
		this.cardListView.setOnTouchListener(new ListTouchInterceptListener(
				this));
		((Button) this.findViewById(MResource.getIdByName(this.getApplication(), "id", "zjchinamobilepay_BindButton")))
				.setOnClickListener(new BindButtonClickListener());
		
		// Network failures inside the task do not reach this catch; postRequest catches them and
		// returns a null rusultdata, which onPostExecute handles. This catch only covers errors
		// thrown when the task is started.
		try {
			new CardListTask((byte) 0).execute(new String[] { advPayJson
					.toJSONString() });
		} catch (Exception e) {
			// The dialog's only button uses NoteDismissFinishListener.
			alertDialog = new SingleButtonDialog(this);
			alertDialog.setTitle("网络连接错误");
			alertDialog.setPositiveButton("确定",
					new NoteDismissFinishListener(this));
		}
	}

	// 返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (true is returned) so that closePage decides how the page ends;
		// every other key keeps its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Holds the list request, then the server reply. CardListTask rewrites that reply with the
	 * passed-in card merged in, and CardCheckTask later reads card fields from it by selected
	 * position.
	 */
	HttpRequestResultUtil bindListResult = new HttpRequestResultUtil();
	/**
	 * Stays null until CardListTask's onPostExecute creates it. Its selectedPosition indexes both
	 * bindInfoArray and the BindInfo array in bindListResult.
	 */
	BoundCardListAdapter cardAdapter;
	/**
	 * The BindInfo array from the rewritten reply. It is in the same order as the rows given to
	 * cardAdapter, which the position-based lookups depend on.
	 */
	JSONArray bindInfoArray = new JSONArray();
	/**
	 * Its meaning changes over time: the contract envelope in onCreate, only the BusiData object
	 * after the list loads, and the agreement envelope once the bind button is pressed.
	 */
	JSONObject advPayJson = new JSONObject();
	/**
	 * Holds the latest one-button dialog; each error path replaces it with a new one.
	 */
	SingleButtonDialog alertDialog = null;
	/**
	 * Holds the two-button dialog used when a card check reply has no ContractSeq.
	 */
	TwoButtonDialog inputDialog = null;
	
	// 校验银行卡信息，成功后进入短信验证页面
	final class CardCheckTask extends AsyncTask {
		/**
		 * Refers to the outer activity; the methods below use ZJ_CHINAMOBILE_PAY_noterecharge.this
		 * directly.
		 */
		final ZJ_CHINAMOBILE_PAY_noterecharge activity = ZJ_CHINAMOBILE_PAY_noterecharge.this;
		private LoadingDialog loadingDialog;

		private CardCheckTask() {
		}

		/**
		 * Callers use this constructor with a dummy byte, as in new CardCheckTask((byte) 0).
		 */
		CardCheckTask(byte unused) {
			this();
		}

		private HttpRequestResultUtil postRequest(String... params) {
			// The request string is placed in payResult, and that object is passed to
			// HttpPostHelper. The helper's return value then replaces payResult, so the field
			// holds the reply afterwards.
			ZJ_CHINAMOBILE_PAY_noterecharge.this.payResult.rusultdata = params[0];
			try {
				ZJ_CHINAMOBILE_PAY_noterecharge.this.payResult = PhoneAppPayUtil
						.HttpPostHelper(
								ZJ_CHINAMOBILE_PAY_noterecharge.this.payResult,
								ZJ_CHINAMOBILE_PAY_noterecharge.this);
				return ZJ_CHINAMOBILE_PAY_noterecharge.this.payResult;
			} catch (Exception e) {
				e.printStackTrace();
				// A null rusultdata is the only failure signal onPostExecute checks before it
				// tries to parse.
				ZJ_CHINAMOBILE_PAY_noterecharge.this.payResult.rusultdata = null;
			}
			return ZJ_CHINAMOBILE_PAY_noterecharge.this.payResult;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			// The String array given to execute arrives here as Object[]; only its first element
			// is sent.
			return postRequest((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			HttpRequestResultUtil resultUtil = (HttpRequestResultUtil) result;
			JSONObject responseJson;
			// The loading dialog is closed before any result dialog or page change.
			if (this.loadingDialog != null)
				this.loadingDialog.progressDialog.dismiss();
			// Either the post threw or the helper returned no body; either way a server error
			// dialog is shown.
			if (resultUtil.rusultdata == null) {
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_noterecharge.this);
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog
						.setTitle("服务器未知异常");
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog
						.setPositiveButton("确定", new BankDismissFinishListener(
								this));
			} else {
				responseJson = JSON
						.parseObject(resultUtil.rusultdata);
				// contains is a substring test, so any return code with 0000 inside it is treated
				// as success.
				if (responseJson.getJSONObject("AdvPay")
						.getJSONObject("PubInfo").getString("ReturnCode")
						.contains("0000")) {
					String contractSeq = JSON
							.parseObject(resultUtil.rusultdata)
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData")
							.getString("ContractSeq");
					// A success reply without a ContractSeq means the card details were rejected.
					// The user is asked to re-enter them (BankCardEditStartListener) or cancel.
					if ((contractSeq == null) || (contractSeq.length() <= 0)) {
						ZJ_CHINAMOBILE_PAY_noterecharge.this.inputDialog = new TwoButtonDialog(
								ZJ_CHINAMOBILE_PAY_noterecharge.this);
						ZJ_CHINAMOBILE_PAY_noterecharge.this.inputDialog
								.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
						ZJ_CHINAMOBILE_PAY_noterecharge.this.inputDialog
								.centerTitle();
				
						ZJ_CHINAMOBILE_PAY_noterecharge.this.inputDialog
								.setPositiveButton("确定",
										new BankCardEditStartListener(this));
						ZJ_CHINAMOBILE_PAY_noterecharge.this.inputDialog
								.setNegativeButton("取消",
										new BankCardCancelListener(this));
					} else {
						// The follow-up request keeps the agreement's AdvPay, including its
						// PubInfo, but gets a new business code and a BusiData built from scratch.
						JSONObject json = new JSONObject();
						json = JSON
								.parseObject(ZJ_CHINAMOBILE_PAY_noterecharge.agreementData)
								.getJSONObject("AdvPay");
						json.getJSONObject("PubInfo").put("BusiCode", "3025");
						JSONObject jsonBusiData = new JSONObject();
						// IsAuto 1, AccountType 1 and PayItemType 2 are fixed values; AccountCode
						// comes from the contract envelope.
						jsonBusiData.put("IsAuto", "1");
						jsonBusiData.put("AccountType", "1");
						jsonBusiData.put("PayItemType", "2");
						jsonBusiData
								.put("AccountCode",
										JSON.parseObject(
												ZJ_CHINAMOBILE_PAY_noterecharge.contractData)
												.getJSONObject("AdvPay")
												.getJSONObject("BusiData")
												.getString("AccountCode"));
						// ContractSeq from this reply links the follow-up request to the card
						// check that just succeeded.
						jsonBusiData.put("ContractSeq", contractSeq);
						// The amount currently held in the static field; onCreate sets it to 50
						// before any option is touched.
						jsonBusiData.put("AutoAmount",
								ZJ_CHINAMOBILE_PAY_noterecharge.autoAmount);
						// BankCardType and BankCardNo are read from the rewritten list reply at
						// the selected position, so they match the row the user picked.
						jsonBusiData
								.put("BankCardType",
										JSON.parseObject(
												ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata)
												.getJSONObject("AdvPay")
												.getJSONObject("BusiData")
												.getJSONArray("BindInfo")
												.getJSONObject(
														ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
												.getString("BankCardType"));
						jsonBusiData
								.put("BankCardNo",
										JSON.parseObject(
												ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata)
												.getJSONObject("AdvPay")
												.getJSONObject("BusiData")
												.getJSONArray("BindInfo")
												.getJSONObject(
														ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
												.getString("BankCardNo"));
						// A card row without a ContractNo is sent with the holder's name, id
						// number and CardType 1; a row with one is sent with the ContractNo only.
						if (ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.cards
								.get(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
								.get("ContractNo") == null) {
							jsonBusiData
									.put("BankCustName",
											ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray
													.getJSONObject(
															ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
													.getString("BankCustName"));
							jsonBusiData
									.put("CardId",
											ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray
													.getJSONObject(
															ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
													.getString("CardId"));
							jsonBusiData.put("CardType", "1");
						} else {
							jsonBusiData
									.put("ContractNo",
											ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray
													.getJSONObject(
															ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
													.getString("ContractNo"));
						}

						// SafeCode and ExpireDate are copied the same way; fastjson's getString
						// gives null for a missing field.
						jsonBusiData
								.put("SafeCode",
										JSON.parseObject(
												ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata)
												.getJSONObject("AdvPay")
												.getJSONObject("BusiData")
												.getJSONArray("BindInfo")
												.getJSONObject(
														ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
												.getString("SafeCode"));
						jsonBusiData
								.put("ExpireDate",
										JSON.parseObject(
												ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata)
												.getJSONObject("AdvPay")
												.getJSONObject("BusiData")
												.getJSONArray("BindInfo")
												.getJSONObject(
														ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
												.getString("ExpireDate"));
						// ExtMobile is the phone number stored in the selected row's map, copied
						// there from BindElementInfo.BindElementValue.
						jsonBusiData.put("ExtMobile",
								ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.cards
										.get(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition)
										.get("BindElementValue"));
						// Both keys are copied unchanged from the contract envelope's BusiData.
						jsonBusiData
								.put("privateKey",
										JSON.parseObject(
												ZJ_CHINAMOBILE_PAY_noterecharge.contractData)
												.getJSONObject("AdvPay")
												.getJSONObject("BusiData")
												.getString("privateKey"));
						jsonBusiData
								.put("publicKey",
										JSON.parseObject(
												ZJ_CHINAMOBILE_PAY_noterecharge.contractData)
												.getJSONObject("AdvPay")
												.getJSONObject("BusiData")
												.getString("publicKey"));
						json.put("BusiData", jsonBusiData).toString();
						// The AdvPay object is wrapped again, giving {"AdvPay":{...}}, the same
						// envelope shape the Intent strings use.
						String cardinfostr = "{" + "\"AdvPay\":" +json.toJSONString() + "}";
						Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_noterecharge.this, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
						intent.putExtra("qianyue",ZJ_CHINAMOBILE_PAY_noterecharge.contractData);
						intent.putExtra("tongyi",ZJ_CHINAMOBILE_PAY_noterecharge.agreementData);
						intent.putExtra("cardinfostr", cardinfostr);
						// The next page gets the built request under two keys, cardinfostr and
						// qianyuestr, plus isCheckbox false and isQianyue true, alongside the
						// original contract and agreement strings.
						intent.putExtra("isCheckbox", false);
						intent.putExtra("isQianyue", true);
						intent.putExtra("qianyuestr", cardinfostr);
						ZJ_CHINAMOBILE_PAY_noterecharge.this.startActivity(intent);
						// This page is finished, so back from the next page does not return here.
						ZJ_CHINAMOBILE_PAY_noterecharge.this.finish();
					}
				} else {
					// A reply without a success code shows the server's ReturnMsg as the dialog
					// title.
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_noterecharge.this);
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog
							.setTitle(JSON
									.parseObject(resultUtil.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("PubInfo")
									.getString("ReturnMsg"));
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog
							.setPositiveButton("确定",
									new BankCardDismissListener(this));
				}
			}
			super.onPostExecute(resultUtil);
		}

		@Override
		protected final void onPreExecute() {
			// The loading dialog is created before the background post starts and is closed in
			// onPostExecute.
			this.loadingDialog = new LoadingDialog(
					ZJ_CHINAMOBILE_PAY_noterecharge.this);
			this.loadingDialog.setMessage("银行卡信息校验连接中...");
			super.onPreExecute();
		}
	}

	// 获取已绑定的银行卡列表
	final class CardListTask extends AsyncTask {
		final ZJ_CHINAMOBILE_PAY_noterecharge activity = ZJ_CHINAMOBILE_PAY_noterecharge.this;
		private LoadingDialog loadingDialog;

		private CardListTask() {
		}

		/**
		 * Called with a dummy byte from onCreate.
		 */
		CardListTask(byte unused) {
			this();
		}

		private HttpRequestResultUtil postRequest(String... params) {
			// The list request goes into bindListResult, and the helper's returned object replaces
			// it, in the same way as CardCheckTask.postRequest.
			ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata = params[0];
			try {
				ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult = PhoneAppPayUtil
						.HttpPostHelper(
								ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult,
								ZJ_CHINAMOBILE_PAY_noterecharge.this);
				return ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult;
			} catch (Exception e) {
				e.printStackTrace();
				ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata = null;
			}
			return ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return postRequest((String[]) params);
		}

		
		@Override
		protected final void onPostExecute(Object result) {
			HttpRequestResultUtil resultUtil = (HttpRequestResultUtil) result;
			InnerListView listView;
			ArrayList<HashMap<String, Object>> cardList;
			JSONObject responseJson;
			JSONObject busiData;
			if (this.loadingDialog != null)
				this.loadingDialog.progressDialog.dismiss();
			// No body: a server error dialog is shown, and no adapter is created.
			if (resultUtil.rusultdata == null) {
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_noterecharge.this);
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog
						.setTitle("服务器未知异常");
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog
						.setPositiveButton("确定",
								new CardListDismissListener(this));
			} else if (resultUtil.checkstatus) {
				// Both the success code and a non-null BusiData are required here; otherwise the
				// else branch builds a list from the passed-in card alone.
				if ((JSON.parseObject(resultUtil.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) && (JSON.parseObject(resultUtil.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData") != null)) {
					// 将传入的银行卡放到已绑定列表的最前面
					if ((bankData.length() != 0) && (ZJ_CHINAMOBILE_PAY_noterecharge.bankData.toString() != null)) {
						// Example: a reply with BindInfo [A, B] and a passed-in card C becomes [C,
						// A, B]. BusiData is then replaced by an object holding only BindInfo,
						// which drops its other fields.
						responseJson = JSON.parseObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata);
						JSONArray bindInfos = responseJson.getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo");
						busiData = new JSONObject();
						bindInfos.add(0, JSONObject.parse(bankData));
						busiData.put("BindInfo", bindInfos);
						responseJson.getJSONObject("AdvPay").put("BusiData", busiData);
						ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata = responseJson.toJSONString();
					}
				} else {
					// 没有已绑定的卡时只显示传入的银行卡
					responseJson = JSON.parseObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata);
					// The reply's BusiData is replaced by one holding a single-item BindInfo made
					// from bankData.
					busiData = new JSONObject();
					JSONArray bindInfos = new JSONArray();
					bindInfos.add(JSONObject.parse(bankData));
					busiData.put("BindInfo", bindInfos);
					responseJson.getJSONObject("AdvPay").put("BusiData", busiData);
					ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata = responseJson.toJSONString();
				}

				listView = ZJ_CHINAMOBILE_PAY_noterecharge.this.cardListView;
				// From here on advPayJson is only the BusiData object from the rewritten reply,
				// not a full envelope.
				ZJ_CHINAMOBILE_PAY_noterecharge.this.advPayJson = JSON.parseObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.bindListResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
				ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray = ZJ_CHINAMOBILE_PAY_noterecharge.this.advPayJson.getJSONArray("BindInfo");
				cardList = new ArrayList<HashMap<String, Object>>();
				// One map is built per BindInfo entry, keyed by the row view ids the adapter fills
				// and by the fields the other steps look up.
				for (int i = 0; i < ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.size(); i++) {
					// A null entry adds no row.
					if (ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i) != null) {
						HashMap<String,Object> map = new HashMap<String, Object>();
						map.put("zjchinamobilepay_imageView_01",MResource.getIdByName(ZJ_CHINAMOBILE_PAY_noterecharge.this.getApplication(), "drawable", "zjchinamobilepay_yhk"));
						// Example: BankCardNo "6222001234" gives "1234"; Math.max keeps a
						// three-digit number such as "123" whole instead of using a negative
						// start.
						map.put("zjchinamobilepay_textview_01", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("BankCardNo").substring(Math.max(0, ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("BankCardNo").length() - 4), ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("BankCardNo").length()));
						map.put("ContractNo", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("ContractNo"));
						map.put("AgreementTypeId", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("AgreementTypeId"));
						map.put("BankCardType",  ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("BankCardType"));
						map.put("BindElementValue", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getJSONObject("BindElementInfo").getString("BindElementValue"));
						
						
						// This sets the same key again by the same rule: the last four digits when
						// the number is longer than four, otherwise the whole number.
						if (ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("BankCardNo").length() > 4) {
						String cardNo = ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("BankCardNo");
						map.put(
								"zjchinamobilepay_textview_01",
								(String) cardNo.subSequence(cardNo.length() - 4,cardNo.length()));
				} else {
					map.put(
							"zjchinamobilepay_textview_01",
							ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray
									.getJSONObject(i).getString(
											"BankCardNo"));
				}
						
						
						// BankCardType "1" is labelled as a debit card; any other value, including
						// null, is labelled as a credit card.
						map.put("zjchinamobilepay_textview_02", "1".equals(ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(i).getString("BankCardType")) ? "(借记卡)" : "(信用卡)");
						map.put("zjchinamobilepay_imageView_03", MResource.getIdByName(ZJ_CHINAMOBILE_PAY_noterecharge.this.getApplication(), "drawable", "zjchinamobilepay_choose"));
						cardList.add(map);
					}
				}
				// The adapter gets the rows, the contract envelope, the list view and the
				// modeFixed mode; its cards and selectedPosition are read by the bind button and
				// CardCheckTask.
				ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter = new BoundCardListAdapter(ZJ_CHINAMOBILE_PAY_noterecharge.this, cardList, JSON.parseObject(ZJ_CHINAMOBILE_PAY_noterecharge.contractData), ZJ_CHINAMOBILE_PAY_noterecharge.this.cardListView, BoundCardListAdapter.modeFixed);
				listView.setAdapter(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter);
				ZJ_CHINAMOBILE_PAY_noterecharge.this.scrollView.scrollTo(0, 0);
				// The list height is set from its rows so it can sit inside the ScrollView.
				BoundCardListAdapter.adjustListHeight(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardListView);
				// At most one card can be checked.
				ZJ_CHINAMOBILE_PAY_noterecharge.this.cardListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			} else {
				// A body came back but checkstatus is false, so a generic error dialog is shown,
				// with CardListDismissFinishListener on its button.
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_noterecharge.this);
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.setTitle("错误");
				ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog
						.setPositiveButton("确定",
								new CardListDismissFinishListener(this));
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			this.loadingDialog = new LoadingDialog(
					ZJ_CHINAMOBILE_PAY_noterecharge.this);
			// The loading dialog is created after super.onPreExecute, so it is showing while the
			// list request runs.
			this.loadingDialog.setMessage("永不停机签约连接中...");
		}
	}

	// 签约按钮
	public final class BindButtonClickListener implements View.OnClickListener {
		/**
		 * Refers to the outer activity; onClick reaches its fields directly.
		 */
		final ZJ_CHINAMOBILE_PAY_noterecharge activity = ZJ_CHINAMOBILE_PAY_noterecharge.this;
		@Override
		public final void onClick(View view) {
			// Quick repeated taps are ignored, so a single press does not start two CardCheckTask
			// posts.
			if (!buttonUtils.isFastDoubleClick()) {
				// A negative selectedPosition or an empty card list means no card can be bound, so
				// the user is told and nothing is sent.
				if (ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition < 0 || ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.cards.size() == 0) {
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_noterecharge.this);
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.setTitle("没有选中的卡");
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.setPositiveButton("确定",
							new CardConfirmFinishListener(this));
				} else if (!ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.cards.get(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).get("BindElementValue").equals(ZJ_CHINAMOBILE_PAY_mainactivity.accountCode)) {
					// The card's stored phone number must equal
					// ZJ_CHINAMOBILE_PAY_mainactivity.accountCode; if it does not, the user is
					// advised to change cards.
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_noterecharge.this);
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.setTitle("您登录的手机号码与银行卡预留手机号码不一致，建议更换银行卡。");
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.centerTitle();
					ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.setPositiveButton("确定",
							new ContractDismissFinishListener(this));
				} else {
					// The agreement envelope is parsed again on every press and given business
					// code 3032, so earlier presses leave no trace in it.
					ZJ_CHINAMOBILE_PAY_noterecharge.this.advPayJson = JSON.parseObject(agreementData);
					ZJ_CHINAMOBILE_PAY_noterecharge.this.advPayJson.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3032");
					JSONObject json = ZJ_CHINAMOBILE_PAY_noterecharge.this.advPayJson.getJSONObject("AdvPay");
					JSONObject jsonBusiData = new JSONObject();
					// PaySeq is the only field kept from the agreement's BusiData; the new object
					// replaces it at the put below.
					jsonBusiData.put("PaySeq", json.getJSONObject("BusiData").getString("PaySeq"));
					// For a row without a ContractNo, the card details come from bindInfoArray.
					// Type "2" adds card number, SafeCode and ExpireDate; type "1" adds only the
					// card number.
					if (ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.cards.get(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).get("ContractNo") == null) {
						jsonBusiData.put("AccountName", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("BankCustName"));
						jsonBusiData.put("BankCustName", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("BankCustName"));
						jsonBusiData.put("CardId", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("CardId"));
						jsonBusiData.put("ExtMobile",ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getJSONObject("BindElementInfo").getString("BindElementValue"));
						jsonBusiData.put("CardType", "1");
						jsonBusiData.put("BankCardType", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("BankCardType"));
						if ("2".equals(ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("BankCardType"))) {
							jsonBusiData.put("BankCardNo", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("BankCardNo"));
							jsonBusiData.put("SafeCode", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("SafeCode"));
							jsonBusiData.put("ExpireDate", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("ExpireDate"));
						} else if ("1".equals(ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("BankCardType"))) {
							jsonBusiData.put("BankCardNo", ZJ_CHINAMOBILE_PAY_noterecharge.this.bindInfoArray.getJSONObject(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).getString("BankCardNo"));
						}
					} else {
						jsonBusiData.put("ContractNo", ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.cards.get(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).get("ContractNo"));
					}
					// These fields are set the same way in both branches: AccountType 1,
					// AccountCode from the contract envelope, PayItemType 2, and both keys.
					jsonBusiData.put("AccountType", "1");
					jsonBusiData.put("AccountCode",
									JSON.parseObject(
											ZJ_CHINAMOBILE_PAY_noterecharge.contractData)
											.getJSONObject("AdvPay")
											.getJSONObject("BusiData")
											.getString("AccountCode"));
					jsonBusiData.put("PayItemType", "2");
					jsonBusiData
							.put("privateKey",
									JSON.parseObject(
											ZJ_CHINAMOBILE_PAY_noterecharge.contractData)
											.getJSONObject("AdvPay")
											.getJSONObject("BusiData")
											.getString("privateKey"));
					jsonBusiData
							.put("publicKey",
									JSON.parseObject(
											ZJ_CHINAMOBILE_PAY_noterecharge.contractData)
											.getJSONObject("AdvPay")
											.getJSONObject("BusiData")
											.getString("publicKey"));
					json.put("BusiData", jsonBusiData);
					
					ZJ_CHINAMOBILE_PAY_noterecharge.this.advPayJson.put("AdvPay", json);
					// Example result:
					// {"AdvPay":{"PubInfo":{...,"BusiCode":"3032"},"BusiData":{"PaySeq":...,...}}}.
					String requestStr = "{" + "\"AdvPay\":" + json.toJSONString() + "}";
					// The selected row's displayed text is stored in the static field: the last
					// four digits, or the whole number when it has four or fewer.
					ZJ_CHINAMOBILE_PAY_noterecharge.selectedCardTail = ZJ_CHINAMOBILE_PAY_noterecharge.
							this.cardAdapter.cards.get(ZJ_CHINAMOBILE_PAY_noterecharge.this.cardAdapter.selectedPosition).get("zjchinamobilepay_textview_01").toString();
				
					// As in onCreate, post failures come back through onPostExecute; this catch
					// only covers errors thrown when the task is started.
					try {
						new CardCheckTask((byte) 0).execute(new String[] { requestStr });
					} catch (Exception e) {
						ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_noterecharge.this);
						ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.setTitle("网络连接错误");
						ZJ_CHINAMOBILE_PAY_noterecharge.this.alertDialog.setPositiveButton("确定",
								new CardDismissFinishListener(this));
					}
				}
				
			}
		}
	}
}
