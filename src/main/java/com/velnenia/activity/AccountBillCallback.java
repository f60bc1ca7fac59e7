package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.BillExpandableAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Bill;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.ToastUtil;

final class AccountBillCallback extends BaseActivity3.DataCallback {
	final QueryAccountBillActivity activity;
	private final String flag;

	AccountBillCallback(QueryAccountBillActivity activity, BaseActivity3 baseActivity, String flag) {
		baseActivity.super();
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public final void processData(Object data, boolean fromCache)
			throws Exception {

		Bill bill = (Bill) data;

		if (fromCache) {
			// getCurrentime must parse as a decimal long; null or other text throws, and the list,
			// summary and title below are skipped.
			this.activity.queryTime = Long.parseLong(bill.getCurrentime());
			LogUtils.debugWithTag("客户端：", (new StringBuilder())
					.append("time:").append(this.activity.queryTime).toString());
			this.activity.billContainer.setVisibility(View.VISIBLE);
			LogUtils.debugWithTag("客户端：", (new StringBuilder())
					.append("bill").append(bill.toString()).toString());

			this.activity.bill = bill;
			// prepareBillList runs on the list before the adapter is built over it.
			this.activity.prepareBillList(this.activity.bill.getQry().getList());
			this.activity.adapter = new BillExpandableAdapter(this.activity,
					this.activity.bill.getQry().getList());

			this.activity.billList.setAdapter(this.activity.adapter);
			this.activity.adapter.notifyDataSetChanged();

			this.activity.showBillSummary(this.activity.bill);
		} else {
			ToastUtil.showToastText(this.activity.context, "暂时查询不到该月账单。",
					false);
			// INVISIBLE, so the container keeps its space.
			this.activity.billContainer.setVisibility(View.INVISIBLE);
		}

		// Only when flag is "0". On the failure path queryTime keeps its previous value, so the
		// title shows that earlier time.
		if ("0".equals(flag)) {
			this.activity.userTitle.setText("以上信息是用户"
					+ PrefsHelper.getString2(this.activity, "user", "userName", "")
					+ "本月截止至" + CommonUtils.formatDateTime(activity.queryTime)

					+ "的实时账单 , 查询结果仅供参考 , 具体数据以下月初出具的账单为准。  （ 每月 1 号 —3 号是出账期，查询结果可能不准确）");

		}
	}
}
