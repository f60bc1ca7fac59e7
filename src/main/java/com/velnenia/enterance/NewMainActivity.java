package com.velnenia.enterance;

import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.AdvertClickListener;
import com.velnenia.enterance.Fragment.AdvertPagerAdapter;
import com.velnenia.enterance.Fragment.BannerTouchListener;
import com.velnenia.enterance.Fragment.FileCacheHelper;
import com.velnenia.enterance.Fragment.FindFragment;
import com.velnenia.enterance.Fragment.HomeFragment;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.enterance.Fragment.NewServerFragment;
import com.velnenia.enterance.Fragment.PageChangeListener;
import com.velnenia.login.RequestParams;
import com.velnenia.model.Bill;
import com.velnenia.model.DataRequest;
import com.velnenia.model.DeviceInfo;
import com.velnenia.model.Gprs;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewService;
import com.velnenia.model.parser.AuthParse;
import com.velnenia.model.parser.BaseParser;
import com.velnenia.model.parser.BillParse;
import com.velnenia.model.parser.DiscoveryRedDotParse;
import com.velnenia.model.parser.FeaturedFirstParse;
import com.velnenia.model.parser.GiftParse;
import com.velnenia.model.parser.GprsParse;
import com.velnenia.model.parser.MainInfoParse;
import com.velnenia.model.parser.MobileLoginResultParser;
import com.velnenia.model.parser.NewAdvertCommonParse;
import com.velnenia.model.parser.NewHuoDongListParse;
import com.velnenia.model.parser.NewServiceParser;
import com.velnenia.model.parser.OpBusinessParse;
import com.velnenia.model.parser.PersonalActivityParse;
import com.velnenia.model.parser.PullParse;
import com.velnenia.model.parser.StartServiceParser;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.DeviceInfoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;
import com.example.viewadapt.ScaledLinearLayout;
import com.fenneza.appstore.FennezaManager;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * The main screen: four tabs (home, service, discover, me) in a ViewPager, the loads that fill them
 * after the session check, the message-centre token and pull, and the red dots of the tab bar.
 */
public class NewMainActivity extends BaseActivity3 implements AppUpdateAndFlowPackageListener {
	public static int selectedPage = 0;
	public static NewMainActivity instance = null;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	public boolean resumed = false;
	/** Re-auth retries of the message centre, shared by PullPushCallback and FeeOpenAuthCallback. */
	public int pageCount = 0;

