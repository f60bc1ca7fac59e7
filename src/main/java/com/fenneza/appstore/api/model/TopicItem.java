/*
 * Topic node decoded from the protocol that adds descriptive text, timing and image URLs to
 * DisplayItem, read back through ConditionHolder.toTopicItems.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;

public class TopicItem extends DisplayItem {

    private static final long serialVersionUID = 1L;

    @ProtoField(tag = 1400)
    public String description;

    @ProtoField(tag = 1500)
    public int id;

    /**
     * Shares tag 1506 with AppItem.showType, but has no -1 default, so an absent value reads as 0.
     */
    @ProtoField(tag = 1506, alias = "0-普通展示;1：专题展示（一张图片展示）; 2：广告展示;")
    public byte displayMode;

    @ProtoField(tag = 1504)
    public String title;

    @ProtoField(tag = 1530)
    public long updateTime;

    @ProtoField(tag = 1598)
    public String banner;

    @ProtoField(tag = 1600)
    public String coverUrl;
}
