/*
 * Reacts to a row's radio button in the bound-card list being checked. It records that row as the
 * adapter's selection and sets the shared isCardChecked flag. It unchecks and locks the header
 * checkbox if one is attached, then redraws the list so every other row's radio is cleared.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.CompoundButton;

final class BoundCardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BoundCardListAdapter adapter;
    private final int position;

    BoundCardCheckListener(BoundCardListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored; getView produces them when it clears the other rows, and
        // acting on them would move the selection.
        if (isChecked) {
            adapter.selectedPosition = position;
            // 选中卡后，取消勾选外部的checkbox
            adapter.isCardChecked = true;
            if (adapter.headerCheckBox != null) {
                adapter.headerCheckBox.setChecked(false);
                // 更改为不可点击
                adapter.headerCheckBox.setClickable(false);
                adapter.listView.setFocusable(true);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
