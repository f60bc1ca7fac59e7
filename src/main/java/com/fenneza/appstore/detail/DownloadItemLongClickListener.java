/*
 * Opens the delete dialog when a row in the download list is long-pressed. It maps the list
 * position to an adapter item by subtracting the ListView's header views.
 */
package com.fenneza.appstore.detail;

import android.view.View;
import android.widget.AdapterView;

import com.mellario.entry.DownloadInfo;

class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TaskCenterFragment2 fragment;

    DownloadItemLongClickListener(TaskCenterFragment2 taskCenterFragment2) {
        this.fragment = taskCenterFragment2;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
        // The headers come before the data rows. With both the guess and count headers present,
        // position 2 maps to adapter item 0.
        int count = fragment.listView.getHeaderViewsCount();
        DownloadInfo item = fragment.downloadAdapter.getItem(index - count);
        fragment.showDeleteDialog(item);
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
