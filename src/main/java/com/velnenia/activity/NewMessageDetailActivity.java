/*
 * Shows one stored push message, chosen by the "MESSAGE_ID" string extra of the launching intent,
 * with its title, formatted time and body. The base class drives the flow: setupViewLayout
 * inflates the layout, initView binds and blanks the text views, listener wires the back icon, and
 * logicDispose loads the message, marks it read and fills the views. The message is looked up
 * through a DataStore from DataStoreFactory, and the store is reset once the lookup and
 * read-marking are done.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewMessageDetailActivity extends BaseActivity3 implements OnClickListener{
	private ImageView backButton;
	private TextView titleText;
	private TextView timeText;
	private TextView bodyText;
	
	private PullPushData message = null;
	private int messageId;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_new_message_detail);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.textView_msg_title);
		timeText = (TextView) findViewById(R.id.textView_time);
		bodyText = (TextView) findViewById(R.id.textView_body);
		
		// Blanking the fields first means that, if neither lookup finds the message, the screen
		// stays empty rather than showing layout placeholder text.
		titleText.setText("");
		timeText.setText("");
		bodyText.setText("");
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		// A missing or non-numeric extra makes Long.parseLong throw NumberFormatException; the
		// long is then narrowed to int, so for example 4294967297 becomes 1.
		messageId = (int) Long.parseLong(intent.getStringExtra("MESSAGE_ID"));
		DataStore store = DataStoreFactory.create(this);
		String cutomerNumber = PrefsHelper.getString2(this, "user", "userName", "");
		if(cutomerNumber != null){
			"".equals(cutomerNumber);
		}
		// The store is asked with flag false first and only then with flag true, and
		// setPullPushReaded is called with the same flag as the lookup that was tried last.
		message = store.getPullPush(false, messageId);
		if(message == null){
			message = store.getPullPush(true, messageId);
			store.setPullPushReaded(true, messageId);
		}else {
			store.setPullPushReaded(false, messageId);
		}
		
		// Reset runs after both the lookup and the read-marking, and before the views are filled
		// from the already loaded message object.
		store.reset();
		if(message != null){
			titleText.setText(message.getTitle());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The timestamp is read as milliseconds since the epoch and shown in the device's
			// default time zone.
			Date date = new Date(message.getTimestamp());
			String time = sdf.format(date);
			timeText.setText(time);
			bodyText.setText(message.getDesc());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
