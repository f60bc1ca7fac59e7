package com.velnenia.base;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.Fragment.FindFragment;
import com.velnenia.enterance.Fragment.HomeFragment;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.enterance.Fragment.NewServerFragment;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.model.NewService;
import com.velnenia.model.OpBusiness;
import com.velnenia.model.PullPush;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.push.AoePushCallback;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide mutable home-screen state, plus loaders that fall back from saved preferences to
 * bundled asset files.
 */
public final class HomeDefaults {
	public static ArrayList<String> cachedList = null;
	public static String cachedText = "";
	public static String cachedTextB = "";
	public static String cachedTextC = "";
	public static SafeNumInfo safeNumInfo = null;
	public static int retryCount = 0;
	public static int pendingCount = 0;
	public static boolean firstLaunch = true;

	public static boolean homeVisible = true;

	public static boolean pushBusy = false;
	public static int unreadCount = 0;

	/**
	 * Uses the saved entrance JSON, or the bundled asset when that is empty. Any exception retries
	 * with the asset alone. Returns null for a null activity or when neither source has text.
	 */
	public static NewService getDefaultService(Activity homeActivity) {
		NewService service = null;
		if (homeActivity != null) {
			try {
				String dataStr = PrefsHelper.getString2(homeActivity, "newmaindata", "spenter", "");
				String path = "homeentrancedefault.txt";

				if (dataStr == null || dataStr.length() == 0) {
					dataStr = ViewNavHelper.readAssetText(homeActivity, path);
				}

				if (dataStr != null && dataStr.length() > 0) {
					new GsonBuilder().create();
					service = JSON.parseObject(dataStr, NewService.class);
				}
			} catch (Exception e) {
				LogUtils.error("getDefaultEntranceData=" + e.toString());
				if (homeActivity != null) {
					String dataStr = ViewNavHelper.readAssetText(homeActivity, "homeentrancedefault.txt");
					if (dataStr != null && dataStr.length() > 0) {
						new GsonBuilder().create();
						service = JSON.parseObject(dataStr, NewService.class);
					}
				}
			}
		}
		return service;
	}
	
