package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.flow.activity.FlowBillActivity;
import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.PhoneTraffic;
import com.velnenia.service.LocalFlowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** The data usage screens of 13800000001 (1 GB plan, 512 MB used; flow.json holds its history). */
@RunWith(AppRunner.class)
public class MyFlowTest {

	static int rows(Device d, String list) {
		for (int i = 0; i < 100 && ((ListView) d.find(list)).getChildCount() == 0; i++) {
			d.waitFor(0.1);
		}
		return ((ListView) d.find(list)).getChildCount();
	}

	@Test
	public void dayAndPackageListsOpenADay() {
		Device d = SavedLogin.start();
		d.tap("ly_flow");
		d.await("infoLayout", 10);
		d.tap("infoLayout");
		assertTrue(rows(d, "day_listview") > 1);
		assertTrue(d.show(), d.show().contains("date: 今天\n  flow: "));
		assertEquals("512", SavedLogin.awaitText(d, "tv_remain_count"));
		d.tap("btn_bag_flow");
		assertEquals(1, rows(d, "bag_listview"));
		assertTrue(d.show(), d.show().contains("service_name: 国内通用流量\n  used_flow: 512.0MB"));
		d.tap("btn_day_flow");
		rows(d, "day_listview");
		d.item("day_listview", 1);
		assertEquals(FlowDetailActivity.class, d.top().getClass());
	}

	@Test
	public void monthBillsAndAMonthWithoutOne() {
		Device d = SavedLogin.start();
		d.tap("ly_flow");
		d.await("statLayout", 10);
		d.tap("statLayout");
		d.tap("goToBill");
		assertEquals(FlowBillActivity.class, d.top().getClass());
		// last month: 810240 KB used of the plan's 1 GB
		assertEquals("实际使用791.25MB/总共1GB", SavedLogin.awaitText(d, "tv_info"));
		d.tap("btn_2");
		for (int i = 0; i < 100 && !SavedLogin.text(d, "tv_info").contains("883.79MB"); i++) {
			d.waitFor(0.1);
		}
		assertEquals("实际使用883.79MB/总共1GB", SavedLogin.text(d, "tv_info"));
		// six months back is before the account's history
		d.tap("btn_5");
		for (int i = 0; i < 100 && !d.find("tv_no_bill").isShown(); i++) {
			d.waitFor(0.1);
		}
		assertTrue(d.show(), d.show().contains("tv_no_bill: 暂无该月流量账单"));
	}

	@Test
	@Config(shadows = PhoneTraffic.class)
	public void appUsageCountedSinceBoot() {
		// a phone on mobile data; its apps have their traffic since boot (stubs/phone.json)
		System.setProperty("device.network", "mobile");
		Device d = SavedLogin.start();
		System.clearProperty("device.network");
		Context app = d.top().getApplicationContext();
		LocalFlowService running = LocalFlowService.instance;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		d.settle();
		// the flow service that the boot starts takes its first sample of the counters
		d.until(() -> LocalFlowService.instance != running && LocalFlowService.instance.lastNetCheckTime > 0, 10);
		d.tap("main_tab_me");
		d.tap("item_flow_where");
		assertEquals(MouthFlowDetailActivity.class, d.top().getClass());
		assertTrue(rows(d, "day_listview") >= 2);
		String shown = d.show();
		assertTrue(shown, shown.indexOf("视频") >= 0 && shown.indexOf("视频") < shown.indexOf("浏览器"));
		assertTrue(shown, shown.contains("textView_app_flow: 60.00%") && shown.contains("textView_app_flow: 25.00%"));
	}

	@Test
	public void refuelPackageOrderedFromTheGrid() {
		Device d = SavedLogin.start();
		d.tap("ly_flow");
		d.await("orderLayout", 10);
		d.tap("orderLayout");
		GridView refuel = (GridView) d.find("flowaddgrid");
		for (int i = 0; i < 100 && refuel.getChildCount() == 0; i++) {
			d.waitFor(0.1);
		}
		// the grid's cells take their taps on a child
		d.tap("50MB");
		assertEquals("5元50M加油包", SavedLogin.text(d, "tv_name"));
		d.tap("btn_right");
		for (int i = 0; i < 100 && !"订购成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
			d.waitFor(0.1);
		}
		assertEquals("订购成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// the package's 50 MB are added to what is left of the month's 1 GB (512 MB used)
		d.tap("leftView");
		d.tap("infoLayout");
		for (int i = 0; i < 100 && !"562".equals(SavedLogin.text(d, "tv_remain_count")); i++) {
			d.waitFor(0.1);
		}
		assertEquals("562", SavedLogin.text(d, "tv_remain_count"));
	}
}
