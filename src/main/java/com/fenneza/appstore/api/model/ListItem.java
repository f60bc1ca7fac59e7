/*
 * Decoded list node with id, title and rank, classified by type codes 0, 1 and 2, which do not
 * match DisplayItem's codes.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;

import java.util.List;

public class ListItem {

    @ProtoField(tag = 1500)
    public int id;

    @ProtoField(tag = 1501)
    public String title;

    @ProtoField(tag = 1553, alias = "TOP列表序号")
    public short topRank;

    /**
     * A value outside 0 to 2 makes all three type checks below return false.
     */
    @ProtoField(tag = 1507, alias = "0:应用  1:列表  2:广告；")
    public int type;

    public List<ListItem> items;

    // 2:广告
    public boolean isAdType() {
        return type == 2;
    }

    // 1:列表
    public boolean isListType() {
        return type == 1;
    }

    // 0:应用
    public boolean isAppType() {
        return type == 0;
    }
}
