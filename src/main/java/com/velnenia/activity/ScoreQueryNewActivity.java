/*
 * Shows the user's points with an exchange list in a bottom sliding drawer. requestExchange sends
 * both the points query (action 0) and, for action 1, an exchange of one product to
 * OpExchangePoint.do, with the reply going to ScoreExchangeCallback. The loading flag is the
 * shared guard: loadData and requestExchange set it and post message 1 to RotateHandler, while
 * exitPage, stopLoading and the early returns clear it. showScoreData fills the texts and rebuilds
 * one inflated row per exchange item. The drawer listener starts a load whenever no items are held
 * yet.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.model.parser.ScoreQueryNewDataParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.UpdateDialog;
import com.velnenia.widget.SlidingDrawer;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class ScoreQueryNewActivity extends BaseActivity3 implements View.OnClickListener {

	int offset;
	/**
	 * Height of one exchange row after adapting 150 to the screen; the panel height is derived
	 * from it.
	 */
	int itemHeight = ViewAdapter.toAdaptedHeight(150);
	
	RelativeLayout ringLayout = null;
	RelativeLayout circleLayout = null;
	RelativeLayout panelLayout = null;
	RelativeLayout handleLayout = null;
	
	LinearLayout contentLayout = null;
	
	private ImageView backButton = null;
	private TextView titleView = null;
	TextView arrowView = null;
	TextView scoreView = null;
	
	private ImageView historyButton = null;
	
	TextView addedView = null;
	TextView invalidYmView = null;
	TextView invalidScoreView = null;
	
	LayoutInflater inflater = null;
	
	List<ScoreQueryNewData.ExchangePointItem> items = null;
	Animation animation = null;
	UpdateDialog helper;
	
	/**
	 * Delay for message 1; sendEmptyMessageDelayed reads it as milliseconds.
	 */
	int timeout = 30;
	int loadState = 0;
	/**
	 * Set when a request starts and cleared by the paths above; while it is true, loadData refuses
	 * to start another load.
	 */
	boolean loading = false;
	Handler handler = new RotateHandler(this);

	final class DrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {
		final ScoreQueryNewActivity activity = ScoreQueryNewActivity.this;

		private DrawerScrollListener() {
		}

		@Override
		public final void onPreScrollStarted() {
			LogUtils.verbose("onPreScrollStarted");
		}

		@Override
		public final void onScroll(boolean willDrawerPreOpen) {
			if (willDrawerPreOpen) {
				LogUtils.verbose("onScroll.willBackward="+willDrawerPreOpen);
			}
		}

		@Override
		public final void onScrollStarted() {
			LogUtils.verbose("onScrollStarted");
		}

		@Override
		public final void onScrollEnded(boolean willDrawerClosed) {
			// If no items have arrived yet, ending a drawer scroll starts a load. Once items exist
			// and rows are shown, ScrollArrowRunnable runs 100 ms later with whether the drawer
			// closed.
			LogUtils.verbose("ll_content.getChildCount()="+contentLayout.getChildCount()+"，不可见="+willDrawerClosed);
			
			if (items == null) {
				loadData();
			} else {
				if (contentLayout.getChildCount() > 0) {
					handler.postDelayed(new ScrollArrowRunnable(this,willDrawerClosed), 100);
				}
			}
		}//end method

	}//end class
	
	private void exitPage() {
		loading = false;
		finish();
	}
	
	final void requestExchange(int action, String productid, String name) {
		String num = PrefsHelper.getString2(this, "user", "userName", "");
		String session = PrefsHelper.getString2(this, "user", "session", "");
		
		// Without an account number nothing is sent, and the flag is cleared so a later load can
		// start.
		if (num == null || num.length() == 0) {
			loading = false;
			return;
		}
		
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", num);
		params.put("session", session);
		params.put("action", String.valueOf(action));
		
		// The sign source is the action code, with the product id appended only for action 1:
		// action 0 signs "0", and action 1 with product "P7" signs "1P7". The plain source is
		// saved under the endpoint name before encryption.
		String signSource = String.valueOf(action);
		if (action == 1) {
			params.put("productid", productid);
			params.put("name", name);
			signSource += productid;
		}
		
		String vcode = CommonUtils.buildSignSource(context, signSource);
		PrefsHelper.putString(context, "user", "OpExchangePoint.do", vcode);
		LogUtils.debugWithTag("devlog", "未加密vcode字段："+vcode);
		try{
			vcode = CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("devlog", "加密后vcode字段："+vcode);
		}catch (Exception e) {
			e.printStackTrace();
			loading = false;
			// A failed encryption drops the request and clears the flag.
			return;
		}
		params.put("vcode", vcode);
		
		DataRequest dr = new DataRequest();
		dr.url = AppConfig.baseUrl+"OpExchangePoint.do";
		dr.showDialgFlag = false;
		// loadData has already set the flag and posted message 1, so a load started there posts it
		// only once. A direct call starts the timer here instead.
		if (!loading) {
			loading = true;
			handler.sendEmptyMessageDelayed(1, timeout);
		}
		dr.jsonParse = new ScoreQueryNewDataParse();
		dr.requestParams = new RequestParams(params);
		buildData(dr, new ScoreExchangeCallback(this, this, action));
	}

	// 将积分查询结果填充到页面和兑换列表
	static void showScoreData(ScoreQueryNewActivity activity, ScoreQueryNewData data) {
		activity.scoreView.setText(data.getAvailable());
		activity.addedView.setText(data.getAdded());
		activity.invalidYmView.setText(data.getWillInvalidYM());
		// Only an exactly empty expiring amount is replaced by "0"; other values are shown as
		// given.
		if ("".equals(data.getWillInvalid())) {
			activity.invalidScoreView.setText("0");
		} else {
			activity.invalidScoreView.setText(data.getWillInvalid());
		}
		activity.items = data.getList();
		// The panel fits every row plus the handle: with itemHeight 200 and a 120-pixel handle,
		// three items give 720. getList must not return null, since size() is read here.
		activity.panelLayout.getLayoutParams().height = activity.items.size() * activity.itemHeight + activity.handleLayout.getHeight();
		LogUtils.verbose("我的积分="+data.getAvailable()+",rl_panel.height="+activity.panelLayout.getLayoutParams().height);
		
		// The inflater is created only when there are rows, which is the only case in which the
		// loop below uses it.
		if (activity.items.size() > 0 && activity.inflater == null) {
			activity.inflater = LayoutInflater.from(activity);
		}
		// Old rows are removed first, so a repeated query replaces the list instead of appending
		// to it.
		activity.contentLayout.removeAllViews();
		for (int i = 0; i < activity.items.size(); i++) {
			ScoreQueryNewData.ExchangePointItem item = activity.items.get(i);
			View itemView = activity.inflater.inflate(R.layout.scorequerynewitem, null, false);
			RelativeLayout itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_scoreexchange);
			ImageView iconView = (ImageView)itemView.findViewById(R.id.iv_score_exchangeicon);
			TextView scoreValueView = (TextView)itemView.findViewById(R.id.tv_exchange_scorevalue);
			TextView resultValueView = (TextView)itemView.findViewById(R.id.tv_exchange_resultvalue);
			TextView stateView = (TextView)itemView.findViewById(R.id.tv_exchange_state);
			scoreValueView.setText(item.getValue());
			resultValueView.setText(item.getName());
			if (item.isSign()) {
				stateView.setBackgroundResource(R.drawable.score_exchange_sel);
			} else {
				stateView.setBackgroundResource(R.drawable.score_exchange_unsel);
			}
			
			String picture = item.getPicture();
			if (picture != null && picture.length() != 0 && iconView != null) {
				// A cached icon is set at once. Otherwise the row keeps its layout icon here, and
				// a ScoreImageLoadCallback for that view is handed to the cache.
				Bitmap bp = BitmapCache.getInstance().getBitmap(picture, new ScoreImageLoadCallback(activity, iconView), 2);
				if (bp != null) {
					iconView.setImageBitmap(bp);
				}
			}
			activity.contentLayout.addView(itemView);
			itemLayout.setOnClickListener(new ExchangeClickListener(activity, item));
		}
	}

	final void loadData() {
		if (!loading) {
			loading = true;
			handler.sendEmptyMessageDelayed(1, timeout);
			requestExchange(0, "", "");
		} else {
			// A second load requested while one is running only shows a toast.
			ToastUtil.showToastText(context, "正在加载数据，请稍候！", false);
		}
	}

	// 1为按下时缩小，其他为恢复原大小
	static void scaleCircle(ScoreQueryNewActivity activity, int state) {
		// Both animations pivot on the circle's centre and last 200 ms. setFillAfter keeps the end
		// scale, so the circle stays shrunk until the other state runs.
		if (state == 1) {
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setFillAfter(true);
			scale.setDuration(200);
			activity.circleLayout.startAnimation(scale);
		} else {
			ScaleAnimation scale = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setFillAfter(true);
			scale.setDuration(200);
			activity.circleLayout.startAnimation(scale);
		}
	}

	static void stopLoading(ScoreQueryNewActivity activity) {
		activity.loading = false;
	}
	
	@Override
	public void initView() {
		
		ringLayout = (RelativeLayout)findViewById(R.id.rl_circlering);
		circleLayout = (RelativeLayout)findViewById(R.id.rl_circle);
		panelLayout = (RelativeLayout)findViewById(R.id.rl_panel);
		handleLayout = (RelativeLayout)findViewById(R.id.handle);
		
		contentLayout = (LinearLayout)findViewById(R.id.content);
		
		backButton = (ImageView)findViewById(R.id.tv_commonback);
		titleView = (TextView)findViewById(R.id.tv_commontitle);
		arrowView = (TextView)findViewById(R.id.tv_arrow);
		scoreView = (TextView)findViewById(R.id.tv_myscore);
		
		historyButton = (ImageView)findViewById(R.id.iv_history);
		
		addedView = (TextView)findViewById(R.id.tv_scoreadded);
		invalidYmView = (TextView)findViewById(R.id.tv_invalid_ym);
		invalidScoreView = (TextView)findViewById(R.id.tv_will_invalid_score);
		
		SlidingDrawer drawer = (SlidingDrawer)findViewById(R.id.drawer_bottom_up);
		DrawerScrollListener listener = new DrawerScrollListener();
		drawer.setOnDrawerScrollListener(listener);
	}
	
	@Override
	public void listener() {
		circleLayout.setOnTouchListener(new ScoreTouchListener(this));
		backButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
	}
	
	@Override
	public void logicDispose() {
		// The arrow's background must be an AnimationDrawable or the cast throws; its animation
		// starts before the first load.
		AnimationDrawable ad = (AnimationDrawable)arrowView.getBackground();
		ad.start();
		
		loadData();
	}

	@Override
	public void onBackPressed() {
		// Clears the loading flag before the default back handling closes the page.
		exitPage();
		super.onBackPressed();
	}
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.scorequerynew);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_history:
			startActivity(new Intent(this, PointChangeRecordActivity.class));
			break;
		case R.id.tv_commonback:
			exitPage();
			break;
		}
	}

}
