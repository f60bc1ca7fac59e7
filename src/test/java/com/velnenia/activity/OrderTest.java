package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.R;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Showing, ordering and cancelling services of 13800000001 (全球通, has S1001 and S2003). */
@RunWith(AppRunner.class)
public class OrderTest {

	static void confirm(Device d) {
		d.tap("ensure_bu");
		d.until(() -> d.top() instanceof BusinessSuccessActivity, 10);
	}

	/** The service names of the ordered-services list's rows. */
	static List<String> names(Device d) {
		ListView l = (ListView) d.find("ordered_listview");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			names.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.service_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void orderedPackageShowsInMyServices() {
		Device d = Screens.more("13800000001", "123456", Screens.ORDER);
		assertEquals("流量加油包", ((TextView) d.find("tv_commontitle")).getText().toString());
		d.tap("linear_order_layout_2");
		assertEquals("办理后立即生效，当月有效，月底清零。", ((TextView) d.find("tv_describe")).getText().toString());
		d.tap("tv_cost_intro");
		assertEquals("10元500MB，20元1GB，30元2GB", ((TextView) d.find("tv_describe")).getText().toString());
		d.back();
		// the package already ordered cannot be chosen
		d.item("choose_gridview", 0);
		d.tap("btn_banli_do");
		assertEquals("请选择档位！", ShadowToast.getTextOfLatestToast());
		d.item("choose_gridview", 2);
		d.tap("btn_banli_do");
		d.await("ensure_bu", 10);
		confirm(d);
		assertEquals(BusinessSuccessActivity.class, d.top().getClass());
		d.tap("button2");
		// the ordered services' list comes with its request's answer
		d.until(() -> ((ListView) d.find("ordered_listview")).getAdapter() != null, 10);
		d.tap("btn_2");
		assertTrue(names(d).contains("流量加油包30元"));
	}

	@Test
	public void cancelledServiceLeavesMyServices() {
		Device d = Screens.more("13800000001", "123456", Screens.MY_SERVICES);
		assertEquals("来电显示", names(d).get(0));
		d.tap("iv_tuiding");
		d.tap("btn_right");
		// the list is asked for again after the answer's toast
		d.until(() -> "退订成功".equals(ShadowToast.getTextOfLatestToast()) && !names(d).contains("来电显示"), 10);
		assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!names(d).contains("来电显示"));
	}

	@Test
	public void searchAndMoreListsOpenTheirServices() {
		Device d = Screens.more("13800000001", "123456", Screens.SEARCH);
		assertTrue(d.show(), d.show().contains("item_title: 流量加油包"));
		d.item("pb_list_result", 0);
		assertEquals("流量加油包", ((TextView) d.find("tv_commontitle")).getText().toString());
		d.back();
		d.back();
		d.item("moremy_query", Screens.MORE);
		d.until(() -> d.show().contains("header_text: C"), 10);
		assertTrue(d.show(), d.show().contains("header_text: C"));
		Screens.market(d, "亲情网");
		assertEquals(FamilyNetworkActivity.class, d.top().getClass());
		d.back();
		d.back();
		d.item("moremy_query", Screens.HANDLING);
		d.until(() -> d.show().contains("like_name1: 流量加油包"), 10);
		assertTrue(d.show(), d.show().contains("like_name1: 流量加油包"));
	}

	/**
	 * A row of the search list, then of the more list, recycled for a service without an icon
	 * before the icon of the service it showed has arrived, shows none of that icon.
	 */
	@Test
	public void recycledRowsShowNoIconOfTheirFormerService() {
		Device d = Screens.more("13800000001", "123456", Screens.SEARCH);
		d.until(() -> PrefsHelper.getString2(d.top(), "advert", "being3Url", "").endsWith("/img/s3.png"), 10);
		String icon = PrefsHelper.getString2(d.top(), "advert", "being3Url", "").replace("s3.png", "late-search.png");
		((BusinessPublicActivity) d.top()).publicLists.get(0).setAndroidIcon(icon);
		assertNotShown(d, (ListView) d.find("pb_list_result"), icon, R.id.business_icon);
		d.back();
		d.item("moremy_query", Screens.MORE);
		d.until(() -> d.show().contains("header_text: C"), 10);
		String icon2 = icon.replace("late-search.png", "late-more.png");
		((MoreActivities) d.top()).businessItems.get(0).setAndroidIcon(icon2);
		assertNotShown(d, (ListView) d.find("atys"), icon2, R.id.business_icon);
	}

	/** Binds row 0 (whose icon is loading), recycles its view for row 1 (no icon), and lets the icon arrive. */
	static void assertNotShown(Device d, ListView list, String icon, int iconId) {
		View row = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, row, list);
		d.until(() -> BitmapCache.getInstance().getBitmap(icon, (BitmapCache.BitmapLoadListener) null, 0) != null, 10);
		Bitmap loaded = BitmapCache.getInstance().getBitmap(icon, (BitmapCache.BitmapLoadListener) null, 0);
		assertTrue(loaded != null);
		// the cache posts the icon to the row's callback right after keeping it; nothing shows whether it did, so time passes
		d.waitFor(0.5);
		Drawable shown = ((ImageView) row.findViewById(iconId)).getDrawable();
		assertFalse(shown instanceof BitmapDrawable && loaded.sameAs(((BitmapDrawable) shown).getBitmap()));
	}

	static void awaitToast(Device d, String text) {
		for (int i = 0; i < 100 && !text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
			d.waitFor(0.1);
		}
		assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void moreEntriesDismantleTheFamilyNetwork() {
		Device d = SavedLogin.start();
		// the entrances the home loaded (SpEntrance.do) hold the more-services lists
		for (int i = 0; i < 200 && !PrefsHelper.getString2(d.top(), "newmaindata", "spenter", "").contains("拆除亲情网"); i++) {
			d.waitFor(0.1);
		}
		d.tap("更多");
		assertEquals(NewMoreActivity.class, d.top().getClass());
		assertTrue(d.show(), d.show().contains("tv_handle: 业务办理\n  -: 流量专区\n  -: 流量订购\n  -: 拆除亲情网\n  -: 退出亲情网\n  -: SIM卡备份\n  tv_query: 缴费查询\n  -: 流量使用"));
		// 13800000001 owns its family network: leaving is refused, dismantling goes ahead once
		d.tap("退出亲情网");
		assertEquals("退出亲情网", SavedLogin.text(d, "btn_tui_cai"));
		d.tap("btn_tui_cai");
		awaitToast(d, "主号请使用拆网");
		d.tap("btn_back");
		d.tap("拆除亲情网");
		d.tap("btn_tui_cai");
		awaitToast(d, "拆网成功,下个月起生效");
		d.settle();
		assertEquals(NewMoreActivity.class, d.top().getClass());
		d.tap("拆除亲情网");
		d.tap("btn_tui_cai");
		awaitToast(d, "您尚未加入亲情网");
	}
}
