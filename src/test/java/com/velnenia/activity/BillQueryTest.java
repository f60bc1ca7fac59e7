package com.velnenia.activity;

import static com.velnenia.activity.SavedLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The home's bill shortcut: this month's bill up to today, then a past month's whole bill. */
@RunWith(AppRunner.class)
public class BillQueryTest {

	@Test
	public void homeBillShowsThisMonthThenLastMonth() {
		Device d = SavedLogin.start();
		d.tap("ly_fee");
		d.await("tv_bill_total", 5);
		assertEquals(QueryAccountBillActivity.class, d.top().getClass());
		Calendar c = Calendar.getInstance();
		assertTrue(text(d, "tv_bill_period"), text(d, "tv_bill_period").endsWith((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日"));
		assertEquals("4G飞享套餐58元", text(d, "tv_bill_package"));
		assertTrue(SavedLogin.awaitText(d, "tv_bill_balance").endsWith("元"));
		c.add(Calendar.MONTH, -1);
		d.tap("tv_bill_month1");
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		d.until(() -> text(d, "tv_bill_period").endsWith((c.get(Calendar.MONTH) + 1) + "月" + days + "日") && "68.00元".equals(text(d, "tv_bill_total")), 10);
		assertTrue(text(d, "tv_bill_period"), text(d, "tv_bill_period").endsWith((c.get(Calendar.MONTH) + 1) + "月" + days + "日"));
		// a whole month: the plan's 58 yuan and the ordered services' fees
		assertEquals("68.00元", text(d, "tv_bill_total"));
	}
}
