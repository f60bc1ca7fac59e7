/*
 * Item click handler for the card list that records the tapped row as the adapter's
 * selectedPosition.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;
import android.widget.AdapterView;

final class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge activity;

    BankCardItemClickListener(ZJ_CHINAMOBILE_PAY_noterecharge at) {
        activity = at;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View itemView,
                                  int pos, long identifier) {
        if (activity.cardAdapter.selectedPosition != pos) {
            activity.cardAdapter.selectedPosition = pos;
        }
        // This runs even when the same row is tapped again, so the list redraws with the current
        // selection every time.
        activity.cardAdapter.notifyDataSetChanged();
    }
}
