package com.example.businesshall;

import static org.junit.Assert.assertEquals;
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
		device.waitFor(1);
		assertEquals(SafeNumGuideActivity.class, device.top().getClass());
		device.tap("guide_start");
		// After the home loads the update check offers the stand-in's newer version.
		device.await("btn_update_later", 10).performClick();
		// Home asks for the user's switch with a session check: with no login the login screen
		// opens over the main screen, and back returns to it.
		assertEquals(NewLoginActivity.class, device.top().getClass());
		device.back();
		assertEquals(NewMainActivity.class, device.top().getClass());
	}
}
