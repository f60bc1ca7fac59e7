/*
 * Reacts to a payment-method radio being checked. It stores the row as PayTypeAdapter's selection,
 * then sends message 0 to the adapter's handler when the row's title is the bank-card method, or 1
 * for any other method. Finally it redraws so the other rows' radios are cleared.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.CompoundButton;

final class PayTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PayTypeAdapter adapter;
    private final int position;

    PayTypeCheckListener(PayTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events, which getView fires while clearing other rows, are ignored.
        if (isChecked) {
            adapter.selectedPosition = position;
            if ("银行卡支付".equals(adapter.items.get(position).get("zjchinamobilepay_textview_01"))) {
                adapter.handler.sendEmptyMessage(0);
            } else {
                adapter.handler.sendEmptyMessage(1);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
