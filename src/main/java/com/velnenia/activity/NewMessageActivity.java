package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.adapter.MessageListAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.push.PushRouter;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UpdateManager;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Message center list. The list holds current messages, then one "history" header row, then
 * history messages while expanded; cachedMessages keeps the collapsed list so it can be restored
 * without reloading.
 */
public class NewMessageActivity extends BaseActivity3 implements OnClickListener,OnItemClickListener{
	private ImageView backButton = null;
	private TextView settingButton = null;
	private TextView titleText = null;
	private ListView messageList;
	
	private RelativeLayout titleLayout;
	
	private List<PullPushData> messages = new ArrayList<PullPushData>();
	private List<PullPushData> cachedMessages = new ArrayList<PullPushData>();
	private MessageListAdapter messageAdapter;
	
	private LinearLayout noMessageLayout;
	
	private boolean historyShow = false;
	
	private boolean hadHistory = false;
	
	private int unReadCount = 0;
	
	/**
	 * The header row is built only once per page, on the first history load.
	 */
	private boolean first = true;
	private NotificationManager notiManager;
	
	/**
	 * 离开页面前更新未读消息数
	 */
	private void dispose(){
		String userPhone = PrefsHelper.getString2(this,"user", "userName","");
		// An empty user name falls back to the shared key 11111111111, the same fallback used in
		// every other method here.
		if(userPhone != null && "".equals(userPhone)){
			userPhone = "11111111111";
		}
		int unReadCount = PrefsHelper.getInt(this, "message_center", "unread_"+userPhone, 0);
		unReadCount = unReadCount - this.unReadCount;
		PrefsHelper.putInt(this, "message_center", "unread_"+userPhone, unReadCount);
		// With a real user, the count kept under the shared key is cleared as well.
		if(!"11111111111".equals(userPhone)){
			PrefsHelper.putInt(this, "message_center", "unread_11111111111", 0);
		}
		
		DataStore store = DataStoreFactory.create(this);
		for(PullPushData p : cachedMessages){
			// -11 is the history header's id; it has no row in the store.
			if(p.getMsgId() != -11){
				store.deleteById(p.getMsgId());
			}
		}
		store.reset();
	}
    
