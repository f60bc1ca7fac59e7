package com.cmcc.aoe.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands system events (boot, network change, data SMS, package added or removed,
 * com.aoe.action.MESSAGE_RECEIVED) to AOEService as "OriginalIntent".
 */
public class AOEReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("OriginalIntent", intent);
		Intent service = new Intent(context, AOEService.class);
		service.putExtra("bundle", bundle);
		context.startService(service);
	}
}
