package com.cmcc.aoe.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.common.BaseResponse2;
import com.cmcc.aoe.common.RegisterResult;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.util.PreferenceUtil;

import java.lang.ref.WeakReference;

final class CallbackHandler extends Handler {
    final static int MSG_GET_TAG_RSP = 43;
    final static int MSG_UPLOAD_LOG_RSP = 47;
    WeakReference serviceRef;

    CallbackHandler(PushManager pushManager) {
        serviceRef = new WeakReference(pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        AoeLogger.debug("AOESDK", "Handle messge: " + msg.what);
        PushManager pushManager = (PushManager) serviceRef.get();
        super.handleMessage(msg);

        switch (msg.what) {

            case MSG_GET_TAG_RSP:
                //getting tag successfully  or getting tag failed
                RegisterResult registerResult = (RegisterResult) msg.obj;

                Bundle tagBundle = new Bundle();
                tagBundle.putInt("errorCode", registerResult.errorCode);
                tagBundle.putString("appid", registerResult.appid);

                pushManager.sendResponseToSdk(MSG_GET_TAG_RSP, tagBundle);
                break;
            case MSG_UPLOAD_LOG_RSP:
                BaseResponse2 response2 = (BaseResponse2) msg.obj;
                if (response2.errorCode == 200) {
                    //Upload UA success, then mark the UA as uploaded.
                    PreferenceUtil.putBoolean(pushManager.context, "UploadUAFlag", true);
                }
                break;

            default:
                break;
        }

    }
}
