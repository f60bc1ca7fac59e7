package com.velnenia.activity;

import static com.velnenia.activity.SavedLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.SlidingDrawer;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Me tab → points → the 积分兑换 drawer: an item with too few points is refused, another is exchanged and listed in the records. */
@RunWith(AppRunner.class)
public class ScoreExchangeTest {

	@Test
	// a phone 800dp tall: on the default 470dp the points leave the drawer no height to drag in
	@Config(qualifiers = "+h800dp")
	public void exchangeTakesThePointsAndShowsInTheRecords() {
		Device d = SavedLogin.start();
		d.tap("main_tab_me");
		d.tap("ly_point");
		// the points and the drawer's rows come with the query's answer
		d.until(() -> d.top() instanceof ScoreQueryNewActivity && ((ViewGroup) d.find("content")).getChildCount() > 2, 20);
		assertEquals(ScoreQueryNewActivity.class, d.top().getClass());
		int before = Integer.parseInt(text(d, "tv_myscore"));
		SlidingDrawer drawer = (SlidingDrawer) d.find("drawer_bottom_up");
		// the handle (at the drawer's foot) pulled up a little and let go: the drawer falls back closed,
		// and once it stops the arrow turns to the closed drawer's (up)
		d.drag("drawer_bottom_up", "50,94 50,85 50,85 50,85");
		d.until(() -> shadowOf(d.find("tv_arrow").getBackground()).getCreatedFromResId() == R.anim.score_arrow_upshown, 5);
		assertFalse(drawer.isOpened());
		assertEquals(R.anim.score_arrow_upshown, shadowOf(d.find("tv_arrow").getBackground()).getCreatedFromResId());
		// the drawer's handle opens its rows: 100M流量 500, 10元话费 1000, 30元话费 3000 points
		d.tap("积分兑换");
		d.until(drawer::isOpened, 5);
		assertTrue(drawer.isOpened());
		d.tap("30元话费");
		assertEquals("您的积分不足,无法兑换！", ShadowToast.getTextOfLatestToast());
		d.tap("100M流量");
		assertEquals("您将消耗500兑换100M流量。", text(d, "update_tv_stands"));
		d.tap("btn_update_now");
		d.until(() -> Integer.parseInt(text(d, "tv_myscore")) == before - 500, 10);
		assertEquals(before - 500, Integer.parseInt(text(d, "tv_myscore")));
		d.tap("iv_history");
		d.await("name", 5);
		assertEquals(PointChangeRecordActivity.class, d.top().getClass());
		assertEquals("100M流量", text(d, "name"));
		assertEquals("500分", text(d, "point"));
	}
}
