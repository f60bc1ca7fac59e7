/*
 * Positive-button handler for the network-error dialog shown by UnbindConfirmListener; it does
 * nothing, so the click only dismisses the dialog.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
    final UnbindConfirmListener parent;

    ErrorDialogListener(UnbindConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 不写代码，只需要return就行，不需要做其他操作

    }
}
