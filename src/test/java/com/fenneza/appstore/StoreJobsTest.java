package com.fenneza.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.fenneza.appstore.activity.AppDetailActivity;
import com.fenneza.appstore.activity.ClassificationActivity;
import com.fenneza.appstore.activity.TopicDetailActivity;
import com.fenneza.appstore.activity.SearchActivity;
import com.fenneza.appstore.activity.TaskCenterActivity;
import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush;
import com.velnenia.push.PushRouter;
import com.fenneza.zjydcmcc.statistics.database.StatisticsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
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

	@Test
	public void downloadFromDetailNeedsSpaceThenCompletesAndAsksToInstall() throws Exception {
		Device d = openStore();
		d.item("list", 2);
		d.await("app_detail_introduce_tv", 10);
		// the device reports no free space: the code's own check refuses
		tapDownload(d);
		for (int k = 0; k < 40 && !"手机磁盘空间不足!".equals(ShadowToast.getTextOfLatestToast()); k++) {
			d.waitFor(0.25);
		}
		assertEquals(d.show(), "手机磁盘空间不足!", ShadowToast.getTextOfLatestToast());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
		tapDownload(d);
		for (int k = 0; k < 60 && !d.show().contains("detail_downLoadBtn: 安装"); k++) {
			d.waitFor(0.25);
		}
		// downloaded: the button now installs, which hands the APK to the system's installer (read
		// before the device settles, which drops intents to other apps)
		d.find("detail_bottom").performClick();
		Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(d.show(), Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		Map<String, Object> notes = new java.util.HashMap<String, Object>();
		notes.put("package", "com.example.store.notes");
		notes.put("size", 51200);
		assertArrayEquals(StoreRequests.apkBytes(notes), Files.readAllBytes(apk.toPath()));
		// the system installs it and tells the store, which reports the install to its server
		StoreRequests store = AppRunner.server().area(StoreRequests.class);
		int logs = store.received("/sdklog/installLog").size();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.store.notes";
		installed.versionCode = 5;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		installed.applicationInfo.sourceDir = apk.getPath();
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.store.notes")));
		for (int k = 0; k < 40 && store.received("/sdklog/installLog").size() == logs; k++) {
			d.waitFor(0.25);
		}
		assertEquals(logs + 1, store.received("/sdklog/installLog").size());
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
		// the home's banner pager shows the topics: a tap opens the topic
		ViewPager banner = (ViewPager) d.find("pager");
		banner.getChildAt(0).performClick();
		d.settle();
		assertEquals(TopicDetailActivity.class, d.top().getClass());
		d.await("list_item_title_tv", 10);
		String topic = d.show();
		assertTrue(topic, topic.contains("topic_detail_introduce_tv: 轻松好玩的小游戏。") && topic.contains("list_item_title_tv: 数独"));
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

	@Test
	public void updatePushOpensTheTaskCenter() {
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.await("btn_update_later", 10).performClick();
		d.back();
		// the local push that the main screen makes of the store's update count (AppUpdateCallback)
		PullPush.PullPushData push = new PullPush.PullPushData();
		push.setMsgId(100000000);
		push.setTarget("1");
		push.setUrl("FennezaManagerCenter");
		push.setParam("1");
		PushRouter.dispatchPush((BaseActivity3) d.top(), push, false);
		d.settle();
		assertEquals(TaskCenterActivity.class, d.top().getClass());
		assertTrue(d.show(), d.show().contains("topbar_title_tv: 任务中心"));
	}

	@Test
	public void installedOlderVersionShowsAsUpdate() {
		Device d = openStore();
		// The system installs an older version of a catalogue app and tells the store.
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.store.sudoku";
		old.versionCode = 1;
		old.versionName = "1.0";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		old.applicationInfo.sourceDir = RuntimeEnvironment.getApplication().getPackageCodePath();
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + old.packageName)));
		d.waitFor(0.5);
		// a new process has not asked yet (the flag is process state that earlier tests leave set)
		FennezaApplication.isInstalling = false;
		NewMainActivity.requestFennezaApps();
		for (int k = 0; k < 40 && FennezaManager.getAppUpdateListSize() == 0; k++) {
			d.waitFor(0.25);
		}
		assertEquals(1, FennezaManager.getAppUpdateListSize());
		assertEquals("com.example.store.sudoku", FennezaManager.GetAppUpdateInfo().get(0).mPackageName);
		assertEquals(7, FennezaManager.GetAppUpdateInfo().get(0).mVersionCode);
	}
}
