/*
 * Runs one second after the list's pull refresh: it ends the list's refresh and load-more states,
 * writes the current time in the same format as onCreateView, and asks NewMainActivity to reload
 * discovery data and its red dot. An exception, such as a null activity after detach, is printed
 * and ends the run.
 */
package com.velnenia.enterance.Fragment;

import com.velnenia.enterance.NewMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class RefreshRunnable implements Runnable {
    final FindFragment owner;

    RefreshRunnable(FindFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            final SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.CHINA);
            String time = format.format(new Date());
            owner.listView.setRefreshTime(time);
            ((NewMainActivity) owner.getActivity()).loadDiscovery();
            ((NewMainActivity) owner.getActivity()).loadDiscoveryRedDot();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
