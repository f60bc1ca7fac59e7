package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.NumberSuggestAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Payment;
import com.velnenia.model.PaymentInfo;
import com.velnenia.model.parser.Advert;
import com.velnenia.model.parser.AdvertParse;
import com.velnenia.model.parser.BillParse;
import com.velnenia.model.parser.PaymentInfoParse;
import com.velnenia.model.parser.PrePaymentParser;
import com.velnenia.model.parser.ScoreQueryServiceParse;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.UpdateDialog;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Top-up: the number (own, typed, from the history or from the contacts), the amount (a button or
 * typed), what is paid for it, the balance, the points and the advert. The top-up is checked
 * (OpPrePayment.do), confirmed when the check asks for it, then ordered (OpRecharge.do) and
 * handed to the payment cashier with the order (RechargeCallback). An expired session (9999)
 * logs in again and repeats the step.
 */
public class PaymentActivity extends BaseActivity3 implements View.OnClickListener {

	private static final int REQUEST_CONTACT = 1;
	/** Request code of the payment cashier, as RechargeCallback starts it. */
	private static final int REQUEST_PAY = 100;
	private static final int[] AMOUNTS = { 20, 30, 50, 100, 200, 300 };

	static Handler handler = new Handler(Looper.getMainLooper());

	public AutoCompleteTextView phoneEdit;
	EditText amountEdit;
	TextView payAmountText;
	TextView changePayText;
	TextView balanceText;
	Button linkersButton;
	Button money20Button, money30Button, money50Button, money100Button, money200Button, money300Button;
	ImageView ivMoney20, ivMoney30, ivMoney50, ivMoney100, ivMoney200, ivMoney300;
	View advertLayout;
	ImageView adImage;
	/** Amounts chosen or typed, the last one is the current amount. */
	ArrayList<String> previousInputs = new ArrayList<String>();
	/** True while the number field is empty or complete: the button then opens the contacts. */
	boolean contactEnabled = true;
	UpdateDialog dialog;
	com.velnenia.widget.UpdateDialog selectDialog;
	public NumberSuggestAdapter numberAdapter;
	public ArrayList<String> chargeNumHistory = new ArrayList<String>();
	/** Nonce of the number login (AutoLoginCallback decrypts the number with it). */
	String nonce;

