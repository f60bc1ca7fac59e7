package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SIM backup: the SIM's contacts into the app's store, listed, and written back to the SIM. */
@RunWith(AppRunner.class)
public class SimCardTest {

	@Test
	public void importTheSimContactsListThemAndExportThemBack() {
		Device d = SavedLogin.firstStart();
		// the more-services lists come with the home's entrances (SpEntrance.do)
		for (int i = 0; i < 200 && !PrefsHelper.getString2(d.top(), "newmaindata", "spenter", "").contains("SimCardActivity"); i++) {
			d.waitFor(0.1);
		}
		d.tap("更多");
		d.tap("SIM卡备份");
		assertEquals(SimCardActivity.class, d.top().getClass());
		d.tap("import_sim");
		assertEquals("您已成功导出SIM卡2个号码", hint(d, "您已成功"));
		d.tap("btn_queren");
		assertEquals("2", text(d, "sum"));
		d.tap("sim_baked");
		String list = d.show();
		assertTrue(list, list.contains("王五") && list.contains("13900000002"));
		d.tap("btn_back");
		d.tap("export_sim");
		d.tap("btn_queren");
		assertTrue(hint(d, "您已成功导入").startsWith("您已成功导入SIM卡2个号码"));
		Cursor sim = d.top().getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
		assertEquals(4, sim.getCount());
		sim.moveToPosition(2);
		assertEquals("王五", sim.getString(sim.getColumnIndex("name")));
		assertEquals("13900000001", sim.getString(sim.getColumnIndex("number")));
	}

	@Test
	public void noSimCardRefusesTheBackup() {
		org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
		SimCardActivity a = Robolectric.setupActivity(SimCardActivity.class);
		a.findViewById(com.example.businesshall.R.id.import_sim).performClick();
		assertEquals("请检查是否已插入SIM卡", ShadowToast.getTextOfLatestToast());
	}

	/** The dialog's hint once it starts so (the backup runs in the background), at most 10 s. */
	static String hint(Device d, String start) {
		for (int i = 0; i < 100; i++) {
			try {
				if (text(d, "sim_hint").startsWith(start)) {
					break;
				}
			} catch (IllegalArgumentException e) {
				// no dialog yet
			}
			d.waitFor(0.1);
		}
		return text(d, "sim_hint");
	}

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}
}
