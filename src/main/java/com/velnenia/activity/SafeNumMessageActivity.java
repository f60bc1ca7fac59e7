package com.velnenia.activity;

import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Person;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.MyScrollView;
import com.example.businesshall.R;

/**
 * 安心小号发短信: a text to one contact, sent through the safe number, that is to the number
 * behind the "12590209" prefix (as SafeNumDialActivity calls). The contact is typed, or picked
 * from SafeNumAddressBookActivity (type "1", result 1), or handed in with the extras name and
 * phoneNumber; a picked contact shows as its name and is cleared as a whole by backspace.
 */
public class SafeNumMessageActivity extends BaseActivity3 implements View.OnClickListener {

	static final String SAFE_PREFIX = "12590209";

	EditText contactInput;
	/** The picked contact; its name is null while none is picked. */
	Person contactPerson = new Person();
	boolean pickedContact;
	private View contactBar;
	private EditText bodyInput;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.safe_num_message_activity);
	}

	@Override
	public void initView() {
		contactBar = findViewById(R.id.safenum_msg_contact_bar);
		contactInput = (EditText) findViewById(R.id.safenum_msg_contact);
		bodyInput = (EditText) findViewById(R.id.safenum_msg_body);
	}

	@Override
	public void listener() {
		findViewById(R.id.safenum_msg_back).setOnClickListener(this);
		findViewById(R.id.safenum_msg_pick).setOnClickListener(this);
		findViewById(R.id.safenum_msg_send).setOnClickListener(this);
		contactInput.setOnKeyListener(new MessageBackspaceKeyListener(this));
		contactInput.addTextChangedListener(new MessageInputWatcher(this));
		((MyScrollView) findViewById(R.id.safenum_msg_scroll)).setScrollListener(new MessageScrollListener(this));
	}

	@Override
	public void logicDispose() {
		pickContact(getIntent().getStringExtra("name"), getIntent().getStringExtra("phoneNumber"));
	}

	/** Shows the contact's name (its number when it has none) in place of the typed text. */
	final void pickContact(String name, String phoneNumber) {
		if (phoneNumber == null || phoneNumber.length() == 0) {
			return;
		}
		String shown = name == null || name.length() == 0 ? phoneNumber : name;
		pickedContact = false;
		contactPerson.setName(null);
		contactInput.setText(shown);
		contactInput.setSelection(shown.length());
		contactPerson.setPhoneNumber(phoneNumber);
		contactPerson.setName(shown);
		pickedContact = true;
	}

	/** After backspace removed the picked contact: the field takes typed numbers again. */
	static void onContactCleared(SafeNumMessageActivity activity) {
		activity.pickedContact = false;
		activity.contactPerson.setPhoneNumber(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1 && data != null) {
			pickContact(data.getStringExtra("name"), data.getStringExtra("phoneNumber"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safenum_msg_back:
			finish();
			break;
		case R.id.safenum_msg_pick:
			Intent intent = new Intent(this, SafeNumAddressBookActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 1);
			break;
		case R.id.safenum_msg_send:
			String number = pickedContact ? contactPerson.getPhoneNumber()
					: contactInput.getText().toString().replaceAll(" ", "").replaceAll("-", "");
			String body = bodyInput.getText().toString();
			if (number == null || number.length() == 0) {
				ToastUtil.showToastText(this, "请输入收信人号码", false);
			} else if (body.trim().length() == 0) {
				ToastUtil.showToastText(this, "请输入短信内容", false);
			} else {
				String to = number.startsWith(SAFE_PREFIX) ? number : SAFE_PREFIX + number;
				SmsManager sms = SmsManager.getDefault();
				// One SMS holds 70 characters of any script; a longer text goes in parts.
				if (body.length() <= 70) {
					sms.sendTextMessage(to, null, body, null, null);
				} else {
					sms.sendMultipartTextMessage(to, null, sms.divideMessage(body), null, null);
				}
				bodyInput.setText("");
				ToastUtil.showToastText(this, "短信已发送", false);
			}
			break;
		default:
			break;
		}
	}

	/** Message 1 from MessageScrollListener: arg1 1 hides the contact bar, arg1 2 shows it. */
	@Override
	protected void processHandler(Message msg) {
		if (msg.what == 1) {
			contactBar.setVisibility(msg.arg1 == 1 ? View.GONE : View.VISIBLE);
		}
	}
}