	private ImageView backButton;
	private TextView titleView;
	private Button chargeButton;
	private TextView recordText;
	private ImageView advertCloseButton;
	private Button[] amountButtons;
	/** Account of the running login (preLogin, login2). */
	private String loginAccount;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.payment_activity);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		phoneEdit = (AutoCompleteTextView) findViewById(R.id.et_charge_phone);
		linkersButton = (Button) findViewById(R.id.btn_charge_linkers);
		balanceText = (TextView) findViewById(R.id.tv_charge_balance);
		changePayText = (TextView) findViewById(R.id.tv_charge_score);
		amountEdit = (EditText) findViewById(R.id.et_charge_amount);
		payAmountText = (TextView) findViewById(R.id.tv_charge_payamount);
		chargeButton = (Button) findViewById(R.id.btn_charge);
		recordText = (TextView) findViewById(R.id.tv_charge_record);
		advertLayout = findViewById(R.id.rl_charge_advert);
		adImage = (ImageView) findViewById(R.id.iv_charge_advert);
		advertCloseButton = (ImageView) findViewById(R.id.iv_charge_advert_close);
		money20Button = (Button) findViewById(R.id.btn_money20);
		money30Button = (Button) findViewById(R.id.btn_money30);
		money50Button = (Button) findViewById(R.id.btn_money50);
		money100Button = (Button) findViewById(R.id.btn_money100);
		money200Button = (Button) findViewById(R.id.btn_money200);
		money300Button = (Button) findViewById(R.id.btn_money300);
		ivMoney20 = (ImageView) findViewById(R.id.iv_money20);
		ivMoney30 = (ImageView) findViewById(R.id.iv_money30);
		ivMoney50 = (ImageView) findViewById(R.id.iv_money50);
		ivMoney100 = (ImageView) findViewById(R.id.iv_money100);
		ivMoney200 = (ImageView) findViewById(R.id.iv_money200);
		ivMoney300 = (ImageView) findViewById(R.id.iv_money300);
		amountButtons = new Button[] { money20Button, money30Button, money50Button, money100Button, money200Button, money300Button };
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		linkersButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		recordText.setOnClickListener(this);
		advertCloseButton.setOnClickListener(new HideViewClickListener(this));
		for (Button button : amountButtons) {
			button.setOnClickListener(this);
		}
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String amount = s.toString().trim();
				if (amount.matches("[1-9][0-9]{0,3}")) {
					previousInputs.add(amount);
					selectAmount(Integer.parseInt(amount));
				} else {
					payAmountText.setText("");
				}
			}
		});
	}

	@Override
	public void logicDispose() {
		titleView.setText("充值缴费");
		advertLayout.setVisibility(View.GONE);
		phoneEdit.setHint(PrefsHelper.getString2(this, "user", "userName", ""));
		String history = PrefsHelper.getString2(this, "user", "chargenum", "");
		if (history != null && history.length() > 0) {
			for (String num : history.split(",")) {
				chargeNumHistory.add(num);
			}
		}
		numberAdapter = new NumberSuggestAdapter(this, chargeNumHistory);
		phoneEdit.setAdapter(numberAdapter);
		// The number watcher reads the last amount, so there is one before it is added.
		previousInputs.add("50");
		phoneEdit.addTextChangedListener(new PaymentTextWatcher(this));
		amountEdit.setText("50");

		queryBalance();
		queryPaymentInfo();
		queryScore();
		queryAdvert();
		handler.postDelayed(new ShowLastHistoryRunnable(this), 500L);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.btn_charge_linkers:
			if (contactEnabled) {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent, REQUEST_CONTACT);
				} catch (Exception e) {
					LogUtils.error("btn_linkers=" + e.toString());
				}
			} else {
				phoneEdit.setText("");
			}
			break;
		case R.id.btn_charge:
			charge();
			break;
		case R.id.tv_charge_record:
			startActivity(new Intent(this, ChargeRecordActivity.class));
			break;
		default:
			for (int i = 0; i < amountButtons.length; i++) {
				if (view == amountButtons[i]) {
					amountEdit.setText(String.valueOf(AMOUNTS[i]));
					amountEdit.setSelection(amountEdit.getText().length());
				}
			}
			break;
		}
	}

	/** The number to top up: the typed one, or the own number when the field is empty. */
	private String chargePhone() {
		String phone = phoneEdit.getText().toString().trim().replace(" ", "");
		if (phone.length() == 0) {
			phone = PrefsHelper.getString2(this, "user", "userName", "");
		}
		return phone;
	}

	private boolean isPhoneNumber(String phone) {
		return phone != null && phone.length() == 11
				&& Pattern.compile(getResources().getString(R.string.phone_number_filter)).matcher(phone).find();
	}

	/** Checks the number and the amount, then asks the server whether the top-up may go on. */
	private void charge() {
		String phone = chargePhone();
		String amount = amountEdit.getText().toString().trim();
		if (!isPhoneNumber(phone)) {
			ToastUtil.showToastText(this, "请输入正确的手机号码", false);
			return;
		}
		if (!amount.matches("[1-9][0-9]{0,3}")) {
			ToastUtil.showToastText(this, "请选择或输入充值金额", false);
			return;
		}
		int other = phone.equals(PrefsHelper.getString2(this, "user", "userName", "")) ? 0 : 1;
		TreeMap<String, String> params = userParams();
		params.put("phone", phone);
		params.put("amount", amount);
		params.put("vcode", sign(phone + amount));
		if (params.get("vcode") == null) {
			return;
		}
		buildData(request("OpPrePayment.do", params, new PrePaymentParser()), new PrePaymentCallback(this, this, other, amount));
	}

	/** Shows the check's message; confirming goes on with the top-up. */
	void handleRechargeMessage(int requestCode, String amount, String msg) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new UpdateDialog(this, "", new UpdateDialogClickListener(this, requestCode, amount), "充值确认", msg);
		dialog.show();
	}

	/** Orders the top-up; RechargeCallback hands the order to the payment cashier. */
	void requestRechargeConfirm(int requestCode, String amount) {
		String phone = chargePhone();
		TreeMap<String, String> params = userParams();
		params.put("phone", phone);
		params.put("amount", amount);
		params.put("other", String.valueOf(requestCode));
		params.put("vcode", sign(phone + amount));
		if (params.get("vcode") == null) {
			return;
		}
		rememberNumber(phone);
		getHttpClient().postWithParams(this, AppConfig.baseUrl + "OpRecharge.do", new RequestParams(params),
				new RechargeCallback(this, requestCode, amount));
	}

	/** After an expired session: logs in again with the saved account and orders again. */
	void reloginAndRecharge(final int requestCode, final String amount) {
		loginforsession(this, new LoginCallback() {
			@Override
			public void onResult(boolean ok) {
				if (ok) {
					requestRechargeConfirm(requestCode, amount);
				} else {
					toLoginActivity(null);
				}
			}
		}, null, true, false);
	}

	/** A reply without a cashier order: a page to open, or the result to show. */
	void handlePaymentResult(Payment payment) {
		if (payment.getResult() != 0) {
			ToastUtil.showToastText(this, String.valueOf(payment.getMsg()), false);
		} else if (payment.getUrl() != null && payment.getUrl().length() > 0) {
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("url", payment.getUrl());
			intent.putExtra("title", "充值缴费");
			startActivity(intent);
		} else {
			startActivity(new Intent(this, PaymentResultActivity.class));
		}
		queryBalance();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PAY) {
			// The cashier reports a finished payment with 20; the balance is read again either way.
			if (resultCode == 20) {
				startActivity(new Intent(this, PaymentResultActivity.class));
			}
			queryBalance();
		} else if (requestCode == REQUEST_CONTACT && data != null) {
			StringBuilder name = new StringBuilder();
			ArrayList<String> phones = new ArrayList<String>();
			readContact(data.getData(), name, phones);
			if (phones.size() == 1) {
				phoneEdit.setText(cleanNumber(phones.get(0)));
				phoneEdit.setSelection(phoneEdit.getText().toString().length());
			} else if (phones.size() > 1) {
				showSelectDialog(name.toString(), phones);
			} else {
				ToastUtil.showToastText(this, "获取联系人号码失败！", true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static String cleanNumber(String phone) {
		if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		}
		return phone.trim().replace(" ", "").replace("-", "");
	}

	/** A contact with several numbers: one row each; OptionClickListener takes the chosen one. */
	private void showSelectDialog(String name, ArrayList<String> phones) {
		if (selectDialog != null && selectDialog.isShowing()) {
			return;
		}
		ArrayList<String> numbers = new ArrayList<String>();
		for (String phone : phones) {
			numbers.add(cleanNumber(phone));
		}
		selectDialog = new com.velnenia.widget.UpdateDialog(this, R.layout.payment_selectchargenum);
		selectDialog.show();
		TextView title = (TextView) selectDialog.findViewById(R.id.tv_title);
		LinearLayout parent = (LinearLayout) selectDialog.findViewById(R.id.ll_parent);
		if (name.length() > 0) {
			title.setText(name);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < numbers.size(); i++) {
			View row = inflater.inflate(R.layout.payment_selectchargenum_item, null);
			((TextView) row.findViewById(R.id.tv_phonenum)).setText(numbers.get(i));
			((RelativeLayout) row.findViewById(R.id.item)).setOnClickListener(new OptionClickListener(this, numbers, i));
			parent.addView(row);
		}
	}

	private void readContact(Uri contact, StringBuilder name, ArrayList<String> phones) {
		try {
			ContentResolver resolver = getContentResolver();
			Cursor cursor = resolver.query(contact, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				name.append(cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)));
				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phone = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[] { id }, null);
				while (phone != null && phone.moveToNext()) {
					phones.add(phone.getString(phone.getColumnIndex(Phone.NUMBER)));
				}
				if (phone != null) {
					phone.close();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			LogUtils.error("readContact=" + e.toString());
		}
	}

	/** Keeps a topped-up number for the drop-down of the number field. */
	private void rememberNumber(String phone) {
		if (chargeNumHistory.contains(phone)) {
			return;
		}
		chargeNumHistory.add(phone);
		StringBuilder sb = new StringBuilder();
		for (String num : chargeNumHistory) {
			sb.append(sb.length() > 0 ? "," : "").append(num);
		}
		PrefsHelper.putString(this, "user", "chargenum", sb.toString());
	}

	/** Marks the button of the amount and asks what is paid for it. */
	void selectAmount(int amount) {
		for (int i = 0; i < amountButtons.length; i++) {
			amountButtons[i].setBackgroundResource(AMOUNTS[i] == amount ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		}
		queryRechargeOffer(String.valueOf(amount));
	}

	/** The number field changed to empty or complete: the offer may differ for that number. */
	void refreshOffer(String amount) {
		String phone = chargePhone();
		if (isPhoneNumber(phone)) {
			queryRechargeOffer(amount);
		}
	}

	/** What is paid for the amount on the current number; OfferCallback shows it. */
	void queryRechargeOffer(String amount) {
		TreeMap<String, String> params = userParams();
		params.put("phone", chargePhone());
		params.put("amount", amount);
		getHttpClient().postWithParams(this, AppConfig.baseUrl + "OpRechargeOffer.do", new RequestParams(params),
				new OfferCallback(this, amount));
	}

	/** One amount button from the server's item: its amount and its offer tag. */
	void fillAmountButton(Button button, ImageView tag, PaymentInfo.PaymentItemInfo item) {
		if (item.getAmount() != null && item.getAmount().length() > 0) {
			button.setText(item.getAmount() + "元");
		}
		String picture = item.getPicture();
		if (picture != null && picture.length() > 0) {
			// A cached bitmap is set now; otherwise the listener sets it once it has loaded.
			PaymentBackgroundImageListener listener = new PaymentBackgroundImageListener(this, tag);
			listener.loadImage(picture, BitmapCache.getInstance().getBitmap(picture, listener, 2));
		}
	}

	/** Shows the advert; a tap opens its page. */
	void showAdvert(Bitmap bitmap, Advert advert) {
		adImage.setImageBitmap(bitmap);
		adImage.setOnClickListener(new BannerClickListener(this, advert));
		advertLayout.setVisibility(View.VISIBLE);
	}

	/** Logs in by the network's number (a cmwap connection); AutoLoginCallback falls back to preLogin. */
	void loginCmwap(String amount) {
		nonce = CommonUtils.generateRandomKey();
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("nonce", nonce);
		params.put("versionid", PrefsHelper.getAppVersion(this));
		getHttpClient().postWithParams(this, AppConfig.baseUrl + "getLoginNumber.do", new RequestParams(params),
				new AutoLoginCallback(this, amount));
	}

	/** Logs in with the saved password: a nonce first (NonceCallback2), then login2. */
	void preLogin(String account, String amount) {
		String password = PrefsHelper.getString2(this, "user", "userPwd", "");
		if (account == null || account.length() == 0 || password == null || password.length() == 0) {
			toLoginActivity(null);
			return;
		}
		loginAccount = account;
		getHttpClient().postWithParams(this, AppConfig.baseUrl + "Nonce.do", new RequestParams(new TreeMap<String, String>()),
				new NonceCallback2(this, amount));
	}

	/** The login with the nonce that NonceCallback2 stored; LoginCallback asks the offer again. */
	void login2(String amount) {
		String nonce = PrefsHelper.getString2(this, "user", "nonce", "");
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("userName", loginAccount);
		params.put("userPwd", CommonUtils.encryptNumber(PrefsHelper.getString2(this, "user", "userPwd", ""), nonce));
		params.put("versionid", PrefsHelper.getAppVersion(this));
		getHttpClient().postWithParams(this, AppConfig.baseUrl + "Login.do", new RequestParams(params),
				new com.velnenia.activity.LoginCallback(this, loginAccount, amount));
	}

	private void queryBalance() {
		buildData(request("OpBill.do", userParams(), new BillParse()), new BillCallback(this, this));
	}

	private void queryPaymentInfo() {
		buildData(request("OpPaymentInfo.do", userParams(), new PaymentInfoParse()), new PaymentInfoCallback(this, this));
	}

	private void queryScore() {
		TreeMap<String, String> params = userParams();
		params.put("action", "0");
		params.put("vcode", sign("0"));
		if (params.get("vcode") == null) {
			return;
		}
		buildData(request("OpExchangePoint.do", params, new ScoreQueryServiceParse()), new ScoreQueryCallback(this, this));
	}

	private void queryAdvert() {
		DataRequest request = request("SpPayAdvert.do", userParams(), new AdvertParse());
		request.bCheckSession = false;
		buildData(request, new AdvertQueryCallback(this, this));
	}

	private TreeMap<String, String> userParams() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		return params;
	}

	private DataRequest request(String name, TreeMap<String, String> params, com.velnenia.model.parser.BaseParser<?> parser) {
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + name;
		request.showDialgFlag = false;
		request.jsonParse = parser;
		request.requestParams = new RequestParams(params);
		return request;
	}

	/** The vcode of a request: the signature source, encrypted (null if that fails: then nothing is sent). */
	private String sign(String code) {
		String vcode = CommonUtils.buildSignSource(context, code);
		try {
			vcode = CryptoUtils.encrypt(vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return vcode;
	}
}
