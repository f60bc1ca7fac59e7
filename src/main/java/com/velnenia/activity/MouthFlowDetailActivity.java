/*
 * Shows the current month's mobile data use per app, read from the local DataStore, with each
 * app's share of the total. initView builds the list, adds one sample row and attaches the
 * adapter. logicDispose needs those objects: it clears the list and refills it from the store.
 * Shares go through three passes: drop negative entries while summing, compute each share in units
 * of 1/10000, then format them as text, with a rounding fix in between so the shares add up to
 * exactly 10000.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.AppFlowAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.model.AppFlow;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 每月流量界面
 * 
 * 
 */
public class MouthFlowDetailActivity extends BaseActivity3 implements
        View.OnClickListener {
    private ImageView backButton = null;
    private TextView titleText = null;
    private ListView flowListView;
    private List<AppFlow> flowItems;
    private AppFlowAdapter adapter;
    private TextView dateText;
    private int flowType = 0;
    /**
     * Returns six digits from the device clock, four for the year and then two for the month;
     * logicDispose calls it several times and slices the result by position.
     */
    private static String currentYearMonth() {
        return new SimpleDateFormat("yyyyMM").format(new Date(System
                .currentTimeMillis()));
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_flowdetail);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.tv_commonback);
        titleText = (TextView) findViewById(R.id.tv_commontitle);
        dateText = (TextView) findViewById(R.id.textView_flow_date);
        flowListView = (ListView) findViewById(R.id.day_listview);
        flowItems = new ArrayList<AppFlow>();
        // 测试数据
        AppFlow a = new AppFlow();
        a.setAppIcon(getResources().getDrawable(R.drawable.app_icon));
        a.setAppName("name");
        a.setTotalFlow(1000000);
        a.setTotalInFlow(10000);
        a.setTotalOutFlow(48899);
        flowItems.add(a);
        adapter = new AppFlowAdapter(this, flowItems, flowType);
        flowListView.setAdapter(adapter);
    }

    @Override
    public void listener() {
        backButton.setOnClickListener(this);
        titleText.setText("我的流量");
    }

    @Override
    public void logicDispose() {
        // Drops the sample row added in initView.
        flowItems.clear();
        // 从数据库取出流量信息
        DataStore dataStore = DataStoreFactory.create(this);
        List<AppFlow> appFlows = dataStore.loadFlowByDay(currentYearMonth());
        dataStore.countUnread(currentYearMonth());
        dataStore.countMessages();
        dataStore.reset();

        // 显示时间
        String yearString = currentYearMonth().substring(0, 4);
        String monthString = currentYearMonth().substring(4, 6);
        String dateLabel = yearString + "年" + monthString + "月" + "共产生移动网络流量详情如下";
        dateText.setText(dateLabel);
        long mobileFlow = 0L;
        int percentsum = 0;

        // Walking backwards means remove(i) only shifts entries already visited, so no entry is
        // skipped; removed entries are not added to mobileFlow.
        for (int i = appFlows.size()-1; i >=0 ; i--) {
            if (appFlows.get(i).getMobileFlow() < 0) {
                appFlows.remove(i);
            }else {
                mobileFlow += appFlows.get(i).getMobileFlow();
            }
                
        }
        // 百分比以万分之一为单位
        for (int i = appFlows.size()-1; i >=0 ; i--) {
            int percentvalue = 0;
            // Multiplying in long before dividing keeps precision: 300 of a 900 total gives
            // 3000000 / 900 = 3333, shown as 33.33%. With a zero total every share stays 0.
            long scaledFlow = appFlows.get(i).getMobileFlow() * 10000;
            if (mobileFlow > 0) {
                percentvalue = (int) (scaledFlow / mobileFlow);
            }
            percentsum += percentvalue;
            appFlows.get(i).setPercentValue(percentvalue);
            // This text is replaced in the third pass.
            appFlows.get(i).setPercentText(scaledFlow + "%");
        }
        // 舍入误差补到第一项，使总和为10000
        if (percentsum != 0 && percentsum != 10000) {
            appFlows.get(0).setPercentValue(
                    appFlows.get(0).getPercentValue() - (percentsum - 10000));
        }
        for (int i = appFlows.size()-1; i >=0 ; i--) {
            int percentvalue = appFlows.get(i).getPercentValue();
            String percent = CommonUtils.formatPercent(percentvalue);
            appFlows.get(i).setPercentText(percent);
            LogUtils.debugWithTag("flow_value", percentvalue + "");
        }

        flowItems.addAll(appFlows);
        CommonUtils.getCurrentDateCn();
        // The adapter gets the sum of the non-negative flows as maxFlow.
        adapter.maxFlow = mobileFlow;
        adapter.flowType = flowType;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_commonback:
            finish();
            break;
        default:
            break;
        }
    }

}
