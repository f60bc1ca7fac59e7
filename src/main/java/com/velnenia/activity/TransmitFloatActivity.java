/*
 * Routes a launch intent to its destination. If the intent carries a non-empty skip type and
 * destination, they go to ViewNavHelper as a jump. If it instead carries a serialized push
 * message, the message is deleted from the local store and the stored unread count for its mobile
 * number drops by one. The message then opens NewMessageActivity if its end time has passed, or
 * goes to PushRouter if it has not. logicDispose uses viewbg, so initView must run first.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.PullPush;
import com.velnenia.push.PushRouter;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UserActiveReporter;
import com.example.businesshall.R;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Relay activity for push messages and for jumps started from a browser or an SMS.
 */
public class TransmitFloatActivity extends BaseActivity3 implements
		AppUpdateAndFlowPackageListener {

	private String pushMsg = null;
	private RelativeLayout viewbg;

	@Override
	public void onChanged(int type) {

	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.newtransmit);
		// The push-busy flag in HomeDefaults is cleared as soon as the layout is set, before any
		// extras are read.
		HomeDefaults.clearPushBusy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		viewbg = (RelativeLayout) findViewById(R.id.viewbg);
	}

	@Override
	public void listener() {
	}

	@Override
	public void logicDispose() {
		try {
			Intent intent = this.getIntent();
			if (intent != null && intent.getExtras() != null) {
				Bundle extras = intent.getExtras();
				String skiptype = extras.getString("skiptype");
				String skipdest = extras.getString("skipdest");
				String skipparams = extras.getString("skipparams");
				String skiptitle = extras.getString("skiptitle");
				// Read from the intent rather than the bundle; it defaults to 0 when absent.
				int needGesture = intent.getIntExtra("need_gesture", 0);
				boolean isBack = extras.getBoolean("isBack");
				// Jump requested by a browser or an SMS
				if (skipdest != null && skipdest.length() > 0
						&& skiptype != null && skiptype.length() > 0) {

					// The destination and the params are each passed twice. The return skips the
					// push handling and leaves this activity open.
					ViewNavHelper.dispatchJumpWithBackGesture(this, "1", skiptype, skipdest,
							skipparams, skipdest, skiptitle, skipparams,
							needGesture, isBack);
					return;
				}
				Serializable pushMessage = extras.getSerializable("push_message");
				// Push message
				if (pushMessage != null) {

					// Report user activity
					UserActiveReporter.reportUserActive(this);
					
					// The cast expects a PullPushData. Any other Serializable throws
					// ClassCastException, which the outer catch handles by finishing the activity.
					final PullPush.PullPushData data = (PullPush.PullPushData) pushMessage;

					// Reset the session flag when the message needs a login
					String login = data.getNeedLogin();
					// A needLogin of "1" sets the stored bsession value under the "user" prefs to
					// 0.
					if(login!=null&&"1".equals(login)){
						PrefsHelper.putInt(this,"user","bsession",0);
					}
					viewbg.setBackgroundDrawable(null);
					DataStore mDataStore = DataStoreFactory.create(this);
					mDataStore.deleteById(data.getMsgId());// Remove the pushed message from the store

					// Decrease the unread count of the message center

					String mobile = data.getMobile();
					// -1 means no mobile number. If the stored count is 3, the result is 2 and is
					// written back. A stored 0 gives -1, which matches this value, so nothing is
					// written.
					int unreadCount =-1;//Unread messages
					
					if(data.getMobile()!=null){
						unreadCount=PrefsHelper.getInt(this, "message_center", "unread_" + data.getMobile(), 0)-1;
					}
					if(unreadCount!=-1){
						PrefsHelper.putInt(this, "message_center", "unread_" + mobile,unreadCount);
						// The global count becomes this number's count plus the count stored under
						// the "11111111111" key, unless the message's own number is that key.
						HomeDefaults.unreadCount=PrefsHelper.getInt(this, "message_center", "unread_" + mobile, 0);
						if(!"11111111111".equals(mobile))
						{
							HomeDefaults.unreadCount+=PrefsHelper.getInt(this, "message_center", "unread_" + "11111111111", 0);
						}
					}	
					mDataStore.reset();

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");

					Date timeEnd;
					try {
						timeEnd = formatter.parse(data.getTimeEnd());
					} catch (Exception e) {
						// A null or badly formatted end time falls back to 36000 ms after now, so
						// the check below treats the message as not yet expired.
						timeEnd = new Date(System.currentTimeMillis() + 36000L);
						e.printStackTrace();
					}
					long endMillis = timeEnd.getTime();

					long nowMillis = System.currentTimeMillis();
					// Once now reaches the end time, the expired branch shows NewMessageActivity
					// with show=1 and finishes. Otherwise PushRouter handles the message and this
					// activity is not finished here.
					if (nowMillis - endMillis >= 0) {// The time has expired
						Intent newIntent = new Intent(this,
								NewMessageActivity.class);
						newIntent.putExtra("show", "1");
						this.startActivity(newIntent);
						this.finish();
					}else{
						PushRouter.dispatchPush(TransmitFloatActivity.this, data,isBack);
					}

				}else{
					this.finish();
				}
			}else{
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

}
