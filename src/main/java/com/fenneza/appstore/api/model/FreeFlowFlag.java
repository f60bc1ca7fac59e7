/*
 * Decoded free-flow switch; isEnabled is true only for exactly 1, so 0, 2 or negative values read
 * as off.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;

public class FreeFlowFlag {

    /**
     * 开关状态，1 为打开
     */
    @ProtoField(tag = 1770, alias = "免流量开关状态;")
    public int freeFlowEnabled;

    public final boolean isEnabled() {
        return 1 == freeFlowEnabled;
    }

}
