package com.velnenia.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The family network of the owner 13800000001 (seeded with 13800000002 on 662). */
@RunWith(AppRunner.class)
public class FamilyNetworkTest {

	static String count(Device d) {
		return ((TextView) d.find("tv_title_num_mumber")).getText().toString();
	}

	static int members(Device d) {
		return ((FamilyNetworkActivity) d.top()).familyItems.size();
	}

	/** Taps the add button once it takes taps again (it refuses them for a second after each). */
	static void add(Device d) {
		d.until(() -> d.find("banli_page_add_mem_1").isClickable(), 5);
		d.tap("banli_page_add_mem_1");
	}

	@Test
	public void ownerAddsAllowedNumberAndIsRefusedOthers() {
		Device d = Screens.more("13800000001", "123456", Screens.FAMILY);
		int before = members(d);
		add(d);
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
		d.type("edt_userNum_1", "12300000009");
		add(d);
		d.until(() -> !"请输入号码".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals("该号码不是本省移动手机号", ShadowToast.getTextOfLatestToast());
		d.type("edt_userNum_1", "13800000002");
		add(d);
		assertEquals("该号码已加入亲情网", ShadowToast.getTextOfLatestToast());
		// the number comes from the contact picker (the phone's first contact by sort key)
		d.tap("line_telephone_1");
		d.item("list_address_book", 0);
		assertEquals("13900000009", ((TextView) d.find("edt_userNum_1")).getText().toString());
		add(d);
		d.until(() -> members(d) == before + 1, 10);
		assertEquals("最多19人，已有" + (before + 1) + "人，还可以加" + (18 - before) + "人", count(d));
	}

	/** A name edit is kept on the phone, a short number on the server; then the member goes. */
	@Test
	public void ownerRenamesRenumbersAndRemovesMember() {
		Device d = Screens.more("13800000001", "123456", Screens.FAMILY);
		FamilyNetworkActivity a = (FamilyNetworkActivity) d.top();
		ListView list = (ListView) d.find("banli_relation_net_list_1");
		list.getAdapter().getView(1, null, list).findViewById(R.id.family_editor).performClick();
		d.type("edit_name", "王五");
		d.tap("btn_save");
		list.getAdapter().getView(1, null, list).findViewById(R.id.family_editor).performClick();
		d.type("edit_num", "661");
		d.tap("btn_save");
		assertEquals("家庭亲情网短号已被占用,请重新输入", ShadowToast.getTextOfLatestToast());
		d.type("edit_num", "668");
		d.tap("btn_save");
		d.until(() -> "668".equals(((FamilyNetworkActivity) d.top()).familyItems.get(1).getShortnum()), 10);
		d.back();
		d.item("moremy_query", Screens.FAMILY);
		d.until(() -> d.top() instanceof FamilyNetworkActivity && Device.answered(d.top()), 10);
		a = (FamilyNetworkActivity) d.top();
		assertEquals("13800000002", a.familyItems.get(1).getPhonenum());
		assertEquals("王五", a.familyItems.get(1).getName());
		assertEquals("668", a.familyItems.get(1).getShortnum());
		int before = members(d);
		list = (ListView) d.find("banli_relation_net_list_1");
		list.getAdapter().getView(1, null, list).findViewById(R.id.family_editor).performClick();
		d.tap("btn_delete");
		d.tap("btn_ersure_now");
		d.until(() -> members(d) == before - 1, 10);
		assertEquals(before - 1, members(d));
	}
}
