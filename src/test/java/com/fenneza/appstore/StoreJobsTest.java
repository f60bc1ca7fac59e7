package com.fenneza.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.fenneza.appstore.activity.AppDetailActivity;
import com.fenneza.appstore.activity.ClassificationActivity;
import com.fenneza.appstore.activity.PreviewActivity;
import com.fenneza.appstore.activity.TopicDetailActivity;
import com.fenneza.appstore.activity.SearchActivity;
import com.fenneza.appstore.activity.TaskCenterActivity;
import com.fenneza.appstore.adapter.ClassificationGridAdapter;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.detail.AppDetailFragment;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.widget.AsyncImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StoreRequests;

/** The app store opened from the app's Me tab, against the store stand-in (stubs/server/store.json). */
@RunWith(AppRunner.class)
public class StoreJobsTest {

	private Device openStore() {
		// a returning customer whose saved login the app uses silently
		Device d = com.velnenia.activity.SavedLogin.start();
		d.tap("main_tab_me");
		d.tap("item_session_outofdate");
		d.await("list_item_title_tv", 10);
		return d;
	}

	@Test
	public void homeListOpensAnAppsDetail() {
		Device d = openStore();
		assertTrue(d.show(), d.show().contains("list_item_title_tv: 手电筒"));
		d.item("list", 2);
		assertEquals(AppDetailActivity.class, d.top().getClass());
		d.await("app_detail_introduce_tv", 10);
		assertTrue(d.show(), d.show().contains("随手记下想法"));
	}

	/** The detail page made again after a rotation holds one detail fragment, of the same app. */
	@Test
	public void appDetailMadeAgainAfterRotationHoldsOneDetail() {
		Device d = openStore();
		d.item("list", 2);
		d.await("app_detail_introduce_tv", 10);
		d.top().recreate();
		d.settle();
		d.await("app_detail_introduce_tv", 10);
		int details = 0;
		for (Fragment f : ((AppDetailActivity) d.top()).getSupportFragmentManager().getFragments()) {
			if (f instanceof AppDetailFragment) {
				details++;
			}
		}
		assertEquals(1, details);
		assertTrue(d.show(), d.show().contains("随手记下想法"));
	}

