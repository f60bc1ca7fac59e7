package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The hall map: halls near the device's position, the place search, and a bus route to a hall. */
@RunWith(AppRunner.class)
public class LocationTest {

	static Device openMap(double latitude, double longitude) {
		System.setProperty("sdk.location.latitude", String.valueOf(latitude));
		System.setProperty("sdk.location.longitude", String.valueOf(longitude));
		Device d = SavedLogin.firstStartThenSaved();
		d.top().startActivity(new Intent(d.top(), LocationActivity.class).putExtra("type", "1"));
		d.settle();
		for (int i = 0; i < 100 && page(d.top().getWindow().getDecorView(), "营业厅") == null; i++) {
			d.waitFor(0.2);
		}
		return d;
	}

	/** The hall page showing the name that holds the text (the pager keeps every page built). */
	static View page(View view, String name) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = page(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_name);
		return tv != null && view.findViewById(R.id.im_go) != null && tv.getText().toString().contains(name) ? view : null;
	}

	@After
	public void centre() {
		System.clearProperty("sdk.location.latitude");
		System.clearProperty("sdk.location.longitude");
		// the screen keeps its first fix in statics until it is destroyed; the next test's app starts afresh
		LocationActivity.latitude = 0;
		LocationActivity.longitude = 0;
	}

	@Test
	public void nearbyHallsSearchAndBusRoute() {
		Device d = openMap(30.2741, 120.1551);
		assertEquals("1.武林广场营业厅", ((TextView) d.find("tv_name")).getText().toString());
		d.type("et_search", "广场");
		d.until(() -> d.show().contains("tv_name: 西湖文化广场"), 10);
		assertTrue(d.show(), d.show().contains("tv_name: 西湖文化广场"));
		d.type("et_search", "火星");
		d.tap("btn_search");
		d.until(() -> "亲，未发现您搜索的地址".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals("亲，未发现您搜索的地址", ShadowToast.getTextOfLatestToast());
		page(d.top().getWindow().getDecorView(), "庆春路营业厅").findViewById(R.id.im_go).performClick();
		d.settle();
		d.until(() -> "K7路".equals(((TextView) d.find("tv_bus")).getText().toString()), 10);
		assertEquals(BusLineActivity.class, d.top().getClass());
		assertEquals("K7路", ((TextView) d.find("tv_bus")).getText().toString());
		assertEquals("武林广场北 - 庆春路中河路口", ((TextView) d.find("tv_addr_start")).getText().toString());
	}

	/** The call button of a hall: the number in the confirm dialog, then the call intent. */
	static Intent call(Device d, View hall) {
		hall.findViewById(R.id.im_phone).performClick();
		d.settle();
		d.find("btn_queren").performClick();
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void callHallsAndWalkFromTheHallList() {
		Device d = openMap(30.2741, 120.1551);
		assertEquals("tel:0571-55500102", call(d, page(d.top().getWindow().getDecorView(), "武林广场营业厅")).getDataString());
		d.settle();
		// with halls shown, the search button opens their list
		d.tap("btn_search");
		assertEquals(VelneNiaItemsActivity.class, d.top().getClass());
		View decor = d.top().getWindow().getDecorView();
		assertEquals("1:武林广场营业厅", ((TextView) d.find("tv_name")).getText().toString());
		assertEquals(Intent.ACTION_CALL, call(d, page(decor, "庆春路营业厅")).getAction());
		d.settle();
		// a hall without a number takes no call
		assertTrue(!page(decor, "文三路营业厅").findViewById(R.id.im_phone).isClickable());
		page(decor, "滨江营业厅").findViewById(R.id.im_go).performClick();
		d.settle();
		assertEquals(BusLineActivity.class, d.top().getClass());
		d.tap("im_walk");
		for (int i = 0; i < 50 && d.find("slv_bottom").getVisibility() != View.GONE; i++) {
			d.waitFor(0.2);
		}
		assertEquals(View.VISIBLE, d.find("bmapsView").getVisibility());
		assertEquals(View.GONE, d.find("slv_bottom").getVisibility());
	}

	@Test
	public void anotherPositionOrdersTheHallsAnew() {
		Device d = openMap(30.2100, 120.2000);
		assertEquals("1.滨江营业厅", ((TextView) d.find("tv_name")).getText().toString());
	}
}
