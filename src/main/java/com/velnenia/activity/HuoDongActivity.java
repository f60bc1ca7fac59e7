/*
 * Lists promotional activities fetched from the server in a pull-to-refresh XListView and turns a
 * tapped row into a navigation jump through ViewNavHelper. loadData posts the request with the
 * saved account number and session, and HuoDongListCallback handles the reply. When the launching
 * Intent set "isBack", leaving by the back view or back key first starts NewMainActivity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.HuodongAdapter;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.model.parser.NewHuoDongListParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UpdateManager;
import com.velnenia.widget.XListView;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class HuoDongActivity extends BaseActivity3 implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

	private ImageView backButton = null;
	private TextView titleView = null;
	XListView listView;

	List<NewHuoDongList.NewHuoDongListItem> items;
	HuodongAdapter adapter;
	
	/**
	 * Set from the launching Intent's "isBack" extra; decides whether leaving reopens
	 * NewMainActivity.
	 */
	private boolean fromBack = false;
	
	
	public final void loadData(){
		TreeMap<String, String> params;
		params = new TreeMap<String, String>();
		String userID = PrefsHelper.getString2(this, "user",
				"account", "");
		// With no stored account, num and session are sent as empty strings rather than being left
		// out of the request.
		if ((userID == null) || (userID.length() == 0)) {
			
			params.put("num", "");
			params.put("session", "");
			
		} else {
			params.put("num", userID);
			String session = PrefsHelper.getString2(this,
					"user", "session", "");
			params.put("session", session);
		}
		params.put("channel", "1");

		DataRequest request = new DataRequest();
		request.url =  AppConfig.baseUrl + "SpActivityList.do";
		// Runs without a progress dialog; the reply is parsed by NewHuoDongListParse and passed to
		// HuoDongListCallback.
		request.showDialgFlag = false;
		request.jsonParse = new NewHuoDongListParse();
		request.requestParams = new RequestParams(params);
		buildData(request, new HuoDongListCallback(this, this, request));
	}
	
	@Override
	public final void onRefresh() {
		// The reload waits one second on the handler. The header is closed and stamped with the
		// current minute right after the request is issued, not when the reply arrives.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {					
					loadData();
					listView.stopRefresh();
					String time = new SimpleDateFormat("yyyy-MM-dd HH:mm",
							Locale.CHINA).format(new Date());
					listView.setRefreshTime(time);
				} catch (Exception ex) {
					LogUtils.debug(ex.getMessage());
				}
			}
		}, 1000);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_huodong);
		// If checkUpdate returns false, the screen finishes right after its layout is set.
		if(UpdateManager.getInstance().checkUpdate(this, this)){
			
		}else{
			this.finish();
		}
	}

	@Override
	public void initView() {
		this.backButton = (ImageView) super.findViewById(R.id.tv_commonback);
		this.titleView = (TextView) super.findViewById(R.id.tv_commontitle);
		this.titleView.setText("优惠活动");
		this.listView = (XListView) super.findViewById(R.id.lv_huodong);
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA).format(new Date());
		listView.setRefreshTime(time);
	}

	@Override
	public void listener() {
		this.backButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public void logicDispose() {
		loadData();
		Intent intent = this.getIntent();
		if(intent != null && intent.getExtras() != null){
			// The activity is pushed onto ActivityStack only when the Intent carries extras.
			fromBack = intent.getExtras().getBoolean("isBack");
			ActivityStack.getInstance().push(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commonback:
			if(fromBack){
				Intent intent = new Intent(HuoDongActivity.this,NewMainActivity.class);
				startActivity(intent);
			}
			this.finish();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		LogUtils.debug("HuoDongActivity.onItemClick at " + index);
		try{
			// Row positions are shifted by one, so position 1 maps to items.get(0); a position
			// with no matching item throws and is caught below.
			if(items != null && items.size() >= index){
				NewHuoDongList.NewHuoDongListItem item = items.get(index-1);
				int view_type = item.getType();
				// Type 21 is dispatched as view type 2; other types pass through unchanged.
				if(item.getType() == 21){
					view_type = 2;
				}
				String key = item.getActivityname();
				// A name containing "_sv_" gets another "_sv_" plus the short description, e.g.
				// "a_sv_b" with short description "c" becomes "a_sv_b_sv_c".
				if (key.contains("_sv_")) {
					key = key+"_sv_"+item.getShortdesc();
				}
				ViewNavHelper.dispatchJumpWithGesture(this,item.getNeed_login()+"", view_type+"", item.getViewname(), item.getNative_args(), item.getUrl(), key, item.getWeb_args(),Integer.MAX_VALUE,item.need_gesture);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 boolean processed = false;
		 switch(keyCode){
		 case KeyEvent.KEYCODE_BACK:
		 {
			 // The back key mirrors the back view and returns true, so the default back handling
			 // does not also run.
			 if(fromBack){
					Intent intent = new Intent(HuoDongActivity.this,NewMainActivity.class);
					startActivity(intent);
				}
				finish();
				processed = true;
				break;
		 }
		 default:
			 processed = super.onKeyDown(keyCode, event); 
		 }
		    return processed; 
	}
	
}
