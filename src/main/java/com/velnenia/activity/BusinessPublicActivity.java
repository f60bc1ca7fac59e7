/*
 * Shows a list of business offers for the category passed in the launching Intent, and sends a
 * tapped row to the screen its config flag selects. logicDispose reads the title and category
 * extras and adds the saved user number and session. It posts them to Search.do through buildData,
 * which hands the result to PublicListCallback. onItemClick reads the tapped PublicList's fields
 * and then does one of four things: sends a signed OpVirtual.do request, opens the shared H5 page
 * with a query built from the market id, starts FamilyNetworkActivity, or shows a toast. The back
 * button finishes the screen, and tapping the main layout hides the soft keyboard.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.PublicListAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.DataRequest;
import com.velnenia.model.PublicList;
import com.velnenia.model.parser.PublicListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class BusinessPublicActivity extends BaseActivity3 implements View.OnClickListener , AdapterView.OnItemClickListener{
	private RelativeLayout publicLayout ;
	private ImageView backButton ;
	private TextView titleView ;
	private LinearLayout resultLayout ;
	ListView resultList ;
	/**
	 * Rows behind the list; onItemClick indexes them with the tapped position, so the list must
	 * hold the same rows the adapter shows.
	 */
	List<PublicList> publicLists ;
	PublicListAdapter adapter ;
	private String title ;
	private String category ;
	
	/**
	 * 关闭软键盘
	 */
	public void closeKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hiding is only requested while the input method is active; the 0 passes no hide flags.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void initView() {
		// findViewById needs the layout set in setupViewLayout; if it runs before that layout is
		// set, these lookups return null and setText below fails.
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		publicLayout = (RelativeLayout) findViewById(R.id.layout_business_public);
		resultLayout = (LinearLayout)findViewById(R.id.pb_linear_result);
		resultList = (ListView)findViewById(R.id.pb_list_result);

		Intent intent = getIntent();
		// The title is read here for the header and read again in logicDispose.
		title = intent.getStringExtra("title") ;
		titleView.setText(title);
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_business_public);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		publicLayout.setOnClickListener(this);
		resultList.setOnItemClickListener(this);

	}

	@Override
	public void logicDispose() {
		// 根据category请求数据
		
		Intent intent = getIntent();
		if(intent != null)
		{	
			title = intent.getStringExtra("title");
			category = intent.getStringExtra("category");
			
			String categoryParam = category;
			// TreeMap keeps the keys sorted as category, num, session, whatever order they are put
			// in.
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("category", categoryParam);
			// num and session come from the "user" preferences and fall back to an empty string
			// when no value is saved.
			treeMap.put("num", PrefsHelper.getString2(this, "user", "userName", "")); 
			treeMap.put("session", PrefsHelper.getString2(this, "user", "session", ""));
			DataRequest request = new DataRequest();
			request.url = AppConfig.baseUrl + "Search.do" ;
			request.showDialgFlag = true;
			request.jsonParse = new PublicListParse();
			request.requestParams = new RequestParams(treeMap);
			// The parsed list is handled by PublicListCallback, not by this method.
			this.buildData(request, new PublicListCallback(this, this));
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_business_public:
			closeKeyboard(publicLayout);
			break;
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Taps do nothing while publicLists is null or empty.
		if(publicLists != null &&  publicLists.size()>0 )
		{
				String categoryid = null;
				if(publicLists.get(position).getCategoryid() != null) 
				{
					categoryid =  publicLists.get(position).getCategoryid();
				}
								
		       String marketid = null;
		       if(publicLists.get(position).getMarketid() != null) 
				{
		    	  marketid =  publicLists.get(position).getMarketid();
				}
			   
		       // configflag starts as "" rather than null, so the equals chain below can run on a
		       // row with no flag; such a row falls through to the toast.
		       String configflag = "";
		       if(publicLists.get(position).getConfigflag() != null) 
				{
		    	   configflag =  publicLists.get(position).getConfigflag();
				}
		       
		       String marketname = null;
		       if(publicLists.get(position).getMarketname() != null) 
				{
		    	   marketname = publicLists.get(position).getMarketname();
				}
		       
		       // Flag "-1" leaves the tap with no effect.
		       if(configflag.equals("-1"))
		       {
		    	   
		       }else
		       if(configflag.equals("3"))
		       {
		    	   TreeMap<String, String>		treeMap = new TreeMap<String, String>();
					treeMap.put("action", "7");
					treeMap.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
					treeMap.put("session", PrefsHelper.getString2(this, "user", "session", ""));
					// 不加密
					String vcode = CommonUtils.buildSignSource(context, "7");
					PrefsHelper.putString(context, "user", "OpVirtual.do", vcode);
					LogUtils.debugWithTag(
							"dev",
							"未加密vcode字段：" + vcode);
					// If encryption throws, the exception is printed and nothing is sent.
					try {
						// 加密
						vcode = CryptoUtils
								.encrypt(vcode);
						LogUtils.debugWithTag("dev",
								"加密后vcode字段：" + vcode);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Only the encrypted vcode goes into the request, beside action 7 and the
					// user's num and session.
					treeMap.put("vcode", vcode);
					DataRequest request = new DataRequest();
					request.url = AppConfig.baseUrl
							+ "OpVirtual.do";
					request.showDialgFlag = true;
					request.jsonParse = new VirtualNewParse();
					request.requestParams = new RequestParams(treeMap);
					// The response is parsed by VirtualNewParse and handled by
					// VirtualNewRouteCallback.
					this.buildData(request, new VirtualNewRouteCallback(this,
							this));
		    	   
		       }else
		       if(configflag.equals("6"))
		       { //4G自选套餐
		    	   // This query carries a fixed market id, not the tapped row's.
		    	   ViewNavHelper.dispatchJump(this, "1", "2",
							 "", "",new StringBuilder(AppConfig.baseUrl).append("sjyyt/chongdingxiang/inside.html").toString(), "4G自选套餐",
							"v=6&type="+"2"+"&marketid="+"8010020140611005");
		    	   		   
		       }else
		       if(configflag.equals("1")||configflag.equals("0"))
		       {  // 跳转H5
		    	   // The v and type values depend on the market id. For example, marketid
		    	   // "8010020140611001" gives "v=7&type=1&marketid=8010020140611001". The other
		    	   // listed id gives v=6 and type 2, and any other id gives v=7 and type 3.
		    	   if("8010020140611005".equals( marketid)){
			     		ViewNavHelper.dispatchJump(this, "1", "2",
								 "", "",new StringBuilder(AppConfig.baseUrl).append("sjyyt/chongdingxiang/inside.html").toString(), marketname,
								"v=6&type="+"2"+"&marketid="+marketid);
					   }else if("8010020140611001".equals(marketid)){
			     		ViewNavHelper.dispatchJump(this, "1", "2",
								 "", "",new StringBuilder(AppConfig.baseUrl).append("sjyyt/chongdingxiang/inside.html").toString(), marketname,
								"v=7&type="+"1"+"&marketid="+marketid);
					   }else{
			     		ViewNavHelper.dispatchJump(this, "1", "2",
								 "", "",new StringBuilder(AppConfig.baseUrl).append("sjyyt/chongdingxiang/inside.html").toString(), marketname,
								"v=7&type="+"3"+"&marketid="+marketid);
					   }
		       }else
		       if(configflag.equals("2"))
		       {
		    	   // The family network screen opens with empty code and serialid extras.
		    	   Intent ItemropbottleIntent = new Intent(this,
							FamilyNetworkActivity.class);
					ItemropbottleIntent.putExtra("code", "");
					ItemropbottleIntent.putExtra("serialid", "");

					startActivity(ItemropbottleIntent);
					 
		       }else
		       {
		    	   // Any flag not matched above shows a toast saying the business is not yet
		    	   // supported.
		    	   ToastUtil.showToastText(context, "暂时不支持此业务，详询10086，谢谢", false);
		    	   
		       }
		       
				
		}
	}

}
