package com.example.businesshall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.SafeNumGuideActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.enterance.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app starts from the manifest's launcher through the splash and the guide to the main screen. */
@RunWith(AppRunner.class)
public class StartTest {

	@Test
	public void manifestApplicationIsCreatedWithItsResources() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationEx);
		assertEquals("Business Hall", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() {
		Device device = new Device();
		device.start();
		device.until(() -> device.top() instanceof SafeNumGuideActivity, 20);
		assertEquals(SafeNumGuideActivity.class, device.top().getClass());
		device.tap("guide_start");
		// Home asks for the user's switch with a session check: with no login the login screen
		// opens over the main screen, and back returns to it, where the update check offers the
		// stand-in's newer version.
		device.until(() -> device.top() instanceof NewLoginActivity, 10);
		assertEquals(NewLoginActivity.class, device.top().getClass());
		device.back();
		assertEquals(NewMainActivity.class, device.top().getClass());
		device.await("btn_update_later", 10).performClick();
	}

	/** The server's floor file, downloaded to the phone's SD card after the start, replaces the bundled floors. */
	@Test
	public void mainScreenShowsTheServersFloors() throws Exception {
		SignedPhone.setUp();
		Device device = new Device();
		device.start();
		device.await("guide_start", 5).performClick();
		StringBuilder main = new StringBuilder();
		for (int i = 0; i < 100 && !main.toString().contains("本月推荐"); i++) {
			device.waitFor(0.1);
			main.setLength(0);
			device.texts(NewMainActivity.instance.getWindow().getDecorView(), main, "");
		}
		assertTrue(main.toString(), main.toString().contains("-: 本月推荐"));
		assertFalse(main.toString().contains("-: 热门推荐"));
	}
}
