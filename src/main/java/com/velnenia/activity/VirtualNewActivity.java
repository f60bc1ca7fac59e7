/*
 * Product detail screen for a new virtual-network user, who enters or picks a friend's number to
 * query. logicDispose reads the network details from the intent, shows them and copies them into a
 * VirtualNewService. The query button checks for an 11-digit number that matches a resource
 * pattern, then sends action 7. The contact picker, or a dialog when a contact has several
 * numbers, fills the input box. The recent-contacts entry opens AddressBookNewActivity2 with the
 * same details. addVirtualMember sends action 9. Every request goes to OpVirtual.do with a signed,
 * encrypted vcode, and is dropped if encryption fails.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualNewService;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.VirtualNetworkDialog;
import com.velnenia.widget.UpdateDialog;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 虚拟网提供给新用户的 产品详情页面
 */
public class VirtualNewActivity extends BaseActivity3 implements View.OnClickListener {
	private TextView virtualNameView, shortNumView, timedView, feeDescView;
	private Button friendSearchButton;
	private RelativeLayout friendAddressSearchLayout, callFriendSearchLayout;
	private ImageView backImage;
	private LinearLayout parentLayout,familyLayout,virtualNameLayout;

	private String billId, shortNo, rentTime, fee, cityNo, validCount;
	String vpmnId, vpmnName, phoneInput;
	/**
	 * Parsed from the "is_white" string extra with Boolean.valueOf, so only "true" in any letter
	 * case gives true and a missing extra gives false. When it is false, the recent-contacts entry
	 * is hidden.
	 */
	private Boolean isWhite;
	/**
	 * Request code for the contact picker; onActivityResult handles only results carrying this
	 * code.
	 */
	private int requestCode = 1;
	/**
	 * When true, leaving by the back button or the back key opens NewMainActivity before this
	 * screen finishes.
	 */
	private boolean isBack = false;
	
	VirtualNetworkDialog progressHelper;
	VirtualNewService vpmnService;
	
	/**
	 * Passed unchanged from the launching intent into each request and into the recent-contacts
	 * intent.
	 */
	String code,serialId;
	
	private LayoutInflater inflater = null;
	UpdateDialog chargeNumDialog = null;
	EditText numberInput;
	VirtualNewService newService;

