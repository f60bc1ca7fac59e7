/*
 * Shows the user's charge records split across seven month tabs, with the current month first.
 * logicDispose builds a request whose vcode is encrypted, then passes it to buildData with a
 * ChargeRecordResultHandler. initMonthTabs reads service and every tab click reads records, so
 * both fields must be set before those run. A click recolours the tabs, stores the tab index and
 * filters records by that tab's two-digit month. A tab first shows at most eight records under a
 * load-more footer, and loadMore shows the whole month and marks the tab so later visits skip the
 * cap.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.ChargeRecordAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.model.ChargeRecordService;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.ChargeRecordServiceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ChargeRecordActivity
  extends BaseActivity3
  implements View.OnClickListener
{
  /**
   * On the current-month tab this shows the user name and the query time; every other tab clears
   * it.
   */
  TextView infoView;
  private ListView listView;
  private ChargeRecordAdapter adapter;
  private int normalColor;
  private int selectedColor;
  /**
   * Every record from the response; each tab filters this list by month, so it must be non-null
   * before any tab is clicked or loadMore runs.
   */
  List<ChargeRecordService.ChargeRecordItem> records;
  /**
   * Index 0 to 6 of the selected tab; it picks both the month string in months and the slot in
   * loadedFlags.
   */
  private int currentTab = 0;
  /**
   * Set when the activity object is created and shown as the query's cut-off time on tab 0.
   */
  long queryTime = System.currentTimeMillis();
  TextView monthTab0;
  TextView monthTab1;
  TextView monthTab2;
  TextView monthTab3;
  TextView monthTab4;
  TextView monthTab5;
  TextView monthTab6;
  private ImageView backLink;
  private TextView titleText;
  private TextView topicText;
  private View footerView;
  View loadMoreView;
  private TextView promptText;
  private TextView loadMoreButton;
  /**
   * One slot per tab: 1 once loadMore has shown that tab's full month, 0 while the eight-record
   * cap still applies.
   */
  private int[] loadedFlags = new int[7];
  /**
   * Two-digit month strings, newest first and index-aligned with the tabs, filled by
   * initMonthTabs.
   */
  List<String> months = new ArrayList();
  ChargeRecordService service;
  
  @Override
  public void setupViewLayout()
  {
    setContentView(R.layout.activity_charge_record);
  }
  
  @Override
  public void initView()
  {
    this.backLink = ((ImageView)findViewById(R.id.tv_commonback));
    this.titleText = ((TextView)findViewById(R.id.tv_commontitle));
    this.listView = ((ListView)findViewById(R.id.listview_charge_record));
    this.infoView = ((TextView)findViewById(R.id.charge_record_info_b));
    this.topicText = ((TextView)findViewById(R.id.chargeRecord_topic));
    // Inflated without a parent because it is only attached to and detached from the list as a
    // footer.
    this.footerView = this.layoutInflater.inflate(R.layout.load_more_btn, null);
    this.loadMoreView = this.footerView.findViewById(R.id.load_more_view);
    this.promptText = ((TextView)this.footerView.findViewById(R.id.tv_prompt));
    this.loadMoreButton = ((Button)this.footerView.findViewById(com.fenneza.appstore.sdk.R.id.icon));
    

    this.monthTab0 = ((TextView)findViewById(R.id.btn_0_charge_record));
    this.monthTab1 = ((TextView)findViewById(R.id.btn_1_charge_record));
    this.monthTab2 = ((TextView)findViewById(R.id.btn_2_charge_record));
    this.monthTab3 = ((TextView)findViewById(R.id.btn_3_charge_record));
    this.monthTab4 = ((TextView)findViewById(R.id.btn_4_charge_record));
    this.monthTab5 = ((TextView)findViewById(R.id.btn_5_charge_record));
    this.monthTab6 = ((TextView)findViewById(R.id.btn_6_charge_record));
  }
  
  @Override
  public void listener()
  {
    this.backLink.setOnClickListener(this);
    this.loadMoreView.setOnClickListener(this);
    

    this.monthTab0.setOnClickListener(this);
    this.monthTab1.setOnClickListener(this);
    this.monthTab2.setOnClickListener(this);
    this.monthTab3.setOnClickListener(this);
    this.monthTab4.setOnClickListener(this);
    this.monthTab5.setOnClickListener(this);
    this.monthTab6.setOnClickListener(this);
  }
  


  /**
   * Shows every record of the selected tab's month with no eight-record cap, matching months the
   * same way loadRecordsForMonth does.
   */
  public void loadMore(View view)
  {
    int selectedTab = this.currentTab;
    
    List<ChargeRecordService.ChargeRecordItem> tempList = new ArrayList();
    for (int i = 0; i < this.records.size(); i++) {
      if (this.records.get(i).getDate().substring(5, 7).equals(this.months.get(selectedTab))) {
        tempList.add(this.records.get(i));
      }
    }
    this.adapter.records = tempList;
    this.adapter.notifyDataSetChanged();
    



    // The flag sends later visits to this tab down the uncapped branch of loadRecordsForMonth, so
    // the footer does not come back.
    this.loadedFlags[selectedTab] = 1;
    this.listView.removeFooterView(this.footerView);
  }
  

  @Override
  public void logicDispose()
  {
    this.titleText.setText("充值记录");
    
    this.normalColor = getResources().getColor(R.color.menu_text_normal);
    this.selectedColor = getResources().getColor(R.color.menu_text_selected);
    
    // A TreeMap keeps the request parameters ordered by key.
    TreeMap<String, String> params = new TreeMap();
    String userNum = PrefsHelper.getString2(this, "user", "userName", "");
    params.put("num", userNum);
    

    String vcodeSource = CommonUtils.buildSignSource(context, "");
    // The unencrypted vcode source is saved under the endpoint name before it is encrypted.
    PrefsHelper.putString(context, "user", "OpChargeRecord.do", vcodeSource);
    LogUtils.debugWithTag("devlog", "未加密vcode字段：" + vcodeSource);
    // If encryption throws, the method returns here and nothing is sent.
    try
    {
      String vcode = CryptoUtils.encrypt(vcodeSource);
      LogUtils.debugWithTag("devlog", "加密后vcode字段：" + vcode);
      vcodeSource = vcode;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    params.put("vcode", vcodeSource);
    
    DataRequest dataRequest = new DataRequest();
    dataRequest.url = (AppConfig.baseUrl + "OpChargeRecord.do");
    dataRequest.showDialgFlag = true;
    dataRequest.jsonParse = new ChargeRecordServiceParse();
    
    dataRequest.requestParams = new RequestParams(params);
    
    buildData(dataRequest, new ChargeRecordResultHandler(this, this));
    

    // Highlighting here needs normalColor and selectedColor, which are assigned earlier in this
    // method.
    updateTabSelection(this.monthTab0);
    this.currentTab = 0;
  }
  


  /**
   * Compares each tab with selectedTab by reference, giving the match the selected background and
   * colour and every other tab the normal ones; a view that is none of the seven leaves all tabs
   * normal.
   */
  private void updateTabSelection(View selectedTab)
  {
    this.monthTab0.setBackgroundResource(this.monthTab0 == selectedTab ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
    this.monthTab1.setBackgroundResource(this.monthTab1 == selectedTab ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
    this.monthTab2.setBackgroundResource(this.monthTab2 == selectedTab ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
    this.monthTab3.setBackgroundResource(this.monthTab3 == selectedTab ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
    this.monthTab4.setBackgroundResource(this.monthTab4 == selectedTab ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
    this.monthTab5.setBackgroundResource(this.monthTab5 == selectedTab ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
    this.monthTab6.setBackgroundResource(this.monthTab6 == selectedTab ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
    

    this.monthTab0.setTextColor(this.monthTab0 == selectedTab ? this.selectedColor : this.normalColor);
    this.monthTab1.setTextColor(this.monthTab1 == selectedTab ? this.selectedColor : this.normalColor);
    this.monthTab2.setTextColor(this.monthTab2 == selectedTab ? this.selectedColor : this.normalColor);
    this.monthTab3.setTextColor(this.monthTab3 == selectedTab ? this.selectedColor : this.normalColor);
    this.monthTab4.setTextColor(this.monthTab4 == selectedTab ? this.selectedColor : this.normalColor);
    this.monthTab5.setTextColor(this.monthTab5 == selectedTab ? this.selectedColor : this.normalColor);
    this.monthTab6.setTextColor(this.monthTab6 == selectedTab ? this.selectedColor : this.normalColor);
  }
  

  // Fills the month list with the last seven months (newest first) and labels the tabs.
  void initMonthTabs()
  {
    int i = 0;
    // Takes the month from characters 4 to 5 of the service date; for example "20240315" gives 3.
    int currentMonth = Integer.parseInt(this.service.getDate().substring(4, 6));
    // From July on, all seven months fall in the same year: 10 gives 10, 09, 08, 07, 06, 05, 04.
    if (currentMonth >= 7)
    {
      for (; i < 7; i++) {
        if (currentMonth - i >= 10) {
          this.months.add("" + (currentMonth - i));
        } else {
          this.months.add("0" + (currentMonth - i));
        }
      }
    }
    else
    {
      // Before July the current year holds only currentMonth months, all single-digit, so each
      // gets a leading zero; for example 3 gives 03, 02, 01, then the wrap loop adds 12, 11, 10,
      // 09.
      for (int j = 0; j < currentMonth; j++) {
        this.months.add("0" + (currentMonth - j));
      }
      // Wrap around into the previous year
      for (; i < 7 - currentMonth; i++) {
        if (12 - i >= 10) {
          this.months.add("" + (12 - i));
        } else {
          this.months.add("0" + (12 - i));
        }
      }
    }
    // Both branches add exactly seven entries (currentMonth plus 7 - currentMonth in the second),
    // so indexes 1 to 6 below exist; tab 0 gets a fixed current-month label instead of a number.
    if ((this.months != null) && (this.months.size() > 0))
    {
      this.monthTab0.setText("当月");
      this.monthTab1.setText(this.months.get(1) + "月");
      this.monthTab2.setText(this.months.get(2) + "月");
      this.monthTab3.setText(this.months.get(3) + "月");
      this.monthTab4.setText(this.months.get(4) + "月");
      this.monthTab5.setText(this.months.get(5) + "月");
      this.monthTab6.setText(this.months.get(6) + "月");
    }
  }
  


  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.tv_commonback: 
      finish();
      break;
    case R.id.load_more_view: 
      this.promptText.setText("努力加载中...");
      // Hiding the button keeps the footer's size while the prompt text
      // changes.
      this.loadMoreButton.setVisibility(View.INVISIBLE);
      // A Handler made here posts to the calling thread's looper, so the task runs there after
      // 1000 ms while the loading prompt stays visible.
      new Handler().postDelayed(new ChargeRecordLoadMoreTask(this), 1000L);
      break;
    case R.id.btn_0_charge_record: 
      updateTabSelection(this.monthTab0);
      this.currentTab = 0;
      // Each tab case checks that months is non-empty, so a click before initMonthTabs has filled
      // it loads nothing instead of throwing.
      if ((this.months != null) && (this.months.size() > 0))
        loadRecordsForMonth(this.months.get(0));
      this.infoView.setText("以上信息为用户" + PrefsHelper.getString2(this.context, "user", "userName", "") + "截止至" + CommonUtils.formatDateTime(this.queryTime) + " " + "的查询结果");
      break;
    case R.id.btn_1_charge_record: 
      updateTabSelection(this.monthTab1);
      this.currentTab = 1;
      if ((this.months != null) && (this.months.size() > 0))
        loadRecordsForMonth(this.months.get(1));
      this.infoView.setText("");
      break;
    case R.id.btn_2_charge_record: 
      updateTabSelection(this.monthTab2);
      this.currentTab = 2;
      if ((this.months != null) && (this.months.size() > 0))
        loadRecordsForMonth(this.months.get(2));
      this.infoView.setText("");
      break;
    case R.id.btn_3_charge_record: 
      updateTabSelection(this.monthTab3);
      this.currentTab = 3;
      if ((this.months != null) && (this.months.size() > 0))
        loadRecordsForMonth(this.months.get(3));
      this.infoView.setText("");
      break;
    case R.id.btn_4_charge_record: 
      updateTabSelection(this.monthTab4);
      this.currentTab = 4;
      if ((this.months != null) && (this.months.size() > 0))
        loadRecordsForMonth(this.months.get(4));
      this.infoView.setText("");
      break;
    case R.id.btn_5_charge_record: 
      updateTabSelection(this.monthTab5);
      this.currentTab = 5;
      if ((this.months != null) && (this.months.size() > 0))
        loadRecordsForMonth(this.months.get(5));
      this.infoView.setText("");
      break;
    case R.id.btn_6_charge_record: 
      updateTabSelection(this.monthTab6);
      this.currentTab = 6;
      if ((this.months != null) && (this.months.size() > 0))
        loadRecordsForMonth(this.months.get(6));
      this.infoView.setText("");
      break;
    }
  }
  
  @Override
  protected void processHandler(Message msg)
  {
    super.processHandler(msg);
    int however_flag = msg.what;
  }
  
  /**
   * Keeps the records whose date characters 5 to 6 equal month ("2024-03-15" matches "03") and
   * shows them, capped at eight unless loadMore already ran for currentTab. currentTab must be set
   * before the call because it selects the loadedFlags slot.
   */
  void loadRecordsForMonth(String month)
  {
    List<ChargeRecordService.ChargeRecordItem> tempList = new ArrayList();
    // The adapter is created on first use and then reused; only its records field changes per
    // month.
    if (this.adapter == null)
    {
      this.adapter = new ChargeRecordAdapter(this, this.records);
      this.listView.setAdapter(this.adapter);
    }
    

    for (int i = 0; i < this.records.size(); i++) {
      if (this.records.get(i).getDate().substring(5, 7).equals(month)) {
        tempList.add(this.records.get(i));
      }
    }
    int selectedTab = this.currentTab;
    

    if (this.loadedFlags[selectedTab] == 1)
    {
      // A fully loaded tab never shows the footer, so it is removed before the whole month is set.
      this.listView.removeFooterView(this.footerView);
      
      this.adapter.records = tempList;
      this.listView.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
    }
    else
    {
      // Show only the first 8 records until "load more" is used
      if (tempList.size() >= 8)
      {
        this.promptText.setText("更多记录");
        this.loadMoreButton.setVisibility(View.VISIBLE);
        
        // Removing first keeps a single footer when a capped tab is reopened. With 12 records the
        // first 8 show under the footer; with exactly 8 the footer still shows, and loadMore then
        // adds no new rows.
        this.listView.removeFooterView(this.footerView);
        this.listView.addFooterView(this.footerView);
        this.adapter.records = tempList.subList(0, 8);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
      }
      else
      {
        this.listView.removeFooterView(this.footerView);
        this.adapter.records = tempList;
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
      }
      
      // The topic line changes only on the capped branch; a fully loaded tab keeps the text last
      // set.
      if (tempList.size() == 0) {
        this.topicText.setText("您本月没有充值记录");
      } else {
        this.topicText.setText("您本月的充值记录");
      }
    }
  }
}
