/*
 * Flow-package ordering screen. logicDispose requests the product list and the recommendation list
 * for the current switch state, and FlowOrderProductCallback and FlowOrderRecommendListCallback
 * handle the replies. Tapping a recommendation either requests Upshift.do or opens a confirm
 * dialog, and that dialog's buttons receive the product to order. The toggle switch reloads
 * recommendations for state "0" or "1", and the three arrows expand or collapse their grids.
 * Fields are package-visible so the separate callback and listener classes can read and fill them.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.ScoreQueryNewActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.ApplicationEx;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.FlowRecommend;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.FlowProductListParse;
import com.velnenia.model.parser.FlowRecommendListParse;
import com.velnenia.model.parser.FlowRecommendParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.FlowConfirmDialog;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.UpdateManager;
import com.chinamobile.flow.adapter.FlowRecommendAdapter;
import com.chinamobile.flow.adapter.FlowRecommendAdapter.RecommendClickCallback;
import com.chinamobile.flow.view.OnToggleListener;
import com.chinamobile.flow.view.SlipButton;
import com.chinamobile.flow.view.TitleBar.OnTitleClickListener;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 流量订购主Activity界面
 * 
 */
public class FlowOrderActivity extends BaseFlowActivity implements
		OnClickListener,RecommendClickCallback, OnToggleListener{

	FlowRecommendAdapter updateAdapter;
	FlowRecommendAdapter addAdapter;
	FlowRecommendAdapter spareAdapter;
	FlowProduct selectedProduct;

	/**
	 * Full recommendation list for each grid; a collapsed grid shows only the first updateCount,
	 * addCount or spareCount entries of its list.
	 */
	List<FlowRecommend> updateList; // 最全推荐列表
	List<FlowRecommend> addList; // 最全推荐列表
	List<FlowRecommend> spareList; // 最全推荐列表
	List<FlowProduct> productList;
	
	ImageView updateArrow;
	ImageView addArrow;
	ImageView spareArrow;
	

	/**
	 * End index for subList when a grid is collapsed; it must not exceed the matching list's size,
	 * or subList throws IndexOutOfBoundsException.
	 */
	int updateCount;
	int addCount;
	int spareCount;
	/**
	 * Sent as the type parameter of FlowRecommend.do; it follows ApplicationEx.flagEnabled at load
	 * and the switch after that.
	 */
	String switchState = "0"; // 0-关闭（默认），1-打开
	
	/**
	 * Overwritten with the chosen recommendation's success time each time showProductDialog opens
	 * a dialog.
	 */
	String successTime = "0"; // 获取流量时间
	/**
	 * Set from the isBack extra; when it is true, leaving this screen starts NewMainActivity
	 * before finishing.
	 */
	boolean fromBack = false;

	/** 积分查询入口*/
	private LinearLayout pointLayout;
	/** 流量变化*/
	private TextView changeFlowText;
	
	
	@Override
	public void initView() {
		// super.initView runs setContentLayout and finds the title bar, so every findViewById
		// below depends on the flow_order layout being set first.
		super.initView();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			fromBack = intent.getExtras().getBoolean("isBack");
			// The activity is pushed onto ActivityStack only when the intent carries extras.
			ActivityStack.getInstance().push(this);
		}
		titleBar.setTitle("流量订购");

		titleBar.setOnClickTitleListener(new OnTitleClickListener() {

			@Override
			public void onLeftClick() {
				if (fromBack)
				{
					Intent intent = new Intent(FlowOrderActivity.this,
							NewMainActivity.class);
					startActivity(intent);
				}

				FlowOrderActivity.this.finish();
				
				
			}
		});
		
		recommendInfo = (TextView) findViewById(R.id.recommendInfo);
		
		updateGrid = (GridView) findViewById(R.id.flowupdategrid);
		addGrid = (GridView) findViewById(R.id.flowaddgrid);
		spareGrid = (GridView) findViewById(R.id.flowsparegrid);
		
		
		switchButton = (SlipButton) findViewById(R.id.switchBtn);
		// Setting both fields lets SlipButton report changes to this activity's onToggle.
		switchButton.hasListener = true;
		switchButton.listener = this;
		
		productLayout = (RelativeLayout) findViewById(R.id.flowProductLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		nameText2 = (TextView)findViewById(R.id.tname2);
		nameText3 = (TextView)findViewById(R.id.tname3);
		nameText4 = (TextView)findViewById(R.id.tname4);
		
		updateArrow = (ImageView)findViewById(R.id.updateArrow);
		addArrow = (ImageView)findViewById(R.id.addArrow);
		spareArrow = (ImageView)findViewById(R.id.spareArrow);
		
		tipLayout = (LinearLayout)findViewById(R.id.ly_tishi);
		pointLayout = (LinearLayout)findViewById(R.id.flow_change_point);
		changeFlowText = (TextView) findViewById(R.id.tv_change_flow);
		
		changeFlowText.setText(R.string.hint_getpoint);
	}

	@Override
	public void listener() {
		// Only the points entry is registered with this activity's onClick.
		pointLayout.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		super.logicDispose();
		// The initial switch state mirrors the global flag, so the first recommendation request
		// matches it.
		if (ApplicationEx.flagEnabled) {
			switchState = "1";
		} else {
			switchState = "0";
		}
		// 获取流量产品推荐接口
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		// Position "2" identifies this screen's product request; the monthly statistics screen
		// sends "1".
		map.put("position", "2");
		
		DataRequest dr = new DataRequest();
		dr.url = AppConfig.backupBaseUrl + "FlowProduct.do";
		dr.showDialgFlag = false;
		dr.jsonParse = new FlowProductListParse();
		dr.requestParams = new RequestParams(map);
		
		this.buildData(dr, new FlowOrderProductCallback(this, this));
		
		// The arrows are reset to collapsed and the grids hidden behind the progress bar before
		// the recommendation request goes out, so stale content is not shown while it loads.
		resetArrows();
		
		hideProductViews();
		
		// 获取流量推荐接口
		this.loadRecommend(switchState);
	}
	void loadRecommend(String type) {
		// 获取流量产品推荐接口
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		map.put("type", type);
		
		DataRequest dr = new DataRequest();
		dr.url = AppConfig.backupBaseUrl + "FlowRecommend.do";
		dr.showDialgFlag = false;
		dr.jsonParse = new FlowRecommendListParse();
		dr.requestParams = new RequestParams(map);
		
		this.buildData(dr, new FlowOrderRecommendListCallback(this, this));
	}

	/**
	 * 订购流量产品
	 */
	void orderProduct(FlowProduct product) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(this, "user", "userName", null));
		map.put("target", product.getProductId());
		product.getMarketId();
		map.put("marketid", product.getMarketId());
		map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		map.put("sucesstime", product.getSucesstime());
		map.put("marketlongid", product.getMarketlongid());
		// Action "1" is sent with a blocking progress dialog, and FlowOrderSubmitCallback handles
		// the reply.
		map.put("action", "1");
		
		DataRequest dr = new DataRequest();
		dr.url = AppConfig.backupBaseUrl + "Order.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new BaseDataParse();
		dr.requestParams = new RequestParams(map);
		
		this.buildData(dr, new FlowOrderSubmitCallback(this, this));
	}

	private void hideProductViews() {
		// Only the progress bar stays visible; the product layout, all three grids and their title
		// texts are hidden.
		productLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		updateGrid.setVisibility(View.GONE);
		addGrid.setVisibility(View.GONE);
		spareGrid.setVisibility(View.GONE);
		nameText2.setVisibility(View.GONE);
		nameText3.setVisibility(View.GONE);
		nameText4.setVisibility(View.GONE);
	}

	@Override
	public final void onViewAction(int viewId) {
		switch (viewId) {
		case R.id.updateArrow:
			// The tag records the state: "down" means collapsed, so a tap shows the whole list and
			// flips the tag to "up". resetArrows must have set a tag first, because a null tag
			// fails on equals. With 8 entries and updateCount 3, taps alternate between showing 8
			// and 3 items.
			if (((String)updateArrow.getTag()).equals("down"))
			{
				updateAdapter.replaceItems(updateList);
				updateArrow.setTag("up");
				updateArrow.setImageResource(R.drawable.arrow_blue_up);
			}
			else
			{
				updateAdapter.replaceItems(updateList.subList(0, updateCount));
				updateArrow.setTag("down");
				updateArrow.setImageResource(R.drawable.arrow_blue_down);
			}
			break;
		case R.id.addArrow:
			if (((String)addArrow.getTag()).equals("down"))
			{
				addAdapter.replaceItems(addList);
				addArrow.setTag("up");
				addArrow.setImageResource(R.drawable.arrow_green_up);
			}
			else
			{
				addAdapter.replaceItems(addList.subList(0, addCount));
				addArrow.setTag("down");
				addArrow.setImageResource(R.drawable.arrow_green_down);
			}
			break;
			
		case R.id.spareArrow:
			if (((String)spareArrow.getTag()).equals("down"))
			{
				spareAdapter.replaceItems(spareList);
				spareArrow.setTag("up");
				spareArrow.setImageResource(R.drawable.arrow_yellow_up);
			}
			else
			{
				spareAdapter.replaceItems(spareList.subList(0, spareCount));
				spareArrow.setTag("down");
				spareArrow.setImageResource(R.drawable.arrow_yellow_down);
			}
			break;
		case R.id.recommendLayout:
			// Only the first product is used, and productList must be non-null here.
			// WebviewActivity opens only when the activity name, forward path and market id are
			// all non-null. An empty list shows a no-offers toast instead.
			if (productList.size()>0)
			{
				selectedProduct = productList.get(0);
				
				String activityname = selectedProduct.getActivityname();
				String forward = selectedProduct.getForward();
				String marketId = selectedProduct.getMarketId();
				if (activityname != null && forward != null && marketId != null)
				{
					Intent intent = new Intent(this, WebviewActivity.class);
					intent.putExtra("url", AppConfig.baseUrl + forward);
					intent.putExtra("title", activityname);
					intent.putExtra("marketid", marketId);
					startActivity(intent);
				}
			}
			else
			{
				ToastUtil.showToastText(context, "暂时没有优惠活动！", false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Guards onRecommendClick so that its request-or-dialog choice runs for one click at a time.
	 */
	private final Object lock = new Object();
	public final void showProductDialog(FlowRecommend recommend){
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
		if ((dialog==null||!dialog.isShowing()))
		{
			// Copies the recommendation into a FlowProduct. The short product id becomes the
			// product id, desc1 becomes desc and the free source becomes the unit; the product is
			// then handed to the dialog's submit listeners.
			FlowProduct product = new FlowProduct();
			product.setUnit(recommend.getFreesource());
			product.setFee(recommend.getFee());
			product.setProductName(recommend.getProductname());
			product.setProductId(recommend.getProductshortid());
			product.setMarketId(recommend.getMarketid());
			product.setDesc(recommend.getDesc1());
			product.setIscheck(recommend.isIscheck());
			product.setSucesstime(recommend.getSucesstime());
			product.setMarketlongid(recommend.getMarketlongid());
			
			successTime = recommend.getSucesstime();
			
			dialog = new FlowConfirmDialog(this, product);
			dialog.show();
			
			// ly_next and ly_now get their own listeners, btn_right and btn_right1 both receive
			// the product, btn_left uses a dismiss listener and btn_left1 dismisses through
			// DismissDialogListener.
			View relLy = dialog.findViewById(R.id.ly_next);
			relLy.setOnClickListener(new FlowOrderNextClickListener(this));
	
			View relLyNow = dialog.findViewById(R.id.ly_now);
			relLyNow.setOnClickListener(new FlowOrderNowClickListener(this));
	
			View btn_right = dialog
					.findViewById(R.id.btn_right);
			btn_right.setOnClickListener(new FlowOrderProductOrderClickListener (
					this, product));
	
			View btn_right1 = dialog
					.findViewById(R.id.btn_right1);
			btn_right1.setOnClickListener(new FlowOrderConfirmClickListener(this,
					product));
	
			View btn_left = dialog.findViewById(R.id.btn_left);
			btn_left.setOnClickListener(new FlowOrderDismissClickListener(this));
			
			View btn_left1 = dialog.findViewById(R.id.btn_left1);
			btn_left1.setOnClickListener(new DismissDialogListener(this));
			
		}
	}
	
	/**
	 * 推荐条点击
	 */
	@Override
	public final void onRecommendClick(FlowRecommend recommend, int viewid) {
		synchronized (lock) {
			// View id 1 sends the recommendation's long market id to Upshift.do with
			// FlowOrderRecommendCallback handling the reply; any other id opens the confirm dialog
			// directly.
			if (viewid == 1)
			{
	
				TreeMap<String, String> map = new TreeMap<String, String>();
				
				map.put("num", PrefsHelper.getString2(this, "user", "userName", null));
				map.put("marketlongid", recommend.getMarketlongid());
				map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
				
				DataRequest dr = new DataRequest();
				dr.url = AppConfig.backupBaseUrl + "Upshift.do";
				dr.showDialgFlag = true;
				dr.jsonParse = new FlowRecommendParse();
				dr.requestParams = new RequestParams(map);
				
				buildData(dr, new FlowOrderRecommendCallback(this, this, recommend));
			}
			else
			{
				showProductDialog(recommend);
			}
		}
	}
	
	
	/**
	 * 开关闭发生改变
	 */
	@Override
	public final void onToggle(boolean on) {
		
		// Both branches first clear the grids and collapse the arrows, then reload recommendations
		// for the new state.
		hideProductViews();
		resetArrows();
		
		if (on) {
			// The tip bar appears only when the switch turns on while the global flag is off;
			// turning the switch off always hides it.
			if (ApplicationEx.flagEnabled == false) {
				tipLayout.setVisibility(View.VISIBLE);
			}

			switchState = "1";
			loadRecommend(switchState);
		} else {
			tipLayout.setVisibility(View.GONE);
			switchState = "0";
			loadRecommend(switchState);
		}
	}

	/**
	 * Puts all three arrows in the collapsed "down" state that onViewAction expects to find in
	 * their tags.
	 */
	public final void resetArrows() {
		updateArrow.setTag("down");
		updateArrow.setImageResource(R.drawable.arrow_blue_down);
		addArrow.setTag("down");
		addArrow.setImageResource(R.drawable.arrow_green_down);
		spareArrow.setTag("down");
		spareArrow.setImageResource(R.drawable.arrow_yellow_down);
	}

	TextView recommendInfo;
	GridView updateGrid;
	GridView addGrid;
	GridView spareGrid;
	private SlipButton switchButton;
	RelativeLayout productLayout;
	ProgressBar progressBar;
	TextView nameText2;
	TextView nameText3;
	TextView nameText4;
	
	/** 提示栏 */
	private LinearLayout tipLayout;
	@Override
	public final void setContentLayout() {
		this.setContentView(R.layout.flow_order);
		// If the update check returns false the activity finishes, but finish only schedules the
		// close, so initView still looks up views on this layout.
		if (!UpdateManager.getInstance().checkUpdate(this, this)) {
			finish();
		}
	}
	com.velnenia.utils.FlowConfirmDialog dialog;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the title's left button and returns true, so the default back handling does
		// not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(fromBack)
			{
				Intent intent = new Intent(FlowOrderActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}
			FlowOrderActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.flow_change_point:
			Intent intent = new Intent(this, ScoreQueryNewActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	
}
