/*
 * Shows one stored push message with previous and next buttons. The id arrives as the "MESSAGE_ID"
 * string extra. loadMessage fetches the message and its neighbour ids, then deletes the record,
 * and each button reloads the screen with a neighbour id.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.model.PushMessage;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDetailActivity extends BaseActivity3 implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private TextView timeView;
	private TextView bodyView;
	private Button prevButton;
	private Button nextButton;

	private long messageId;
	private PushMessage message;
	/**
	 * A negative value means there is no neighbour in that direction; the buttons ignore taps
	 * while their id is negative.
	 */
	private int prevId = -1;
	private int nextId = -1;

	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_message_detail);

	}

	@Override
	public void initView() {
		this.backButton = (ImageView) this.findViewById(R.id.iv_back);
		this.titleView = (TextView) this.findViewById(R.id.textView_msg_title);
		this.timeView = (TextView) this.findViewById(R.id.textView_time);
		this.bodyView = (TextView) this.findViewById(R.id.textView_body);
		this.prevButton = (Button) this.findViewById(R.id.button_prev);
		this.nextButton = (Button) this.findViewById(R.id.button_next);

		this.titleView.setText("");
		this.timeView.setText("");
		this.bodyView.setText("");
	}

	@Override
	public void listener() {
		this.prevButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		Intent intent = this.getIntent();
		// The extra must hold a decimal string. It is parsed once here, and later ids come from
		// prevId and nextId.
		messageId = Long.parseLong(intent.getStringExtra("MESSAGE_ID"));
		loadMessage();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.button_prev:
			if (prevId >= 0) {
				messageId = prevId;
				loadMessage();
			}
			break;
		case R.id.button_next:
			if (nextId >= 0) {
				messageId = nextId;
				loadMessage();
			}
			break;
		}
	}

	private void loadMessage() {
		DataStore dao = DataStoreFactory.create(this);
		message = dao.getPushMessage(messageId);
		String user = PrefsHelper.getString2(this, "user", "userName", "");
		// "previousId|nextId"
		String navIds = dao.getStringField(user, messageId);
		dao.deleteById(messageId);
		dao.reset();
		// Splits at the first "|": "4|9" gives prevId 4 and nextId 9, while "-1|9" greys the
		// previous button and keeps next blue.
		int i = navIds.indexOf("|");
		prevId = Integer.parseInt(navIds.substring(0, i));
		nextId = Integer.parseInt(navIds.substring(i + 1));
		if (prevId < 0) {
			prevButton.setBackgroundResource(R.drawable.bg_gray_button);
		} else {
			prevButton.setBackgroundResource(R.drawable.bg_blue_button);
		}
		if (nextId < 0) {
			nextButton.setBackgroundResource(R.drawable.bg_gray_button);
		} else {
			nextButton.setBackgroundResource(R.drawable.bg_blue_button);
		}
		if (message != null) {
			titleView.setText(message.getTitle());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = new Date(message.getTimeStamp());
			timeView.setText(simpleDateFormat.format(date));
			bodyView.setText(message.getDescription());
			// The red-point count drops by one only for a message not yet marked as read.
			if (!message.isReaded()) {
				PrefsHelper.decrementRedPointMeWeakNumber(this);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
