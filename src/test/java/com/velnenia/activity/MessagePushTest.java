package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.config.AppConfig;
import com.velnenia.model.PullPush;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A tapped push opens TransmitFloatActivity, which hands it to PushRouter by its target. */
@RunWith(AppRunner.class)
public class MessagePushTest {

	static PullPush.PullPushData push(int id, String target, String url, String timeEnd) {
		PullPush.PullPushData p = new PullPush.PullPushData();
		p.setMsgId(id);
		p.setTitle("推送" + id);
		p.setTarget(target);
		p.setUrl(url);
		p.setNeedLogin("0");
		p.setTimeEnd(timeEnd);
		return p;
	}

	static void relay(Device d, PullPush.PullPushData p) {
		d.top().startActivity(new Intent(d.top(), TransmitFloatActivity.class).putExtra("push_message", p));
		d.settle();
		d.until(() -> !(d.top() instanceof TransmitFloatActivity), 10);
	}

	@Test
	public void pushOpensItsPageOrMessageAndAnExpiredOneTheCentre() {
		Device d = new Device();
		d.start();
		// past the splash, which would open the guide over the pushed screen
		d.await("guide_start", 20);
		relay(d, push(7, "2", "sjyyt/kuandaixbv2/index.html", "20991231235959"));
		WebviewActivity page = (WebviewActivity) d.top();
		d.until(() -> shadowOf(page.webView).getLastLoadedUrl() != null, 10);
		assertEquals("推送7", ((android.widget.TextView) d.find("tv_commontitle")).getText().toString());
		assertEquals(AppConfig.baseUrl + "sjyyt/kuandaixbv2/index.html", shadowOf(page.webView).getLastLoadedUrl().split("\\?")[0]);
		d.tap("tv_commonback");
		relay(d, push(8, "1", "com.velnenia.activity.NewMessageDetailActivity", "20991231235959"));
		assertEquals(NewMessageDetailActivity.class, d.top().getClass());
		d.tap("iv_back");
		relay(d, push(9, "2", "sjyyt/kuandaixbv2/index.html", "20200101000000"));
		assertEquals(NewMessageActivity.class, d.top().getClass());
	}
}