	/**
	 * Clears the tab fragment singletons and home flags so the next main screen starts fresh.
	 * cachedList, cachedTextC, retryCount, unreadCount and pushBusy are left unchanged.
	 */
	public static void resetCache() {
		try {
			NewMainActivity.selectedPage = 0;
			HomeFragment.instance = null;
			NewServerFragment.instance = null;
			FindFragment.instance = null;
			MeFragment.instance = null;
			cachedText = "";
			cachedTextB = "";
			safeNumInfo = null;
			pendingCount = 0;
			firstLaunch = true;
			homeVisible = true;

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Synchronized on the class so concurrent pushes cannot interleave store writes or
	 * unread-count updates. A null or empty data list only resets the store.
	 */
	public static synchronized void handlePushData(PullPush push) {
		String mobile = PrefsHelper.getString2(ApplicationEx.instance, "user", "userName", "");
		// An empty user name files messages under the shared key "11111111111". A null name stays
		// null.
		if (mobile != null && "".equals(mobile)) {
			mobile = "11111111111";
		}
		DataStore store = DataStoreFactory.create(ApplicationEx.instance);
		List<PullPush.PullPushData> pushDataList = push.getData();
		if (pushDataList == null) {
			store.reset();
		} else {
			if (pushDataList.size() > 0) {
				List<PullPush.PullPushData> hasNewList = new ArrayList(push.getData());
				List<PullPush.PullPushData> hasRepeatList = new ArrayList();
				List<PullPush.PullPushData> nowRepeatList = new ArrayList();
				for (int i = 0; i < pushDataList.size(); i++) {
					PullPush.PullPushData tempData = pushDataList.get(i);
					// For a non-config message, a later entry with the same activeId but a
					// different msgId makes this one a repeat. Only the last message of each group
					// stays new.
					if (!"0".equals(tempData.getMsgType())) {
						for (int j = i; j < pushDataList.size(); j++) {
							PullPush.PullPushData laterData = pushDataList.get(j);
							if ((tempData.getMsgId() != laterData.getMsgId()) && (tempData.getActiveId().equals(laterData.getActiveId()))) {
								hasNewList.remove(tempData);
								hasRepeatList.add(tempData);
								break;
							}
						}
					} else {
						// Type "0" is a config message. Its id and text are saved per mobile, and
						// it is never stored as a message. The last one in the batch wins.
						PrefsHelper.putInt(ApplicationEx.instance, "message_center",
								"config_verson_" + mobile, tempData.getMsgId());
						PrefsHelper.putString(ApplicationEx.instance, "message_center", "config_" + mobile, tempData.getDesc());
						hasNewList.remove(tempData);
					}
				}

				// A logged-in user's messages are checked against both their own store and the
				// shared "11111111111" store.
				if (!"11111111111".equals(mobile)) {
					List<PullPush.PullPushData> storedList = store.loadPullPush(mobile, false);
					if (storedList.size() > 0) {
						for (PullPush.PullPushData storedData : storedList) {
							for (PullPush.PullPushData newData : hasNewList) {
								// If the same msgId is already stored, the message is dropped. If
								// the same activeId is stored, that stored row is marked with
								// state 4 and queued for re-insert.
								if (newData.getMsgId() == storedData.getMsgId()) {
									// Breaking right after remove ends the for-each over
									// hasNewList before a fail-fast iterator sees the change.
									hasNewList.remove(newData);
									break;
								}

								if (newData.getActiveId().equals(storedData.getActiveId())) {
									store.updateReaded(4, storedData.getMsgId());
									nowRepeatList.add(storedData);
									break;
								}
							}
						}
					}
				}

				List<PullPush.PullPushData> storedList = store.loadPullPush("11111111111", false);

				if (storedList.size() > 0) {
					for (PullPush.PullPushData storedData : storedList) {
						for (PullPush.PullPushData newData : hasNewList) {
							if (newData.getMsgId() == storedData.getMsgId()) {
								hasNewList.remove(newData);
								break;
							}

							if (newData.getActiveId().equals(storedData.getActiveId())) {
								store.updateReaded(4, storedData.getMsgId());
								nowRepeatList.add(storedData);
								break;
							}
						}
					}
				}

				// The counter starts from the saved value and grows only for rows the store
				// accepted (id != -1).
				int unreadNum = PrefsHelper.getInt(ApplicationEx.instance, "message_center", "unread_" + mobile,
						0);

				if (hasNewList.size() > 0) {
					for (PullPush.PullPushData pushData : hasNewList) {
						pushData.setMobile(mobile);
						pushData.setTimestamp(System.currentTimeMillis());
						pushData.setReaded("0");
						// A missing isAOE defaults to "0", which makes the message eligible for
						// the notification handler below.
						if ((pushData.getIsAOE() == null) || ("".equals(pushData.getIsAOE()))) {
							pushData.setIsAOE("0");
						}
						long id = store.insertPullPush(mobile, pushData, false);
						if (id != -1) {
							unreadNum++;

							if ((pushData.getIsAOE() == null) || (!"0".equals(pushData.getIsAOE()))) {
								continue;
							}
							LogUtils.debugWithTag("AOECallback", "new main  add  msg  push:   aoe  :" + pushData.getIsAOE());

							if (pushData.getShowType() == null) {
								continue;
							}
							LogUtils.debugWithTag("AOECallback", "new main  push:   aoe  :" + pushData.getIsAOE());

							if ((pushData.getIsAOE() == null) || (!"0".equals(pushData.getIsAOE()))) {
								continue;
							}
							// Shorten the JSON keys to the compact form the notification handler expects
							JSON jsonPush = (JSON) JSON.toJSON(pushData);
							JSONObject shortPush = new JSONObject(true);
							for (Map.Entry<String, Object> entry : ((JSONObject) jsonPush).entrySet()) {
								shortPush.put(shortenPushKey(entry.getKey()), entry.getValue());
							}
							String pushJson = shortPush.toString();

							LogUtils.debugWithTag("客户端", "推送消息信息1：" + pushJson);
							byte[] bytes = pushJson.getBytes();
							LogUtils.debugWithTag("客户端", "推送消息信息2：" + bytes);
							// A handler failure is logged and swallowed; the message stays stored
							// and counted.
							try {
								new AoePushCallback(ApplicationEx.instance).onNotifyData(0, bytes);
							} catch (Exception e) {
								LogUtils.debugWithTag("客户端", "推送消息信息失败：");
							}
						}
					}
				}

				PrefsHelper.putInt(ApplicationEx.instance, "message_center", "unread_" + mobile, unreadNum);
				// For a logged-in user the total also includes unread messages under the shared
				// key, e.g. 3 own + 2 shared = 5.
				unreadCount = unreadNum;
				if (!"11111111111".equals(mobile)) {
					unreadCount += PrefsHelper.getInt(ApplicationEx.instance, "message_center", "unread_11111111111", 0);
				}

				if (hasRepeatList.size() > 0) {
					for (PullPush.PullPushData pushData : hasRepeatList) {
						pushData.setMobile(mobile);
						pushData.setTimestamp(System.currentTimeMillis());
						pushData.setReaded("0");
						if ((pushData.getIsAOE() == null) || ("".equals(pushData.getIsAOE()))) {
							pushData.setIsAOE("0");
						}
						// Repeats are inserted with the flag true and never change the unread
						// count.
						store.insertPullPush(mobile, pushData, true);

					}
				}

				if (nowRepeatList.size() > 0) {
					for (PullPush.PullPushData pushData : nowRepeatList) {
						pushData.setMobile(mobile);
						pushData.setTimestamp(System.currentTimeMillis());
						pushData.setReaded("0");
						store.insertPullPush(mobile, pushData, true);
					}
				}

				store.reset();
			} else {
				store.reset();
			}
		}
	}
	
	/**
	 * Same lookup as getDefaultService: saved "opbusiness" JSON, then newOpBusiness.txt, with an
	 * asset-only retry on exception.
	 */
	public static OpBusiness getDefaultOpBusiness(Activity mainhomeactivity) {
		
		OpBusiness classifies = null;
		if (mainhomeactivity != null) {
			try {
				String dataStr = PrefsHelper.getString2(mainhomeactivity, "newmaindata", "opbusiness", "");
				String path = "newOpBusiness.txt";

				if (dataStr == null || dataStr.length() == 0) {
					dataStr = ViewNavHelper.readAssetText(mainhomeactivity, path);
				}

				if (dataStr != null && dataStr.length() > 0) {
					new GsonBuilder().create();
					classifies = JSON.parseObject(dataStr, OpBusiness.class);
				}
			} catch (Exception e) {
				LogUtils.error("getDefaultEntranceData=" + e.toString());
				if (mainhomeactivity != null) {
					String dataStr = ViewNavHelper.readAssetText(mainhomeactivity, "newOpBusiness.txt");
					if (dataStr != null && dataStr.length() > 0) {
						new GsonBuilder().create();
						classifies = JSON.parseObject(dataStr, OpBusiness.class);
					}
				}
			}
		}
		return classifies;
	}
	
	/**
	 * There is no asset fallback here. Returns null when nothing is saved or Gson parsing fails.
	 */
	public static NewHuoDongList getDefaultHuoDong(Activity mainhomeactivity) {
		if (mainhomeactivity != null) {
			try {
				String dataStr = PrefsHelper.getString2(mainhomeactivity, "newmaindata", "sphuodong", "");
				if (dataStr != null && dataStr.length() > 0) {
					LogUtils.verbose("getDefaultHuoDongData=" + dataStr);
					return (new GsonBuilder().create()).fromJson(dataStr, NewHuoDongList.class);
				}
			} catch (Exception e) {
				LogUtils.error("getDefaultHuoDongData=" + e.toString());
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Like getDefaultHuoDong, this returns null without saved text or on a parse failure.
	 */
	public static NewAdvertCommon getDefaultAdvert(Activity mainhomeactivity) {
		if (mainhomeactivity != null) {
			try {
				String dataStr = PrefsHelper.getString2(mainhomeactivity, "newmaindata", "spadvert", "");
				if (dataStr != null && dataStr.length() > 0) {
					LogUtils.verbose("getDefaultBanerData=" + dataStr);
					return (new GsonBuilder().create()).fromJson(dataStr, NewAdvertCommon.class);
				}
			} catch (Exception e) {
				LogUtils.error("getDefaultBanerData=" + e.toString());
				return null;
			}

		}
		return null;
	}
	private static String shortenPushKey(String key) {
		return key.replace("msgId", "mi").replace("msgType", "mt")
				.replace("showType", "st").replace("pubMsg", "pm").replace("module", "md")
				.replace("timeBegin", "tb").replace("timeEnd", "te").replace("title", "tt")
				.replace("desc", "dc").replace("img", "ig").replace("btnText", "bt")
				.replace("btnText2", "bt2").replace("target", "jt").replace("activeId", "ai")
				.replace("url", "ul").replace("param", "jp").replace("needLogin", "nl");
	}

	public static void clearPushBusy() {
		try {
			pushBusy = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses saved "featuredfirst" JSON, falling back to newOpFeaturedFirst.txt, with an asset-only
	 * retry on exception.
	 */
	public static FeaturedFirst getDefaultFeaturedFirst(Activity mainhomeactivity) {

		FeaturedFirst classifies = null;
		if (mainhomeactivity != null) {
			try {
				String dataStr = PrefsHelper.getString2(mainhomeactivity, "newmaindata", "featuredfirst", "");
				String path = "newOpFeaturedFirst.txt";

				if (dataStr == null || dataStr.length() == 0) {
					dataStr = ViewNavHelper.readAssetText(mainhomeactivity, path);
				}

				if (dataStr != null && dataStr.length() > 0) {
					new GsonBuilder().create();
					LogUtils.debugWithTag("dev","asset服务数据："+dataStr);
					classifies = JSON.parseObject(dataStr, FeaturedFirst.class);
				}
			} catch (Exception e) {
				LogUtils.error("getDefaultEntranceData=" + e.toString());
				if (mainhomeactivity != null) {
					String dataStr = ViewNavHelper.readAssetText(mainhomeactivity, "newOpFeaturedFirst.txt");
					if (dataStr != null && dataStr.length() > 0) {
						new GsonBuilder().create();
						classifies = JSON.parseObject(dataStr, FeaturedFirst.class);
					}
				}
			}
		}
		return classifies;
	}
}
