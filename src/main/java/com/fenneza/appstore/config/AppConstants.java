/*
 * Groups string and integer constants into nested holder classes, package-private so only code in
 * this package can read them; SdkConfig takes its channel name and zjyd app key from here.
 */
package com.fenneza.appstore.config;

final class AppConstants {
	final class SdkAppKeys {
		public static final String ZJYD_APP_KEY = "2_zjydcmcc_phone_shopper_sdk";
		public static final String XHNEWS_APP_KEY = "2_xhnews_phone_shopper_sdk";
	}
	
	final class ChannelNames {
		public static final String CHANNEL_ZJYD = "zjydsdk";
		public static final String CHANNEL_FLASHLIGHT = "flashlight";
		public static final String CHANNEL_XHNEWS = "xhnews";
	}
	
	final class TypeCodes {
		public static final int TYPE_1 = 1;
		public static final int TYPE_2 = 2;
		public static final int TYPE_3 = 3;
		
	}
	
	final class StatusCodes {
		public static final int STATUS_10 = 10;
		public static final int STATUS_11 = 11;
		public static final int STATUS_12 = 12;
		/**
		 * At -1 it lies outside the codes 10 to 12, so it can stand for a status that matches none
		 * of them.
		 */
		public static final int STATUS_UNKNOWN = -1;
	}
}
