/*
 * Shows a list of business offers loaded from BusinessList.do and opens a different destination
 * when a row is tapped. logicDispose creates fresh empty collections, then posts the stored user
 * number and session; the reply goes to BusinessListCallback. onItemClick reads businessItems by
 * row position and routes on the item's config flag: "1" and "6" open the inside.html page, "2"
 * starts FamilyNetworkActivity, and "3" sends a signed OpVirtual.do request whose reply goes to
 * VirtualServiceCallback.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.BusinessListAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.BusinessItem;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BusinessListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.BladeView;
import com.velnenia.widget.PinnedHeaderListView;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 更多活动及业务列表
 *
 */
public class MoreActivities extends BaseActivity3 implements AdapterView.OnItemClickListener {
	PinnedHeaderListView listView;
	BladeView sideBar;
	
	List<BusinessItem> businessItems;
	List<String> categoryNames;  
	Map<String, List<BusinessItem>> itemsByCategory;
	List<Integer> sectionPositions;// 每个分类的集合的起始位置
	Map<String, Integer> sectionIndexMap;
	BusinessListAdapter adapter;
	
	private ImageView backButton = null;
	private TextView titleText = null;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_more_atys);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		listView = (PinnedHeaderListView) findViewById(R.id.atys);
		sideBar = (BladeView) findViewById(R.id.sidebar);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void listener() {
		titleText.setText("更多");
		backButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void logicDispose() {
		// Each call replaces every collection, so items from an earlier load are dropped before
		// the new request goes out.
		businessItems = new ArrayList<BusinessItem>();  
		categoryNames = new ArrayList<String>();  
        itemsByCategory = new HashMap<String, List<BusinessItem>>();  
        sectionPositions = new ArrayList<Integer>();  
        sectionIndexMap = new HashMap<String, Integer>();  
        
        // A missing preference falls back to an empty string, so both keys are always sent; the
        // TreeMap keeps the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
        params.put("session",PrefsHelper.getString2(this, "user", "session", ""));
		DataRequest dataRequest = new DataRequest();
		dataRequest.url = AppConfig.baseUrl + "BusinessList.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new BusinessListParse();
		dataRequest.requestParams = new RequestParams(params);
		buildData(dataRequest, new BusinessListCallback(this, this));
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index, so businessItems must hold one entry per row,
		// in row order.
		BusinessItem businessItem = businessItems.get(position);
		String type = businessItem.getConfigflag();
		
		// The literal is on the left of each comparison, so a null flag matches no branch; flags
		// other than "1", "2", "3" and "6" make the tap do nothing.
		if ("1".equals(type)) {
			// 4G自选套餐
			if ("8010020140611005".equals(businessItem.getMarketid())) {
				// Within flag "1" only the query string differs: this market id sends v=6&type=2,
				// the next one v=7&type=1, and every other id v=7&type=3, each titled with the
				// item's market name.
				ViewNavHelper.dispatchJump(
						MoreActivities.this,
						"1",
						"2",
						"",
						"",
						AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
						businessItem.getMarketname(),
						"v=6&type=2&marketid=" + businessItem.getMarketid());
			} else if ("8010020140611001".equals(businessItem.getMarketid())) {
				ViewNavHelper.dispatchJump(
						MoreActivities.this,
						"1",
						"2",
						"",
						"",
						AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
						businessItem.getMarketname(),
						"v=7&type=1&marketid=" + businessItem.getMarketid());
			} else {
				ViewNavHelper.dispatchJump(
						MoreActivities.this,
						"1",
						"2",
						"",
						"",
						AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
						businessItem.getMarketname(),
						"v=7&type=3&marketid=" + businessItem.getMarketid());
			}
		}else if("2".equals(type)){
	        // Both extras are empty strings; nothing from the tapped item is passed.
	        Intent intent = new Intent(MoreActivities.this,FamilyNetworkActivity.class);
	        intent.putExtra("code", "");
	        intent.putExtra("serialid", "");
	        this.startActivity(intent);
		}else if("3".equals(type)){
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("action", "7");
			treeMap.put("num",
					PrefsHelper.getString2(MoreActivities.this, "user", "userName", ""));
			treeMap.put("session",
					PrefsHelper.getString2(MoreActivities.this, "user", "session", ""));

			String source = CommonUtils.buildSignSource(context, "7");
			// The plain source is saved under the "OpVirtual.do" key before encryption is tried,
			// so it stays stored even when encryption fails and no request goes out.
			PrefsHelper.putString(
					context,
					"user",
					"OpVirtual.do", source);
			LogUtils.debugWithTag("lmq", "未加密vcode字段：" + source);
			// If encryption throws, nothing is sent.
			String signCode = source;
			try {
				signCode = CryptoUtils.encrypt(source);
				LogUtils.debugWithTag("lmq", "加密后vcode字段：" + signCode);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			treeMap.put("vcode", signCode);
			DataRequest dataRequest = new DataRequest();
			dataRequest.url = AppConfig.baseUrl + "OpVirtual.do";
			dataRequest.showDialgFlag = true;
			dataRequest.jsonParse = new VirtualNewParse();
			dataRequest.requestParams = new RequestParams(treeMap);
			buildData(dataRequest, new VirtualServiceCallback(this, this));
		}else if("6".equals(type)){
			
			// Flag "6" ignores the item's fields and opens the same page and query as the first
			// market-id case of flag "1", with a fixed title.
			ViewNavHelper.dispatchJump(
					MoreActivities.this,
					"1",
					"2",
					"",
					"",
					AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
					"4G自选套餐",
					"v=6&type=2&marketid=8010020140611005");
		}
	}
}
