/*
 * Fetches app lists for the push and update screens and converts each AppItem to a DownloadInfo.
 * Both methods go through a Request subclass whose newResult gives this class, read its tag-1545
 * apps list, and return null when the reply or the list is null or empty. The update path also
 * marks fresh entries upgradable and drops those listed in the pref_ingore_update preference at
 * that version.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.model.AppItem;
import com.fenneza.appstore.api.params.AppsListRequest;
import com.fenneza.appstore.download.KeyIntPair;
import com.fenneza.appstore.util.PreferenceUtil;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.TaskException;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表(升级/Push)
 */
public class AppListResponse {

    @ProtoField(tag = 1545)
    private List<AppItem> apps;

    public static List<DownloadInfo> fetchPushApps(AppsListRequest params) throws TaskException {
        AppPushTask task = new AppPushTask();

        AppListResponse resp = (AppListResponse) task.fetchSimple(params, ApiPaths.APP_PUSH);

        if (resp != null && resp.apps != null && resp.apps.size() > 0) {

            List<AppItem> apps = resp.apps;
            int size = apps.size();
            List<DownloadInfo> infos = new ArrayList<DownloadInfo>(size);

            PreferenceUtil.getObject("pref_ingore_update");

            for (int i = 0; i < size; i++) {
                DownloadInfo info = AppItem.toDownloadInfo(apps.get(i));

                // Every converted entry is kept here; no ignore filtering is applied to push apps.
                infos.add(info);
            }

            return infos;
        }

        return null;
    }

    // 更新
    public static List<DownloadInfo> fetchUpdateApps(AppsListRequest params) throws TaskException {
        AppUpdateTask task = new AppUpdateTask();

        AppListResponse resp = (AppListResponse) task.fetchSimple(params, ApiPaths.APP_UPDATE);

        if (resp != null && resp.apps != null && resp.apps.size() > 0) {

            List<AppItem> apps = resp.apps;
            int size = apps.size();
            List<DownloadInfo> infos = new ArrayList<DownloadInfo>(size);

            @SuppressWarnings("unchecked")
            List<KeyIntPair> updateIgnore = (List<KeyIntPair>) PreferenceUtil.getObject("pref_ingore_update");

            for (int i = 0; i < size; i++) {
                DownloadInfo info = AppItem.toDownloadInfo(apps.get(i));

                // mark upgradable
                if (info.getState() == DownloadInfo.STATUS_INIT) {
                    info.setState(DownloadInfo.STATUS_UPDATE);
                }

                // whether upgrade ignored
                boolean _ok_to_show = true;

                if (updateIgnore != null) {
                    for (int j = 0, m = updateIgnore.size(); j < m; j++) {
                        KeyIntPair ig = updateIgnore.get(j);

                        String pname = ig.key;
                        int vname = ig.value;
                        // NOTE: current version (info.mVersionCode)
                        if (pname.equals(info.mPackageName) && vname == info.mVersionCode) {
                            _ok_to_show = false;
                            break;
                        }
                    }
                }

                if (_ok_to_show) {
                    infos.add(info);
                }
            }

            // This list can be empty when every app is ignored, unlike the null returned for an
            // empty reply.
            return infos;
        }

        return null;
    }
}
