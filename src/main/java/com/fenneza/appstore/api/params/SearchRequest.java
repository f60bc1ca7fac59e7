/*
 * Search request whose configure sets the search text, paging, source char and type byte, then
 * returns this.
 */
package com.fenneza.appstore.api.params;

import com.mellario.MP_Application;
import com.mellario.buried.DeviceInfo2;
import com.mellario.codec.ProtoField;

public class SearchRequest extends BaseRequest {

    @ProtoField(tag = 80)
    public char source;

    @ProtoField(tag = 56)
    public byte type;

    @ProtoField(tag = 1502)
    public int pageNo;

    @ProtoField(tag = 1503)
    public int pageSize;

    @ProtoField(tag = 15222)
    public int flags = 0;

    /**
     * The search text goes here under tag 3502, and configure never sets the inherited keyword.
     */
    @ProtoField(tag = 3502)
    public String keyword2;

    public SearchRequest configure(String keyword, int pageNo, int pageSize) {
        this.keyword2 = keyword;
        this.pageNo = pageNo;
        this.pageSize = pageSize;

        // source and type are read from MP_Application and DeviceInfo2 when configure runs, not at
        // construction like the base fields.
        this.source = MP_Application.channelChar;
        this.type = DeviceInfo2.densityLevel;

        return this;
    }
}
