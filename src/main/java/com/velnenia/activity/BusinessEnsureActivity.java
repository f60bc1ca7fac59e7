/*
 * Confirms the ordering of one product and submits the order. logicDispose reads the product and
 * market ids from the intent and requests the product list of the market, whose items
 * showProductInfo searches for the current product to fill the texts. The confirm button builds a
 * signed "OpOrder.do" request from those ids, the stored user name and session, and the intent's
 * code and serial id. Cancel and back both close the screen and first open NewMainActivity when
 * the intent flagged it as coming back.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ProductService;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.ProductListServiceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BusinessEnsureActivity extends BaseActivity3 implements
		View.OnClickListener {

	private Button cancelButton;
	private Button confirmButton;
	TextView titleView;
	TextView wordView;
	TextView introView;
	TextView feeView;
	String marketName;
	String displayName;
	String productDesc;
	String productFee;
	String productUnit;
	String productShortId;
	String marketId;
	private String marketShortId;
	String marketLongId;
	private String serialId;
	private String code;
	/**
	 * Product list of the market; showProductInfo reads it, and the list starts empty, so calling
	 * it before it is filled changes nothing.
	 */
	List<ProductService.ProductItem> productItems = new ArrayList<ProductService.ProductItem>();

	/**
	 * Taken from the "isBack" extra; when true, leaving this screen also opens the main screen.
	 */
	boolean fromBack = false;

	// 在产品列表中查找当前产品，并显示其信息
	void showProductInfo() {
		// Linear search by productShortId; the first match fills the fields and views and ends the
		// loop. Without a match the texts stay empty as initView left them.
		if (productItems != null && productItems.size() > 0) {
			for (int i = 0; i < productItems.size(); i++) {
				ProductService.ProductItem item = productItems.get(i);
				if (item.getProductshortid().equals(productShortId)) {
					// marketLongId is only set here, so the order built on confirm carries the
					// value found by this lookup.
					marketLongId = item.getMarketlongid();
					marketName = item.getMarketname();
					displayName = item.getDisplayname();
					productDesc = item.getDesc1();
					productFee = item.getFee();
					productUnit = item.getUnit();
					titleView.setText(marketName);
					wordView.setText(displayName);
					introView.setText(productDesc);
					feeView.setText(productFee + productUnit);
					return;
				}
			}
		}
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.ensure_yewu_title_content);
		wordView = (TextView) findViewById(R.id.ensure_yewu_danci_content);
		introView = (TextView) findViewById(R.id.ensure_yewu_jieshao_content);
		feeView = (TextView) findViewById(R.id.ensure_yewu_zifei_content);
		confirmButton = (Button) findViewById(R.id.ensure_bu);
		cancelButton = (Button) findViewById(R.id.btn_quxiao);
		titleView.setText("");
		wordView.setText("");
		introView.setText("");
		feeView.setText("");

	}

	@Override
	public void listener() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		if (intent != null) {
			productShortId = intent.getStringExtra("productshortid");
			marketId = intent.getStringExtra("marketid");
			marketShortId = intent.getStringExtra("marketshortid");
			code = intent.getStringExtra("code");
			serialId = intent.getStringExtra("serialid");
			// A TreeMap keeps the parameters sorted by key.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("marketid", marketId);
			DataRequest request = new DataRequest();
			request.url = AppConfig.baseUrl + "ProductList.do";
			request.showDialgFlag = true;
			request.jsonParse = new ProductListServiceParse();
			request.requestParams = new RequestParams(params);
			buildData(request, new ProductListCallback(this, this));
			// The back flag is read and the activity pushed onto ActivityStack only when the
			// intent carries extras.
			if(intent.getExtras() != null){
				fromBack = intent.getExtras().getBoolean("isBack");
				ActivityStack.getInstance().push(this);
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_quxiao:
			// 还没开始就取消了
			if(fromBack){
				startActivity(new Intent(BusinessEnsureActivity.this,NewMainActivity.class));
			}
			finish();
			break;
		case R.id.ensure_bu:
			// 已经正式办理流程了
			TreeMap<String, String> params = new TreeMap<String, String>();
			// Mobile number and session come from the "user" preferences written elsewhere; a
			// missing number is sent as null, a missing session as an empty string.
			String mobileNum = PrefsHelper.getString2(this, "user", "userName", null);
			params.put("num", mobileNum);
			params.put("target", productShortId);
			params.put("marketid", marketId);
			params.put("marketshortid", marketShortId);
			params.put("marketlongid", marketLongId);
			params.put("code", code);
			params.put("serialid", serialId);
			String session = PrefsHelper.getString2(this, "user", "session", "");
			params.put("session", session);
			String action = "1";
			params.put("action", action);
			// vCode源串：操作类型 产品ID 地市ID 地市shortID 地市longID
			String specharSource = action + productShortId + marketId
					+ marketShortId + marketLongId;
			String characterSource = CommonUtils.buildSignSource(context, specharSource);
			// The plain signature source is stored under "OpOrder.do" before it is encrypted.
			PrefsHelper.putString(context, "user",
					"OpOrder.do", characterSource);
			// If encryption throws, the click ends here and no order request is sent.
			try {
				characterSource = CryptoUtils.encrypt(characterSource);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			params.put("vcode", characterSource);
			DataRequest request = new DataRequest();
			request.url = AppConfig.baseUrl + "OpOrder.do";
			request.showDialgFlag = true;
			request.jsonParse = new BaseDataParse();
			request.requestParams = new RequestParams(params);
			buildData(request, new BusinessSubmitCallback(this, this));
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and follows the same rule as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 还没开始就撤回了
			if(fromBack){
				startActivity(new Intent(BusinessEnsureActivity.this,NewMainActivity.class));
			}
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_two_ensure);
	}

}
