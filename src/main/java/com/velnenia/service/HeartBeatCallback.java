package com.velnenia.service;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.chinamobile.flow.callback.NetDataCallback;

/**
 * Stores the current FloatWindowService time under HeartBeat/LastUploadTime on every response,
 * whatever its content, then logs it.
 */
final class HeartBeatCallback implements NetDataCallback {
    final FloatWindowService service;

    HeartBeatCallback(final FloatWindowService service) {
        this.service = service;
    }

    @Override
    public final void callBackNetData(final String connectionType, final String responseData) {
        long time = FloatWindowService.getCurrentTime();
        PrefsHelper.putLong(service, "HeartBeat", "LastUploadTime", time);
        LogUtils.info((("HeartBeat---connectionType=" + connectionType) + ",strResponseData=") + responseData + ",currTime=" + time);
    }
}