	public void closeKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager reports that it is active; the
		// given view supplies the window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_new_virtual);
	}

	@Override
	public void initView() {
		virtualNameLayout=(LinearLayout)findViewById(R.id.ly_virtual_name);
		virtualNameView = (TextView) findViewById(R.id.virtual_name);
		shortNumView = (TextView) findViewById(R.id.short_num);
		timedView = (TextView) findViewById(R.id.timed);
		feeDescView = (TextView) findViewById(R.id.fee_desc);
		friendSearchButton = (Button) findViewById(R.id.friend_search_bt);
		numberInput = (EditText) findViewById(R.id.et_number);
		friendAddressSearchLayout = (RelativeLayout) findViewById(R.id.friend_address_search);
		callFriendSearchLayout = (RelativeLayout) findViewById(R.id.call_friend_search);
		backImage = (ImageView) findViewById(R.id.btn_back);
		parentLayout=(LinearLayout)findViewById(R.id.virtual_layout_parent_1);
		familyLayout=(LinearLayout)findViewById(R.id.family_layout_yes);
		
		int realHeight=familyLayout.getWidth();
		realHeight = familyLayout.getHeight();
		
		// A family layout whose height is below the screen height is given the full screen width
		// and height.
		if(realHeight<ApplicationEx.screenHeight){
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ApplicationEx.screenWidth, ApplicationEx.screenHeight);
			familyLayout.setLayoutParams(params);
		}

	}
	@Override
	public void listener() {
		virtualNameLayout.setOnClickListener(this);
		friendSearchButton.setOnClickListener(this);
		friendAddressSearchLayout.setOnClickListener(this);
		callFriendSearchLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		parentLayout.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		billId = intent.getStringExtra("billid");
		shortNo = intent.getStringExtra("short_no");
		vpmnId = intent.getStringExtra("Vpmn_id");
		vpmnName = intent.getStringExtra("vpmn_name");
		rentTime = intent.getStringExtra("rent_time");
		code = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");
		fee = intent.getStringExtra("fee");
		cityNo = intent.getStringExtra("city_no");
		isWhite = Boolean.valueOf(intent.getStringExtra("is_white"));
		validCount = intent.getStringExtra("validcount");
		// isBack 为真时，返回会先打开主界面
		if (intent.getExtras() != null) {
			isBack = intent.getExtras().getBoolean("isBack");
			ActivityStack.getInstance().push(this);
		}

		virtualNameView.setText(vpmnName);
		shortNumView.setText(shortNo);
		timedView.setText(rentTime);
		feeDescView.setText(fee);
		if(!isWhite){
			callFriendSearchLayout.setVisibility(LinearLayout.GONE);
		}
		
		// Gathers the same intent details into one VirtualNewService object.
		newService=new VirtualNewService();
		newService.setBillid(billId);
		newService.setCity_no(cityNo);
		newService.setFee(fee);
		newService.setIs_white(isWhite);
		newService.setRent_time(rentTime);
		newService.setShort_no(shortNo);
		newService.setVpmn_id(vpmnId);
		newService.setVpmn_name(vpmnName);
		newService.setValidcount(validCount);
	}

	@Override
	protected void onActivityResult(int upCode, int resultCode, Intent intent) {
		if (upCode == requestCode) {
			// A null result intent returns early; the result code itself is not checked.
			if (intent == null) {
				return;
			}
			try {
				Uri contactData = intent.getData();
				StringBuilder name = new StringBuilder();
				ArrayList<String> phoneList = new ArrayList<String>();
				readContact(contactData, name, phoneList);
				String userName = name.toString();
				int phoneCount=phoneList.size();
				if (phoneCount > 0) {
					// One number goes straight into the input box, several open a choice dialog,
					// and none shows a failure toast. Example: "+86 123 4567 8901" loses its "+86"
					// prefix and spaces and becomes "12345678901".
					if (phoneCount == 1) {
						String phoneNum = phoneList.get(0);
						if (phoneNum.startsWith("+86")) {
							phoneNum = phoneNum.substring(3);
						}

						numberInput.setText(phoneNum.trim().replace(" ", ""));
						// The cursor is placed after the last character of the filled number.
						numberInput.setSelection(numberInput.getText().toString().length());
					} else {
						showChargeNumDialog(userName, phoneList);
						
					}
				} else {
					ToastUtil.showToastText(this, "获取联系人号码失败！", true);
				}
			} catch (Exception e) {
				LogUtils.error("onActivityResult.REQUEST_CONTACT=" + e.toString());
			}
		}
		// The superclass is called for every request code, including the picker's.
		super.onActivityResult(upCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key repeats the back button's logic and returns true, so the system
		// default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBack) {
				startActivity(new Intent(VirtualNewActivity.this, NewMainActivity.class));
			}
			VirtualNewActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		//返回按钮
		case R.id.btn_back:{
			if (isBack) {
				startActivity(new Intent(VirtualNewActivity.this, NewMainActivity.class));
			}
			VirtualNewActivity.this.finish();
			}break;
		//一些空白处点击收起软键盘
		case R.id.virtual_layout_parent_1:
			closeKeyboard(parentLayout);
			break;
		//点击查询图标
		case R.id.friend_search_bt:{
			phoneInput = numberInput.getText().toString().trim();
			// Checks run in order. An empty input only prompts. Any length other than 11 clears
			// the box with an error toast. An 11-character input that the phone_number_filter
			// pattern does not find clears the box with a carrier-number toast. Only input that
			// passes every check sends a request.
			if(phoneInput.length() == 0){
				ToastUtil.showToastText(VirtualNewActivity.this, "请输入手机号", false);
			}else{
			if (11 == phoneInput.length()) {
				Pattern pattern = Pattern.compile(getResources().getString(R.string.phone_number_filter));
				Matcher matcher = pattern.matcher(phoneInput);
				if (matcher.find()) {
					String friendPhoneNum = phoneInput;
					final TreeMap<String, String> params = new TreeMap<String, String>();
					params.put("action", "7");
					params.put("phone", friendPhoneNum);
					params.put("code", code);
					params.put("serialid", serialId);
					params.put("num",PrefsHelper.getString2(this, "user", "userName", ""));
					params.put("session",PrefsHelper.getString2(this, "user", "session", ""));
		        	// The sign source is "7" followed by the friend's number; encryption failure
		        	// returns before the request is built.
		        	String permission_check = CommonUtils.buildSignSource(context, "7"+friendPhoneNum);
		        	PrefsHelper.putString(context, "user", "OpVirtual.do", permission_check);
					
					LogUtils.debugWithTag("vcode","未加密vcode字段："+permission_check);
					
					// 加密失败时不提交
					String vcode = permission_check;
					try {
						vcode = CryptoUtils.encrypt(permission_check);
						LogUtils.debugWithTag("vcode","加密后vcode字段："+vcode);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					params.put("vcode", vcode);
					
					DataRequest dataRequest=new DataRequest();
					dataRequest.url=AppConfig.baseUrl+"OpVirtual.do";
					dataRequest.showDialgFlag=true;
					dataRequest.jsonParse=new VirtualNewParse();
					dataRequest.requestParams = new RequestParams(params);
					// VirtualNewQueryCallback also receives the queried number along with the
					// activity.
					buildData(dataRequest,(new VirtualNewQueryCallback(this, this,friendPhoneNum)));
					
					}else{
						ToastUtil.showToastText(VirtualNewActivity.this, "请输入正确的示例运营商号码", false);
						numberInput.setText("");
						}
				}else{
					numberInput.setText("");
					ToastUtil.showToastText(VirtualNewActivity.this, "请输入正确手机号", false);
				}
				
			}
			}
			break;
		//点击获取通讯录图标
		case R.id.friend_address_search:{
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// The picked contact's URI comes back to onActivityResult under requestCode; any
				// exception from starting the picker is logged.
				startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				LogUtils.error("btn_linkers=" + e.toString());
			}
		  }break;
		//点击查看近期联系人
		case R.id.call_friend_search:{
			Intent intent = new Intent(VirtualNewActivity.this, AddressBookNewActivity2.class);
			intent.putExtra("from_which", "call");
			intent.putExtra("city_id", cityNo);
			intent.putExtra("vpmn_id", vpmnId);
			intent.putExtra("vpmn_name", vpmnName);
			intent.putExtra("validcount", validCount);
			intent.putExtra("short_no", shortNo);
			intent.putExtra("billid", billId);
			intent.putExtra("code", code);
			intent.putExtra("serialid", serialId);
			// is_white is sent as a string, in the same form this screen reads it back.
			intent.putExtra("is_white", String.valueOf(isWhite));
			
			LogUtils.debugWithTag("输出返回列表内容", "call " + cityNo + " " + vpmnId + " " + vpmnName + " " + isWhite);
			startActivity(intent);
		  }break;
		default:
			break;
		}
		
	}
	
	/**
	 * 选择启用的联系人号码
	 * 
	 * @param name
	 * @param arrayList
	 */
	private void showChargeNumDialog(String name, ArrayList<String> arrayList) {
		// A new dialog is built only when none is showing. Each number row gets a
		// PhoneNumberItemClickListener holding the whole list and that row's index.
		if (chargeNumDialog == null || !chargeNumDialog.isShowing()) {
			inflater = LayoutInflater.from(VirtualNewActivity.this);
			chargeNumDialog = new UpdateDialog(VirtualNewActivity.this, R.layout.payment_selectchargenum);
			chargeNumDialog.show();
			TextView tv_title = (TextView) chargeNumDialog.findViewById(R.id.tv_title);
			LinearLayout ll_parent = (LinearLayout) chargeNumDialog.findViewById(R.id.ll_parent);
			LogUtils.debug("name=" + name);
			if (name != null && name.length() > 0) {
				tv_title.setText(name);
			}
			for (int i = 0; i < arrayList.size(); i++) {
				LogUtils.debug(arrayList.get(i) + "\n");
				View contentView = inflater.inflate(R.layout.payment_selectchargenum_item, null);
				//单个号码布局
				RelativeLayout item = (RelativeLayout)contentView.findViewById(R.id.item);
				TextView tv_phonenum = (TextView) contentView.findViewById(R.id.tv_phonenum);
				tv_phonenum.setText("" + arrayList.get(i));
				item.setOnClickListener(new PhoneNumberItemClickListener(VirtualNewActivity.this,arrayList,i));
				ll_parent.addView(contentView);
			}

		}
	}
	
	/**
	 * 获取通讯录联系人电话号码
	 * 
	 * @param contactData
	 * @param name
	 * @param phoneList
	 */
	private void readContact(Uri contactData, StringBuilder name, ArrayList<String> phoneList) {
		// Fills the name and phoneList arguments. The display name comes from the first row of the
		// picked contact. Phone numbers are then looked up by contact id and added in cursor
		// order. Any exception is logged and can leave both arguments only partly filled.
		try {
			ContentResolver resolver = getContentResolver();
			Cursor cursor = resolver.query(contactData, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
				name.append(cursor.getString(nameFieldColumnIndex));

				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

				// The selection is built by joining the contact id onto the CONTACT_ID column
				// name.
				Cursor phone = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
				if (phone != null && phone.getCount() > 0) {
					phone.moveToFirst();
					do {
						phoneList.add(phone.getString(phone.getColumnIndex(Phone.NUMBER)));
					} while (phone.moveToNext());
				}

				phone.close();
				cursor.close();
			} else {
				LogUtils.debugWithTag("contacts", "get Contacts is fail");
			}
		} catch (Exception e) {
			LogUtils.error("onActivityResult.REQUEST_CONTACT=" + e.toString());
		}
	}

	/**
	 * 以号码、虚拟网编号和名称提交 action 9 的虚拟网请求
	 */
	static void addVirtualMember(VirtualNewActivity activity, String phone, String vpmnId, String vpmnName) {
		// The sign source is "9" followed by phone, network id and network name. For example, "p",
		// "v" and "n" give "9pvn". The network name is sent under the key "vpmname" as written,
		// and VirtualNewErrorCallback handles the reply.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "9");
		params.put("code", activity.code);
		params.put("serialid", activity.serialId);
		params.put("num",PrefsHelper.getString2(activity, "user", "userName", ""));
		params.put("session",PrefsHelper.getString2(activity, "user", "session", ""));
		params.put("phone", phone);
		params.put("vpmnid", vpmnId);
		params.put("vpmname", vpmnName);
		String permission_check = CommonUtils.buildSignSource(activity.context, "9"+phone+vpmnId+vpmnName);
		PrefsHelper.putString(activity.context, "user", "OpVirtual.do", permission_check);
		
		LogUtils.debugWithTag("vcode","未加密vcode字段："+permission_check);
		
		// 加密失败时不提交
		String vcode = permission_check;
		try {
			vcode = CryptoUtils.encrypt(permission_check);
			LogUtils.debugWithTag("vcode","加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
			// If encryption throws, the method returns and nothing is sent; the unencrypted sign
			// source is already in prefs.
			return;
		}
		params.put("vcode", vcode);
		
		DataRequest dataRequest=new DataRequest();
		dataRequest.url=AppConfig.baseUrl+"OpVirtual.do";
		dataRequest.showDialgFlag=true;
		dataRequest.jsonParse=new VirtualNewParse();
		dataRequest.requestParams = new RequestParams(params);
		activity.buildData(dataRequest,(new VirtualNewErrorCallback(activity, activity)));
	}
}
