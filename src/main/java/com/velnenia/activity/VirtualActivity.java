/*
 * Lets the signed-in user add a family number on a virtual network. logicDispose signs and sends
 * an action "m" request to OpVirtual.do and passes the response to VirtualBestFriendCallback.
 * addVirtualFriend sends an action "2" request for one number, handled by VirtualServiceCallback2.
 * That number can come from validated typed input, a tapped best-friend row, or an adapter item.
 * Picking a contact fills the input with its only number, or opens a dialog listing several
 * numbers. code and serialId from the launching intent go into every request, and backToMain
 * decides whether leaving reopens NewMainActivity.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.VirtualBestFriendServiceParse;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.UpdateDialog;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VirtualActivity extends BaseActivity3 implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds the most recently created VirtualActivity. It is set in onCreate and is not cleared
	 * anywhere in this class.
	 */
	public static VirtualActivity instance = null;
	private ImageView backButton;
	private ImageView moreButton;

	private Button addButton;
	private RelativeLayout addAddressLayout;
	String code;
	String serialId;
	EditText phoneInput;
	private LinearLayout familyLayout;
	/**
	 * The contact picker is started with this code, and onActivityResult only handles results
	 * carrying it.
	 */
	private int contactRequestCode = 1;
	/**
	 * Taken from the "isBack" extra, and read only when the intent has extras. If set, back and
	 * the back button open NewMainActivity before finishing.
	 */
	private boolean backToMain = false;
	private LayoutInflater inflater = null;

	UpdateDialog numberDialog = null;

	ProgressBar progressBar;
	private ArrayList<JSONObject> jsonList;

	private List<AddressBookNewList.AddressBookNewListItem> addressItems;

	private RelativeLayout bestFriendLayout1;

	private String selectedNumber;
	RelativeLayout bestFriendLayout2;
	RelativeLayout bestFriendLayout3;
	RelativeLayout bestFriendLayout4;
	RelativeLayout bestFriendLayout5;
	RelativeLayout bestFriendListLayout;
	TextView bestFriendName1;
	TextView bestFriendName2;
	TextView bestFriendName3;
	TextView bestFriendName4;
	TextView bestFriendName5;
	TextView bestFriendNumber1;
	TextView bestFriendNumber2;
	TextView bestFriendNumber3;
	TextView bestFriendNumber4;
	TextView bestFriendNumber5;
	String statusText;
	String messageText;
	String detailText;
	String tempPhone, tempCode, tempSession;

	View bestFriendLine1;
	View bestFriendLine2;
	View bestFriendLine3;
	View bestFriendLine4;
	LinearLayout noListLayout;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_virtual);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.btn_back_parent);
		addButton = (Button) findViewById(R.id.friend_add_bt);
		moreButton = (ImageView) findViewById(R.id.friend_vitual_more);
		addAddressLayout = (RelativeLayout) findViewById(R.id.friend_address_add);
		phoneInput = (EditText) findViewById(R.id.et_number);
		familyLayout = (LinearLayout) findViewById(R.id.family_layout_yes);
		phoneInput.setText("");

		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressBar.setVisibility(View.VISIBLE);
		jsonList = new ArrayList<JSONObject>();

		bestFriendLayout1 = (RelativeLayout) findViewById(R.id.rl_best_friend1);
		bestFriendLayout2 = (RelativeLayout) findViewById(R.id.rl_best_friend2);
		bestFriendLayout3 = (RelativeLayout) findViewById(R.id.rl_best_friend3);
		bestFriendLayout4 = (RelativeLayout) findViewById(R.id.rl_best_friend4);
		bestFriendLayout5 = (RelativeLayout) findViewById(R.id.rl_best_friend5);
		bestFriendListLayout = (RelativeLayout) findViewById(R.id.rl_bestfriend_list);
		noListLayout = (LinearLayout) findViewById(R.id.ly_no_list);

		bestFriendName1 = (TextView) findViewById(R.id.tv_virtualname1);
		bestFriendName2 = (TextView) findViewById(R.id.tv_virtualname2);
		bestFriendName3 = (TextView) findViewById(R.id.tv_virtualname3);
		bestFriendName4 = (TextView) findViewById(R.id.tv_virtualname4);
		bestFriendName5 = (TextView) findViewById(R.id.tv_virtualname5);

		bestFriendNumber1 = (TextView) findViewById(R.id.tv_number1);
		bestFriendNumber2 = (TextView) findViewById(R.id.tv_number2);
		bestFriendNumber3 = (TextView) findViewById(R.id.tv_number3);
		bestFriendNumber4 = (TextView) findViewById(R.id.tv_number4);
		bestFriendNumber5 = (TextView) findViewById(R.id.tv_number5);

		bestFriendLine1 = findViewById(R.id.best_friend_line1);
		bestFriendLine2 = findViewById(R.id.best_friend_line2);
		bestFriendLine3 = findViewById(R.id.best_friend_line3);
		bestFriendLine4 = findViewById(R.id.best_friend_line4);

	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addAddressLayout.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
		bestFriendLayout1.setOnClickListener(this);
		bestFriendLayout2.setOnClickListener(this);
		bestFriendLayout3.setOnClickListener(this);
		bestFriendLayout4.setOnClickListener(this);
		bestFriendLayout5.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {

		Intent intent = this.getIntent();
		code = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");
		if (intent.getExtras() != null) {
			backToMain = intent.getExtras().getBoolean("isBack");

			// The activity joins ActivityStack only when launched with extras.
			ActivityStack.getInstance().push(this);
		}
		// TreeMap keeps the parameters sorted by key.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "m");
		params.put("num",
				PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("code", code);
		params.put("serialid", serialId);
		params.put("session",
				PrefsHelper.getString2(VirtualActivity.this,"user", "session",""));
		/** Packaged data */
		String vcode = CommonUtils.buildSignSource(context,"m");
		PrefsHelper.putString(context, "user","OpVirtual.do", vcode);
		LogUtils.debugWithTag("zyf", "未加密vcode字段："+vcode);
		try {
			vcode = CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("zyf", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		params.put("vcode", vcode);
		DataRequest bestFriendRequest = new DataRequest();
		bestFriendRequest.url = AppConfig.baseUrl + "OpVirtual.do";
		// The initial load shows no blocking dialog. The add request below does.
		bestFriendRequest.showDialgFlag = false;
		bestFriendRequest.jsonParse = new VirtualBestFriendServiceParse();
		bestFriendRequest.requestParams = new RequestParams(params);
		buildData(bestFriendRequest, new VirtualBestFriendCallback(this, this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_layout_yes:
			closeKeyboard(familyLayout);
			break;
		case R.id.btn_back_parent:
			if (backToMain) {

				startActivity(new Intent(this, NewMainActivity.class));

			}
			finish();
			break;
		case R.id.friend_add_bt:
			// An empty entry only prompts, while any length other than 11 also clears the field.
			// An 11-character entry must then contain a match of the phone_number_filter resource
			// regex. find() accepts a match anywhere unless the regex is anchored. A failed match
			// clears the field.
			String phoneNo = phoneInput.getText().toString().trim();
			int len = phoneNo.length();
			if (0 == len) {
				ToastUtil.showToastText(this, "请输入手机号", false);
			} else if (11 != len) {
				phoneInput.setText("");
				ToastUtil.showToastText(this, "请输入正确手机号", false);
			} else {
				/**
				 * Check the number against the phone number pattern
				 */
				Pattern p = Pattern.compile(getResources().getString(
						R.string.phone_number_filter));

				Matcher m = p.matcher(phoneNo);
				if (m.find()) {
					addVirtualFriend(phoneNo);
				} else {
					ToastUtil.showToastText(this, "请输入正确的浙江移动号码", false);
					phoneInput.setText("");
				}
			}

			break;
		case R.id.friend_address_add:
			try {
				// Opens the system contact picker. Any exception from starting it is logged and
				// the click does nothing more.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, contactRequestCode);

			} catch (Exception e) {

				LogUtils.error("btn_linkers=" + e.toString());
			}

			break;
		case R.id.rl_best_friend1:
			// The number shown in the row goes straight to addVirtualFriend, without the length
			// and pattern checks used for typed input.
			selectedNumber = (String) bestFriendNumber1.getText();
			addVirtualFriend(selectedNumber);

			break;
		case R.id.rl_best_friend2:
			selectedNumber = (String) bestFriendNumber2.getText();
			addVirtualFriend(selectedNumber);

			break;
		case R.id.rl_best_friend3:

			selectedNumber = (String) bestFriendNumber3.getText();
			addVirtualFriend(selectedNumber);

			break;
		case R.id.rl_best_friend4:

			selectedNumber = (String) bestFriendNumber4.getText();
			addVirtualFriend(selectedNumber);

			break;
		case R.id.rl_best_friend5:

			selectedNumber = (String) bestFriendNumber5.getText();
			addVirtualFriend(selectedNumber);

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Does nothing while addressItems is null or empty, or when the clicked item's billid is
		// null.
		if (addressItems != null && addressItems.size() > 0) {
			if (addressItems.get(position).getBillid() != null) {
				addVirtualFriend(addressItems.get(position).getBillid());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == contactRequestCode) {
			// A null data intent stops here; resultCode is never consulted.
			if (data == null) {
				return;
			}

			try {

				Uri contactData = data.getData();

				StringBuilder sb = new StringBuilder();

				ArrayList<String> phoneNumberList = new ArrayList<String>();

				readContactNumbers(contactData, sb, phoneNumberList);

				String name = sb.toString();
				int number = phoneNumberList.size();
				// A single number has any "+86" prefix removed and spaces stripped. For example,
				// "+86 138 0000 0000" becomes "13800000000", with the cursor placed at the end.
				// Several numbers open the chooser, and none shows a failure toast.
				if (number > 0) {
					if (number == 1) {
						String phoneNum = phoneNumberList.get(0);
						if (phoneNum.startsWith("+86")) {
							phoneNum = phoneNum.substring(3);
						}

						phoneNum = phoneNum.trim().replace(" ", "");

						phoneInput.setText(phoneNum);

						phoneInput.setSelection(phoneInput.getText()
								.toString().length());

					} else {
						showPhoneChooser(name, phoneNumberList);
					}

				} else {

					ToastUtil.showToastText(this, "获取联系人号码失败！", true);
				}

			} catch (Exception e) {
				LogUtils.error("onActivityResult.REQUEST_CONTACT="
						+ e.toString());
			}
		}
		// super runs for every request code, after this class's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Mirrors the back button: it opens NewMainActivity when backToMain is set, then finishes,
		// and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backToMain) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Reading contact information method */
	private void readContactNumbers(Uri data, StringBuilder sb,
			ArrayList<String> phoneNumberList) {
		try {
			ContentResolver contentResolver = getContentResolver();
			// The first query reads the picked contact's name and _ID. The second selects phone
			// rows whose CONTACT_ID equals that id.
			Cursor cursor = contentResolver.query(data, null, null, null, null);

			if (cursor != null) {
				cursor.moveToFirst();
				String name = cursor.getString(cursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				sb.append(name);

				String contactId = cursor.getString(cursor
						.getColumnIndex(Contacts._ID));

				Cursor phones = contentResolver.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + "=" + contactId, null, null);

				if (phones != null && phones.getCount() > 0) {

					phones.moveToFirst();
					// moveToFirst precedes the do/while, so the first row is read as well as every
					// later one.
					do {
						String number = phones.getString(phones
								.getColumnIndex(Phone.NUMBER));
						phoneNumberList.add(number);

					} while (phones.moveToNext());
				}

				phones.close();
				cursor.close();

			} else {

				LogUtils.debugWithTag("pym", "get Contacts is fail");
			}

		} catch (Exception e) {
			LogUtils.error("onActivityResult.REQUEST_CONTACT="
					+ e.toString());
		}
	}

	/** Adding Family Number Information */
	private void addVirtualFriend(String familyNum) {

		// Final copy handed to the callback, so it knows which number the response is for.
		final String normalFamilyNum = familyNum;
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("vpmn_phone", familyNum);
		params.put("action", "2");
		params.put("code", code);
		params.put("serialid", serialId);
		params.put("num",PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("session",PrefsHelper.getString2(VirtualActivity.this, "user","session", ""));

		/** Packaged data */
		String vcode = CommonUtils.buildSignSource(context, "2"+familyNum);
		PrefsHelper.putString(context, "user","OpVirtual.do", vcode);
		LogUtils.debugWithTag("zyf", "未加密vcode字段："+vcode);
		try {
			vcode = CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("zyf", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		params.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new VirtualParse();
		request.requestParams = new RequestParams(params);
		buildData(request, new VirtualServiceCallback2(this, this, normalFamilyNum));

	}

	/**
	 * 
	 * Description: (display contact person list) <br>
	 * 
	 * @param mName
	 * @param mPhoneNumList
	 */
	private void showPhoneChooser(String mName, ArrayList<String> mPhoneNumList) {
		// A new dialog is built only when none is showing, so repeated picks do not stack dialogs.
		if (numberDialog == null || !numberDialog.isShowing()) {
			inflater = LayoutInflater.from(this);
			numberDialog = new UpdateDialog(this, R.layout.payment_selectchargenum);
			numberDialog.show();
			TextView title = (TextView) numberDialog.findViewById(R.id.tv_title);
			LinearLayout ll_parent = (LinearLayout) numberDialog.findViewById(R.id.ll_parent);
			LogUtils.debug("name=" + mName);
			// An empty name keeps the layout's default title.
			if (mName != null && mName.length() > 0) {
				title.setText(mName);
			}

			for (int i = 0; i < mPhoneNumList.size(); i++) {
				LogUtils.debug(mPhoneNumList.get(i) + "\n");
				View numView = this.inflater.inflate(R.layout.payment_selectchargenum_item, null);
				RelativeLayout item = (RelativeLayout) numView.findViewById(R.id.item);
				TextView phoneTv = (TextView) numView.findViewById(R.id.tv_phonenum);
				phoneTv.setText(mPhoneNumList.get(i) + "");
				// Each row's listener gets the whole list and its own index i, which identifies
				// the number that row shows.
				item.setOnClickListener(new VirtualNumberClickListener(this, 	mPhoneNumList, i));
				ll_parent.addView(numView);
			}

		}
	}

	public void closeKeyboard(View viwe) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when InputMethodManager reports it active, using the given
		// view's application window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(viwe.getApplicationWindowToken(), 0); 
		}
	}

}
