/*
 * Collects bank card details for a mobile payment flow, turns them into an AdvPay JSON request and
 * submits it in the background. The card details are either a credit card with number, expiry and
 * CVV2, or a debit card with just the number, plus the holder's name, ID number and phone.
 * onCreate reads the sign-up and consent JSON strings and the mode flags from the launching Intent
 * into static fields. onResume can refill the form from an earlier request string. onClick
 * switches card mode, validates input and starts SubmitTask. The task's result either moves on to
 * the message-check screen, carrying the request and the bank data, or shows a single-button
 * dialog.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

/**
 * One screen of the payment flow; its static fields are read by onClick and SubmitTask after
 * onCreate fills them, and the values of the other screens' static fields decide where goBack
 * returns.
 */
public class ZJ_CHINAMOBILE_PAY_AddBankCard extends Activity implements View.OnClickListener {
	/*协议流水信息**/
	public static String qianyueInfo;
	/**
	 * Consent JSON from the Intent's "tongyi" extra; onClick parses it afresh on each submit as
	 * the template for the outgoing request, so it must be set before "next" is pressed.
	 */
	public static String tongyiInfo;
	/*卡类型（1：借记卡，2：贷记卡）**/
	public static int cardType;
	/*是否为签约流程（业务编号3032）**/
	public static boolean isQianyue;
	/**
	 * Optional contract number from the Intent; it is added to BusiData only when not null.
	 */
	public static String contractNo;
	/**
	 * Card number of the latest submit attempt; it is set even when later validation stops the
	 * submit.
	 */
	public static String bankCardNo = null;
	/**
	 * True when an existing card is being edited; the card number then comes from the Intent and
	 * the number field only shows a masked copy.
	 */
	public static boolean isUpdate = false;
	private LoadingDialog loadingDialog;
	/*标题栏返回按键**/
	private ImageButton backButton;
	/*标题栏中间Text**/
	private TextView titleView;
	/*借贷记选择布局**/
	private LinearLayout choiceLayout;
	/*贷记卡选择按键**/
	private Button creditCardButton;
	/*借记卡选择按键**/
	private Button backCardButton;
	
	/*卡号**/
	private EditText creditCardNoEdit;
	/*有效期**/
	private EditText expireDateEdit;
	/*CVV2**/
	EditText safeCodeEdit;
	/*卡号**/
	private EditText bankCardNoEdit;
	/*姓名**/
	private EditText cardNameEdit;
	/*身份证号码**/
	private EditText cardIdEdit;
	/*手机号码**/
	private EditText phoneEdit;
	/*下一步按键**/
	private Button nextButton;
	/*是否记住卡checkbox**/
	private CheckBox rememberCheckBox;
	
	ScrollView scrollView;
	/*卡信息JSON字符串**/
	private String cardInfoStr;
	/*0:贷记卡，1:借记卡**/
	int cardMode = 0;
	/**
	 * Parsed request; onClick replaces it with a fresh parse of tongyiInfo, and onResume with a
	 * parse of the saved card string.
	 */
	private JSONObject payJson = new JSONObject();
	/**
	 * Card data handed to the next screen as "bankdata"; unlike busiData it stores BankCardType as
	 * a string and nests the phone under BindElementInfo.
	 */
	JSONObject bankDataJson = new JSONObject();
	/*访问服务器响应结果类**/
	private HttpRequestResultUtil resultUtil = new HttpRequestResultUtil();
	
	SingleButtonDialog dialog = null;
	
