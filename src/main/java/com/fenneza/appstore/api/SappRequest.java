/*
 * Fetches search app groups: it serializes the request to SAPP with a plain RequestBase, decodes
 * the whole reply into an AppGroupList and has that list build its download entries. A null or
 * empty reply yields null.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.model.AppGroupList;
import com.fenneza.appstore.api.params.SearchRequest;
import com.mellario.codec.TypedDecoder;
import com.mellario.net.RequestBase;
import com.mellario.net.TaskException;

public class SappRequest {

    /**
     * One decoder instance, held in this static field, is shared by every call.
     */
    private static final TypedDecoder<AppGroupList> cache = new TypedDecoder<AppGroupList>();

    private SappRequest() {
        // 确保仅通过静态方法调用
    }

    public static AppGroupList fetchSapp(SearchRequest params) throws TaskException, InstantiationException,
            IllegalAccessException {

        AppGroupList appGroup = null;

        RequestBase task = new RequestBase();

        byte[] buf = task.serialize(params, ApiPaths.SAPP);

        if (buf != null && buf.length > 0) {
            appGroup = cache.decode(buf, 0, buf.length, AppGroupList.class);
            appGroup.toDownloadInfos();
        }

        return appGroup;
    }

}
