/*
 * Negative-button handler for the unbind confirmation built by CardDeleteClickListener; it does
 * nothing, and the platform dismisses the dialog on the click.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CardDeleteClickListener parent;

    CancelDialogListener(CardDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 不写代码，只需要return就行，不需要做其他操作
    }
}
