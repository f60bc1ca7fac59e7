/*
 * Lists this month's per-app mobile data usage with each app's share. initView seeds one
 * placeholder entry and attaches the adapter, then calls refreshFlowData, which clears the list
 * and loads the current month's records from DataStore. refreshFlowData drops negative readings,
 * computes shares in hundredths of a percent that sum to 10000, formats them, and hands the total
 * to the adapter.
 */
package com.chinamobile.n.flow.activity;

import android.view.View;
import android.view.View.OnClickListener;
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

public class MyNewFlowActivity extends BaseActivity3 implements
OnClickListener {
    
    private TextView tv_commontitle,flow_detail;
    private ImageView tv_commonback;
    private ListView appListView;
    private AppFlowAdapter adapterAppFlow;
    /**
     * Set once when the class loads. getCurrMouth reads the clock on each call instead.
     */
    private static long time = System.currentTimeMillis();
    private List<AppFlow> appFlowList;
    /**
     * Always 0 here; it is passed to the adapter both when it is built and on each refresh.
     */
    private int flowType = 0;
    
    /**
     * Produces the six-digit year-month key used both for the DataStore queries and for the header
     * text.
     */
    public static String getCurrMouth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        String strCurrData = sdf.format(new Date());
        return strCurrData;
    }

    /**
     * Depends on initView having created appFlowList, flow_detail and adapterAppFlow.
     */
    private void refreshFlowData() {
        appFlowList.clear();

        DataStore dataStore = DataStoreFactory.create(MyNewFlowActivity.this);
        List<AppFlow> loadFlowByDay = dataStore.loadFlowByDay(
                getCurrMouth());

        dataStore.countUnread(getCurrMouth());
        dataStore.countMessages();
        dataStore.reset();
        long totalInFlow = 0;
        String flowDate = getCurrMouth();
        // Splits the key into its year digits and month digits to build the header.
        String time = flowDate.substring(0, 4) + "年" + flowDate.substring(4, 6)
                + "月共产生移动网络流量详情如下";
        flow_detail.setText(time);
        // Walks backwards so that remove(i) cannot shift entries that have not been visited yet.
        for (int i = loadFlowByDay.size() - 1; i >= 0; i--) {
            if (loadFlowByDay.get(i).getMobileFlow() < 0) {
                loadFlowByDay.remove(i);
            } else {
            	totalInFlow += loadFlowByDay.get(i).getMobileFlow();
            }
        }


        int totalMb = 0;
        for (int i = loadFlowByDay.size() - 1; i >= 0; i--) {
            // Scales by 10000 so the integer division keeps two decimal places of percent; for
            // example, flows 1, 1 and 1 out of 3 give 3333 each, which sum to 9999.
            long app_m = loadFlowByDay.get(i).getMobileFlow() * 10000;
            int val = 0;
            if (totalInFlow > 0) {
                val = (int) (app_m / totalInFlow);
            }
            totalMb += val;
            loadFlowByDay.get(i).setPercentValue(val);
            // A placeholder text only; the loop below overwrites it with the formatted percentage.
            loadFlowByDay.get(i).setPercentText(app_m+"%");
        }
        
        //每日流量sum为100%或者为0则不更改进度百分比
        if (totalMb != 0 && totalMb != 10000) {
        	LogUtils.debugWithTag("flow_value", "____" + (totalMb - 10000)+"");
            // Any rounding gap goes onto the first entry: with a sum of 9999, it gains 1 and
            // becomes 3334, so the total is exactly 10000.
            loadFlowByDay.get(0).setPercentValue(loadFlowByDay.get(0).getPercentValue() - (totalMb - 10000));
        }
        
        for (int i = loadFlowByDay.size() - 1; i >= 0; i--) {
            int perInt = loadFlowByDay.get(i).getPercentValue();
            String perStr = CommonUtils.formatPercent(perInt);
            loadFlowByDay.get(i).setPercentText(perStr);
            LogUtils.debugWithTag("flow_value", perInt+"");
        }
        appFlowList.addAll(loadFlowByDay);

        CommonUtils.getCurrentDateCn();
        // The adapter receives the month's total, which is used as its maxFlow.
        adapterAppFlow.maxFlow = totalInFlow;
        adapterAppFlow.flowType = flowType;
        adapterAppFlow.notifyDataSetChanged();

    }

    @Override
    public void initView() {
        flow_detail=(TextView) findViewById(R.id.tv_flow_date);
        tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
        tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
        appListView = (ListView) findViewById(R.id.app_listview);

        appFlowList = new ArrayList<AppFlow>();
        AppFlow appFlow = new AppFlow();
        appFlow.setAppIcon(getResources().getDrawable(R.drawable.app_icon));
        appFlow.setAppName("name");
        appFlow.setTotalFlow(1000000);
        appFlow.setTotalInFlow(10000);
        appFlow.setTotalOutFlow(48899);
        appFlowList.add(appFlow);
        adapterAppFlow = new AppFlowAdapter(this, appFlowList, flowType);
        appListView.setAdapter(adapterAppFlow);
        refreshFlowData();
    }

    @Override
    public void listener() {
        tv_commonback.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {

        tv_commontitle.setText("应用流量排行");
    }

    @Override
    public void setupViewLayout() {

        setContentView(R.layout.activity_mynew_flow);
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
