/*
 * Message center with two tabs, new and history, both filled from the local DataStore for the user
 * name saved in preferences. loadMessages refills the shared messages list in place, so the
 * adapter, which holds that same list, only needs a redraw. An empty result swaps the list for the
 * empty-state layout. Tapping a message deletes it from the store and opens its web page or native
 * screen. Other code can post message 255 to the static handler to reload the new-message tab
 * while this screen is alive.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.MessageAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PushMessage;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UpdateManager;
import com.example.businesshall.R;
import com.fenneza.appstore.FennezaManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity3 implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton = null;
	private TextView titleView = null;
	private ListView listView;
	private TextView newMsgTab;
	private TextView historyTab;
	private LinearLayout emptyLayout;
	private TextView footerHint;
	private NotificationManager notificationManager;
	/**
	 * Set in logicDispose and cleared in onDestroy, so any code posting to it must check for null.
	 */
	public static Handler handler;

	private List<PushMessage> messages = new ArrayList<PushMessage>();
	private MessageAdapter adapter;
	/**
	 * Read by MessageHandler, so a background refresh reloads only while the new tab is selected.
	 */
	private int tabMode = 1; // 1:newMsg, 2:history

	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_message);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initView() {
		this.backButton = (ImageView) super.findViewById(R.id.tv_commonback);
		this.titleView = (TextView) super.findViewById(R.id.tv_commontitle);
		this.listView = (ListView) super.findViewById(R.id.lv_message);
		this.newMsgTab = (TextView) super.findViewById(R.id.tv_new_msg);
		this.historyTab = (TextView) super.findViewById(R.id.tv_msg_history);
		this.emptyLayout = (LinearLayout) super.findViewById(R.id.ly_no_list);

		LinearLayout footerView = (LinearLayout) layoutInflater.inflate(
				R.layout.xlistview_footer, null);
		footerHint = (TextView) footerView
				.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_hint_textview);
	}

	@Override
	public void listener() {
		this.backButton.setOnClickListener(this);
		this.titleView.setText("消息");
		this.listView.setOnItemClickListener(this);
		this.footerHint.setOnClickListener(this);
		this.newMsgTab.setOnClickListener(this);
		this.historyTab.setOnClickListener(this);
	}

	/**
	 * Needs adapter to be set, so it can only run after logicDispose creates it; the DataStore is
	 * reset right after the read.
	 */
	private void loadMessages(boolean isHistory) {
		String user = PrefsHelper.getString2(this.context, "user", "userName", "");
		DataStore dao = DataStoreFactory.create(this);
		List<PushMessage> msgs = dao.loadPushMessages(user, isHistory);
		dao.reset();
		messages.clear();
		messages.addAll(msgs);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void logicDispose() {
		// Created before the update check, so the handler exists even when the screen finishes
		// early.
		handler = new MessageHandler(this);
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		if(UpdateManager.getInstance().checkUpdate(this, this)){
			
		}else{
			this.finish();
			return;
		}
		
		adapter = new MessageAdapter(this, this.messages);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		loadMessages(false);

		// Only the empty case changes visibility here; otherwise both views keep their layout
		// visibility.
		if (messages == null || messages.size() <= 0) {
			// 没有消息提醒
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commonback:
			this.finish();
			break;
		case R.id.tv_new_msg:
			tabMode = 1;
			newMsgTab.setTextColor(this.getResources().getColor(
					R.color.menu_text_selected));
			historyTab.setTextColor(this.getResources().getColor(
					R.color.menu_text_normal));
			newMsgTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			historyTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			loadMessages(false);
			if (messages == null || messages.size() <= 0) {
				// 没有消息提醒
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_msg_history:
			tabMode = 2;
			newMsgTab.setTextColor(this.getResources().getColor(
					R.color.menu_text_normal));
			historyTab.setTextColor(this.getResources().getColor(
					R.color.menu_text_selected));
			newMsgTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			historyTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			loadMessages(true);
			if (messages == null || messages.size() <= 0) {
				// 没有消息提醒
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 && position < messages.size()) {
			// Clears every notification posted by this app before acting on the tapped message.
			notificationManager.cancelAll();
			PushMessage m = messages.get(position);
			try {
				DataStore dao = DataStoreFactory.create(this);
				// The stored message is deleted before the jump, so it is gone from the list on
				// the next load.
				dao.deleteById(m.getId());
				String type = m.getNl() + "";
				String param = m.getArgs();
				// Mode 0 opens a web page and mode 1 a native screen; any other mode only hides
				// the unread marker.
				switch (m.getIw()) {
				case 0: // webview
					String url = m.getUrl();
					if (url != null) {
						// A URL without "http" is prefixed with the server base, e.g. "a/b.html"
						// becomes AppConfig.baseUrl + "a/b.html".
						if (url.contains("http") == false) {
							url = AppConfig.baseUrl + url;
						}
						ViewNavHelper.dispatchJump(this, type, "2", "", "", url,
								m.getName(), param);
					}
					break;
				case 1: // intent
					String v = m.getIv();
					if (v.contains("MessageDetailActivity")) {
						// The detail screen is given the message id under the "MESSAGE_ID" key,
						// the same key MessageDetailActivity reads, replacing the stored
						// arguments.
						param = "MESSAGE_ID=" + m.getId();
					}
					if (v.contains("NewMainActivity")) {
						Intent intent = new Intent(this, NewMainActivity.class);
						startActivity(intent);
						finish();
					} else if (v.contains("FennezaManagerCenter")) {
						FennezaManager.startTaskCenter(this);
					} else {
						ViewNavHelper.dispatchJump(this, type, "1", m.getIv(), param,
								"", "", "");
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(this != null && (Object) this instanceof TransmitFloatActivity){
					this.finish();
				}
			}
			// Runs after the jump whether or not it threw, hiding the tapped row's unread marker.
			View unreadView = view.findViewById(R.id.unread);
			unreadView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holds the activity through a WeakReference so the static handler does not keep it reachable,
	 * and reacts only to message 255.
	 */
	private static final class MessageHandler extends Handler {

        private WeakReference<MessageActivity> activityRef;

        MessageHandler(MessageActivity activity) {
            this.activityRef = new WeakReference<MessageActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            if(msg.what==255){
                // When tabMode is 2, the history list shown is left as it is.
                if(activityRef.get().tabMode==1){
                    activityRef.get().loadMessages(false);
                    boolean empty = activityRef.get().messages.isEmpty();
                    activityRef.get().emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                    activityRef.get().listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageActivity.handler = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
