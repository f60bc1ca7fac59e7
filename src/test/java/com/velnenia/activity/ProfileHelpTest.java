package com.velnenia.activity;

import static com.velnenia.activity.SavedLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Me tab → help and feedback (FAQ, about us with its QR code, feedback) and the profile. */
@RunWith(AppRunner.class)
public class ProfileHelpTest {

	@Test
	public void helpFeedbackAboutAndProfile() {
		// auto-login ticked on the login form: the start renews the session and loads the bill (with the plan)
		PrefsHelper.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "user", "auto_login1", true);
		Device d = SavedLogin.start();
		d.tap("main_tab_me");
		d.tap("item_help");
		assertEquals(HelpFeedBackActivity.class, d.top().getClass());
		d.tap("question_layout");
		assertEquals(FAQActivity.class, d.top().getClass());
		assertNotNull(d.find("如何修改服务密码？"));
		d.back();
		d.tap("aboutus_layout");
		assertEquals(AboutUsActivity.class, d.top().getClass());
		assertNotNull(((BitmapDrawable) ((ImageView) d.find("erweima")).getDrawable()).getBitmap());
		d.back();
		d.tap("feedback_layout");
		// the type chooser closes with the back key, over the form
		d.tap("tv_type");
		d.back();
		assertFalse(d.show(), d.show().contains("\ndialog\n"));
		assertEquals(FeedBackActivity.class, d.top().getClass());
		d.tap("btn_commit");
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		d.type("et_desc", "查话费很方便");
		d.tap("btn_commit");
		d.until(() -> "您的建议已经提交成功！感谢您的支持！".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals("您的建议已经提交成功！感谢您的支持！", ShadowToast.getTextOfLatestToast());
		d.back();
		d.back();
		// the plan comes with the home's bill reply
		for (int i = 0; i < 100 && PrefsHelper.getString2(d.top(), "user", "pkg", "").isEmpty(); i++) {
			d.waitFor(0.2);
		}
		d.tap("item_login");
		d.until(() -> d.top() instanceof MyInfoActivity, 10);
		assertEquals(MyInfoActivity.class, d.top().getClass());
		assertEquals(SavedLogin.NUMBER, text(d, "tv_num"));
		assertEquals("浙江杭州", text(d, "tv_city"));
		assertEquals("4G飞享套餐58元", text(d, "tv_taocan"));
	}
}
