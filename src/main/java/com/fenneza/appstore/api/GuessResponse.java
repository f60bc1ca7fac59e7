/*
 * Fetches guess-you-like apps from GUESS for a CategoryRequest and converts them to DownloadInfo
 * entries. The private GuessTask does the fetch; when fetchSimple throws TaskException it falls
 * back to decoding its cached bytes with a TypedDecoder, so fetchGuess never throws TaskException.
 * A null or empty list yields null.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.model.AppItem;
import com.fenneza.appstore.api.params.CategoryRequest;
import com.mellario.codec.CachedRequest;
import com.mellario.codec.ProtoField;
import com.mellario.codec.TypedDecoder;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.TaskException;

import java.util.ArrayList;
import java.util.List;

// 猜你喜欢
public class GuessResponse {
    @ProtoField(tag = 1514)
    private List<AppItem> apps;

    private GuessResponse() {
    }

    public static List<DownloadInfo> fetchGuess(CategoryRequest params) {
        GuessTask task = new GuessTask(params);
        GuessResponse resp = task.requestGuess(params, ApiPaths.GUESS);
        if (resp != null && resp.apps != null && resp.apps.size() > 0) {
            List<AppItem> apps = resp.apps;
            int size = apps.size();
            List<DownloadInfo> infos = new ArrayList<DownloadInfo>(size);
            for (int i = 0; i < size; i++) {
                DownloadInfo info = AppItem.toDownloadInfo(apps.get(i));
                infos.add(info);
            }

            return infos;
        }

        return null;
    }

    private static class GuessTask extends CachedRequest {

        CategoryRequest params;

        public GuessTask(CategoryRequest params) {
            super();
            this.params = params;
        }

        public GuessResponse requestGuess(Object params, String path) {
            GuessResponse resp = null;
            try {
                resp = (GuessResponse) fetchSimple(params, path);
            } catch (TaskException e) {
                try {
                    // If loadCache gives null, data.length throws, and the catch below turns that
                    // into a null result like any other decode failure.
                    byte[] data = loadCache();
                    TypedDecoder<GuessResponse> decoder = new TypedDecoder<GuessResponse>();
                    resp = decoder.decode(data, 0, data.length, GuessResponse.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    resp = null;
                }
            }

            return resp;
        }

        @Override
        protected String cacheKey() {
            // Built from the field rather than the params argument of requestGuess; appId 12 at
            // position 3 gives recommend_12_3.
            return "recommend_" + this.params.appId + "_" + this.params.position;
        }

        @Override
        protected GuessResponse newResult() {
            return new GuessResponse();
        }

    }

}
