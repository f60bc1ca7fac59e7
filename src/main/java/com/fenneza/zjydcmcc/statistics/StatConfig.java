package com.fenneza.zjydcmcc.statistics;

import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the statistics part and its cache of records by package.
 */
public final class StatConfig {

	/** The app id sent with every log. */
	public static int appId = SdkConfig.getAppId();
	/** Program level sent with the grouped records. */
	public static int level = 1;
	/** Request counter sent with the install log. */
	public static int counter = 0;
	/** Whether the upload thread sends anything. */
	public static boolean uploadEnabled = true;
	public static final Map<String, StartBean> statMap = new HashMap<String, StartBean>();

	private StatConfig() {
	}
}
