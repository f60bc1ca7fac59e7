/*
 * Shows a user's flow bill for one month at a time: six month tabs sit above a list, and the list
 * footer carries the extra and total cost. On startup logicDispose loads month "0". A tab click
 * maps the tab's index to an entry of months when that list is long enough, highlights the tab
 * through updateTabs and calls loadMonth. loadMonth either shows a bill already in monthCache or
 * sends a FlowBill.do request, with a BillListCallback bound to this activity and the month.
 * showBills then fills or refills the adapter and the footer texts.
 */
package com.chinamobile.flow.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowBill;
import com.velnenia.model.FlowBillList;
import com.velnenia.model.parser.FlowBillListParse;
import com.velnenia.utils.PrefsHelper;
import com.chinamobile.flow.adapter.FlowBillAdapter;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class FlowBillActivity extends BaseFlowActivity implements View.OnClickListener {
	ProgressBar progressBar;
	ListView billList;
	TextView noBillView;
	TextView monthTab0, monthTab1, monthTab2, monthTab3, monthTab4,
			monthTab5;
	int page = 1;
	/**
	 * Month keys for the six tabs, index 0 for btn_0; while this is null or too short, tabs past
	 * its end only move the highlight and leave the shown bills as they were.
	 */
	ArrayList<String> months = null;
	/**
	 * Bills already fetched, keyed by the same month string passed to loadMonth; a hit skips the
	 * network request entirely.
	 */
	HashMap<String,FlowBillList> monthCache = new HashMap<String,FlowBillList>();

	/**
	 * Static, so it is set once when the class is loaded, not each time the activity is created.
	 */
	static long startTime = System.currentTimeMillis();

	LayoutInflater inflater;
	private TextView totalCostView;
	private TextView extraCostView;
	private FlowBillAdapter adapter;
	private int selectedColor;
	private int normalColor;
	@Override
	public final void setContentLayout() {
		setContentView(R.layout.flow_bill);
	}
	@Override
	public final void onViewAction(int id) {
		// Example: with months holding three entries, btn_2 loads months.get(2), but btn_3 only
		// moves the highlight, so the list keeps showing the previously loaded month.
		switch (id) {
			case R.id.btn_0:
				if (months != null && months.size() > 0) {
					loadMonth(months.get(0));
					updateTabs(monthTab0);
				} else {
					// Without a month list the first tab falls back to key "0", the same key
					// logicDispose asks for at startup.
					loadMonth("0");
					updateTabs(monthTab0);
				}
			break;
			case R.id.btn_1:
				if (months != null && months.size() >= 2) {
					loadMonth(months.get(1));
				}
				updateTabs(monthTab1);
			break;
			case R.id.btn_2:
				if (months != null && months.size() >= 3) {
					loadMonth(months.get(2));
				}
				updateTabs(monthTab2);
			break;
			case R.id.btn_3:
				if (months != null && months.size() >= 4) {
					loadMonth(months.get(3));
				}
				updateTabs(monthTab3);
			break;
			case R.id.btn_4:
				if (months != null && months.size() >= 5) {
					loadMonth(months.get(4));
				}
				updateTabs(monthTab4);
			break;
			case R.id.btn_5:
				if (months != null && months.size() >= 6) {
					loadMonth(months.get(5));
				}
				updateTabs(monthTab5);
			break;
		}
	}
	/**
	 * Exactly one tab gets the selected background and text color; passing a view that is not one
	 * of the six leaves all tabs normal. The monthTab5 test is written inverted but picks the same
	 * drawable as the others.
	 */
	void updateTabs(View selected) {
		monthTab0
				.setBackgroundResource((monthTab0 == selected) ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab1
				.setBackgroundResource((monthTab1 == selected) ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab2
				.setBackgroundResource((monthTab2 == selected) ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab3
				.setBackgroundResource((monthTab3 == selected) ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab4
				.setBackgroundResource((monthTab4 == selected) ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab5
				.setBackgroundResource((monthTab5 != selected) ? R.drawable.newmain_server_tab_normal : R.drawable.newmain_server_tab_selected);
		monthTab0.setTextColor((monthTab0 == selected) ? selectedColor : normalColor);
		monthTab1.setTextColor((monthTab1 == selected) ? selectedColor : normalColor);
		monthTab2.setTextColor((monthTab2 == selected) ? selectedColor : normalColor);
		monthTab3.setTextColor((monthTab3 == selected) ? selectedColor : normalColor);
		monthTab4.setTextColor((monthTab4 == selected) ? selectedColor : normalColor);
		monthTab5.setTextColor((monthTab5 == selected) ? selectedColor : normalColor);
	}
	/**
	 * The first reply already holds the first tab's bills; later replies leave the tab focus alone.
	 */
	void queryDataDetail() {
		page++;
	}
	// 根据账单月份来加载数据
	private void loadMonth(String month) {
		System.out.println("month="+month);
		// A cached month is shown straight away; on a miss both the list and the no-bill text are
		// hidden until the reply arrives, so neither old bills nor the empty message show while
		// loading.
		FlowBillList list = monthCache.get(month);
		if (list != null) {
			billList.setVisibility(View.VISIBLE);
			noBillView.setVisibility(View.GONE);
			showBills(list);
		} else {
			billList.setVisibility(View.GONE);
			noBillView.setVisibility(View.GONE);
			// TreeMap keeps the parameters in key order (date, num, session); missing stored
			// values are sent as empty strings.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("num", PrefsHelper.getString2(
					this, "user", "userName", ""));
			params.put("session", PrefsHelper.getString2(
					this, "user", "session", ""));
			params.put("date", month);
			DataRequest request = new DataRequest();
			request.url = AppConfig.backupBaseUrl + "FlowBill.do";
			// This request shows a progress dialog, unlike the silent requests that
			// FlowMainActivity.logicDispose sends.
			request.showDialgFlag = true;
			request.jsonParse = new FlowBillListParse();
			request.requestParams = new RequestParams(params);
			buildData(request, new BillListCallback(this,this, month));
		}
	}
	/**
	 * Requires initView to have run, since it writes into the list and the footer cost views.
	 */
	public final void showBills(FlowBillList mlist) {
		System.out.println("month=setupbill");
		if (adapter == null) {
			// 第一次就直接new 显示
			adapter = new FlowBillAdapter(this, mlist.getList());
			billList.setAdapter(adapter);
		} else {
			// 替换适配器中的账单数据并刷新
			List<FlowBill> bills = mlist.getList();
			// The adapter keeps its own list object, so it is cleared and refilled in place rather
			// than replaced; notifyDataSetInvalidated then makes the ListView rebuild its rows.
			adapter.bills.clear();
			adapter.bills.addAll(bills);
			adapter.notifyDataSetInvalidated();
		}
		// 设置费用
		extraCostView.setText(mlist.getExtraCost()+"元");
		totalCostView.setText("总计："+mlist.getTotalCost()+"元");

	}
	@Override
	public void initView() {
		super.initView();
		titleBar.setTitle("流量账单");
		titleBar.setOnClickTitleListener(new BillTitleClickListener(
				this));
		inflater = LayoutInflater.from(context);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		billList = (ListView) findViewById(R.id.flow_bill);
		noBillView = (TextView) findViewById(R.id.tv_no_bill);
		monthTab0 = (TextView) findViewById(R.id.btn_0);
		monthTab1 = (TextView) findViewById(R.id.btn_1);
		monthTab2 = (TextView) findViewById(R.id.btn_2);
		monthTab3 = (TextView) findViewById(R.id.btn_3);
		monthTab4 = (TextView) findViewById(R.id.btn_4);
		monthTab5 = (TextView) findViewById(R.id.btn_5);
		monthTab0.setOnClickListener(this);
		monthTab1.setOnClickListener(this);
		monthTab2.setOnClickListener(this);
		monthTab3.setOnClickListener(this);
		monthTab4.setOnClickListener(this);
		monthTab5.setOnClickListener(this);
		// 创建listview头信息
		View header = inflater.inflate(R.layout.flow_bill_header, null);
		View footer = inflater.inflate(R.layout.flow_bill_footer, null);
		extraCostView = (TextView) footer.findViewById(R.id.tv_extra);
		totalCostView = (TextView) footer.findViewById(R.id.tv_total);
		// Header and footer are added here, before showBills first calls setAdapter, because older
		// ListView versions accept header views only before an adapter is set.
		billList.addHeaderView(header);
		billList.addFooterView(footer);
		// 更新选中月标签
		updateTabs(monthTab0);

	}
	@Override
	public void logicDispose() {
		super.logicDispose();
		// The colors are resolved here and used by every later updateTabs call; loading month "0"
		// then starts the first cache lookup or request.
		normalColor = getResources().getColor(
				R.color.menu_text_normal);
		selectedColor = getResources().getColor(
				R.color.menu_text_selected);
		loadMonth("0");

	}
	@Override
	public void onClick(View v) {
		// All six tabs share this listener and dispatch by view id through onViewAction.
		onViewAction(v.getId());
	}
}
