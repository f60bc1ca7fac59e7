package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.zj.pay.chinamobile.com.TopUp;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The message centre: pulled messages on Home, the list, a message opened, the notice switches. */
@RunWith(AppRunner.class)
public class MessageCentreTest {

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** The list row of the message with this title (messages pulled in the same second come in any order). */
	static int row(Device d, String title) {
		android.widget.ListView list = (android.widget.ListView) d.find("lv_message");
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(((com.velnenia.model.PullPush.PullPushData) list.getItemAtPosition(i)).getTitle())) {
				return i;
			}
		}
		throw new AssertionError("no message " + title);
	}

	@Test
	public void pulledMessagesShowOnHomeAndOpenAsRead() {
		Device d = TopUp.login("13800000001", "123456");
		// The welcome for everyone, the account's bill notice and the two notices of msg.json.
		assertEquals("4", text(d, "tv_red"));
		d.tap("tv_msgicon");
		String list = d.show();
		assertTrue(list, list.contains("话费提醒") && list.contains("账单提醒") && list.contains("历史消息"));
		// The expired offer went to the history, which opens under its header.
		assertFalse(list.contains("五一活动"));
		d.item("lv_message", row(d, "历史消息"));
		assertTrue(d.show().contains("五一活动"));
		d.item("lv_message", row(d, "账单提醒"));
		assertEquals(NewMessageDetailActivity.class, d.top().getClass());
		assertEquals("您本月账单已出，消费58.00元。", text(d, "textView_body"));
		d.tap("iv_back");
		d.tap("tv_commonback");
		// Leaving the centre counts what was shown as read.
		d.until(() -> "".equals(text(d, "tv_red")), 10);
		assertEquals("", text(d, "tv_red"));
	}

	@Test
	public void closingTheFeeNoticeAsksFirstThenTheServerKeepsItOff() {
		Device d = TopUp.login("13800000002", "654321");
		d.tap("tv_msgicon");
		d.tap("tv_set");
		d.tap("fee_state_layout");
		assertEquals("关闭后您将无法收取话费提醒消息", text(d, "sim_hint"));
		d.tap("btn_quxiao");
		d.tap("month_state_layout");
		d.tap("btn_queren");
		d.tap("tv_commonback");
		d.until(() -> !PrefsHelper.getBoolean(d.top(), "message_center", "month_open_13800000002", true), 10);
		// switch.do answered: the monthly notice is off, the fee notice stays on.
		assertFalse(PrefsHelper.getBoolean(d.top(), "message_center", "month_open_13800000002", true));
		assertTrue(PrefsHelper.getBoolean(d.top(), "message_center", "fee_open_13800000002", false));
		// The login-SMS notice of the settings: off at the server for this number, switched on.
		d.tap("tv_commonback");
		d.tap("main_tab_me");
		d.tap("tv_newset");
		d.tap("message_layout");
		// the screen asks for the notice's state first
		d.until(() -> d.top() instanceof MsgSettingActivity && Device.answered(d.top()), 10);
		d.tap("img_message");
		d.until(() -> PrefsHelper.getBoolean(d.top(), "sendMessage", "13800000002", false), 10);
		assertTrue(PrefsHelper.getBoolean(d.top(), "sendMessage", "13800000002", false));
		d.tap("img_message");
		assertEquals("开关太频繁，请默念10秒后再试！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The phone overlay (PhoneListenService, shown while a launcher is on top): its message row opens the
	 * list of stored push messages, newest first; an opened one shows, steps to the older one, and both
	 * move to the history.
	 */
	@Test
	public void overlayOpensTheStoredMessages() {
		Device d = SavedLogin.start();
		android.content.Context ctx = d.top();
		com.velnenia.database.DataStoreFactory.create(ctx).reset();
		android.database.sqlite.SQLiteDatabase db = ctx.openOrCreateDatabase("BUSINESSSHALL_122.db", 0, null);
		for (int i = 1; i <= 2; i++) {
			db.execSQL("insert into tab_push_message (mobile,timestamp,title,description,iw,iv,nl,readed) values (?,?,?,?,1,?,0,0)",
					new Object[] { SavedLogin.NUMBER, 1000L * i, "旧消息" + i, "内容" + i, "com.velnenia.activity.MessageDetailActivity" });
		}
		// a launcher is on top
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new android.content.ComponentName("home.launcher", "home.launcher.Home");
		org.robolectric.Shadows.shadowOf((android.app.ActivityManager) ctx.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
		android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
		home.activityInfo = new android.content.pm.ActivityInfo();
		home.activityInfo.packageName = "home.launcher";
		home.activityInfo.name = "home.launcher.Home";
		org.robolectric.Shadows.shadowOf(ctx.getPackageManager())
				.addResolveInfoForIntent(new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME), home);
		com.velnenia.service.PhoneListenService service = org.robolectric.Robolectric.buildService(com.velnenia.service.PhoneListenService.class).create().get();
		android.view.View panel = org.robolectric.util.ReflectionHelpers.getField(service, "rootView");
		// the overlay looks for the launcher once a second
		d.until(() -> panel.findViewById(com.example.businesshall.R.id.top).getVisibility() == android.view.View.VISIBLE, 10);
		assertEquals(android.view.View.VISIBLE, panel.findViewById(com.example.businesshall.R.id.top).getVisibility());
		panel.findViewById(com.example.businesshall.R.id.look).performClick();
		panel.findViewById(com.example.businesshall.R.id.btn_messageContent).performClick();
		panel.findViewById(com.example.businesshall.R.id.rl_message_1).performClick();
		d.settle();
		assertEquals(MessageActivity.class, d.top().getClass());
		assertEquals(2, ((android.widget.ListView) d.find("lv_message")).getCount());
		d.item("lv_message", 0);
		assertEquals(MessageDetailActivity.class, d.top().getClass());
		assertEquals("旧消息2", text(d, "textView_msg_title"));
		d.tap("button_next");
		assertEquals("内容1", text(d, "textView_body"));
		d.tap("iv_back");
		d.tap("tv_msg_history");
		assertEquals(2, ((android.widget.ListView) d.find("lv_message")).getCount());
		d.tap("tv_new_msg");
		assertEquals(android.view.View.VISIBLE, d.find("ly_no_list").getVisibility());
		// with the app on top the overlay hides
		task.topActivity = d.top().getComponentName();
		d.until(() -> panel.findViewById(com.example.businesshall.R.id.top).getVisibility() == android.view.View.GONE, 10);
		assertEquals(android.view.View.GONE, panel.findViewById(com.example.businesshall.R.id.top).getVisibility());
	}
}
