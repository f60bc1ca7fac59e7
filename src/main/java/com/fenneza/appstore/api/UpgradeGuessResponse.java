/*
 * Fetches the grouped guess-you-like apps for the update page from SDK_UPGRADE_GUESS and stores
 * each group's apps, converted to DownloadInfo, in the caller's map under the group name.
 * UpgradeGuessTask supplies the empty instance that holds the tag-1545 groups, and null groups are
 * skipped.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.model.AppGroup;
import com.fenneza.appstore.api.model.AppItem;
import com.fenneza.appstore.api.params.RecommendRequest;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.TaskException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 更新页猜你喜欢
 */
public class UpgradeGuessResponse {

    @ProtoField(tag = 1545)
    private List<AppGroup> groups;

    public static HashMap<String, List<DownloadInfo>> fetchUpgradeGuess(RecommendRequest params,
            HashMap<String, List<DownloadInfo>> apps) throws TaskException {
        UpgradeGuessTask task = new UpgradeGuessTask();
        UpgradeGuessResponse resp = (UpgradeGuessResponse) task.fetchSimple(params, ApiPaths.SDK_UPGRADE_GUESS);
        if (resp != null && resp.groups != null && resp.groups.size() > 0) {

            AppItem appItem;
            List<DownloadInfo> infos = null;
            List<AppItem> appItems;

            for (AppGroup group : resp.groups) {
                if (group != null) {

                    String appCategoryName = group.name;
                    infos = new ArrayList<DownloadInfo>();

                    // A group with a null item list still gets an entry, mapped to an empty list.
                    appItems = group.appItems != null ? group.appItems : new ArrayList<AppItem>();

                    for (Iterator<AppItem> iterator = appItems.iterator(); iterator.hasNext();) {
                        appItem = iterator.next();
                        infos.add(AppItem.toDownloadInfo(appItem));
                    }
                    // put replaces any earlier group with the same name, so the last group wins;
                    // apps must be non-null whenever groups arrive, or this line throws.
                    apps.put(appCategoryName, infos);
                }
            }
        }
        // The same map is returned, and it is unchanged when the reply has no groups.
        return apps;
    }
}
