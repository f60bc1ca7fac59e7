package com.velnenia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.AppFlowAdapter;
import com.velnenia.base.BaseActivity;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.model.AppFlow;
import com.velnenia.utils.CommonUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的流量详情
 */
public class FlowDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * The layout has no view that can hold the whole class comment, so this note covers it: the
	 * screen lists each app's mobile traffic for the day passed in the "date" extra, with each
	 * app's share of the total.
	 */
	private ImageView backButton;// 返回
	private TextView dateText;
	private ListView dayList;
	private TextView tipView;
	private TextView emptyView;
	private TextView titleView;

	private AppFlowAdapter adapter;
	private List<AppFlow> flows;

	private String date;
	/**
	 * Never changed here; the adapter gets it at construction and again after every reload.
	 */
	private int flowType = 0;

	@Override
	public void setupViewLayout()
	{
		setContentView(R.layout.activity_flowdetail);
	}

	@Override
	public void initView()
	{
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		dateText = (TextView) findViewById(R.id.textView_flow_date);
		dayList = (ListView) findViewById(R.id.day_listview);
		tipView = (TextView) findViewById(R.id.tv_tishi);
		emptyView = (TextView) findViewById(R.id.empty_view);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		flows = new ArrayList<AppFlow>();

		// Construct test data.
		AppFlow appFlow = new AppFlow();
		Resources resources = super.getResources();
		appFlow.setAppIcon(resources.getDrawable(R.drawable.app_icon));
		appFlow.setAppName("name");
		appFlow.setTotalFlow(1000000L);
		appFlow.setTotalInFlow(10000L);
		appFlow.setTotalOutFlow(48899L);
		flows.add(appFlow);

		adapter = new AppFlowAdapter(this, flows, flowType);
		dayList.setAdapter(adapter);
		// The empty view appears whenever the adapter has no rows, e.g. when the store returns no
		// entry with non-negative mobile flow.
		dayList.setEmptyView(emptyView);
	}

	@Override
	public void listener()
	{
		backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose()
	{
		titleView.setText("我的流量");
		Intent intent = getIntent();
		if (null != intent)
		{
			date = intent.getStringExtra("date");
		}
		flows.clear();

		DataStore ds = DataStoreFactory.create(this);
		List<AppFlow> resultFlows = ds.loadFlowSummary(date);
		ds.getDayMobileFlow(date);
		ds.reset();

		long flow = 0;
		// Walks backwards so remove(i) does not shift items still to be visited. Negative mobile
		// flows are dropped and never reach the sum or the list.
		for (int i = resultFlows.size() - 1; i >= 0; i--)
		{
			if (resultFlows.get(i).getMobileFlow() < 0)
			{
				resultFlows.remove(i);
			}
			else
			{
				flow += resultFlows.get(i).getMobileFlow();
			}
		}

		// Date and tip are only ever made visible here, never hidden again.
		if (0 < resultFlows.size())
		{
			dateText.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
		}

		// Percentages are kept in hundredths of a percent (10000 = 100%).
		int percentTotal = 0;
		long tempFlow;
		for (int i = resultFlows.size() - 1; i >= 0; i--)
		{
			// 10000L forces long arithmetic before dividing. Example: 250 of 1000 bytes gives
			// 2500000 / 1000 = 2500, i.e. 25.00%.
			tempFlow = 10000L * resultFlows.get(i).getMobileFlow();
			// A zero total gives every item 0 instead of dividing by zero.
			int percent = (flow > 0) ? (int) (tempFlow / flow) : 0;
			percentTotal += percent;
			resultFlows.get(i).setPercentValue(percent);
			resultFlows.get(i).setPercentText(tempFlow + "%");
		}

		// Put the rounding remainder on the first item so the total is 100%.
		if (0 != percentTotal && 10000 != percentTotal)
		{
			// Example: three equal flows get 3333 each, total 9999, so item 0 becomes 3333 - (9999
			// - 10000) = 3334. A total of 0 skips this, which also covers an empty list.
			int tempValue = resultFlows.get(0).getPercentValue();
			resultFlows.get(0).setPercentValue(tempValue - (percentTotal - 10000));
		}

		for (int i = resultFlows.size() - 1; i >= 0; i--)
		{
			String f = CommonUtils.formatPercent(resultFlows.get(i).getPercentValue());
			resultFlows.get(i).setPercentText(f);
		}

		flows.addAll(resultFlows);

		// date must have at least eight characters in yyyyMMdd layout: 0-3 year, 4-5 month, 6-7
		// day.
		dateText.setText(date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8)
				+ "日共产生移动网络流量详情如下");
		// The sum covers only the kept, non-negative entries.
		adapter.totalFlow = flow;
		adapter.flowType = flowType;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}
}
