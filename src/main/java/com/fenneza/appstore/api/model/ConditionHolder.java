/*
 * Holder for a decoded count and a list of Condition objects that it converts on demand into typed
 * lists by casting each element.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class ConditionHolder {

    @ProtoField(tag = 1523)
    public int count;

    public List<Condition> items = new ArrayList<Condition>();

    /**
     * Each element is cast to DownloadInfo, so a list holding any other Condition type throws
     * ClassCastException. An empty list gives an empty result, not null.
     */
    public List<DownloadInfo> toDownloadInfos() {
        List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
        for (Condition con : items) {
            downloads.add((DownloadInfo) con);
        }
        return downloads;
    }

    /**
     * Same cast pattern with TopicItem, so it only works when items holds topics.
     */
    public List<TopicItem> toTopicItems() {
        List<TopicItem> topics = new ArrayList<TopicItem>();
        for (Condition con : items) {
            topics.add((TopicItem) con);
        }
        return topics;
    }
}
