/*
 * Handles a tap on a card row's delete button in CardListAdapter. Unless
 * buttonUtils.isFastDoubleClick reports a repeat tap, it shows a confirmation naming the card text
 * at this position. The confirm button hands the position to UnbindConfirmListener, and the cancel
 * button does nothing.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.jalnovia.zjchinamobile.uitl.buttonUtils;

final class CardDeleteClickListener implements View.OnClickListener {
    final CardListAdapter adapter;
    private final int position;

    CardDeleteClickListener(CardListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (!buttonUtils.isFastDoubleClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setMessage("确定解除卡*" + adapter.cards.get(position).get("zjchinamobilepay_textview_01")).setPositiveButton("确定", new UnbindConfirmListener(
                    this, position)).setNegativeButton("取消", new CancelDialogListener(this)).show();
        }
    }
}
