/*
 * Runnable that ends the list's pull-to-refresh and load-more states, stamps the current time as
 * yyyy-MM-dd HH:mm as the refresh time, then reloads the activity's data.
 */
package com.velnenia.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class HuoDongRefreshTask implements Runnable {
    
    final HuoDongActivity activity;
    
    HuoDongRefreshTask(HuoDongActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String refresh = dateFormat.format(new Date());
        activity.listView.setRefreshTime(refresh); // 使用当前系统时间
        activity.loadData();
    }
}
