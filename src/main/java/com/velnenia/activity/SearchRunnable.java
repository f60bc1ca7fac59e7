/*
 * Runnable that runs a Baidu POI search inside LocationActivity.city for the most recently added
 * keyword in searchKeywords; nothing happens when the list is empty.
 */
package com.velnenia.activity;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.velnenia.utils.LogUtils;

final class SearchRunnable implements Runnable {

    final LocationActivity activity;

    SearchRunnable(LocationActivity activity) {
        this.activity = activity;
    }

    /**
     * 按最后输入的关键字在当前城市内查询
     */
    @Override
    public void run() {
        try {
            if (activity.searchKeywords.size() > 0) {
                String keyWord = activity.searchKeywords.get(activity.searchKeywords.size() - 1);
                LogUtils.debug("查询" + keyWord);
                // The first run while initialized is set clears the flag and only moves the cursor
                // to the end of the input, without searching; later runs search.
                if (activity.initialized) {
                    activity.initialized = false;
                    activity.searchInput.setSelection(activity.searchInput.getText().length());
                } else {
                    activity.poiSearch.searchInCity(
                            new PoiCitySearchOption().city(LocationActivity.city).keyword(keyWord));
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the search call, is only logged.
            LogUtils.error("" + e.toString());
        }
    }
}
