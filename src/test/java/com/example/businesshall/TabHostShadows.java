package com.example.businesshall;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows that let a TabActivity (the safe number's screen) build its tab screens on this host. */
public final class TabHostShadows {

	/**
	 * Host workaround (Robolectric 4.18, SDK 35), not app code: Robolectric's own ShadowTabHost,
	 * ShadowTabSpec and ShadowTabActivity only record the tabs, so a TabActivity never builds its
	 * tab screens (getTabHost() even gives a new TabHost outside the layout). These shadows take
	 * their place, so the framework's TabHost, TabSpec and TabActivity run. The real TabHost then
	 * starts each tab's screen through LocalActivityManager, and ActivityThread.performLaunchActivity
	 * asks SdkSandboxActivityAuthority whether the intent is an SDK-sandbox activity: that asks the
	 * package manager for getSdkSandboxPackageName(), which Robolectric's does not answer
	 * (UnsupportedOperationException; with a null system context a NullPointerException before
	 * it). No intent of this app is one, so false. (FrameworkTabActivity extends ShadowActivity,
	 * not ShadowActivityGroup, whose getCurrentActivity() gives null.)
	 */
	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}

	@Implements(TabActivity.class)
	public static class FrameworkTabActivity extends ShadowActivity {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

}
