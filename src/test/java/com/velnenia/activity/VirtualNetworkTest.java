package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The virtual network 杭州好友网 (members 13800000002 on 6002, 13900000003 on 6003). */
@RunWith(AppRunner.class)
public class VirtualNetworkTest {

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** 13800000001, in no network, joins the one of a friend's number, then leaves it. */
	@Test
	public void joinsTheNetworkOfAFriendThenLeaves() {
		Device d = Screens.more("13800000001", "123456", Screens.MORE);
		Screens.market(d, "虚拟网");
		assertEquals(VirtualActivity.class, d.top().getClass());
		d.tap("friend_add_bt");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		d.type("et_number", "1380000");
		d.tap("friend_add_bt");
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		d.type("et_number", "13800000002");
		d.tap("friend_add_bt");
		d.until(() -> "杭州好友网".equals(text(d, "tv_content")), 10);
		assertEquals("杭州好友网", text(d, "tv_content"));
		// each fee option is labelled by its text up to 分钟
		assertEquals("100分钟", text(d, "tv_gprs"));
		d.item("choose_gridview", 1);
		d.tap("btn_banli_do");
		d.until(() -> d.top() instanceof VirtualDetailActivity, 10);
		assertEquals(VirtualDetailActivity.class, d.top().getClass());
		// the next free short number of the network (the friend finder's test may have taken one)
		assertTrue(text(d, "short_num"), text(d, "short_num").matches("600[14]"));
		d.tap("btn_vir_exit_net");
		d.until(() -> "退网成功！".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals("退网成功！", ShadowToast.getTextOfLatestToast());
		// joining again is open once more
		d.tap("btn_banli_do");
		d.until(() -> d.top() instanceof VirtualDetailActivity, 10);
		assertEquals(VirtualDetailActivity.class, d.top().getClass());
	}
}