	private ViewPager viewPager;
	private final TextView[] tabViews = new TextView[4];
	private final View[] dotViews = new View[4];
	private MainHandler mainHandler;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.new_main_activity);
		instance = this;
		mainHandler = new MainHandler(this);
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		tabViews[0] = (TextView) findViewById(R.id.main_tab_home);
		tabViews[1] = (TextView) findViewById(R.id.main_tab_server);
		tabViews[2] = (TextView) findViewById(R.id.main_tab_find);
		tabViews[3] = (TextView) findViewById(R.id.main_tab_me);
		dotViews[0] = findViewById(R.id.main_dot_home);
		dotViews[1] = findViewById(R.id.main_dot_server);
		dotViews[2] = findViewById(R.id.main_dot_find);
		dotViews[3] = findViewById(R.id.main_dot_me);
		fragments.clear();
		fragments.add(new HomeFragment());
		fragments.add(new NewServerFragment());
		fragments.add(new FindFragment());
		fragments.add(new MeFragment());
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
	}

	@Override
	public void listener() {
		for (int i = 0; i < tabViews.length; i++) {
			final int page = i;
			tabViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page, false);
				}
			});
		}
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		FennezaManager.registerAppUpdateAndFlowPackageListener(this);
	}

	@Override
	public void logicDispose() {
		LogUtils.debug("NewMainActivity.phone=" + getIntent().getStringExtra("phone"));
		viewPager.setCurrentItem(selectedPage, false);
		selectTab(selectedPage);
		refreshRedDot(false);
		// With saved credentials and auto login the session is checked (and renewed) first; the
		// loads follow in either case.
		SessionCheckListener listener = new SessionCheckListener(this);
		if (PrefsHelper.getString2(this, "user", "account", "").length() > 0
				&& PrefsHelper.getBoolean(this, "user", "auto_login1", false)) {
			loginforsession(this, listener, null, false, false);
		} else {
			listener.onResult(false);
		}
		mainHandler.postDelayed(new MainInitRunnable(this), 1000);
	}

	private void selectTab(int position) {
		selectedPage = position;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setTextColor(i == position ? Color.rgb(0x00, 0x87, 0xD0) : Color.rgb(0x66, 0x66, 0x66));
		}
		refreshRedDot(position == 2);
	}

	@Override
	public void onResume() {
		super.onResume();
		instance = this;
		resumed = true;
		refreshRedDot(false);
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}

	/** Brought back (one main screen, singleTask) by a link's splash: the link's login and target. */
	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		loginFromLink();
	}

	@Override
	protected void onDestroy() {
		FennezaManager.unregisterAppUpdateAndFlowPackageListener(this);
		mainHandler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * The app store reports upgradable apps; they become a local push message.
	 */
	@Override
	public void onChanged(int total) {
		if (total > 0) {
			try {
				new AppUpdateCallback(this, this).processData(null, true);
			} catch (Exception e) {
				LogUtils.error("onChanged=" + e.toString());
			}
		}
	}

	/**
	 * The part of the start that may wait a moment: message centre, gift, push token, deep link, the
	 * app store and the home floors.
	 */
	static void startDelayedLoads(NewMainActivity activity) {
		String token = PrefsHelper.getString2(activity, "message_center", "message_center_token_" + activity.currentPhone(), "");
		if (token == null || token.length() == 0) {
			activity.requestAuth();
		} else {
			activity.requestPull();
		}
		activity.loadGift();
		if (!activity.loginFromLink()) {
			activity.uploadToken();
		}
		requestFennezaApps();
		// The home floors of the server replace the bundled ones from the next drawing on.
		FileCacheHelper.downloadAndReplace(FileCacheHelper.homeFloorFileName, activity.getFilesDir() + "/",
				FileCacheHelper.homeFloorFileName, new FileCacheHelper.DownloadCallback() {
					@Override
					public void onFileReady(String filePath) {
						if (HomeFragment.instance != null) {
							HomeFragment.instance.loadFloors();
						}
					}
				});
	}

	static void handleMainMessage(NewMainActivity activity) {
		refreshFragments(true);
		activity.refreshRedDot(false);
	}

	public static void emptyHookL() {
	}

	public static void emptyHookM() {
	}

	public static void requestFennezaApps() {
		FennezaManager.AppRequest();
	}

	/** Badges and counters only. */
	public static void refreshFragmentViews() {
		if (HomeFragment.instance != null) {
			HomeFragment.instance.refreshRedCount();
		}
		if (MeFragment.instance != null) {
			MeFragment.instance.refreshBadge();
		}
	}

	/** The login-dependent parts of the tabs; rebuild also redraws the home entrances and floors. */
	public static void refreshFragments(boolean rebuild) {
		try {
			if (HomeFragment.instance != null) {
				HomeFragment.instance.updateAboutLogin();
				if (rebuild) {
					HomeFragment.instance.showEntrances((NewService) null);
					HomeFragment.instance.loadFloors();
				}
			}
			if (MeFragment.instance != null) {
				MeFragment.instance.refreshLoginState();
			}
			refreshFragmentViews();
		} catch (Exception e) {
			LogUtils.error("refreshFragments=" + e.toString());
		}
	}

	public void setTabVisibility(int tab, int visibility) {
		if (tab >= 0 && tab < dotViews.length && dotViews[tab] != null) {
			dotViews[tab].setVisibility(visibility);
		}
	}

	/**
	 * Service dot: strong or weak red points left; discover dot: a newer activity seen by
	 * DiscoveryRedDotCallback (clearFind while the discover tab is open); me dot: an update.
	 */
	public void refreshRedDot(boolean clearFind) {
		if (clearFind) {
			PrefsHelper.putInt(this, "red_point", "findtab_hasredpoint", 0);
		}
		setTabVisibility(1, (PrefsHelper.getRedPointNumber(this) > 0 || PrefsHelper.getRedPointWeakNumber(this) > 0) ? View.VISIBLE : View.INVISIBLE);
		setTabVisibility(2, PrefsHelper.getInt(this, "red_point", "findtab_hasredpoint", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
		setTabVisibility(3, PrefsHelper.hasUpdate(this) ? View.VISIBLE : View.INVISIBLE);
	}

	public void onLogin() {
		HomeDefaults.pendingCount = 1;
		refreshFragments(true);
		if (FindFragment.instance != null) {
			FindFragment.instance.refreshForLoginChange();
		}
		loadBillInfo();
		loadGprsInfo();
		loadStarLevel();
		requestAuth();
		mainHandler.sendEmptyMessage(20000);
	}

	/**
	 * Ends the session: the account stays for the login form, the session, auto login and the
	 * silent login of the jumps (auto_login) go until the next login.
	 */
	public void onLogout() {
		PrefsHelper.putInt(this, "user", "bsession", 0);
		PrefsHelper.putString(this, "user", "session", "");
		PrefsHelper.putBoolean(this, "user", "auto_login1", false);
		PrefsHelper.putBoolean(this, "user", "auto_login", false);
		HomeDefaults.unreadCount = PrefsHelper.getInt(this, "message_center", "unread_11111111111", 0);
		refreshFragments(true);
		if (FindFragment.instance != null) {
			FindFragment.instance.refreshForLoginChange();
		}
		mainHandler.sendEmptyMessage(20000);
	}

	private boolean loggedIn() {
		return PrefsHelper.getString2(this, "user", "account", "").length() > 0
				&& PrefsHelper.getInt(this, "user", "bsession", 0) == 1;
	}

	private String currentPhone() {
		String phone = PrefsHelper.getString2(this, "user", "userName", "");
		if (phone != null && "".equals(phone)) {
			phone = "11111111111";
		}
		return phone;
	}

	/** num, session, cityid and versionid, as the business requests carry them. */
	private TreeMap<String, String> userParams() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", loggedIn() ? PrefsHelper.getString2(this, "user", "userName", "") : "");
		map.put("session", loggedIn() ? PrefsHelper.getString2(this, "user", "session", "") : "");
		map.put("cityid", PrefsHelper.getString2(this, "user", "cityid", "0"));
		map.put("versionid", PrefsHelper.getAppVersion(this));
		return map;
	}

	private DataRequest request(String url, TreeMap<String, String> map, BaseParser<?> parser) {
		DataRequest request = new DataRequest();
		request.url = url;
		request.showDialgFlag = false;
		request.bCheckSession = loggedIn();
		request.jsonParse = parser;
		request.requestParams = new RequestParams(map);
		LogUtils.debugWithTag("wdx", "===" + request.url + "?" + request.requestParams.toString());
		return request;
	}

	public void loadSpAdvert() {
		buildData(request(AppConfig.baseUrl + "SpAdvert.do", userParams(), new NewAdvertCommonParse()), new DataCallback() {
			@Override
			public void processData(Object data, boolean ok) throws Exception {
				if (ok) {
					handleAdvert((NewAdvertCommon) data);
				}
			}
		});
	}

	public void loadServiceEntries() {
		TreeMap<String, String> map = userParams();
		map.put("channelid", "1");
		buildData(request(AppConfig.baseUrl + "SpEntrance.do", map, new NewServiceParser()), new DataCallback() {
			@Override
			public void processData(Object data, boolean ok) throws Exception {
				if (ok && HomeFragment.instance != null) {
					HomeFragment.instance.showEntrances((NewService) data);
				}
			}
		});
	}

	public void loadBillInfo() {
		if (!loggedIn()) {
			return;
		}
		buildData(request(AppConfig.baseUrl + "OpBill.do", userParams(), new BillParse()), new DataCallback() {
			@Override
			public void processData(Object data, boolean ok) throws Exception {
				Bill bill = (Bill) data;
				if (ok && bill != null && bill.getCurrent() != null) {
					String remain = bill.getCurrent().getRemain() + "元";
					String fare = bill.getCurrent().getTelephone_fare() + "元";
					if (HomeFragment.instance != null) {
						HomeFragment.instance.setName1(remain);
						HomeFragment.instance.setName2(fare);
					}
					if (MeFragment.instance != null) {
						MeFragment.instance.name1Text.setText(remain);
						MeFragment.instance.name2Text.setText(fare);
					}
				}
			}
		});
	}

	public void loadGprsInfo() {
		if (!loggedIn()) {
			return;
		}
		buildData(request(AppConfig.baseUrl + "GPRSActive.do", userParams(), new GprsParse()), new DataCallback() {
			@Override
			public void processData(Object data, boolean ok) throws Exception {
				Gprs gprs = (Gprs) data;
				if (ok && gprs != null && gprs.getRemain() != null) {
					String remain = CommonUtils.formatSize(gprs.getRemain(), "KB");
					if (HomeFragment.instance != null) {
						HomeFragment.instance.setName3(remain);
						HomeFragment.instance.setName3Title("剩余流量");
					}
					if (MeFragment.instance != null) {
						MeFragment.instance.name3Text.setText(remain);
						MeFragment.instance.setName3Title("剩余流量");
					}
				}
			}
		});
	}

	public void loadStarLevel() {
		if (!loggedIn()) {
			return;
		}
		DataRequest request = request(AppConfig.baseUrl + "OpStarLevel.do", userParams(), new StartServiceParser());
		buildData(request, new StarLevelCallback(this, this, request));
	}

	public void loadDiscovery() {
		TreeMap<String, String> map = userParams();
		map.put("channel", "1");
		buildData(request(AppConfig.baseUrl + "SpActivityList.do", map, new NewHuoDongListParse()), new HuoDongListCallback(this, this));
	}

	public void loadDiscoveryRedDot() {
		buildData(request(AppConfig.baseUrl + "SpActivityRedDot.do", userParams(), new DiscoveryRedDotParse()), new DiscoveryRedDotCallback(this, this));
	}

	public void loadOpBusiness() {
		DataRequest request = request(AppConfig.baseUrl + "OpBusiness.do", userParams(), new OpBusinessParse());
		buildData(request, new OpBusinessCallback(this, this, request));
	}

	public void loadFeaturedFirst() {
		DataRequest request = request(AppConfig.baseUrl + "OpFeaturedFirst.do", userParams(), new FeaturedFirstParse());
		buildData(request, new FeaturedFirstCallback(this, this, request));
	}

	/**
	 * Balance, bill and data usage in one reply; MainInfoParse keeps it for the float window.
	 */
	public void loadMainInfo() {
		if (!loggedIn()) {
			return;
		}
		buildData(request(AppConfig.baseUrl + "OpMainInfo.do", userParams(), new MainInfoParse()), new DataCallback() {
			@Override
			public void processData(Object data, boolean ok) throws Exception {
				LogUtils.debug("loadMainInfo=" + ok);
			}
		});
	}

	void loadGift() {
		buildData(request(AppConfig.baseUrl + "SpGift.do", userParams(), new GiftParse()), new GiftCallback(this, this));
	}

	/**
	 * Sends the push token that AoePushCallback stored, so the server can reach this device. It
	 * goes with the session only: without one, its 9999 would open the login page.
	 */
	void uploadToken() {
		String token = PrefsHelper.getString2(this, "user", "token", "");
		if (token == null || token.length() == 0 || !loggedIn()) {
			return;
		}
		TreeMap<String, String> map = userParams();
		map.put("token", token);
		map.put("imei", DeviceInfoUtils.collectDeviceInfo(this).getImei());
		buildData(request(AppConfig.baseUrl + "SpPushToken.do", map, null), new TokenUploadCallback(this, this));
	}

	/**
	 * A deep link (addr, type, token) logs in with its token, then LoginResultCallback opens addr.
	 * As the other logins, it is marked in bLogining while it runs; the push token goes after it,
	 * with its session. Returns whether it started.
	 */
	boolean loginFromLink() {
		String target = HomeDefaults.cachedText;
		String params = HomeDefaults.cachedTextB;
		String token = HomeDefaults.cachedTextC;
		HomeDefaults.cachedText = "";
		HomeDefaults.cachedTextB = "";
		HomeDefaults.cachedTextC = "";
		if (target == null || target.length() == 0 || token == null || token.length() == 0) {
			return false;
		}
		String nonce = CommonUtils.generateRandomKey();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("token", token);
		map.put("nonce", nonce);
		map.put("imei", DeviceInfoUtils.collectDeviceInfo(this).getImei());
		map.put("versionid", PrefsHelper.getAppVersion(this));
		DataRequest request = request(AppConfig.baseUrl + "OpLoginToken.do", map, new MobileLoginResultParser());
		request.bCheckSession = false;
		final LoginResultCallback result = new LoginResultCallback(this, this, nonce, target, params);
		bLogining = true;
		buildData(request, new DataCallback() {
			@Override
			public void processData(Object data, boolean ok) throws Exception {
				result.processData(data, ok);
			}

			@Override
			public void onFinish() {
				bLogining = false;
				uploadToken();
			}

			@Override
			public void onNetFailed() {
				super.onNetFailed();
				bLogining = false;
			}
		});
		return true;
	}

	/**
	 * The banner of floor activities: the server names its picture; the jump comes from the floor.
	 */
	public void loadPersonalActivity(BaseActivity3 host, ScaledLinearLayout view, String login, String type, String url, String params) {
		buildData(request(AppConfig.baseUrl + "OpPersonalActivity.do", userParams(), new PersonalActivityParse()),
				new PersonalActivityCallback(this, this, host, view, login, type, url, params));
	}

	/**
	 * Message-centre parameters: client id, device and the data field, which is the phone and a
	 * timestamp encrypted with the nonce.
	 */
	private TreeMap<String, String> authParams(String phone) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		String time = phone + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String plain = time + CommonUtils.getDateString();
		String nonce = CommonUtils.generateRandomKey();
		DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(this);
		map.put("cid", "YOUR_CLIENT_ID");
		map.put("data", CommonUtils.encryptWithSalt(nonce, plain, "YOUR_AUTH_KEY"));
		map.put("nonce", nonce);
		map.put("imei", deviceInfo.getImei());
		map.put("dn", deviceInfo.getDeviceName());
		map.put("ct", "1");
		map.put("cv", PrefsHelper.getAppVersion(this));
		try {
			WifiInfo connectionInfo = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
			map.put("ip", "" + connectionInfo.getIpAddress());
			map.put("mac", "" + connectionInfo.getMacAddress());
		} catch (Exception e) {
			map.put("ip", "0");
			map.put("mac", "");
		}
		return map;
	}

	public void requestAuth() {
		DataRequest request = request(AppConfig.xxzxUrl + "auth.do", authParams(currentPhone()), new AuthParse());
		request.bCheckSession = false;
		buildData(request, new AuthTokenCallback(this, this));
	}

	public void requestPull() {
		String phone = currentPhone();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("cid", "YOUR_CLIENT_ID");
		map.put("phone", phone);
		map.put("token", PrefsHelper.getString2(this, "message_center", "message_center_token_" + phone, ""));
		map.put("version", "" + PrefsHelper.getInt(this, "message_center", "config_verson_" + phone, 0));
		DataRequest request = request(AppConfig.xxzxUrl + "pull.do", map, new PullParse());
		request.bCheckSession = false;
		buildData(request, new PullPushCallback(this, this));
	}

	/**
	 * Sets the fee and monthly-bill notifications of phone at the message centre.
	 */
	public void loadSwitchStatus(String phone, boolean feeOpen, boolean monthOpen) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("cid", "YOUR_CLIENT_ID");
		map.put("phone", phone);
		map.put("token", PrefsHelper.getString2(this, "message_center", "message_center_token_" + phone, ""));
		map.put("fee_open", feeOpen ? "1" : "0");
		map.put("month_open", monthOpen ? "1" : "0");
		DataRequest request = request(AppConfig.xxzxUrl + "switch.do", map, new PullParse());
		request.bCheckSession = false;
		buildData(request, new FeeOpenAuthCallback(this, this, feeOpen, monthOpen, phone));
	}

	/**
	 * Position 1 is the home banner; 2, 3 and 4 are kept for the next start: the start image, the
	 * start advert with its countdown, and the advert after the logo.
	 */
	public void handleAdvert(NewAdvertCommon data) {
		if (data == null || data.getAdvert() == null) {
			return;
		}
		for (NewAdvertCommon.NewAdvertListItem group : data.getAdvert()) {
			List<NewAdvertCommon.NewAdvertCommonItem> list = group.getList();
			if (list == null || list.size() == 0) {
				continue;
			}
			switch (group.getPosition()) {
			case 1:
				showBanner(list);
				break;
			case 2:
				saveStartAdvert("beingStart", list.get(0));
				break;
			case 3:
				saveStartAdvert("being3", list.get(0));
				break;
			case 4:
				saveStartAdvert("beingAdvert", list.get(0));
				break;
			default:
				break;
			}
		}
	}

	private void showBanner(List<NewAdvertCommon.NewAdvertCommonItem> list) {
		HomeFragment home = HomeFragment.instance;
		if (home == null || home.bannerPager == null) {
			return;
		}
		home.advertItems = list;
		home.bannerPager.setAdapter(new AdvertPagerAdapter(this, list));
		home.bannerPager.setOnPageChangeListener(new PageChangeListener(home));
		home.bannerPager.setOnSimpleClickListener(new AdvertClickListener(home));
		home.bannerPager.setOnTouchListener(new BannerTouchListener(home));
		int start = list.size() > 2 ? list.size() * 100 : 0;
		home.bannerPager.setCurrentItem(start, false);
		home.updateDots(start);
		home.cancelMessage(1);
		home.scheduleAutoScroll();
	}

	private void saveStartAdvert(String key, NewAdvertCommon.NewAdvertCommonItem item) {
		PrefsHelper.putString(this, "advert", key + "Url", item.getImage() == null ? "" : item.getImage());
		PrefsHelper.putString(this, "advert", key + "ExpTime", item.getEnd_date() == null ? "" : item.getEnd_date());
		PrefsHelper.putString(this, "advert", key + "EffTime", item.getBegin_date() == null ? "" : item.getBegin_date());
		PrefsHelper.putString(this, "advert", key + "NativeUrl", item.getViewname() == null ? "" : item.getViewname());
		PrefsHelper.putString(this, "advert", key + "NativeArgs", item.getNative_args() == null ? "" : item.getNative_args());
		PrefsHelper.putString(this, "advert", key + "WebUrl", item.getUrl() == null ? "" : item.getUrl());
		PrefsHelper.putString(this, "advert", key + "WebName", item.getName() == null ? "" : item.getName());
		PrefsHelper.putString(this, "advert", key + "WebArgs", item.getWeb_args() == null ? "" : item.getWeb_args());
		PrefsHelper.putString(this, "advert", key + "Login", item.getNeed_login() == null ? "1" : item.getNeed_login());
		PrefsHelper.putInt(this, "advert", key + "Gesture", item.need_gesture);
	}
}
