/*
 * Positive-button handler for the unknown-server-error dialog shown by UnbindCardTask; it does
 * nothing, so the click only dismisses the dialog.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.DialogInterface;

final class TaskDialogListener implements DialogInterface.OnClickListener {
    final CardListAdapter.UnbindCardTask task;

    TaskDialogListener(CardListAdapter.UnbindCardTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 不写代码，只需要return就行，不需要做其他操作
    }
}
