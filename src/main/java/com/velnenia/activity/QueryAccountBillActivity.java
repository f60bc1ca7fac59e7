package com.velnenia.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.BillExpandableAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.Bill;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BillParse;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Monthly bill: six month tabs (this month first), the bill summary and the bill items as an
 * expandable list, from OpBill.do. This month's bill is the running one (flag "0").
 */
public class QueryAccountBillActivity extends BaseActivity3 implements View.OnClickListener {

	long queryTime = System.currentTimeMillis();
	View billContainer;
	Bill bill;
	BillExpandableAdapter adapter;
	ExpandableListView billList;
	TextView userTitle;
	/** The open group of billList, -1 before the first choice. */
	int selectedIndex = -1;

	private ImageView backButton;
	private TextView titleView;
	private TextView periodText;
	private TextView totalText;
	private TextView packageText;
	private TextView balanceText;
	private TextView[] monthTabs = new TextView[6];
	/** yyyyMM of each tab, newest first. */
	private List<String> months = new ArrayList<String>();

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.query_account_bill_activity);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		billContainer = findViewById(R.id.ll_bill_container);
		billList = (ExpandableListView) findViewById(R.id.elv_bill);
		userTitle = (TextView) findViewById(R.id.tv_bill_user_title);
		periodText = (TextView) findViewById(R.id.tv_bill_period);
		totalText = (TextView) findViewById(R.id.tv_bill_total);
		packageText = (TextView) findViewById(R.id.tv_bill_package);
		balanceText = (TextView) findViewById(R.id.tv_bill_balance);
		monthTabs[0] = (TextView) findViewById(R.id.tv_bill_month0);
		monthTabs[1] = (TextView) findViewById(R.id.tv_bill_month1);
		monthTabs[2] = (TextView) findViewById(R.id.tv_bill_month2);
		monthTabs[3] = (TextView) findViewById(R.id.tv_bill_month3);
		monthTabs[4] = (TextView) findViewById(R.id.tv_bill_month4);
		monthTabs[5] = (TextView) findViewById(R.id.tv_bill_month5);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		for (TextView tab : monthTabs) {
			tab.setOnClickListener(this);
		}
		billList.setGroupIndicator(null);
		billList.setOnGroupClickListener(new GroupClickListener(this));
	}

	@Override
	public void logicDispose() {
		titleView.setText("账单查询");
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat ym = new SimpleDateFormat("yyyyMM", Locale.CHINA);
		for (int i = 0; i < monthTabs.length; i++) {
			months.add(ym.format(calendar.getTime()));
			monthTabs[i].setText(i == 0 ? "本月" : (calendar.get(Calendar.MONTH) + 1) + "月");
			calendar.add(Calendar.MONTH, -1);
		}
		selectMonth(0);
	}

	/** Highlights the tab and asks for that month's bill. */
	private void selectMonth(int index) {
		for (int i = 0; i < monthTabs.length; i++) {
			monthTabs[i].setBackgroundResource(i == index ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		}
		userTitle.setText("");
		selectedIndex = -1;
		String flag = index == 0 ? "0" : "1";
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		params.put("ym", months.get(index));
		params.put("flag", flag);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpBill.do";
		request.showDialgFlag = true;
		request.jsonParse = new BillParse();
		request.requestParams = new RequestParams(params);
		buildData(request, new AccountBillCallback(this, this, flag));
	}

	/** Gives every item without a child list an empty one, so the adapter can count children. */
	void prepareBillList(List<Bill.BillItem> items) {
		if (items == null) {
			return;
		}
		for (Bill.BillItem item : items) {
			if (item.getList() == null) {
				item.setList(new ArrayList<Bill.BillItem>());
			}
		}
	}

	/** Period, total, plan and balance of the bill. */
	void showBillSummary(Bill bill) {
		Bill.BillDetail detail = bill.getQry();
		periodText.setText(detail.getPeriod() == null ? "" : detail.getPeriod());
		totalText.setText(detail.getTotal() + "元");
		packageText.setText(bill.getPkg() == null ? "" : bill.getPkg());
		if (bill.getCurrent() != null && bill.getCurrent().getRemain() != null) {
			balanceText.setText(bill.getCurrent().getRemain() + "元");
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_commonback) {
			finish();
			return;
		}
		for (int i = 0; i < monthTabs.length; i++) {
			if (view == monthTabs[i]) {
				selectMonth(i);
			}
		}
	}
}
