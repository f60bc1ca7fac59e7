package com.velnenia.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The 4G plan builder, opened from the more-services list's 4G entry. */
@RunWith(AppRunner.class)
public class Choice4gTest {

	@Test
	public void builtPlanIsOrdered() {
		Device d = Screens.more("13800000002", "654321", Screens.MORE);
		Screens.market(d, "4G自选套餐");
		assertEquals(Choice4gActivity.class, d.top().getClass());
		assertEquals("38", ((TextView) d.find("tv_fee_tongji")).getText().toString());
		d.item("choose_gridview2", 1);
		assertEquals("48", ((TextView) d.find("tv_fee_tongji")).getText().toString());
		d.tap("btn_banli_do");
		d.await("tv_order_total", 10);
		assertEquals("合计：48元/月", ((TextView) d.find("tv_order_total")).getText().toString());
		d.tap("btn_right1");
		d.await("tv_success_fee", 10);
		assertEquals("办理成功，月费合计48元", ((TextView) d.find("tv_success_fee")).getText().toString());
	}

	/** A second tap on a chosen package takes it out again, also after the choice moved to another one. */
	@Test
	public void aSecondTapTakesAPackageOut() {
		Device d = Screens.more("13800000002", "654321", Screens.MORE);
		Screens.market(d, "4G自选套餐");
		d.tap("ly_yewu");
		d.item("choose_gridview4", 0);
		d.item("choose_gridview4", 0);
		d.item("choose_gridview4", 1);
		assertEquals("43", ((TextView) d.find("tv_fee_tongji")).getText().toString());
		d.item("choose_gridview4", 1);
		assertEquals("38", ((TextView) d.find("tv_fee_tongji")).getText().toString());
	}
}
