package com.velnenia.service;

import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtils;

final class UploadResponseCallback extends ResponseHandler {
    final LocalFlowService service;

    UploadResponseCallback(final LocalFlowService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onSuccess(final String response) {
        LogUtils.debugWithTag("客户端", "上传时间：2222222" + String.valueOf(service.lastNetCheckTime) + "服务端返回：" + response);
        // lastFlowTime records when the server answered, not when the upload began.
        // lastNetCheckTime is only logged.
        service.lastFlowTime = System.currentTimeMillis();
    }
}