	/**
	 * history=false rebuilds the current list and the cachedMessages snapshot; history=true adds
	 * the header and, while expanded, appends history. Call false before true, or the header added
	 * to cachedMessages is cleared away.
	 */
	private void loadMessages(boolean history){
		DataStore store = DataStoreFactory.create(this);
		String userPhone = PrefsHelper.getString2(context,"user","userName","");
		if(userPhone != null && "".equals(userPhone)){
			userPhone = "11111111111";
		}
		List<PullPushData> datasUserPhone = store.loadPullPush(userPhone, history);
		if(!history){
			
			messages.clear();
		}
		// Messages stored under the shared key are shown to every user, merged with the user's
		// own.
		List<PullPushData> datas = store.loadPullPush("11111111111", history);
		PullPushData pullPushData;
			if(!history){
				messages.addAll(datasUserPhone);
				if(datasUserPhone.size() > 0) {
					List<PullPushData> nowOutOfTimeList = new ArrayList<PullPushData>();
					for(PullPushData r : datasUserPhone) {
						Date timeEndConvert;
						// timeEnd must be 14 digits in yyyyMMddHHmmss form.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						try {
							timeEndConvert = sdf.parse(r.getTimeEnd());
						} catch (Exception e) {
							// An unparseable end time counts as ending 36 s (36*1000 ms) from now,
							// so the message stays current.
							timeEndConvert = new Date(System.currentTimeMillis()+36*1000);
							e.printStackTrace();
						}
						long timeend = timeEndConvert.getTime();
						long timeoffset = System.currentTimeMillis() - timeend;
						// A message is expired once its end time is now or earlier.
						if(timeoffset >= 0){
							// 已过期的消息
							store.updateReaded(4, r.getMsgId());
							// The expiry time becomes the timestamp, which the 90-day history
							// check below measures from.
							r.setTimestamp(System.currentTimeMillis());
							messages.remove(r);
							nowOutOfTimeList.add(r);
						}
					}
					
					if(nowOutOfTimeList.size() > 0){
						for(PullPushData ppd : nowOutOfTimeList){
							// Expired messages are written back with history=true so they show up
							// under history.
							store.insertPullPush(userPhone, ppd, true);
						}
					}
	
					// Shared messages whose msgId is already in the user's list are dropped so
					// none appears twice.
					if(datas.size() > 0) {
						for(PullPushData a : datasUserPhone){
							for (PullPushData b : datas){
								if(b.getMsgId() == a.getMsgId()){
										datas.remove(b);
								}
							}
						}
						messages.addAll(datas);
					}
				}else {
					messages.addAll(datas);
				}
				// Snapshot of the collapsed list; collapsing the header and dispose() both read
				// it.
				cachedMessages.clear();
				cachedMessages.addAll(messages);
			}else {
				//历史消息处理
					if(datasUserPhone.size() > 0) {
						hadHistory = true;
						for(PullPushData r : datasUserPhone) {
							long timeend = r.getTimestamp();
							long timeoffset = System.currentTimeMillis() - timeend;
							// 90 days in ms: 90*86400*1000 = 7,776,000,000. This exceeds int
							// range, so the final multiply must stay long.
							long treeMonth = 90*86400*1000L;
							LogUtils.debugWithTag("wdx", "treeMonth : " + treeMonth);
							if(timeoffset >= treeMonth){
								store.updateReaded(5, r.getMsgId());
							}
						}
	
						
					}else {
						if(datas.size() > 0){
							hadHistory = true;
						}else {
							hadHistory = false;
						}
					}
					// 创建历史消息头
					if(first && hadHistory){
						pullPushData = new PullPushData();
						pullPushData.setMsgId(-11);
						pullPushData.setMsgType("0");
						pullPushData.setTitle("历史消息");
						pullPushData.setDesc("");
						pullPushData.setRedPoint("0");
						pullPushData.setReaded("0");
						pullPushData.setTimestamp(System.currentTimeMillis());
						
						messages.add(pullPushData);
						cachedMessages.add(pullPushData);
						first = false;
					}
					
					LogUtils.debugWithTag("wdx", "hadHistory : " + hadHistory);
					
					// Expanded: history goes after the header, deduplicated by msgId like the
					// current list.
					if(historyShow){
						messages.addAll(datasUserPhone);
						if(datas.size() > 0){
							for(PullPushData a : datasUserPhone){
								for (PullPushData b : datas){
									if(b.getMsgId() == a.getMsgId()){
											datas.remove(b);
									}
								}
							}
							messages.addAll(datas);
						}
					}else {
						// Collapsed: back to the snapshot, which ends with the header.
						messages.clear();
						messages.addAll(cachedMessages);
					}
		}
		store.reset();
		
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_new_message);
	}

	
	@SuppressLint("InflateParams")
	@Override
	public void initView() {

		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		settingButton = (TextView) findViewById(R.id.tv_set);
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);

		messageList = (ListView) findViewById(R.id.lv_message);
		noMessageLayout = (LinearLayout) findViewById(R.id.ly_no_list);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		messageList.setOnItemClickListener(this);
		settingButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.cancelAll();
		
		// When the update check returns false the page closes before anything is loaded.
		if(!UpdateManager.getInstance().checkUpdate(NewMessageActivity.this, NewMessageActivity.this)) {
			NewMessageActivity.this.finish();
			return;
		}
		try {
			Intent intent = getIntent();
			if(intent != null){
				if(intent.getExtras() != null){
					String show = intent.getStringExtra("show");
					// Extra "show" = "1" opens the page with history already expanded.
					if(show != null && "1".equals(show)){
						historyShow = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The adapter must exist before loadMessages, which calls notifyDataSetChanged on it.
		messageAdapter = new MessageListAdapter(this,messages,historyShow);
		messageList.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		
		loadMessages(false);
		
		loadMessages(true);
		
		if(messages == null || messages.size() <= 0){
			noMessageLayout.setVisibility(View.VISIBLE);
			messageList.setVisibility(View.GONE);
		}
		
		String userPhone = PrefsHelper.getString2(this,"user","userName","");
		if(userPhone != null && "".equals(userPhone)){
			userPhone = "11111111111";
		}
		// Captured after loading; dispose() subtracts this value on leaving.
		unReadCount = PrefsHelper.getInt(this, "message_center", "unread_"+userPhone, 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_commonback:
			dispose();
			finish();
			break;
		case R.id.tv_set:
			intent = new Intent(this,NewMessageSetActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		messages = null;
		cachedMessages = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores clicks outside the list, such as header or footer views.
		if(position < 0 || position >= messages.size()){
			return;
		}
		PullPushData pullPushData = messages.get(position);
		
		DataStore store = DataStoreFactory.create(this);
		// msgType must be a numeric string; 0 is the history header, 1 to 10 are messages.
		switch (Integer.parseInt(pullPushData.getMsgType())) {
		case 0:
			RelativeLayout lay = (RelativeLayout) view;

			// The child indexes follow the row layout used by MessageListAdapter and must change
			// with it.
			lay = (RelativeLayout) lay.getChildAt(0);
			TextView iv = (TextView) lay.getChildAt(1);
			if(historyShow){
				historyShow = false;
				messages.clear();
				messages.addAll(cachedMessages);
				messageAdapter.notifyDataSetChanged();
				iv.setBackgroundResource(R.drawable.msg_out);
			}else{
				historyShow = true;
				loadMessages(true);
				iv.setBackgroundResource(R.drawable.msg_in);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date timeEndConvert;
			try {
				timeEndConvert = sdf.parse(pullPushData.getTimeEnd());
			} catch (Exception e) {
				timeEndConvert = new Date(System.currentTimeMillis()+36*1000);
				e.printStackTrace();
			}
			long timeend = timeEndConvert.getTime();
			long timeoffset = System.currentTimeMillis() - timeend;
			// Expired messages only show a toast; they are not marked read or opened.
			if(timeoffset >= 0){
				// 消息已过期
				Toast.makeText(this, "此消息已失效", Toast.LENGTH_SHORT).show();
				break;
			}
			RelativeLayout rowLayout = (RelativeLayout)((RelativeLayout) view).getChildAt(0);
			ImageView unreadIcon = (ImageView) ((RelativeLayout)rowLayout.getChildAt(0)).getChildAt(1);
			unreadIcon.setVisibility(View.INVISIBLE);
			TextView msgDec = (TextView) ((LinearLayout)rowLayout.getChildAt(2)).getChildAt(0);
			msgDec.setTextColor(getResources().getColor(R.color.readed));
			
			boolean readFlag = false;
			
			// Rows found in the current snapshot are marked with false, anything else with true,
			// matching the history flag used when loading.
			for(PullPushData p : cachedMessages){
				if(p.getMsgId() == pullPushData.getMsgId()){
					readFlag = true;
					store.setPullPushReaded(false, pullPushData.getMsgId());
				}
			}
			
			if(!readFlag){
				store.setPullPushReaded(true, pullPushData.getMsgId());
			}
			// 已读
			for(PullPushData pp : messages){
				// Updates the in-memory rows so the list shows them as read without a reload.
				if(pp.getMsgId() == pullPushData.getMsgId()){
					pp.setReaded(1+"");
					pp.setRedPoint("0");
				}
			}
			store.deleteById(pullPushData.getMsgId());
			
			store.reset();
			
			String target = pullPushData.getTarget();
			if(target != null){
				"3".equals(target);
			}
			
			PushRouter.dispatchPush(this, pullPushData, false);
			
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs dispose() first so the unread count and store are updated before leaving.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dispose();
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