	/** The screenshot preview made again after a rotation shows the screenshot it showed. */
	@Test
	public void screenshotPreviewMadeAgainAfterRotationShowsTheSameScreenshot() {
		Device d = openStore();
		d.item("list", 2);
		d.await("app_detail_introduce_tv", 10);
		d.item("app_detail_gralley_container_ll", 1);
		assertEquals(PreviewActivity.class, d.top().getClass());
		d.top().recreate();
		d.settle();
		ViewPager pager = (ViewPager) d.await("pager", 10);
		AsyncImageView shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = (AsyncImageView) pager.getChildAt(i);
			}
		}
		assertTrue("no page shown", shown != null);
		assertTrue(shown.getCondition().getImageUrl(), shown.getCondition().getImageUrl().endsWith("_2.png"));
	}

	/** A topic cell of a category grid shows the topic's description under its title. */
	@Test
	public void topicCellShowsTheDescription() {
		Device d = openStore();
		TopicItem topic = new TopicItem();
		topic.title = "益智专题";
		topic.description = "轻松 好玩";
		topic.coverUrl = AppRunner.URL + "/cover.png";
		android.view.View cell = new ClassificationGridAdapter(d.top(), java.util.Collections.singletonList(topic))
				.getView(0, null, new android.widget.GridView(d.top()));
		assertEquals("轻松，好玩", ((android.widget.TextView) cell.findViewById(R.id.grid_item_content_tv)).getText().toString());
	}

	/** Taps download; on the mobile network the free-flow check may ask first, which is accepted. */
	private void tapDownload(Device d) {
		d.tap("detail_bottom");
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		for (int k = 0; k < 20 && toast == ShadowToast.getTextOfLatestToast(); k++) {
			if (d.show().contains("dialog_left_btn: 下载")) {
				d.tap("dialog_left_btn");
				return;
			}
			d.waitFor(0.25);
		}
	}

	/**
	 * With the storage full the code's own check refuses the download; with room it completes, the
	 * phone's installer installs it (the store reports the install and offers 打开), and the task
	 * centre's installed list uninstalls it.
	 */
	@Test
	public void downloadNeedsSpaceThenInstallsAndUninstalls() throws Exception {
		Device d = openStore();
		d.item("list", 2);
		d.await("app_detail_introduce_tv", 10);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 0, 0);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 0, 0);
		tapDownload(d);
		for (int k = 0; k < 40 && !"手机磁盘空间不足!".equals(ShadowToast.getTextOfLatestToast()); k++) {
			d.waitFor(0.25);
		}
		assertEquals(d.show(), "手机磁盘空间不足!", ShadowToast.getTextOfLatestToast());
		Device.freeStorage();
		tapDownload(d);
		d.until(() -> d.show().contains("detail_downLoadBtn: 安装"), 20);
		StoreRequests store = AppRunner.server().area(StoreRequests.class);
		int logs = store.received("/sdklog/installLog").size();
		d.tap("detail_bottom");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Map<String, Object> notes = new java.util.HashMap<String, Object>();
		notes.put("package", "com.example.store.notes");
		notes.put("size", 51200);
		assertArrayEquals(StoreRequests.apkBytes(notes), Files.readAllBytes(new File(pm.getPackageInfo("com.example.store.notes", 0).applicationInfo.sourceDir).toPath()));
		for (int k = 0; k < 40 && store.received("/sdklog/installLog").size() == logs; k++) {
			d.waitFor(0.25);
		}
		assertEquals(logs + 1, store.received("/sdklog/installLog").size());
		assertTrue(d.show(), d.show().contains("detail_downLoadBtn: 打开"));
		d.back();
		d.tap("topbar_right_download_btn");
		d.await("list_item_uninstall_btn", 10);
		// the installed list holds the phone's other apps too: 记事本's row
		android.view.View uninstall = d.find("list_item_uninstall_btn");
		android.view.View list = uninstall;
		while (!(list instanceof android.widget.ListView)) {
			list = (android.view.View) list.getParent();
		}
		android.widget.ListAdapter rows = ((android.widget.ListView) list).getAdapter();
		int titleId = d.find("list_item_title_tv").getId();
		for (int i = 0; i < rows.getCount(); i++) {
			android.view.View row = rows.getView(i, null, (android.widget.ListView) list);
			android.view.View title = row.findViewById(titleId);
			if (title != null && "记事本".equals(((android.widget.TextView) title).getText().toString())) {
				row.findViewById(uninstall.getId()).performClick();
			}
		}
		d.settle();
		d.tap("dialog_left_btn");
		assertEquals(null, pm.getLaunchIntentForPackage("com.example.store.notes"));
	}

	@Test
	public void categoryAndTopicListTheirApps() {
		Device d = openStore();
		d.item("gvClassification", 1);
		assertEquals(ClassificationActivity.class, d.top().getClass());
		d.await("list_item_title_tv", 10);
		String category = d.show();
		assertTrue(category, category.contains("topbar_title_tv: 游戏") && category.contains("list_item_title_tv: 消消乐"));
		assertFalse(category, category.contains("手电筒"));
		d.back();
		// the home's banner pager shows the topics in their order: a tap on the first page opens the first topic
		d.tap("pager");
		assertEquals(TopicDetailActivity.class, d.top().getClass());
		d.await("list_item_title_tv", 10);
		String topic = d.show();
		assertTrue(topic, topic.contains("topic_detail_introduce_tv: 地图、公交和天气，出门前都用得上。") && topic.contains("list_item_title_tv: 公交查询"));
		assertFalse(topic, topic.contains("手电筒"));
	}

	@Test
	public void searchFindsByKeywordAndShowsEmptyForNone() {
		Device d = openStore();
		d.tap("topbar_right_search_btn");
		assertEquals(SearchActivity.class, d.top().getClass());
		d.type("topbar_search_et", "天气");
		d.tap("topbar_right_btn");
		d.await("list_item_title_tv", 10);
		assertTrue(d.show(), d.show().contains("list_item_title_tv: 天气"));
		assertFalse(d.show().contains("手电筒"));
		d.type("topbar_search_et", "没有这个");
		d.tap("topbar_right_btn");
		// no result: the code shows its header over the guesses it fetched at the store's start
		for (int k = 0; k < 40 && !d.show().contains("没有找到相关结果"); k++) {
			d.waitFor(0.25);
		}
		assertTrue(d.show(), d.show().contains("没有找到相关结果"));
	}

	/**
	 * An older version of a catalogue app on the phone: the next start's store check makes the
	 * update push, whose notification opens the task centre with the app to update.
	 */
	@Test
	public void olderInstalledAppIsPushedAsUpdateAndItsNotificationOpensTheTaskCenter() throws Exception {
		Device d = com.velnenia.activity.SavedLogin.start();
		d.install("com.example.store.sudoku", 1, null);
		d.restart();
		// the message centre's notifications of the same start may come before or after it
		int n;
		for (int k = 0; (n = updateNotification(d)) < 0 && k < 100; k++) {
			d.waitFor(0.2);
		}
		assertTrue(d.show(), n >= 0);
		assertEquals("您有1款应用可升级", String.valueOf(d.notifications().get(n).getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
		d.notification(n);
		assertEquals(TaskCenterActivity.class, d.top().getClass());
		d.await("list_item_title_tv", 10);
		assertTrue(d.show(), d.show().contains("list_item_title_tv: 数独\n  list_item_download_count_tv: 3.1\n  list_item_size_tv: 0.03MB\n  list_item_download_btn: 升级"));
	}

	/** The index of the newest update notification among the phone's notifications, -1 while there is none. */
	private static int updateNotification(Device d) {
		List<StatusBarNotification> all = d.notifications();
		for (int i = 0; i < all.size(); i++) {
			if ("可升级应用".equals(String.valueOf(all.get(i).getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)))) {
				return i;
			}
		}
		return -1;
	}

	/** The store's behaviour records (here a search) are kept, encrypted, and reach the statistics server at the next start. */
	@Test
	public void behaviourRecordsReachTheServerOnTheNextStart() throws Exception {
		Device d = openStore();
		d.tap("topbar_right_search_btn");
		d.type("topbar_search_et", "天气");
		d.tap("topbar_right_btn");
		d.await("list_item_title_tv", 10);
		String sent = sentAfterRestart(d, "天气");
		assertTrue(sent, sent.contains("天气"));
	}

	/** A store report (here a search's), kept in the records file, reaches the statistics server at the next start, which then empties the file. */
	@Test
	public void reportsKeptInTheRecordsFileReachTheServerOnTheNextStart() throws Exception {
		Device d = com.velnenia.activity.SavedLogin.start();
		android.app.Application app = RuntimeEnvironment.getApplication();
		// the uploader keeps its process's context in a static field, which outlives a test's
		// application here: as in a fresh process, it takes this one's
		new com.fenneza.appstore.tracking.BuryReporter(app);
		com.fenneza.appstore.tracking.BuryReporter.reportSearch("s1", "天气", 1, 1);
		File records = new File(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/log") : app.getCacheDir(), "data_buried");
		assertTrue(records.length() > 0);
		String sent = sentAfterRestart(d, "天气");
		assertTrue(sent, sent.contains("天气"));
		assertTrue(d.until(() -> records.length() == 0, 10));
	}

	/** Restarts the app and gathers the records' JSON that reaches the statistics server, until the word is among it. */
	private static String sentAfterRestart(Device d, String word) throws Exception {
		StoreRequests store = AppRunner.server().area(StoreRequests.class);
		d.restart();
		String sent = "";
		for (int k = 0; k < 100 && !sent.contains(word); k++) {
			d.waitFor(0.2);
			for (Map<Integer, List<byte[]>> record : store.received("/sdkbury/bury")) {
				for (byte[] json : record.get(14001)) {
					sent += new String(json, StandardCharsets.UTF_8);
				}
			}
		}
		return sent;
	}
}
