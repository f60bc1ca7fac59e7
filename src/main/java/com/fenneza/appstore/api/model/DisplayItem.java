/*
 * Base Condition for display nodes decoded from the protocol, carrying a display type byte and a
 * link URL, with checks that classify the node by the TYPE_ constants.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;
import com.mellario.entry.Condition;

public class DisplayItem extends Condition {

    public static final int TYPE_APP = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_BANNER = 3;

    private static final long serialVersionUID = 1L;

    /**
     * Tag for "displayType", please see the constants.
     */
    @ProtoField(tag = 1507, alias = "1:应用节点,2:列表节点,3:小编推荐")
    public byte displayType;

    /**
     * AppItem copies this into its image URL for plain display, or records it for topic and ad
     * display.
     */
    @ProtoField(tag = 2600)
    public String linkUrl;

    /**
     * 是否是应用节点
     */
    public boolean isAppType() {
        return displayType == TYPE_APP;
    }

    /**
     * 是否是列表节点或小编推荐
     */
    public boolean isListType() {
        // Types 2 and 3 both count here, so a banner node answers true to this and false to
        // isAppType.
        return displayType == TYPE_LIST || displayType == TYPE_BANNER;
    }

}
