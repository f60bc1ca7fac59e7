package com.velnenia.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The product confirm page of the flow screen's 100M package, ordered for 13800000002. */
@RunWith(AppRunner.class)
public class BusinessEnsureTest {

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void confirmedProductIsOrdered() {
		Device d = Screens.more("13800000002", "654321", Screens.MY_SERVICES);
		d.back();
		d.back();
		d.tap("main_tab_home");
		d.tap("ly_flow");
		d.await("infoLayout", 5);
		d.tap("infoLayout");
		d.await("btn_50M", 5);
		d.tap("btn_50M");
		d.until(() -> "100M".equals(text(d, "ensure_yewu_danci_content")), 10);
		assertEquals("100M", text(d, "ensure_yewu_danci_content"));
		assertEquals("10元", text(d, "ensure_yewu_zifei_content"));
		d.tap("ensure_bu");
		d.until(() -> d.top() instanceof BusinessSuccessActivity, 10);
		assertEquals(BusinessSuccessActivity.class, d.top().getClass());
		d.tap("button2");
		// the ordered services' list comes with its request's answer
		d.until(() -> ((ListView) d.find("ordered_listview")).getAdapter() != null, 10);
		d.tap("btn_2");
		assertEquals(true, OrderTest.names(d).contains("流量包10元100M"));
	}
}
