/*
 * Opens the app detail screen when a row in the download list is tapped. The clicked row's view
 * tag is read as an AppViewHolder whose payload is the row's DownloadInfo.
 */
package com.fenneza.appstore.detail;

import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.adapter.holder.AppViewHolder;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.DownloadInfo;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final TaskCenterFragment2 fragment;

    DownloadItemClickListener(TaskCenterFragment2 taskCenterFragment2) {
        this.fragment = taskCenterFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // A row whose tag or payload is not of these types throws inside the try. The catch only
        // prints the stack trace, so the tap is ignored.
        try {
            AppViewHolder holder = (AppViewHolder) view.getTag();
            DownloadInfo info = (DownloadInfo) holder.payload;
            // An mAppID of -1 means there is no detail page to open, so the tap does nothing.
            if (info.mAppID != -1) {
                AppUtils.startAppDetail(fragment.getActivity(), info);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
