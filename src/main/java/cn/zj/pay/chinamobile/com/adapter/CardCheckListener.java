/*
 * Reacts to a row's radio button in CardListAdapter being checked. It stores that row as the
 * selection and sets the shared isCardChecked flag. It unchecks and locks the header checkbox
 * passed to the adapter, then redraws the list so every other row is cleared.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.CompoundButton;

final class CardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CardListAdapter adapter;
    private final int position;

    CardCheckListener(CardListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored; getView fires them while clearing non-selected rows, and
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
