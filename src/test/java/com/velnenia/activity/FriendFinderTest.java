package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** 13800000002, in 杭州好友网, invites someone of its recent calls into the network. */
@RunWith(AppRunner.class)
public class FriendFinderTest {

	@Test
	public void invitesARecentCallerIntoTheNetwork() {
		Device d = Screens.more("13800000002", "654321", Screens.MORE);
		Screens.market(d, "虚拟网");
		d.tap("call_friend_search");
		// the recent calls show once the server told their networks, and the invites left came
		d.until(() -> ((ListView) d.find("lv_address_book")).getChildCount() > 1 && ((AddressBookNewActivity2) d.top()).remainingInvites > 0, 10);
		ListView calls = (ListView) d.find("lv_address_book");
		// the landline is left out; +86 and dashes are taken off
		assertEquals(2, calls.getAdapter().getCount());
		assertEquals("13700000005", ((TextView) calls.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
		calls.getChildAt(0).findViewById(R.id.tv_invite).performClick();
		d.await("tv_introduce", 10);
		assertEquals("邀请号码为“13900000009”的好友加入虚拟网", ((TextView) d.find("tv_introduce")).getText().toString());
		d.tap("btn_right");
		d.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已将13900000009加入杭州好友网"), 10);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已将13900000009加入杭州好友网"));
		calls.getChildAt(0).findViewById(R.id.tv_invite).performClick();
		d.await("btn_right", 10);
		d.tap("btn_right");
		d.until(() -> "该号码已加入虚拟网".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals("该号码已加入虚拟网", ShadowToast.getTextOfLatestToast());
	}
}
