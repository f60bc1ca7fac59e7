package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.base.ApplicationEx;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings from the Me tab: the service password, the gesture lock and logout. */
@RunWith(AppRunner.class)
public class SettingsGestureTest {

	/** Starts with a saved login of 13800000002 (auto-login on) and opens Settings from the Me tab. */
	static Device settings() {
		SignIn.as("13800000002", "654321");
		// Saving a gesture pattern asks for a mounted SD card, which a phone has.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// As a login leaves it: the gesture pattern in use follows the account.
		ApplicationEx.instance.onLogin();
		Device d = SavedLogin.startSaved();
		d.tap("main_tab_me");
		d.tap("tv_newset");
		assertEquals(SettingsActivity.class, d.top().getClass());
		return d;
	}

	/** Draws through the cells (row * 3 + column) of the screen's pattern view with a finger. */
	static void draw(Device d, String id, int... cells) {
		StringBuilder points = new StringBuilder();
		for (int c : cells) {
			points.append(17 + 33 * (c % 3)).append(',').append(17 + 33 * (c / 3)).append(' ');
		}
		d.drag(id, points.toString());
	}

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
		Device d = settings();
		d.tap("password_layout");
		d.tap("set_layout1");
		assertEquals(ResetPwdActivity.class, d.top().getClass());
		d.type("reset_pwd_old", "000000");
		d.type("reset_pwd_new", "12345");
		d.type("reset_pwd_confirm", "12345");
		d.tap("reset_pwd_ok");
		assertEquals("新密码须为6位数字", ShadowToast.getTextOfLatestToast());
		d.type("reset_pwd_new", "111111");
		d.type("reset_pwd_confirm", "111111");
		d.tap("reset_pwd_ok");
		d.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		d.type("reset_pwd_old", "654321");
		d.tap("reset_pwd_ok");
		d.until(() -> "111111".equals(PrefsHelper.getString2(d.top(), "user", "userPwd", "")), 10);
		assertEquals("111111", PrefsHelper.getString2(d.top(), "user", "userPwd", ""));
		// back to the seeded password for the other tests
		d.top().startActivity(new android.content.Intent(d.top(), ResetPwdActivity.class));
		d.settle();
		d.type("reset_pwd_old", "111111");
		d.type("reset_pwd_new", "654321");
		d.type("reset_pwd_confirm", "654321");
		d.tap("reset_pwd_ok");
		d.until(() -> "654321".equals(PrefsHelper.getString2(d.top(), "user", "userPwd", "")), 10);
		assertEquals("654321", PrefsHelper.getString2(d.top(), "user", "userPwd", ""));
	}

	@Test
	public void createAGestureThenFiveWrongTriesLockIt() {
		Device d = settings();
		d.tap("password_layout");
		d.tap("gesturepwd_switch");
		assertEquals(CreateGesturePasswordActivity.class, d.top().getClass());
		draw(d, "gesturepwd_create_lockview", 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", text(d, "gesturepwd_create_text"));
		draw(d, "gesturepwd_create_lockview", 0, 1, 2, 5);
		assertEquals("请再次绘制解锁图案", text(d, "gesturepwd_create_text"));
		draw(d, "gesturepwd_create_lockview", 0, 1, 2, 4);
		assertEquals("与上次绘制的不一致，请重新绘制", text(d, "gesturepwd_create_text"));
		draw(d, "gesturepwd_create_lockview", 0, 1, 2, 5);
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		// The pattern's hash is kept in the app's own files, not on the shared SD card.
		assertTrue(new java.io.File(d.top().getFilesDir(), "business").exists());
		assertTrue(!new java.io.File(android.os.Environment.getExternalStorageDirectory(), "business").exists());
		assertEquals(GestureSecurityCreateActivity.class, d.top().getClass());
		// the screen asks the server for the questions behind a waiting dialog, which a back would close
		d.until(() -> !text(d, "question_text").isEmpty(), 10);
		d.back();
		assertEquals(PwdActivity.class, d.top().getClass());
		d.tap("change_gesture");
		assertEquals(UnlockGesturePasswordActivity.class, d.top().getClass());
		draw(d, "gesturepwd_unlock_lockview", 0, 1, 2, 5);
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(CreateGesturePasswordActivity.class, d.top().getClass());
		d.back();
		d.tap("change_gesture");
		for (int i = 0; i < 5; i++) {
			draw(d, "gesturepwd_unlock_lockview", 6, 7, 8, 5);
		}
		assertEquals("密码错误，还可以再输入0次", text(d, "gesturepwd_unlock_text"));
		assertEquals("多次输入错误，请1小时后再试。", text(d, "sim_hint"));
		d.await("btn_queren", 10);
		d.tap("btn_queren");
		// The lock holds: the unlock screen opened again refuses at once.
		assertEquals(PwdActivity.class, d.top().getClass());
		d.top().startActivity(new android.content.Intent(d.top(), UnlockGesturePasswordActivity.class).putExtra("type", "change"));
		d.settle();
		assertEquals("手势密码已被锁定", text(d, "sim_hint"));
	}

	@Test
	public void confirmTheSecurityQuestionThenForgetTheGestureAndAnswerIt() {
		Device d = settings();
		d.tap("password_layout");
		d.tap("gesturepwd_switch");
		draw(d, "gesturepwd_create_lockview", 0, 4, 8, 7);
		draw(d, "gesturepwd_create_lockview", 0, 4, 8, 7);
		assertEquals(GestureSecurityCreateActivity.class, d.top().getClass());
		d.until(() -> !text(d, "question_text").isEmpty(), 10);
		assertEquals("您出生的城市是？", text(d, "question_text"));
		d.tap("btn_ok");
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		d.tap("change_gesture");
		d.tap("gesturepwd_unlock_forget");
		// the screen asks the server for the account's question
		d.until(() -> "您出生的城市是？".equals(text(d, "question_text")), 10);
		assertEquals(CheckGestureSecurityActivity.class, d.top().getClass());
		assertEquals("您出生的城市是？", text(d, "question_text"));
		d.type("answer", "shanghai");
		d.tap("btn_ok");
		d.until(() -> "密保问题答案错误！".equals(text(d, "sim_hint")), 10);
		assertEquals("密保问题答案错误！", text(d, "sim_hint"));
		d.tap("btn_queren");
		d.type("answer", "hangzhou");
		d.tap("btn_ok");
		d.until(() -> d.top() instanceof CreateGesturePasswordActivity, 10);
		assertEquals(CreateGesturePasswordActivity.class, d.top().getClass());
	}

	@Test
	public void logoutEndsTheSession() {
		Device d = settings();
		assertTrue(PrefsHelper.getString2(d.top(), "user", "session", "").length() > 0);
		d.tap("item_loginout");
		assertEquals(NewMainActivity.class, d.top().getClass());
		assertEquals("", PrefsHelper.getString2(d.top(), "user", "session", ""));
	}
}
