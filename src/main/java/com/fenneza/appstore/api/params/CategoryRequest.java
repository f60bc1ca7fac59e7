/*
 * Category request whose configure sets the type byte, category, app id and position code,
 * returning this for chaining.
 */
package com.fenneza.appstore.api.params;

import com.mellario.buried.DeviceInfo2;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class CategoryRequest extends BaseRequest {

    @ProtoField(tag = 56)
    private byte type;

    public List<DownloadInfo> apps;

    @ProtoField(tag = 1605)
    public int categoryId;

    @ProtoField(tag = 2000)
    public int appId;

    /**
     * 8-设置，9-搜索，10-详情，11-猜猜列表
     */
    @ProtoField(tag = 1602, alias = "8-设置，9，搜索，10-详情,11-猜猜列表")
    public int position;

    /**
     * Parameters come in the order appId, cate, position. Swapping the first two ints still
     * compiles but sends the ids in the wrong fields.
     */
    public CategoryRequest configure(int appId, int cate, int position) {
        type = DeviceInfo2.densityLevel;
        this.categoryId = cate;
        this.position = position;
        this.appId = appId;
        return this;
    }
}
