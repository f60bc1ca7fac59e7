/*
 * Tracks one selected row in the main activity's adapter. A click on a different position stores
 * it as selectedPosition and redraws the list.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity activity;

    ItemSelectListener(ZJ_CHINAMOBILE_PAY_mainactivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row that is already selected changes nothing and skips the refresh.
        if (this.activity.adapter.selectedPosition != position) {
            this.activity.adapter.selectedPosition = position;
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
