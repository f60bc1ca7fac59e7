/*
 * Monthly flow-usage statistics screen. initView shows a grid of six empty placeholders.
 * logicDispose then sends two requests: monthly usage goes to MonthlyStatCallback and the product
 * suggestion goes to ProductSuitCallback, and these fill the text views and the grid. Two buttons
 * lead to the order and bill screens.
 */
package com.chinamobile.flow.activity;

import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenia.config.AppConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowMonthlyList;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.parser.FlowMonthlyListParse;
import com.velnenia.model.parser.FlowProductListParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.PrefsHelper;
import com.chinamobile.flow.adapter.FlowMonthlyAdapter;
import com.chinamobile.flow.tool.Helper;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FlowStatMonthActivity extends BaseFlowActivity{
	TextView currentSuitText;
	TextView averageText;
	TextView recommendText;
	
	/**
	 * Set by ProductSuitCallback to the first product returned; it stays null when none is
	 * returned.
	 */
	FlowProduct recommendedProduct;
	// 显示去鼓动月流量使用情况
    private GridView gridView;
    private List<FlowMonthlyList.FlowMonthlyItem> items;
    FlowMonthlyAdapter adapter;// list适配器
    
	/**
	 * 设置为当前界面的布局文件.
	 */
	@Override
	public final void setContentLayout() {
		setContentView(R.layout.flow_stat_month);
	}
	
	@Override
	public void initView()
	{
		super.initView();
		titleBar.setTitle("每月流量消耗统计");
		titleBar.setOnClickTitleListener(new StatTitleClickListener(this));
		currentSuitText = (TextView)findViewById(R.id.currentSuit);
		averageText = (TextView)findViewById(R.id.averageData);
		recommendText = (TextView)findViewById(R.id.recommendInfo);
        // The grid id comes from the com.fenneza.appstore.sdk R class, not from the app's own R.
        gridView = (GridView) findViewById(com.fenneza.appstore.sdk.R.id.gridview);
        items = new ArrayList<FlowMonthlyList.FlowMonthlyItem>();
        // Six placeholders with amount 0 and an empty date let the grid draw its cells before
        // MonthlyStatCallback replaces them through the adapter's updateItems.
        for (int i = 0; i < 6; i++) {
        	FlowMonthlyList.FlowMonthlyItem item = new FlowMonthlyList.FlowMonthlyItem();
        	item.setAmount(0);
        	item.setDate("");
        	items.add(item);
        }
        adapter = new FlowMonthlyAdapter(this, items);
        gridView.setAdapter(adapter);
        
        ScrollView scroll = (ScrollView)findViewById(R.id.scroll);
        // Scrolls the page back to the top once the views are set up.
        scroll.smoothScrollTo(0, 0);
    }
	
	@Override
	public void logicDispose()
	{
		super.logicDispose();
	
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		
		DataRequest dr = new DataRequest();
		dr.url = AppConfig.backupBaseUrl + "GPRSMonthly.do";
		// The usage request shows no progress dialog, while the product request below does.
		dr.showDialgFlag = false;
		dr.jsonParse = new FlowMonthlyListParse();
		dr.requestParams = new RequestParams(map);
		
		this.buildData(dr, new MonthlyStatCallback(this, this));
		
		TreeMap<String, String> map2 = new TreeMap<String, String>();
		map2.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		map2.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		// Position "1" identifies this screen's product request, unlike the "2" sent by the order
		// screen.
		map2.put("position", "1");
		
		DataRequest dr2 = new DataRequest();
		dr2.url = AppConfig.backupBaseUrl + "FlowProduct.do";
		dr2.showDialgFlag = true;
		dr2.jsonParse = new FlowProductListParse();
		dr2.requestParams = new RequestParams(map2);
		
		this.buildData(dr2, new ProductSuitCallback(this, this));
	}

	@Override
	public final void onViewAction(int viewId) {
		// Receives the clicked view's id from onViewClick; ids other than the two buttons are
		// ignored.
		switch (viewId) {
		
		case R.id.goToOrder:
			Helper.openActivity(this, FlowOrderActivity.class);
			break;
			
		case R.id.goToBill:
			Helper.openActivity(this, FlowBillActivity.class);
			break;
			
		default:
			break;
		}
	}
}
