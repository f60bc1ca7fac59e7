/*
 * Fetches the apps the SDK suggests installing from SDK_GUESS and converts each one to a
 * DownloadInfo flagged with isPushUpdate. SdkGuessTask supplies the empty instance whose tag-1545
 * list holds the apps. The method returns null when the reply or the list is null or empty, and a
 * TaskException passes to the caller.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.model.AppItem;
import com.fenneza.appstore.api.params.AppsRequest;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.TaskException;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK用户提示安装
 */
public class SdkGuessResponse {

    @ProtoField(tag = 1545)
    private List<AppItem> apps;

    public static List<DownloadInfo> fetchSdkGuess(AppsRequest params) throws TaskException {

        List<DownloadInfo> infos = null;

        SdkGuessResponse sdkEntity = (SdkGuessResponse) new SdkGuessTask().fetchSimple(params, ApiPaths.SDK_GUESS);

        if (sdkEntity != null && sdkEntity.apps != null && sdkEntity.apps.size() > 0) {

            List<AppItem> hotGames = sdkEntity.apps;
            int size = hotGames.size();
            infos = new ArrayList<DownloadInfo>(size);

            for (int i = 0; i < size; i++) {
                DownloadInfo info = AppItem.toDownloadInfo(hotGames.get(i));

                if (info != null) {
                    info.isPushUpdate = true; // 该变量为为sdk推荐下载而设置的标志位
                }

                infos.add(info);
            }
        }
        return infos;
    }

}
