package com.velnenia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.FrameLayout;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Person;
import com.velnenia.model.parser.SafeNumInfoParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.SafeNumApplyView;
import com.velnenia.widget.SafeNumView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 安心小号 "我的" tab. It queries the safe-number state (OpAssistBills.do action 1) into
 * HomeDefaults.safeNumInfo and shows the applied page (SafeNumView) when the account has a safe
 * number, else the apply page (SafeNumApplyView). It also loads the phone's contacts into
 * SafeNumDialActivity.personList for the dial and contacts tabs.
 */
public class SafeNumMainActivity extends BaseActivity3 {

	/** Whether the account has a safe number; SafeNumActivity opens its other tabs only then. */
	public static boolean hasBill;

	/** The applied page, while it is shown. */
	public SafeNumView billView;

	private FrameLayout container;

	@Override
	public void setupViewLayout() {
		container = new FrameLayout(this);
		setContentView(container);
	}

	@Override
	public void logicDispose() {
		// The other tabs stay shut until this account's query says it has a safe number.
		hasBill = false;
		loadContacts();
		submitAction("1");
	}

	/**
	 * Shows the page for HomeDefaults.safeNumInfo: ishasbill "1" gives the applied page and sets
	 * hasBill; anything else gives the apply page.
	 */
	static void showSafeNumInfo(SafeNumMainActivity activity) {
		hasBill = "1".equals(HomeDefaults.safeNumInfo.getIshasbill());
		activity.container.removeAllViews();
		if (hasBill) {
			activity.billView = new SafeNumView(activity);
			activity.container.addView(activity.billView);
		} else {
			activity.billView = null;
			activity.container.addView(new SafeNumApplyView(activity));
		}
	}

	/**
	 * Sends one safe-number request: "1" queries the state, "4" switches the number on or off
	 * (apply_type "1" on, "2" off), "3" closes the number. SafeNumMainQueryCallback handles the
	 * reply by the same type.
	 */
	public void submitAction(String action) {
		String num = PrefsHelper.getString2(this, "user", "userName", "");
		String session = PrefsHelper.getString2(this, "user", "session", "");
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", num);
		map.put("session", session);
		map.put("action", action);
		map.put("channel", "1");
		String vcodeSource = action;
		if ("3".equals(action) || "4".equals(action)) {
			String assistBill = HomeDefaults.safeNumInfo.getAssist_bill();
			map.put("assist_bill_id", assistBill);
			vcodeSource += assistBill;
			if ("4".equals(action)) {
				String applyType = billView != null && billView.stopState ? "2" : "1";
				map.put("apply_type", applyType);
				vcodeSource += applyType;
			}
		}
		String vcode = CommonUtils.buildSignSource(context, vcodeSource);
		PrefsHelper.putString(context, "user", "OpAssistBills.do", vcode);
		try {
			vcode = CryptoUtils.encrypt(vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		map.put("vcode", vcode);
		DataRequest dataRequest = new DataRequest();
		dataRequest.url = AppConfig.baseUrl + "OpAssistBills.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new SafeNumInfoParse();
		dataRequest.requestParams = new RequestParams(map);
		buildData(dataRequest, new SafeNumMainQueryCallback(this, this, action));
	}

	/** The schedule (888) and extension (777) screens come back here: the state is queried again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 888 || requestCode == 777) && resultCode == RESULT_OK) {
			submitAction("1");
		}
	}

	/** The phone's contacts (name, number, sort key) become SafeNumDialActivity.personList. */
	private void loadContacts() {
		List<Person> persons = new ArrayList<Person>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { "display_name", "data1", "sort_key" }, null, null, "sort_key");
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null || number.length() == 0) {
					continue;
				}
				String name = cursor.getString(0);
				Person person = new Person();
				person.setName(name == null || name.length() == 0 ? number : name);
				person.setPhoneNumber(number);
				person.setSortkey(cursor.getString(2));
				persons.add(person);
			}
		} catch (Exception e) {
			LogUtils.error("loadContacts=" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		SafeNumDialActivity.personList = persons;
	}
}
