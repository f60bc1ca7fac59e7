/*
 * Paged listing request. Each configure overload sets the type byte, category, page number and
 * page size, and the longer one also sets the sort type. setKeyword fills the inherited keyword,
 * and all of them return this so calls chain.
 */
package com.fenneza.appstore.api.params;

import com.mellario.buried.DeviceInfo2;
import com.mellario.codec.ProtoField;

public class PagedRequest extends BaseRequest {
    @ProtoField(tag = 56)
    private byte mode;
    @ProtoField(tag = 1500)
    public int categoryId;
    @ProtoField(tag = 1502)
    public int pageNo;
    @ProtoField(tag = 1503)
    public int pageSize;

    /**
     * The three-argument configure leaves sortType alone, so a reused instance keeps any earlier
     * sort value.
     */
    @ProtoField(tag = 2041)
    public byte sortType = 0;

    public String sortOrder;

    public PagedRequest configure(int category, int page, int pageSize) {
        mode = DeviceInfo2.densityLevel;
        this.categoryId = category;
        this.pageNo = page;
        this.pageSize = pageSize;
        return this;
    }


    public PagedRequest configure(int category, int page, int pageSize, byte sortType) {
        mode = DeviceInfo2.densityLevel;
        this.categoryId = category;
        this.pageNo = page;
        this.pageSize = pageSize;
        this.sortType = sortType;
        return this;
    }

    public PagedRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
