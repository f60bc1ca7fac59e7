/*
 * Standalone request, not derived from BaseRequest, that sends a keyword, a platform id and two
 * app lists, recommended and hot, built from download entries.
 */
package com.fenneza.appstore.api.params;

import com.fenneza.appstore.config.SdkConfig;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendRequest {

    /**
     * Same tag 100 that AppsRequest uses for packageName.
     */
    @ProtoField(tag = 100)
    public String keyword;

    @ProtoField(tag = 82)
    public int platform = SdkConfig.getAppId();

    @ProtoField(tag = 1544, timeout = 600)
    public List<AppsItem> recommendList;

    @ProtoField(tag = 1562, timeout = 600)
    public List<AppsItem> hotList;

    /**
     * The two lists are filled the same way and independently, and a null or empty input leaves
     * its list as it was. For example, three recommend entries with a null hot list produce three
     * recommend items and leave hotList unchanged.
     */
    public RecommendRequest fillRequest(String keyword,
                                        List<DownloadInfo> recommend, List<DownloadInfo> hot) {
        this.keyword = keyword;

        if (null != recommend && recommend.size() > 0) {
            recommendList = new ArrayList<AppsItem>();
            Iterator<DownloadInfo> it = recommend.iterator();
            DownloadInfo temp;
            while (it.hasNext()) {
                temp = it.next();
                recommendList.add(new AppsItem(temp.mAppID, temp.mVersionCode, temp.mPackageName));
            }
        }

        if (null != hot && hot.size() > 0) {
            hotList = new ArrayList<AppsItem>();
            Iterator<DownloadInfo> it = hot.iterator();
            DownloadInfo temp;
            while (it.hasNext()) {
                temp = it.next();
                hotList.add(new AppsItem(temp.mAppID, temp.mVersionCode, temp.mPackageName));
            }
        }

        return this;
    }
}
