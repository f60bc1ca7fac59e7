package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SIM backup: the SIM's contacts into the app's store, listed, and written back to the SIM. */
@RunWith(AppRunner.class)
public class SimCardTest {

	@Test
	public void importTwoSimContactsListThemAndExportThemBack() {
		RowsProvider sim = Robolectric.setupContentProvider(RowsProvider.class, "icc").with(
				new String[] { "name", "number" }, new Object[] { "王五", "13900000001" }, new Object[] { "赵六", "13900000002" });
		Device d = new Device();
		d.start();
		d.waitFor(1);
		android.content.Intent intent = new android.content.Intent(d.top(), SimCardActivity.class);
		d.top().startActivity(intent);
		d.settle();
		d.tap("import_sim");
		d.waitFor(1);
		assertEquals("您已成功导出SIM卡2个号码", text(d, "sim_hint"));
		d.tap("btn_queren");
		assertEquals("2", text(d, "sum"));
		d.tap("sim_baked");
		String list = d.show();
		assertTrue(list, list.contains("王五") && list.contains("13900000002"));
		d.tap("btn_back");
		d.tap("export_sim");
		d.tap("btn_queren");
		d.waitFor(1);
		assertTrue(text(d, "sim_hint").startsWith("您已成功导入SIM卡2个号码"));
		ContentValues first = sim.inserted.get(0);
		assertEquals("王五", first.getAsString("tag"));
		assertEquals("13900000001", first.getAsString("number"));
		assertEquals(2, sim.inserted.size());
	}

	@Test
	public void noSimCardRefusesTheBackup() {
		org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
		SimCardActivity a = Robolectric.setupActivity(SimCardActivity.class);
		a.findViewById(com.example.businesshall.R.id.import_sim).performClick();
		assertEquals("请检查是否已插入SIM卡", ShadowToast.getTextOfLatestToast());
	}

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}
}
