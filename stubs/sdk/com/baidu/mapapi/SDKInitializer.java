// Stand-in for the Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer), which no package
// registry serves. The stand-in map needs no key or native library, so it only keeps the context.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public final class SDKInitializer {
	static Context context;

	private SDKInitializer() {
	}

	public static void initialize(Context appContext) {
		context = appContext;
		Log.i("SDKInitializer", "map stand-in ready");
	}
}
