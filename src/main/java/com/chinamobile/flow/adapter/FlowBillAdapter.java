/*
 * Lists flow bills as rows showing product name, fee, used versus total flow, and a usage progress
 * bar. The constructor copies the given bills into its own public list, and getView reads that
 * list by position.
 */
package com.chinamobile.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.model.FlowBill;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public final class FlowBillAdapter extends BaseAdapter {

	private Context context;
	public List<FlowBill> bills = new ArrayList<FlowBill>();

	public FlowBillAdapter(Context c, List<FlowBill> list) {
		context = c;
		bills.addAll(list);

	}

	@Override
	public int getCount() {
		System.out.println("adapter list.size==" + bills.size());
		return bills.size();

	}

	@Override
	public Object getItem(int position) {

		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// A fresh row is inflated on every call; convertView is not reused.
		View rView = inflater.inflate(R.layout.flow_bill_list_item, null);

		TextView tv_name = (TextView) rView.findViewById(R.id.tv_name);
		TextView tv_amount = (TextView) rView.findViewById(R.id.tv_amount);
		TextView tv_info = (TextView) rView.findViewById(R.id.tv_info);
		ProgressBar pgb = (ProgressBar) rView.findViewById(R.id.progressbar);

		FlowBill bill = bills.get(position);

		tv_name.setText(bill.getProductName());
		
		

		// A null or empty fee is shown as 0元, and a null or empty used flow below is shown as 0KB.
		if (bill.getFee() != null && !"".equals(bill.getFee())) {
			tv_amount.setText(bill.getFee() + "元");
		} else {
			tv_amount.setText("0元");
		}
		
		if(bill.getUsedFlow()!=null&&!"".equals(bill.getUsedFlow())){
			tv_info.setText("实际使用"+bill.getUsedFlow()+"/总共"+bill.getTotalFlow());
		}else{
			tv_info.setText("实际使用"+"0KB"+"/总共"+bill.getTotalFlow());
		}
		
		// The percentage text loses its % signs before parsing, so "45%" sets progress 45; text
		// that is not a whole number after that makes Integer.valueOf throw.
		pgb.setProgress(Integer.valueOf(bill.getPercentage().replaceAll("%", "")));

		return rView;
	}

}
