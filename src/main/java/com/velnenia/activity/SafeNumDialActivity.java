/*
 * Dials calls through the safe number: an on-screen keypad edits numberInput, and every call adds
 * the "12590209" prefix unless the number already starts with it before sending ACTION_CALL.
 * CallLogQueryHandler queries the call log asynchronously and hands the cursor to CallLogLoadTask.
 * That task groups entries by their number with the prefix removed, then on the main thread merges
 * them with the static personList into PersonAdapter and reapplies the current input as a filter.
 * CallLogObserver repeats the query whenever the call log changes, until onDestroy unregisters it.
 * Both helper classes reach the activity only through a WeakReference, so they stop quietly once
 * it is gone.
 */
package com.velnenia.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.adapter.PersonAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Person;
import com.velnenia.utils.LogUtils;
import com.custom.view.MyButton;
import com.custom.view.MyEditText;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.example.businesshall.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 安心小号拨打电话
 * 
 */
public class SafeNumDialActivity extends BaseActivity3 implements
		OnClickListener {
	/**
	 * Static list filled outside this class; its contacts are appended after call log entries
	 * whose phone number is not already listed.
	 */
	public static List<Person> personList;
	private ListView contactsList;
	private MyEditText numberInput;
	PersonAdapter adapter;
	/**
	 * Keyed by phone number with "12590209" removed, kept in cursor order; CallLogLoadTask
	 * replaces it after every query.
	 */
	private Map<String, Person> dialRecords;// 拨打记录
	private CallLogQueryHandler queryHandler;
	private CallLogObserver observer;
	/**
	 * Column order matters: doInBackground reads date, number, type and name by index 0 to 3.
	 */
	private String[] callLogColumns;

	ImageView contactIcon, deleteIcon;
	MyButton dialButton;

	MyLinearLayout dialPanel1, dialPanel2, dialPanel3, dialPanel4;

	void showDialPanels() {
		dialPanel1.setVisibility(View.VISIBLE);
		dialPanel2.setVisibility(View.VISIBLE);
		dialPanel3.setVisibility(View.VISIBLE);
		dialPanel4.setVisibility(View.VISIBLE);
		dialButton.setVisibility(View.VISIBLE);
	}

	void hideDialPanels() {
		dialPanel1.setVisibility(View.GONE);
		dialPanel2.setVisibility(View.GONE);
		dialPanel3.setVisibility(View.GONE);
		dialPanel4.setVisibility(View.GONE);
		dialButton.setVisibility(View.GONE);
	}

	private ImageView backButton = null; // 返回按钮
	private TextView titleView = null; // 标题
	private View headView = null; // 标头
	private LinearLayout headLayout = null; // 标头

	private MyButton num0, num1, num2, num3, num4, num5, num6, num7, num8, num9,
			dialXButton, dialYButton;
	private MyImageView deleteButton;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.safenum_dial);
	}

	@Override
	public void initView() {

		contactsList = (ListView) findViewById(R.id.contactsList);
		numberInput = (MyEditText) findViewById(R.id.et_contact);

		contactIcon = (ImageView) findViewById(R.id.iv_contact);
		deleteIcon = (ImageView) findViewById(R.id.iv_delete);
		// 标头
		headView = (View) findViewById(R.id.in_safe_num_head);
		// 返回
		backButton = (ImageView) headView.findViewById(R.id.iv_back);
		// 标题
		titleView = (TextView) headView.findViewById(R.id.page_title);
		titleView.setText("拨打电话");
		// 标头显示
		headLayout = (LinearLayout) headView.findViewById(R.id.ll_num_head);
		// Hides the header block on this screen, so only the back button and title remain.
		headLayout.setVisibility(View.GONE);

		num0 = (MyButton) findViewById(R.id.num0);
		num1 = (MyButton) findViewById(R.id.num1);
		num2 = (MyButton) findViewById(R.id.num2);
		num3 = (MyButton) findViewById(R.id.num3);
		num4 = (MyButton) findViewById(R.id.num4);
		num5 = (MyButton) findViewById(R.id.num5);
		num6 = (MyButton) findViewById(R.id.num6);
		num7 = (MyButton) findViewById(R.id.num7);
		num8 = (MyButton) findViewById(R.id.num8);
		num9 = (MyButton) findViewById(R.id.num9);
		dialXButton = (MyButton) findViewById(R.id.dialx);
		dialYButton = (MyButton) findViewById(R.id.dialy);
		deleteButton = (MyImageView) findViewById(R.id.delete);
		dialButton = (MyButton) findViewById(R.id.dial);

		dialPanel1 = (MyLinearLayout) findViewById(R.id.ly_dial1);
		dialPanel2 = (MyLinearLayout) findViewById(R.id.ly_dial2);
		dialPanel3 = (MyLinearLayout) findViewById(R.id.ly_dial3);
		dialPanel4 = (MyLinearLayout) findViewById(R.id.ly_dial4);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		num0.setOnClickListener(this);
		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
		num3.setOnClickListener(this);
		num4.setOnClickListener(this);
		num5.setOnClickListener(this);
		num6.setOnClickListener(this);
		num7.setOnClickListener(this);
		num8.setOnClickListener(this);
		num9.setOnClickListener(this);
		dialXButton.setOnClickListener(this);
		dialYButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		dialButton.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		contactIcon.setOnClickListener(this);
		numberInput.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		dialRecords = new LinkedHashMap<String, Person>();
		callLogColumns = new String[] { CallLog.Calls.DATE,// 时间
				CallLog.Calls.NUMBER,// 号码
				CallLog.Calls.TYPE,// 类型
				CallLog.Calls.CACHED_NAME, // 姓名
				CallLog.Calls._ID };

		queryHandler = new CallLogQueryHandler(getContentResolver(),
				new WeakReference<SafeNumDialActivity>(this));
		// Token 0 and a null cookie; the result arrives in CallLogQueryHandler.onQueryComplete,
		// which starts CallLogLoadTask.
		queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI,
				callLogColumns, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);

		// Above API 11, setShowSoftInputOnFocus(false) is called by reflection so the system
		// keyboard stays hidden while the cursor still works. Older versions use InputType.TYPE_NULL. The
		// on-screen keypad is the only input, and a reflection failure is only printed.
		if (Build.VERSION.SDK_INT > 11) {
			try {
				Method method = EditText.class.getMethod(
						"setShowSoftInputOnFocus",
						new Class[] { Boolean.TYPE });
				method.setAccessible(true);
				method.invoke(numberInput, new Object[] { Boolean.valueOf(false) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			numberInput.setInputType(InputType.TYPE_NULL);
		}
		numberInput.addTextChangedListener(new DialSearchTextWatcher(this));
		adapter = new PersonAdapter(this);
		// EmptyHandler only supplies a looper, so onChange runs on the thread that created it
		// rather than a binder thread.
		observer = new CallLogObserver(new EmptyHandler());
		// notifyForDescendants is true, so changes to any row under the call log URI also trigger
		// a new query.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
				true, observer);
		contactsList.setOnScrollListener(new DialScrollListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debugWithTag("dev", "resultCode:" + requestCode
				+ ";resultCode:" + resultCode);
		// Request code 2 matches the address book launch in onClick, and result code 2 carries the
		// picked "phoneNumber". Like the dial button, a picked "13800000000" becomes
		// "tel:1259020913800000000", while a number already starting with the prefix is used as
		// is.
		if (requestCode == 2 && resultCode == 2) {
			data.getStringExtra("name");
			String phoneNumber = data.getStringExtra("phoneNumber");
			LogUtils.debugWithTag("dev", "phoneNumber:" + phoneNumber);
			Uri uri = null;
			if (phoneNumber.startsWith("12590209")) {
				uri = Uri.parse("tel:" + phoneNumber);
			} else {
				uri = Uri.parse("tel:12590209" + phoneNumber);
			}
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.et_contact:
			showDialPanels();
			break;
		// 从通讯录选择号码
		case R.id.iv_contact:
			Intent intent = new Intent(SafeNumDialActivity.this,
					SafeNumAddressBookActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, 2);
			break;
		// 退格
		case R.id.iv_delete:
			// Deletes the character before the cursor and moves the cursor back one place; "1234"
			// with the cursor at 2 becomes "134" with the cursor at 1. Nothing happens when the
			// cursor is at the start.
			int index = numberInput.getSelectionStart();
			System.out.println(index);
			if (index > 0) {
				String numstr = numberInput.getText().toString();
				numstr = numstr.substring(0, index - 1)
						+ numstr.substring(numberInput.getSelectionStart(),
								numstr.length());
				numberInput.setText(numstr);
				numberInput.setSelection(index - 1, index - 1);
			}
			// Once the input is empty, the contact picker icon replaces the delete icon.
			if (numberInput.getText().length() <= 0) {
				contactIcon.setVisibility(View.VISIBLE);
				deleteIcon.setVisibility(View.GONE);
			}
			break;
		case R.id.delete:
			break;
		// 拨打电话
		case R.id.dial:
			if (numberInput.getText().toString().length() <= 0) {
				Toast.makeText(this, "请输入拨打号码", Toast.LENGTH_SHORT).show();
			} else {
				Uri uri = null;
				String phoneNumber = numberInput.getText().toString();
				if (phoneNumber.startsWith("12590209")) {
					uri = Uri.parse("tel:" + phoneNumber);
				} else {
					uri = Uri.parse("tel:12590209" + phoneNumber);
				}
				Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(callIntent);
			}
			break;
		default:
			// Handles the keypad keys: each key's tag text is inserted at the cursor, and only
			// while the input is shorter than 12 characters. "138" with the cursor at 3 and key
			// "5" becomes "1385" with the cursor at 4.
			if (numberInput.getText().length() < 12) {
				String keyText = v.getTag().toString();
				int cursorIndex = numberInput.getSelectionStart();
				String currentText = numberInput.getText().toString();// 原文本
				StringBuilder textBuilder = new StringBuilder(currentText);
				textBuilder.insert(cursorIndex, keyText);
				numberInput.setText(textBuilder);
				// Moves the cursor forward one place, which matches a key tag of one character.
				int start = cursorIndex + 1;
				numberInput.setSelection(start, start);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops call log notifications, so no further queries start after the screen is destroyed.
		this.getContentResolver().unregisterContentObserver(observer);
	}

	/**
	 * Handles no messages; it exists only to give CallLogObserver a handler.
	 */
	private final class EmptyHandler extends Handler {
		private EmptyHandler() {
		}

		@Override
		public final void handleMessage(Message message) {
		}
	}

	private final class CallLogObserver extends ContentObserver {
		public CallLogObserver(Handler handler) {
			super(handler);
		}

		@Override
		public final void onChange(boolean selfChange) {
			queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI,
					callLogColumns, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER);
		}
	}

	private static final class CallLogLoadTask extends
			AsyncTask<Cursor, Void, Map<String, Person>> {
		private WeakReference<SafeNumDialActivity> activityRef;

		public CallLogLoadTask(
				WeakReference<SafeNumDialActivity> activityRefParam) {
			this.activityRef = activityRefParam;
		}

		@Override
		protected final Map<String, Person> doInBackground(Cursor... cursors) {
			Map<String, Person> map = new LinkedHashMap<String, Person>();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

			Cursor cursor = cursors[0];
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// 列顺序：date, number, type, name, _id
						String cachedName = cursor.getString(3);
						Date date = new Date(cursor.getLong(0));
						int type = cursor.getInt(2);
						String phoneNumber = cursor.getString(1);
						Person person = new Person();
						person.setName(null == cachedName ? "" : cachedName);
						person.setPhoneNumber(phoneNumber);
						person.setDial_date(sdf.format(date));
						person.setDial_type(type);
						if (!map.containsKey(phoneNumber.replaceAll("12590209",
								""))) {
							if (phoneNumber.contains("12590209")) {
								person.setCalledSafely(true);
							}
							map.put(phoneNumber.replaceAll("12590209", ""),
									person);
						} else if (phoneNumber.contains("12590209")) {
							(map.get(phoneNumber.replaceAll("12590209", "")))
									.setCalledSafely(true);
						}
					}
				}
				// The task owns the cursor from onQueryComplete and closes it after reading every
				// row.
				cursor.close();
			}
			return map;
		}

		@Override
		protected final void onPostExecute(Map<String, Person> map) {
			// The activity may have been collected while the task ran; if so, the result is
			// dropped.
			SafeNumDialActivity activity = activityRef.get();
			if (activity == null)
				return;
			activityRef.get().dialRecords = map;
			PersonAdapter adapter = activityRef.get().adapter;
			Map<String, Person> dialRecords = activityRef.get().dialRecords;
			LinkedList<Person> linkedList = new LinkedList<Person>();
			List<Person> newPersonList = new ArrayList<Person>();
			for (String num : dialRecords.keySet()) {
				linkedList.add(dialRecords.get(num));
			}
			// A contact is skipped when its phone number equals a call log entry's full number,
			// prefix included; all other contacts follow the call log entries.
			if (personList != null) {
				if (linkedList.size() != 0) {
					for (Person person : personList) {
						boolean exists = false;
						Iterator<Person> it = linkedList.iterator();
						while (it.hasNext()) {
							Person p = it.next();
							if ((p.getPhoneNumber()).equals(person
									.getPhoneNumber())) {
								exists = true;
								break;
							}
						}
						if (!exists)
							newPersonList.add(person);
					}
				} else {
					newPersonList.addAll(personList);
				}
				linkedList.addAll(newPersonList);
			}
			// persons and allPersons are set to the same list instance.
			adapter.persons = linkedList;
			adapter.allPersons = linkedList;
			activityRef.get().contactsList.setAdapter(activityRef.get().adapter);
			activityRef.get().contactsList.setTextFilterEnabled(true);
			String inputString = activityRef.get().numberInput.getText()
					.toString();
			// Reapplies the typed digits, so a list rebuilt after a call log change still matches
			// the current input.
			if (inputString.length() > 0)
				activityRef.get().adapter.getFilter().filter(inputString);
		}
	}

	private static final class CallLogQueryHandler extends AsyncQueryHandler {
		private WeakReference<SafeNumDialActivity> activityRef;

		public CallLogQueryHandler(
				ContentResolver resolver,
				WeakReference<SafeNumDialActivity> activityRefParam) {
			super(resolver);
			this.activityRef = activityRefParam;
		}

		@Override
		protected final void onQueryComplete(int token, Object cookie,
				Cursor cursor) {
			// Every completed query, including those started by CallLogObserver, starts a new task
			// with its own cursor.
			new CallLogLoadTask(activityRef).execute(new Cursor[] { cursor });
		}
	}
}
