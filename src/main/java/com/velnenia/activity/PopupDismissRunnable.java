/*
 * Closes the number dialog of the VirtualActivity reached through the click listener, but only if
 * that dialog exists and is still showing.
 */
package com.velnenia.activity;

/**
 * 关闭号码选择弹窗Runnable
 * 
 */
final class PopupDismissRunnable implements Runnable {

    final VirtualNumberClickListener clickListener;

    PopupDismissRunnable(VirtualNumberClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // These checks make a late run harmless when the dialog is null or was already closed.
        if (null != clickListener.activity.numberDialog && clickListener.activity.numberDialog.isShowing()) {
            clickListener.activity.numberDialog.dismiss();
        }
    }
}
