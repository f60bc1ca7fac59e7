/*
 * Ranking request paged by offset and limit, both set by configure, which returns this for
 * chaining.
 */
package com.fenneza.appstore.api.params;

import com.mellario.codec.ProtoField;

public class RankRequest extends BaseRequest {

    @ProtoField(tag = 2050)
    public int offset;

    @ProtoField(tag = 4563)
    public int limit;

    public RankRequest configure(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;

        return this;
    }

}