	/**
	 * Picks the screen to return to from other activities' static state: the note-recharge screen
	 * in the sign-up flow, the bank-pay screen when it holds card info, otherwise the main screen;
	 * each gets back the extras it was opened with.
	 */
	public final void goBack()
	{
		Intent intent = new Intent();
		if(isQianyue)
		{
			intent.setClass(this, ZJ_CHINAMOBILE_PAY_noterecharge.class);
			intent.putExtra("bankdata", ZJ_CHINAMOBILE_PAY_noterecharge.bankData);
			intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_noterecharge.contractData);
			intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_noterecharge.agreementData);
			startActivity(intent);
		}
		else
		{
			if(ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo != null)
			{
				intent.setClass(ZJ_CHINAMOBILE_PAY_AddBankCard.this, ZJ_CHINAMOBILE_PAY_BankPayNew.class);
				intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_BankPayNew.signInfo);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_BankPayNew.unionInfo);
				intent.putExtra("cardinfo", ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo);
				startActivity(intent);
			}
			else
			{
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
				intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
				startActivity(intent);
			}
		}
		
		/*销毁当前页面**/
		finish();
	}

	@Override
	public void onClick(View v) 
	{
		// Drops rapid repeat taps so one press cannot start two submits.
		if(buttonUtils.isFastDoubleClick())
		{
			return;
		}
		/*判断事件源  (贷记卡)**/
		if(v.getId() == MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_creditcard"))
		{
			// Restyles the buttons and clears the fields only on a real switch from debit to
			// credit; tapping the active mode again leaves typed input untouched.
			if(cardMode == 1)
			{	
				creditCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_creditcard_clicked"));
				backCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_backcard_noclicked"));
				creditCardButton.setTextColor(creditCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color","zjchinamobilepay_white")));
				backCardButton.setTextColor(backCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color","zjchinamobilepay_back_blue")));
				
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_crditlayout")).setVisibility(View.VISIBLE);
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_banklayout")).setVisibility(View.GONE);
				creditCardNoEdit.requestFocus();
				creditCardNoEdit.setText(null);
				expireDateEdit.setText(null);
				safeCodeEdit.setText(null);
				cardNameEdit.setText(null);
				cardIdEdit.setText(null);
				phoneEdit.setText(null);
			}
			// 0 selects the credit card branch of the submit code below.
			cardMode = 0;
		}
		/*判断事件源  (借记卡)**/
		else if(v.getId() == MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_backcard"))
		{
			if(cardMode == 0)
			{
				creditCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_creditcard_noclicked"));
				backCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_backcard_clicked"));
				creditCardButton.setTextColor(creditCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color","zjchinamobilepay_back_blue")));
				backCardButton.setTextColor(backCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_white")));
				
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_crditlayout")).setVisibility(View.GONE);
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_banklayout")).setVisibility(View.VISIBLE);
				bankCardNoEdit.requestFocus();
				bankCardNoEdit.setText(null);
				cardNameEdit.setText(null);
				cardIdEdit.setText(null);
				phoneEdit.setText(null);
			}
			cardMode = 1;
		}
		/*判断事件源  (下一步)**/
		else if(v.getId() == MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_addcard_next"))
		{
			/*签约解析**/
			payJson = JSON.parseObject(tongyiInfo);
			/*业务编号和原业务流水号**/
			if(isQianyue)
			{
				/*代扣签约**/
				payJson.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3032");
			}
			else
			{
				/*同意代支付**/
				payJson.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3030");
			}
			/*信息字段**/
			JSONObject advPay = payJson.getJSONObject("AdvPay");
			/*信息字段**/
		 	JSONObject busiData = new JSONObject();
			// The sign-up flow (BusiCode 3032) sends PaySeq with fixed account and item types and
			// the main screen's account code; the consent flow (3030) sends the same PaySeq value
			// under DoneSeq.
			if(isQianyue)
			{
				busiData.put("PaySeq", advPay.getJSONObject("BusiData").getString("PaySeq"));
				busiData.put("AccountType", "1");
				busiData.put("PayItemType", "2");
				busiData.put("AccountCode", ZJ_CHINAMOBILE_PAY_mainactivity.accountCode);
			}
			else
			{
				busiData.put("DoneSeq",advPay.getJSONObject("BusiData").getString("PaySeq"));
			}
			// Both keys are copied from the sign-up JSON into the request, so qianyueInfo must
			// hold AdvPay.BusiData with these fields.
			busiData.put("privateKey", JSON.parseObject(qianyueInfo).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
			busiData.put("publicKey", JSON.parseObject(qianyueInfo).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));
			/*卡类型**/
			busiData.put("CardType", 1);
			String bankNo = null;
			/*贷记卡**/
			if(cardMode == 0)
			{
				// When editing, the edit field holds the masked text, so the real number is taken
				// from the Intent's "BankCardNo" extra instead.
				if(isUpdate)
				{
					bankNo = this.getIntent().getStringExtra("BankCardNo");
				}
				else
				{
					bankNo = creditCardNoEdit.getText().toString().trim();
				}
				bankCardNo = bankNo;
				/**
				 * 信用卡有效期*
				 */
				
				String expiredate = expireDateEdit.getText().toString().trim();
				String safecode = safeCodeEdit.getText().toString().trim();
				// Expiry must be exactly 4 characters and CVV2 exactly 3; only length is checked,
				// so "12ab" would pass the expiry test.
				if(bankNo.length() == 0)
				{
					Toast.makeText(this, "请输入信用卡卡号", Toast.LENGTH_SHORT).show();
					return;
				}
				else if( (expiredate.length() == 0)  || (expiredate.length() != 4))
				{
					Toast.makeText(this, "请正确输入信用卡有效期", Toast.LENGTH_SHORT).show();
					return;
				}
				else if( (safecode.length() == 0)  || (safecode.length() != 3))
				{
					Toast.makeText(this, "请正确输入信用卡CVV2验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					/*全局变量分别对应贷记卡类型和借记卡类型**/
					busiData.put("BankCardType", 2);
					busiData.put("BankCardNo", bankNo);
					busiData.put("ExpireDate",expiredate);
					busiData.put("SafeCode",safecode);
					// busiData stores the card type as the number 2, while this copy stores the
					// string "2"; onResume compares the saved type against the string "2".
					bankDataJson.put("BankCardType", "2");
					bankDataJson.put("BankCardNo", bankNo);
					bankDataJson.put("ExpireDate",expiredate);
					bankDataJson.put("SafeCode",safecode);
				}
			}
			/*借记卡**/
			else
			{
				if(isUpdate)
				{
					bankNo = this.getIntent().getStringExtra("BankCardNo");
				}
				else
				{
					bankNo = bankCardNoEdit.getText().toString().trim();
				}
				bankCardNo = bankNo;
				/*判断借记卡卡号长度是否合法**/
				if(bankNo.length() == 0)
				{
					Toast.makeText(this, "请输入借记卡卡号", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					// Debit cards need only the number; expiry and CVV2 are left out of both
					// objects.
					busiData.put("BankCardType", 1);
					busiData.put("BankCardNo", bankNo);
					bankDataJson.put("BankCardType", "1");
					bankDataJson.put("BankCardNo", bankNo);
				}
			}
			/*界面字段**/
			String name = cardNameEdit.getText().toString().trim();
			String cardId = cardIdEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			// The shared checks run after the card branch. A failing check only shows a toast; the
			// else chain keeps the submit from starting, and busiData built so far is thrown away
			// on the next press. Example: ID "11010519491231002X" has 18 characters and passes; a
			// 17-character ID stops here.
			if(name.length() == 0)
			{
				Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
			}
			else if(cardId.trim().length() != 15 && cardId.trim().length() != 18)
			{
				Toast.makeText(this, "请输入15位或18位身份证号码", Toast.LENGTH_SHORT).show();
			}
			else if(phone.trim().length() != 11)
			{
				Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
			}
			else
			{
				busiData.put("BankCustName", name);
				busiData.put("CardId", cardId);
				busiData.put("ExtMobile", phone);
				
				// ContractNo is added only when the launching Intent supplied one.
				if(contractNo != null)
				{
					busiData.put("ContractNo", contractNo);
				}
				bankDataJson.put("BankCustName", name);
				bankDataJson.put("CardId", cardId);
				JSONObject bindinfo = new JSONObject();
				bindinfo.put("BindElementValue", phone);
				bankDataJson.put("BindElementInfo", bindinfo);
				advPay.put("BusiData", busiData);
				payJson.put("AdvPay", advPay);
				/*产生数据**/
				cardInfoStr = "{\"AdvPay\":" + advPay.toJSONString() + "}";
				try
				{			
					// Runs the HTTP post off the UI thread; the outcome is handled in
					// SubmitTask.onPostExecute.
					new SubmitTask().execute(new String[]{cardInfoStr});
				}
				catch (Exception e)
				{	
	            	// If the task cannot be started, a dialog whose button uses
	            	// CardCancelFinishListener is shown instead.
	            	dialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_AddBankCard.this);
					dialog.setTitle("网络连接错误");
					dialog.setPositiveButton("确定", new CardCancelFinishListener(ZJ_CHINAMOBILE_PAY_AddBankCard.this));
				}
			}
		}
	}
	
	/*初始化页面**/
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; the title layout is
		// then set afterwards with setFeatureInt.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_addbankcard"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
		
		titleView = (TextView)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		titleView.setText("添加银行卡");
		backButton = (ImageButton)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		backButton.setOnClickListener(new BankCardClickListener(this));
		
		choiceLayout = (LinearLayout)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_layout_choice"));
		creditCardButton = (Button)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_creditcard"));
		backCardButton = (Button)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_backcard"));
		nextButton = (Button)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_addcard_next"));
		rememberCheckBox = (CheckBox)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_addcard_remeber"));
		creditCardButton.setOnClickListener(this);
		backCardButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		/*输入框姓名**/
		cardNameEdit = (EditText)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_cardname_edit"));
		/*输入框身份证号**/
		cardIdEdit = (EditText)this.findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_cardID_edit"));
		/*输入框手机号**/
		phoneEdit = (EditText)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_phone_edit"));
		/*输入框信用卡号**/
		creditCardNoEdit = (EditText)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_credit_edit"));
		/*输入框信用卡有效期**/
		expireDateEdit = (EditText)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_expiredate_edit"));
		/*输入框信用卡CVV2码**/
		safeCodeEdit = (EditText)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_safecode_edit"));
		/*默认开启贷记卡**/
		creditCardNoEdit.requestFocus();
		/*输入框借记卡号**/
		bankCardNoEdit = (EditText)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bank_edit"));
		scrollView = (ScrollView)this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bankpay_scrollview"));
		/**
		 * 输入框焦点回调函数**/
		safeCodeEdit.setOnFocusChangeListener(new ScrollOnFocusListener(this));
		cardIdEdit.setOnFocusChangeListener(new CardNumberFocusListener(this));
		/***
		 * 获取签约及同意支付信息**/
		qianyueInfo = this.getIntent().getStringExtra("qianyue");
		tongyiInfo = this.getIntent().getStringExtra("tongyi");
		// A card type of 0, the default, matches neither edit branch below, so the screen stays in
		// add mode with the credit card form.
		cardType = this.getIntent().getIntExtra("BankCardType", 0);
		isQianyue = this.getIntent().getBooleanExtra("isQianyue", false);
		contractNo = this.getIntent().getStringExtra("ContractNo");
		boolean isUpdata = this.getIntent().getBooleanExtra("isUpdata", false);
		isUpdate = isUpdata;
		/*修改借记卡信息**/
		if(cardType == 1 && isUpdata)
		{
			cardMode = 1;
			titleView.setText("修改银行卡信息");
			choiceLayout.setVisibility(View.GONE);
			
			findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_crditlayout")).setVisibility(View.GONE);
			findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_banklayout")).setVisibility(View.VISIBLE);
			rememberCheckBox.setVisibility(View.GONE);
			/*修改银行卡信息无输入框**/
			bankCardNoEdit.requestFocus();
			bankCardNoEdit.setEnabled(false);
			String bankNo = this.getIntent().getStringExtra("BankCardNo");
			// Masks all but the first and last four digits: "6222021234567890" becomes "6222  ****
			// ****  7890". The number needs at least four characters for these substrings.
			bankCardNoEdit.setText(new StringBuilder(bankNo.substring(0, 4)).append("  ****  ****  ").append(bankNo.substring(bankNo.length() - 4, bankNo.length())));
		}
		/**
		 * 保留修改贷记卡信息功能**/
		else if(cardType == 2 && isUpdata)
		{
			// Edit mode for credit cards keeps the default credit layout and only locks and masks
			// the number field.
			cardMode = 0;
			titleView.setText("修改银行卡信息");
			choiceLayout.setVisibility(View.GONE);
			rememberCheckBox.setVisibility(View.GONE);
			/*修改银行卡信息无输入框**/
			creditCardNoEdit.requestFocus();
			creditCardNoEdit.setEnabled(false);
			String bankNo = this.getIntent().getStringExtra("BankCardNo");
			creditCardNoEdit.setText(new StringBuilder(bankNo.substring(0, 4)).append("  ****  ****  ").append(bankNo.substring(bankNo.length() - 4, bankNo.length())));
		}
		// In the sign-up flow the remember option is hidden, and SubmitTask always sends
		// isCheckbox true.
		if(isQianyue)
		{
			rememberCheckBox.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Dismisses any loading dialog still shown, for example when the screen ends before the
		// task finishes.
		if(loadingDialog != null)
		{
			loadingDialog.progressDialog.dismiss();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode)
		{
			// Back is consumed here and routed through goBack, so the previous screen is started
			// explicitly rather than just popped.
			case KeyEvent.KEYCODE_BACK:
				goBack();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onPause() 
	{
		super.onPause();
	}
	
	/**
	 * The first resume of this screen fills the form from the "cardinfostr" extra, so a later
	 * resume keeps anything the user typed.
	 */
	protected void onResume() 
	{
		// The refill requires the saved string to contain AdvPay.BusiData with BankCardType and
		// BankCardNo.
		super.onResume();
		/**读取卡信息**/
		if(cardInfoStr == null && this.getIntent().getStringExtra("cardinfostr") != null)
		{
			cardInfoStr = this.getIntent().getStringExtra("cardinfostr");
			payJson = JSON.parseObject(cardInfoStr);
			String type = payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("BankCardType");
			// Type "2" restores the credit layout with expiry and CVV2; any other value, including
			// "1", restores the debit layout.
			if(type.equals("2"))
			{
				creditCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_creditcard_clicked"));
				backCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_backcard_noclicked"));
				creditCardButton.setTextColor(creditCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color","zjchinamobilepay_white")));
				backCardButton.setTextColor(backCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color","zjchinamobilepay_back_blue")));
				
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_crditlayout")).setVisibility(View.VISIBLE);
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_banklayout")).setVisibility(View.GONE);
				
				String bankcardNo = payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("BankCardNo");
				if(isUpdate)
				{
					// In edit mode the saved full number is shown masked, matching onCreate's
					// format.
					creditCardNoEdit.setText(new StringBuilder(bankcardNo.substring(0, 4)).append("  ****  ****  ").append(bankcardNo.substring(bankcardNo.length() - 4, bankcardNo.length())));
				}
				else
				{
					creditCardNoEdit.setText(bankcardNo);
				}
				expireDateEdit.setText(payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("ExpireDate"));
				safeCodeEdit.setText(payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("SafeCode"));
				cardMode = 0;
			}
			else
			{
				creditCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_creditcard_noclicked"));
				backCardButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_backcard_clicked"));
				creditCardButton.setTextColor(creditCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color","zjchinamobilepay_back_blue")));
				backCardButton.setTextColor(backCardButton.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_white")));
				
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_crditlayout")).setVisibility(View.GONE);
				findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_banklayout")).setVisibility(View.VISIBLE);
				
				String bankcardNo = payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("BankCardNo");
				
				if(isUpdate)
				{
					bankCardNoEdit.setText(new StringBuilder(bankcardNo.substring(0, 4)).append("  ****  ****  ").append(bankcardNo.substring(bankcardNo.length() - 4, bankcardNo.length())));
				}
				else
				{
					bankCardNoEdit.setText(bankcardNo);
				}
				cardMode = 1;
			}
			cardNameEdit.setText(payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("BankCustName"));
			cardIdEdit.setText(payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("CardId"));
			phoneEdit.setText(payJson.getJSONObject("AdvPay").getJSONObject("BusiData").getString("ExtMobile"));
		}
		// Reapplied on each resume so that the edit-mode title and hidden controls hold after a
		// refill.
		if(isUpdate)
		{
			titleView.setText("修改银行卡信息");
			choiceLayout.setVisibility(View.GONE);
			rememberCheckBox.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts one request string and turns the response into navigation or a dialog; it reads and
	 * writes the outer activity's fields.
	 */
	final class SubmitTask extends AsyncTask
	{
		final ZJ_CHINAMOBILE_PAY_AddBankCard activity = ZJ_CHINAMOBILE_PAY_AddBankCard.this;

		@Override
		protected final void onPreExecute()
		{
			// The dialog is kept in the activity field so that onPostExecute and onDestroy can
			// dismiss it.
			loadingDialog = new LoadingDialog(ZJ_CHINAMOBILE_PAY_AddBankCard.this);
			loadingDialog.setMessage("银行卡信息校验连接中...");
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(Object... params) 
		{
			return postRequest((String[]) params);
		}

		@Override
		protected final void onPostExecute(final Object resultObject) 
		{
			HttpRequestResultUtil httpRequestResult = (HttpRequestResultUtil) resultObject;

            if (loadingDialog != null)
            {
    			loadingDialog.progressDialog.dismiss();
            }

            // A null payload means the post threw, because postRequest clears it on failure, and
            // this is reported as an unknown server error.
            if(httpRequestResult.rusultdata == null)
            {
            	dialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_AddBankCard.this);
				dialog.setTitle("服务器未知异常");
				dialog.setPositiveButton("确定", new AddCardDismissFinishListener(this));
            }
            else
            {
            	JSONObject jsonObject = JSON.parseObject(httpRequestResult.rusultdata);
				// Success is judged by ReturnCode containing "0000"; other codes show the server's
				// ReturnMsg.
				if(jsonObject.getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000"))
				{
					String contractSeq = JSON.parseObject(httpRequestResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("ContractSeq");
					// A non-empty ContractSeq, from the sign-up flow, or Result "1" counts as a
					// verified card. Example: ContractSeq "" and Result "0" fall to the retry
					// branch below; ContractSeq null with Result "2" falls to the ReturnMsg
					// dialog.
					if((contractSeq != null && contractSeq.length() > 0) || "1".equals(JSON.parseObject(httpRequestResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Result")))
					{
						Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_AddBankCard.this, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
						intent.putExtra("qianyue", qianyueInfo);
						intent.putExtra("tongyi", tongyiInfo);
						if(isQianyue)
						{
							// In the sign-up flow the forwarded request gains the returned
							// ContractSeq and the Intent's AutoAmount before it is passed on.
							JSONObject cardInfoJson = JSON.parseObject(cardInfoStr);
							cardInfoJson.getJSONObject("AdvPay").getJSONObject("BusiData").put("ContractSeq", contractSeq);
							cardInfoJson.getJSONObject("AdvPay").getJSONObject("BusiData").put("AutoAmount",ZJ_CHINAMOBILE_PAY_AddBankCard.this.getIntent().getStringExtra("AutoAmount"));
							cardInfoStr = cardInfoJson.toJSONString();
						}
						// Edits and sign-ups always ask the next screen to keep the card; plain
						// adds follow the checkbox.
						if(isUpdate || isQianyue)
						{
							intent.putExtra("isCheckbox", true);
						}
						else
						{
							intent.putExtra("isCheckbox", rememberCheckBox.isChecked());
						}
						intent.putExtra("cardinfostr", cardInfoStr);
						intent.putExtra("isQianyue", isQianyue);
						intent.putExtra("isAddCard", true);
						intent.putExtra("bankdata", bankDataJson.toJSONString());
						ZJ_CHINAMOBILE_PAY_AddBankCard.this.startActivity(intent);
						// Finishing here removes this form from the back stack once the next
						// screen starts.
						ZJ_CHINAMOBILE_PAY_AddBankCard.this.finish();
					}
					else if( (contractSeq != null && contractSeq.length() == 0) || "0".equals(JSON.parseObject(httpRequestResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Result")))
					{
						// Rejected card details keep the user on this screen: the dialog only
						// closes and scrolls the form back to the top for correction.
						dialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_AddBankCard.this);
						dialog.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
						dialog.centerTitle();
						dialog.setPositiveButton("确定", new View.OnClickListener(){
							@Override
							public void onClick(View v)
							{
								dialog.dialog.dismiss();
								/**
								 * 点击确定后将页面置于顶部**/
								scrollView.smoothScrollTo(0, 0);
							}
							
						});
					}
					else
					{
						dialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_AddBankCard.this);
						dialog.setTitle(JSON.parseObject(httpRequestResult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
						dialog.setPositiveButton("确定", new AddCardDismissFinishListener(this));
					}
				}
				else
				{
					dialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_AddBankCard.this);
					dialog.setTitle(JSON.parseObject(httpRequestResult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
					dialog.setPositiveButton("确定", new AddCardDismissFinishListener(this));
				}
			}
            super.onPostExecute(resultObject);
		}
		
		/**
		 * The shared resultUtil carries the request body into the helper in rusultdata, and the
		 * object the helper returns is what onPostExecute reads the response from.
		 */
		private HttpRequestResultUtil postRequest(String... paramss)
		{
			resultUtil.rusultdata = paramss[0];
			
			try
			{
				resultUtil = PhoneAppPayUtil.HttpPostHelper(resultUtil, ZJ_CHINAMOBILE_PAY_AddBankCard.this);
			}
			catch (Exception exception)
			{
				 try
				{
					throw exception;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Any exception from the post becomes a null payload instead of propagating,
					// so onPostExecute always receives a result object.
					resultUtil.rusultdata = null;
					return resultUtil;
				}
			}
			
			return resultUtil;
		}
		
	}
}
