package com.chinamobile.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.chinamobile.flow.activity.FlowMainActivity;
import com.chinamobile.n.flow.activity.FlowGuideActivity;
import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.activity.SavedLogin;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The traffic zone: usage shown from the account, and a refuel package ordered adds its amount. */
@RunWith(AppRunner.class)
public class FlowTest {

	@Test
	public void usageAndRefuelOrder() {
		Device d = SavedLogin.firstStartThenSaved();
		// the first visit renews the session (requests of one address wait for it as one)
		d.top().startActivity(new Intent(d.top(), FlowMainActivity.class));
		d.settle();
		d.until(() -> !PrefsHelper.getString2(d.top(), "user", "session", "").isEmpty(), 20);
		d.back();
		d.top().startActivity(new Intent(d.top(), FlowMainActivity.class));
		d.settle();
		d.until(() -> d.show().contains("productABtn: 加油\n50MB"), 10);
		assertTrue(d.show(), d.show().contains("productABtn: 加油\n50MB"));
		d.tap("productABtn");
		assertEquals("5元50M加油包", ((TextView) d.find("tv_name")).getText().toString());
		d.tap("btn_right");
		// the order's answer, then the usage asked for again
		d.until(() -> "订购成功".equals(ShadowToast.getTextOfLatestToast()) && "562MB".equals(((TextView) d.find("surplusFlowData")).getText().toString()), 10);
		assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
		// 1 GB plan, 512 MB used: the 50 MB package is added to what is left
		assertEquals("562MB", ((TextView) d.find("surplusFlowData")).getText().toString());
	}

	/** The new zone from the home's 更多: its guide, a flow bag chosen, then a refuel package ordered from the grid, with an invite code. */
	@Test
	public void newZoneGuideThenRefuelFromTheGridWithInviteCode() {
		Device d = SavedLogin.start();
		for (int i = 0; i < 200 && !PrefsHelper.getString2(d.top(), "newmaindata", "spenter", "").contains("n.flow.activity.FlowMainActivity"); i++) {
			d.waitFor(0.1);
		}
		d.tap("更多");
		d.tap("流量专区");
		for (int i = 0; i < 100 && !(d.top() instanceof FlowGuideActivity); i++) {
			d.waitFor(0.1);
		}
		for (String step : new String[] { "btn_1", "btn_2", "btn_3", "btn_4" }) {
			d.tap(step);
		}
		assertEquals("flowguide", PrefsHelper.getString2(d.top(), "guide", "flowguide", ""));
		// each refuel button is labelled by its package's name, between 元 and 加
		assertEquals("加油\n200M", ((TextView) d.find("tv_refuel2")).getText().toString());
		// the flipper rotates the server's recommendations
		assertEquals(2, ((android.view.ViewGroup) d.find("high")).getChildCount());
		// the flow bags' paged grid
		d.tap("flow_bag");
		d.until(() -> d.show().contains("tv_name: 300MB"), 10);
		d.tap("300MB");
		// the choice shows its details below the grid, and the order button confirms it
		assertTrue(d.show(), d.show().contains("-: 业务名称：流量包20元300M\n  -: 档次：20元300MB"));
		d.tap("bt_do");
		// the product is checked with the server before its dialog opens
		d.await("btn_right", 10);
		assertEquals("业务名称：流量包20元300M", ((TextView) d.find("tv_name")).getText().toString());
		d.back();
		d.back();
		d.tap("fule_bag");
		d.until(() -> d.show().contains("tv_name: 50MB"), 10);
		d.tap("50MB");
		assertEquals("业务名称：5元50M加油包", ((TextView) d.find("tv_name")).getText().toString());
		d.type("et_inrite", "13800000001");
		d.tap("btn_right");
		awaitToast(d, "邀请码无效");
		d.item("gv_protect", 0);
		d.type("et_inrite", "13800000002");
		d.tap("btn_right");
		awaitToast(d, "订购成功");
	}

	static void awaitToast(Device d, String text) {
		for (int i = 0; i < 100 && !text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
			d.waitFor(0.1);
		}
		assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
	}
}
