/*
 * Re-initialises the AOE push SDK when the rebind wake-up broadcast arrives, registering a new
 * AoePushCallback; any other action is ignored.
 */
package com.velnenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.utils.LogUtils;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;

public class AoiReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtils.debugWithTag("AOEDemoActivity","push:onReceive");
        String action = intent.getAction();
        if (action.equals("com.aoe.action.WAKEUP_APP_REBIND")) {
        	LogUtils.debugWithTag("AOEDemoActivity","push:onReceive valid");
            AoiSDK aoiSDK = new AoiSDK();
            // The application context outlives this receiver, and the callback keeps it for later
            // notifications.
            AoePushCallback callback = new AoePushCallback(context.getApplicationContext());
            aoiSDK.init(context.getApplicationContext(),"YOUR_AOE_APP_ID", callback);
        }
    }
}
