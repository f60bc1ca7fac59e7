/*
 * Drives a business-ordering screen. It fetches a market's product tiers, the user's
 * already-ordered services and the scheme details through three DataRequest calls built from
 * values in the launching Intent and the "user" preferences. It fills a three-column grid with the
 * tiers and matches ordered services against them to build the summary line. The handle button and
 * the confirm popup then send Order.do requests with different action codes. The views found in
 * initView are dereferenced by listener, onClick and the refresh methods, so initView must run
 * before them. productItems must be filled before matchOrderedProducts is called for its matching
 * to find anything.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.ProductGearAdapter;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.OrderedService.OrderedServiceItem;
import com.velnenia.model.ProductService.ProductItem;
import com.velnenia.model.SchemeService.SchemeItem;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.OrderCheckParse;
import com.velnenia.model.parser.OrderdeServiceParse;
import com.velnenia.model.parser.ProductListServiceParse;
import com.velnenia.model.parser.SchemeServiceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.MenuPopupHolder;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/*
办理业务界面
 */

public class OrderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	LinearLayout gprsLayout;
	Button gprsButton;//档位
	 ProductGearAdapter chooseAdapter;
	private String photoUrl;
	private String marketId;
	private String categoryId;
	/**
	 * Holds the short id of the first matched product, written by refreshProductNames. The
	 * unsubscribe button sends a request only while this is non-null.
	 */
	private String deleteProductShortId;
	TextView popupTitleText;
	TextView popupTermText;
	TextView popupDescText;
	TextView popupFeeText;
	private Button ensureButton;
	private Button cancelButton;
	List<SchemeItem> schemeItems;
	GridView chooseGridView;
	SchemeItem scheme;	//详情
	List<OrderedServiceItem> orderedItems;
	/**
	 * Parallel to selectedCounts: entry i here is a product and entry i there is how many ordered
	 * records matched it. Counts are decimal strings and are never "0".
	 */
	List<ProductItem> selectedProducts;		//已办理业务
	ArrayList<String> selectedCounts;		//已办业务数目
	ProductItem selectedProduct;//选中产品
	View orderView;
	/**
	 * Grid position of the highlighted tier; -1 means none, so there is no previous cell to reset.
	 */
	private int selectedPosition = -1;
	
	private String orderCode;
	private String serialId;
	private String isUpgrade;
	/**
	 * Matched order records, appended in productItems order, so all of the first product's records
	 * come before the second's.
	 */
	List<OrderedServiceItem> matchedOrders = new ArrayList<OrderedServiceItem>();
	List<ProductItem> productItems = new ArrayList<ProductItem>();
	/**
	 * Set to 0, 1 or 2. With 1, the first product ends on the first day of next month, which is
	 * also when the second begins. With 2, the roles of the two products are swapped.
	 * hasMonthEffect is set together with either non-zero value.
	 */
	int effectState = 0;
	boolean hasMonthEffect = false;
	/**
	 * Toggled by taps on filterLayout. It switches the summary between a multi-line list and a
	 * single comma-joined line.
	 */
	boolean expanded = false;
	/**
	 * Becomes true on the first tap on an openable tier and stays true. The handle button shows a
	 * toast instead of sending while it is false.
	 */
	boolean hasSelection = false;
	int currentIndex = 0;
	boolean schemeLoaded = false;
	boolean productLoaded = false;
	/**
	 * First day of next month as an int in yyyyMMdd form, compared against order begin and end
	 * dates with the dashes stripped.
	 */
	int currentMonthCode = 0;
	int firstBeginDate = 0;
	int secondBeginDate = 0;
	int firstEndDate = 0;
	int secondEndDate = 0;
	PopupWindow confirmPopup;
	View confirmView;
	PopupWindow deletePopup;
	View deleteView;
	private Button deletePopButton;
	private Button cancelDeleteButton;
	private Button handleButton;
	private View filterLayout;
	View configLayout;
	View useLayout;
	View anchorView;
	View buttonView;
	
	private ImageView settingsIcon;
	private ImageView shareIcon;
	private MenuPopupHolder settingsMenu;

	private ImageView backIcon;

	private ImageView arrowIcon;

	ImageView adImage;

	TextView shortDescText;

	TextView marketTitleText;

	TextView photoDescText;

	TextView feeText;

	private TextView productNamesText;

	private TextView effectHintText;

	RelativeLayout introLayout;

	TextView chooseHintText;
	/**
	 * Read from the "isBack" extra. When true, leaving the screen also starts NewMainActivity.
	 */
	boolean isBack=false; //返回时是否跳转到主页面
	

	/**
	 * A null popup is skipped, so the cancel button does nothing if no popup was created.
	 */
	final void dismissDeletePopup() {
		if (deletePopup != null) {
			deletePopup.dismiss();
		}
	}

	/**
	 * 设置档位的背景
	 * @param index
	 * @param state 1为选中,2为普通
	 */
	private void setItemBackground(int index, int state) {
			// Looks up the grid child at index and its linear_gprs layout. A state other than 1 or
			// 2 matches no case and leaves the background unchanged.
			LinearLayout gprsLayout = (LinearLayout)chooseGridView.getChildAt(index).findViewById(R.id.linear_gprs);
			switch (state){
			case 1:
				//设置选中的背景
				gprsLayout.setBackgroundResource(R.drawable.shape_corner_zhijiao_red_line2);
				break;
			case 2:
				gprsLayout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
				break;
			}		
	}

	/**
	 * 加载广告图片
	 */
	void loadAdImage(String url) {
		// When getBitmap returns null, nothing is set here and the image view keeps its current
		// content.
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(url, new OrderImageLoadListener(this), 0);
		if (bitmap != null) {
			adImage.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * 刷新已办理业务的文本
	 */
	final void refreshProductNames() {
		// Stays null if the first count is below 1. Each later branch appends to this text.
		String productNames = null;
		if (selectedProducts != null && selectedProducts.size() > 0) {
			deleteProductShortId = selectedProducts.get(0).getProductshortid();//删除的产品
			// Worked case: a count of "3" makes the text "name 3个", while a count of "1" gives the
			// bare name.
			int firstCount = Integer.parseInt(selectedCounts.get(0));//第0个已办业务的数量
			if(firstCount == 1){
				productNames = selectedProducts.get(0).getProductname();
			}else if(firstCount >= 2){
				productNames = selectedProducts.get(0).getProductname()+" " + firstCount +"个";
			}
			
			// With more than one product the arrow is shown and the text depends on expanded and
			// hasMonthEffect. A single product hides the arrow.
			if (selectedProducts.size() > 1) {
				if (expanded) {
					productNamesText.setSingleLine(false);
					arrowIcon.setVisibility(View.VISIBLE);
					arrowIcon.setImageResource(R.drawable.jfmall_arrow04);
					// hasMonthEffect is only set when exactly two products matched, so the branch
					// below reads only index 1.
					if (!hasMonthEffect) {
						effectHintText.setText("");
						for (int i = 1; i < selectedProducts.size(); i++) {
							int count = Integer.parseInt(selectedCounts.get(i));
							if(count == 1){
								productNames += "\n" + selectedProducts.get(i).getProductname();
							}else if(Integer.parseInt(selectedCounts.get(i)) >= 2){
								productNames += "\n" + selectedProducts.get(i).getProductname() +" " + count +"个";
							}
						}
						productNamesText.setText(productNames);
					} else {
						// In expanded mode the labels sit in effectHintText, one per line, beside
						// the two product lines.
						effectHintText.setText("下月失效\n下月生效");
						// State 1 lists the first product (ending) above the second (starting).
						// State 2 reverses the order so the ending product still comes first.
						if (effectState == 1) {
							int count = Integer.parseInt(selectedCounts.get(1));
							if(count == 1){
								productNamesText.setText(productNames + "\n"
										+ selectedProducts.get(1).getProductname());
							}else if(Integer.parseInt(selectedCounts.get(1)) >= 2){
								productNamesText.setText(productNames + "\n"
										+ selectedProducts.get(1).getProductname()+" " + count +"个");
							}
						} else if (effectState == 2) {
							int count = Integer.parseInt(selectedCounts.get(1));
							if(count == 1){
								productNamesText.setText(selectedProducts.get(1).getProductname()
										+ "\n" + productNames);
							}else if(Integer.parseInt(selectedCounts.get(1)) >= 2){
								productNamesText.setText(selectedProducts.get(1).getProductname()+" " + count +"个"
										+ "\n" + productNames);
							}
						}
					}
				} else {
					// Collapsed mode clears the side hint and puts everything on one line. When
					// dates overlap, the labels are inlined as colored HTML instead.
					effectHintText.setText("");
					productNamesText.setSingleLine(true);
					arrowIcon.setVisibility(View.VISIBLE);
					arrowIcon.setImageResource(R.drawable.jfmall_arrow03);
					if (!hasMonthEffect) {
						for (int i = 1; i < selectedProducts.size(); i++) {
							int count = Integer.parseInt(selectedCounts.get(i));
							if(count == 1){
								productNames += ", " + selectedProducts.get(i).getProductname();
							}else if(Integer.parseInt(selectedCounts.get(i)) >= 2){
								productNames += ", " + selectedProducts.get(i).getProductname() +" " + count +"个";
							}
						}
						productNamesText.setText(productNames);
					} else {
						// Html.fromHtml renders the font tags, so "下月失效" follows the ending
						// product and "下月生效" follows the starting one.
						if (effectState == 1) {
							int count = Integer.parseInt(selectedCounts.get(1));
							if(count == 1){
								productNamesText.setText(Html.fromHtml("" + productNames + "<font color='#e40077'>"
										+ "    下月失效" + "</font>, "
										+ selectedProducts.get(1).getProductname()
										+ "<font color='#e40077'>    下月生效</font>"));
							}else if(Integer.parseInt(selectedCounts.get(1)) >= 2){
								productNamesText.setText(Html.fromHtml("" + productNames + "<font color='#e40077'>"
										+ "    下月失效" + "</font>, "
										+ selectedProducts.get(1).getProductname()+" " + count +"个"
										+ "<font color='#e40077'>    下月生效</font>"));
							}
						} else if (effectState == 2) {
							int count = Integer.parseInt(selectedCounts.get(1));
							if(count == 1){
								productNamesText.setText(Html.fromHtml(""+ selectedProducts.get(1).getProductname()
										+ "<font color='#e40077'>" + "    下月失效</font>, "
										+ productNames + "<font color='#e40077'>"
										+ "    下月生效" + "</font>"));
							}else if(Integer.parseInt(selectedCounts.get(1)) >= 2){
								productNamesText.setText(Html.fromHtml(""+ selectedProducts.get(1).getProductname()+" " + count +"个"
										+ "<font color='#e40077'>" + "    下月失效</font>, "
										+ productNames + "<font color='#e40077'>"
										+ "    下月生效" + "</font>"));
							}
							
						}
					}
				}
			} else {
				arrowIcon.setVisibility(View.INVISIBLE);
				productNamesText.setText(productNames);
			}
			// The summary row is shown whenever at least one product matched and hidden when none
			// did.
			filterLayout.setVisibility(View.VISIBLE);
		} else {
			filterLayout.setVisibility(View.GONE);
			productNamesText.setText("");
		}
	}

	/**
	 * 将已订购的业务与档位产品匹配，并判断是否有下月生效/失效的业务
	 */
	void matchOrderedProducts(List orderedList) {
		// Both lists are rebuilt on each call, so the summary reflects only this orderedList.
		selectedProducts = new ArrayList<ProductItem>();
		selectedCounts = new ArrayList<String>();
		for (int i = 0; i < productItems.size(); i++) {
			ProductItem product = productItems.get(i);
			int count = 0;
			// Each product is compared with every ordered record by short id. Several records with
			// the same id raise that product's count.
			for (int j = 0; j < orderedList.size(); j++) {
				OrderedServiceItem ordered = (OrderedServiceItem) orderedList.get(j);
				if (ordered.getShortid().equals(product.getProductshortid())) {
					count++;
					matchedOrders.add(ordered);
				}
			}
			if (count != 0) {
				selectedProducts.add(product);
				selectedCounts.add(String.valueOf(count));
			}
		}
		// Next-month begin and end dates are only checked when exactly two products matched.
		if (selectedProducts.size() == 2) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			String today = dateFormat.format(new Date());
			// 下月1日，格式为yyyyMMdd
			if (monthFormat.format(new Date()).equals("12")) {
				// Dividing yyyyMMdd by 10000 and multiplying back keeps only yyyy0000. Adding
				// 10101 moves to the next year with month 01 and day 01.
				currentMonthCode = Integer.parseInt(today.replaceAll("-", "")) / 10000 * 10000 + 10101;
			} else {
				// Dividing by 100 and multiplying back drops the day, giving yyyyMM00. Adding 101
				// raises the month by one and sets the day to 01, so a day in month 05 becomes
				// yyyy0601.
				currentMonthCode = Integer.parseInt(today.replaceAll("-", "")) / 100 * 100 + 101;
			}
			// The first product's count is the index of the first record for the second product,
			// because records were appended grouped by product. With counts 2 and 1, index 2 is
			// the second product's record.
			int secondIndex = Integer.parseInt(selectedCounts.get(0));
			firstBeginDate = Integer.parseInt(matchedOrders.get(0).getBegintime().replace("-", ""));
			secondBeginDate = Integer.parseInt(matchedOrders.get(secondIndex).getBegintime().replaceAll("-", ""));
			firstEndDate = Integer.parseInt(matchedOrders.get(0).getEndtime().replaceAll("-", ""));
			secondEndDate = Integer.parseInt(matchedOrders.get(secondIndex).getEndtime().replaceAll("-", ""));
			// A match needs one product to end exactly when the other begins, and that day must be
			// the first of next month.
			if (firstEndDate == secondBeginDate && firstEndDate == currentMonthCode) {
				effectState = 1;
				hasMonthEffect = true;
			} else if (secondEndDate == firstBeginDate && secondEndDate == currentMonthCode) {
				effectState = 2;
				hasMonthEffect = true;
			}
		}
		// Redraws the summary even when no dates matched, so the plain list still appears.
		refreshProductNames();
	}

	/**
	 * 根据档位数量设置档位列表的高度
	 */
	void resizeGridView() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
		ViewGroup.LayoutParams gridParams = chooseGridView.getLayoutParams();
		// The row count is the tier count divided by 3, rounded up; 7 tiers give 7/3+1 = 3 rows,
		// so the height is three button heights.
		if (productItems.size() % 3 == 0) {
			gridParams.height = buttonParams.height * (productItems.size() / 3);
		} else {
			gridParams.height = buttonParams.height * (productItems.size() / 3 + 1);
		}
		chooseGridView.setLayoutParams(gridParams);
	}

	void markSchemeLoaded() {
		schemeLoaded = true;
	}

	/**
	 * 显示业务详情
	 */
	void showSchemeInfo() {
		// Requires schemeItems to hold at least one item; only the first is shown. Null text
		// fields leave their views as they are.
		scheme = schemeItems.get(0);
		if (scheme.getPhotodesc() != null) {
			photoDescText.setText(scheme.getPhotodesc());
		}
		if (scheme.getConfigname() != null) {
			chooseHintText.setText("选择" + scheme.getConfigname());
		}
		if (scheme.getMarketname() != null) {
			marketTitleText.setText(scheme.getMarketname());
		}
		if (scheme.getShortdesc() != null) {
			shortDescText.setText(scheme.getShortdesc());
			introLayout.setVisibility(View.VISIBLE);
		}
		// equals is called on the flag itself, so configflag and useflag must be non-null. Only
		// "1" shows each section.
		if (scheme.getConfigflag().equals("1")) {
			configLayout.setVisibility(View.VISIBLE);
		} else {
			configLayout.setVisibility(View.GONE);
		}
		if (scheme.getUseflag().equals("1")) {
			useLayout.setVisibility(View.VISIBLE);
		} else {
			useLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 在确认弹窗中显示选中的档位
	 */
	void showConfirmInfo() {
		// Fills the confirm popup from selectedProduct, so a tier must have been chosen before
		// this is called.
		popupTitleText.setText(selectedProduct.getMarketname());
		popupTermText.setText(selectedProduct.getDisplayname());
		popupDescText.setText(selectedProduct.getDesc1());
		popupFeeText.setText(String.valueOf(selectedProduct.getFee()) + selectedProduct.getUnit());
	}

	void showConfirmPopup() {
		// A new full-screen, focusable popup around the same confirmView is made on each call and
		// centred on anchorView.
		confirmPopup = new PopupWindow(confirmView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		confirmPopup.setFocusable(true);
		confirmPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	void markProductLoaded() {
		productLoaded = true;
	}

	@Override
	public void initView() {
		settingsIcon = (ImageView) findViewById(R.id.iv_commonsetting);
		shareIcon = (ImageView) findViewById(R.id.iv_commonshare);
		chooseGridView = (GridView) findViewById(R.id.choose_gridview);
		introLayout = (RelativeLayout) findViewById(R.id.linear_order_layout_2);
		gprsLayout = (LinearLayout) findViewById(R.id.linear_gprs_1);
		gprsButton = (Button) findViewById(R.id.btn_gprs_1);
		//确认
		confirmView = layoutInflater.inflate(R.layout.activity_two_ensure, null);
		popupTitleText = (TextView)confirmView.findViewById(R.id.ensure_yewu_title_content);//档位标题
		popupTermText = (TextView)confirmView.findViewById(R.id.ensure_yewu_danci_content);//档位范围
		popupDescText = (TextView)confirmView.findViewById(R.id.ensure_yewu_jieshao_content);//档位描述
		popupFeeText = (TextView)confirmView.findViewById(R.id.ensure_yewu_zifei_content);//档位资费
		ensureButton = (Button)confirmView.findViewById(R.id.ensure_bu);
		cancelButton = (Button)confirmView.findViewById(R.id.btn_quxiao);
		//删除pop
		deleteView = layoutInflater.inflate(R.layout.pop_family_delete, null);
		deletePopButton = (Button)deleteView.findViewById(R.id.btn_delete_pop);
		cancelDeleteButton = (Button)deleteView.findViewById(R.id.btn_cancel_pop);
		// The shared delete layout has its button text set for unsubscribing on this screen.
		deletePopButton.setText("确认退订");
		adImage = (ImageView) findViewById(R.id.img_guanggao);
		backIcon = (ImageView) findViewById(R.id.tv_commonback);
		arrowIcon = (ImageView) findViewById(R.id.img_fangxiang_2);
		handleButton = (Button) findViewById(R.id.btn_banli_do); // 办理按钮
		shortDescText = (TextView) findViewById(R.id.tv_identity_title);
		marketTitleText = (TextView) findViewById(R.id.tv_commontitle);
		photoDescText = (TextView) findViewById(R.id.tv_title_1);
		chooseHintText = (TextView) findViewById(R.id.banli_choose_hint);
		productNamesText = (TextView) findViewById(R.id.open_gprs);
		effectHintText = (TextView) findViewById(R.id.open_gprs_times);
		feeText = (TextView) findViewById(R.id.tv_zifei);
		anchorView = findViewById(R.id.view_1);
		buttonView = findViewById(R.id.view_button);
		filterLayout = (RelativeLayout) findViewById(R.id.banli_lin_2);
		configLayout = (RelativeLayout) findViewById(R.id.banli_lin_3);
		orderView = (RelativeLayout)findViewById(R.id.rela_order);
		useLayout = (LinearLayout) findViewById(R.id.linear_banli_do);
		// Texts are cleared and every data-dependent section is hidden until the responses fill
		// them in.
		marketTitleText.setText("");
		photoDescText.setText("");
		shortDescText.setText("");
		chooseHintText.setText("");
		feeText.setText("");
		productNamesText.setText("");
		effectHintText.setText("");
		gprsLayout.setVisibility(View.GONE);
		chooseGridView.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		configLayout.setVisibility(View.GONE);
		useLayout.setVisibility(View.GONE);
		introLayout.setVisibility(View.GONE);
	}

	@Override
	public void listener() {
		// The main view and both popup views send clicks to onClick, and grid taps go to
		// onItemClick.
		settingsIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		deletePopButton.setOnClickListener(this);
		cancelDeleteButton.setOnClickListener(this);
		handleButton.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);		
		chooseGridView.setOnItemClickListener(this);
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		if (intent != null) {
			// Reads the market, category, code, serial id and photo extras. isUpgrade is only
			// assigned when its extra is present.
			photoUrl = intent.getStringExtra("photo");
			marketId = intent.getStringExtra("marketid");
			categoryId = intent.getStringExtra("categoryid");
			if(intent.getStringExtra("isUpgrade")!=null){
				isUpgrade = intent.getStringExtra("isUpgrade");
			}
			orderCode = intent.getStringExtra("code");
			serialId = intent.getStringExtra("serialid");
			//产品办理
			String marketid = marketId;
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("marketid", marketid);
			// The phone number and session come from the "user" preferences, with "" when absent.
			map.put("num", PrefsHelper.getString2(this,"user","userName",""));
			map.put("session", PrefsHelper.getString2(this, "user","session",""));
			DataRequest productRequest = new DataRequest();
			productRequest.url = AppConfig.baseUrl + "ProductList.do";
			// The product and ordered-service requests run without a dialog. Only the scheme
			// request shows one.
			productRequest.showDialgFlag = false;
			productRequest.jsonParse = new ProductListServiceParse();
			productRequest.requestParams = new RequestParams(map);
			buildData(productRequest, new ProductQueryCallback(this, this));
			//根据号码得到已订购的业务
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num", PrefsHelper.getString2(this,"user","userName",""));
			treeMap.put("session", PrefsHelper.getString2(this, "user","session",""));
			//vcode
			String vcode = CommonUtils.buildSignSource(context, "");
			PrefsHelper.putString(context, "user", "OpOrderList.do", vcode);
			try {
				vcode= CryptoUtils.encrypt(vcode);
			} catch (Exception e) {
				e.printStackTrace();
				// If encryption throws, the method returns here. The product request is already
				// sent, but the ordered-service and scheme requests are not, and isBack is not
				// read.
				return;
			}
			treeMap.put("vcode", vcode);
			DataRequest orderedService = new DataRequest();
			orderedService.url = AppConfig.baseUrl + "OpOrderList.do";
			orderedService.showDialgFlag = false;
			orderedService.jsonParse = new OrderdeServiceParse();
			orderedService.requestParams = new RequestParams(treeMap);
			buildData(orderedService, new OrderedServiceCallback2(this, this));
			//获取档位的范围
			String categoryid = categoryId;
			String marketids = marketId;
			TreeMap<String, String> reqMap = new TreeMap<String, String>();
			reqMap.put("categoryid", categoryid);
			reqMap.put("marketid", marketids);
			reqMap.put("num", PrefsHelper.getString2(this,"user","userName",""));
			reqMap.put("session", PrefsHelper.getString2(this, "user","session",""));
			DataRequest dataRequest = new DataRequest();
			dataRequest.url = AppConfig.baseUrl + "Scheme.do";
			dataRequest.showDialgFlag = true;
			dataRequest.jsonParse = new SchemeServiceParse();
			dataRequest.requestParams = new RequestParams(reqMap);
			buildData(dataRequest, new SchemeQueryCallback(this, this));
			LogUtils.debugWithTag("marketids", marketId+"");
			// isBack is read, and the activity pushed onto ActivityStack, only when the Intent
			// carries extras.
			if(intent.getExtras()!=null){
				isBack=intent.getExtras().getBoolean("isBack");
				ActivityStack.getInstance().push(this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_commonsetting:
			// The settings menu is built on first tap and reused afterwards.
			if (settingsMenu == null) {
				settingsMenu = new MenuPopupHolder(this, view);
				settingsMenu.getMenuInflater().inflate(
						R.menu.webview_settings, settingsMenu.mMenu);
				settingsMenu.mItemSelectedListener = new OrderMenuItemListener(this);
			}
			settingsMenu.mPopup.show();
			break;
		case R.id.banli_lin_2:
			// Flips the summary between expanded and collapsed, then redraws it.
			if(expanded){
				expanded = false;
			}else{
				expanded = true;
			}
			refreshProductNames();
			break;
		case R.id.btn_banli_do://办理
			if(!hasSelection){
				ToastUtil.showToastText(context, "请选择档位！", false);
			}else{
	            TreeMap<String, String> map = new TreeMap<String, String>();
	            // Here userName falls back to null rather than "" when missing.
	            map.put("num", PrefsHelper.getString2(this, "user", "userName", null));
	            map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
				map.put("target", selectedProduct.getProductshortid());
				map.put("marketid", selectedProduct.getMarketid());
				map.put("code", orderCode);
				map.put("serialid", serialId);
				map.put("marketshortid", selectedProduct.getMarketshortid());
				map.put("productlongid", selectedProduct.getProductlongid());
				// The handle button sends action "2" with the tier's ids and the order code and
				// serial id. OrderCheckCallback receives the response.
				map.put("action", "2");
				DataRequest orderRequest = new DataRequest();
				orderRequest.url = AppConfig.baseUrl + "Order.do";
				orderRequest.showDialgFlag = true;
				orderRequest.jsonParse = new OrderCheckParse();
				orderRequest.requestParams = new RequestParams(map);
				buildData(orderRequest, new OrderCheckCallback(this, this));
			}
			break;
		case R.id.ensure_bu://确认办理
			// A tier with state "1" is submitted with action "3" and its short and long product
			// ids. Any other state sends action "1" with marketlongid, parsed by BaseDataParse.
			if (selectedProduct.getState().equals("1")) {// 产品状态为1时以action 3进行校验
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("num", PrefsHelper.getString2(this, "user", "userName", null));
				map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
				map.put("target", selectedProduct.getProductshortid());
				map.put("marketid", selectedProduct.getMarketid());
				map.put("marketshortid", selectedProduct.getMarketshortid());
				map.put("productlongid", selectedProduct.getProductlongid());
				map.put("code",orderCode);
				map.put("serialid", serialId);
				map.put("action", "3");
				DataRequest orderRequest = new DataRequest();
				orderRequest.url = AppConfig.baseUrl + "Order.do";
				orderRequest.showDialgFlag = true;
				orderRequest.jsonParse = new OrderCheckParse();
				orderRequest.requestParams = new RequestParams(map);
				buildData(orderRequest, new OrderCheckSuccessCallback(this, this));
			} else {
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("num", PrefsHelper.getString2(this, "user", "userName", null));
				map.put("target", selectedProduct.getProductshortid());
				map.put("marketid", selectedProduct.getMarketid());
				map.put("marketlongid", selectedProduct.getMarketlongid());
				map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
				map.put("code",orderCode);
				map.put("serialid", serialId);
				map.put("action", "1");
				DataRequest orderRequest = new DataRequest();
				orderRequest.url = AppConfig.baseUrl + "Order.do";
				orderRequest.showDialgFlag = true;
				orderRequest.jsonParse = new BaseDataParse();
				orderRequest.requestParams = new RequestParams(map);
				buildData(orderRequest, new OrderSuccessCallback(this, this));			
			}
			break;
		case R.id.linear_order_layout_2://业务介绍
            // Passes the scheme's name and its description, fee and handling texts to the
            // introduction screen. It needs scheme to have been set by showSchemeInfo.
            Intent intent = new Intent(this, IntroduceBusinessActivity.class);
            intent.putExtra("marketname", scheme.getMarketname());//服务的名字
            intent.putExtra("longdesc", scheme.getLongdesc());//介绍
            intent.putExtra("feedesc", scheme.getFeedesc());	//资费
            intent.putExtra("transactdesc", scheme.getTransactdesc());	//办理
            startActivity(intent);
			break;
		case R.id.btn_cancel_pop://退订的取消
			dismissDeletePopup();
			break;
		case R.id.btn_delete_pop:
			// Unsubscribing sends action "0" with only the number, session and the first matched
			// product's short id.
			if (deleteProductShortId != null) {
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("num", PrefsHelper.getString2(this, "user", "userName", null));
				map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
				map.put("target", deleteProductShortId);
				map.put("action", "0");
				DataRequest orderRequest = new DataRequest();
				orderRequest.url = AppConfig.baseUrl + "Order.do";
				orderRequest.showDialgFlag = true;
				orderRequest.jsonParse = new BaseDataParse();
				orderRequest.requestParams = new RequestParams(map);
				buildData(orderRequest, new CancelOrderCallback(this, this));
			}
			break;
		case R.id.btn_quxiao://确认办理取消
			if (confirmPopup != null) {
				confirmPopup.dismiss();
			}
			break;
		case R.id.tv_commonback:
			// The toolbar back returns to the main screen only when isBack is set and isUpgrade is
			// absent or not "true". It finishes in every case.
			if(isUpgrade==null||(!isUpgrade.equals("true"))){
				if(isBack){
					startActivity(new Intent(OrderActivity.this,
							NewMainActivity.class));
				}
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only tiers whose isCan_open is true can be chosen. Taps on others leave the selection
		// and fee text unchanged.
		if (productItems != null && productItems.size() > 0 && productItems.get(position).isCan_open()) {
			selectedProduct = productItems.get(position);
			feeText.setText(selectedProduct.getDesc2());
			hasSelection = true;
			// Tapping the already-selected tier skips the background swap. A new tier resets the
			// old cell to state 2 and marks the new one with state 1.
			if (selectedPosition != position) {
				if (selectedPosition >= 0) {
					// 设置上一次选中的背景
					setItemBackground(selectedPosition, 2);
				}
				setItemBackground(position,1);

				selectedPosition = position;
			}
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_order);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key checks isBack but not isUpgrade, then finishes and consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isBack){
				startActivity(new Intent(OrderActivity.this,
						NewMainActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
