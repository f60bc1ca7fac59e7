/*
 * Returns true for every long click on the web view, so no default long-press handling runs.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

final class NoLongClickListener implements View.OnLongClickListener {
    final FindFragment owner;
    NoLongClickListener(FindFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
