/*
 * Loads the top-level frame Section from the FRAME path; a missing section, or one without items,
 * comes back as null. After a usable section arrives, the task is marked loaded, and if its cache
 * is then not valid, a FrameRefreshTask sharing the same task and params goes to
 * TaskExecutor.execute while the caller gets the current result.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.model.Section;
import com.mellario.MP_Application;
import com.mellario.buried.DeviceInfo2;
import com.mellario.codec.CachedRequest;
import com.mellario.net.TaskException;
import com.mellario.task.TaskExecutor;

/**
 * 顶层信息
 */
public class FrameRequest extends CachedRequest {

    private boolean loaded;

    private FrameRequest() {
        // 确保仅通过静态方法调用
    }

    public static Section encodeParams(Object entity) throws TaskException {
        FrameRequest task = new FrameRequest();
        Section frame = (Section) task.fetchSimple(entity, ApiPaths.FRAME);
        if (frame != null && frame.items != null && frame.items.size() > 0) {
            task.loaded = true;
            if (!task.isCacheValid()) { // 刷新
                TaskExecutor.execute(new FrameRefreshTask(task, entity));
            }
        } else {
            frame = null;
        }

        return frame;
    }

    @Override
    protected String cacheKey() {
        return "Frame_" + DeviceInfo2.channel + "_" + MP_Application.versionCode;
    }

    @Override
    protected Section newResult() {
        return new Section();
    }

    @Override
    protected boolean isCacheValid() {
        // Until loaded is set the cache counts as valid, so the base check is consulted only after
        // a usable section.
        return loaded ? super.isCacheValid() : true;
    }

}
