/*
 * Shows a Baidu map for finding nearby business halls or checking broadband coverage, and picks
 * between the two from the intent's "type" extra. A location client sends fixes to
 * LocationListener. Only the first fix, taken while the static latitude and longitude are still
 * zero, recenters the map, turns the city name into an area code through the parallel cityNames
 * and cityAreaCodes lists, and calls requestNearby. requestNearby sends a server request whose
 * callback object keeps the activity, the queried position and the recentered flag. Typed text
 * goes through scheduleSearch to a delayed runnable, POI results fill the suggestion panel in
 * onGetPoiResult, and reverse geocoding re-enters searchByCity with the map center. Static fields
 * hold position, city and hall list across instances, and onDestroy resets part of them.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnenia.adapter.PoiAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.model.BroadbandInfo;
import com.velnenia.model.DataRequest;
import com.velnenia.model.HallInfos;
import com.velnenia.model.HallInfos.HallInfo;
import com.velnenia.model.parser.BroadbandInfoParse;
import com.velnenia.model.parser.HallInfosParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.ZoomControlView;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 营业厅及宽带覆盖地图搜索
 */
public class LocationActivity extends BaseActivity3 implements View.OnClickListener, TextWatcher,OnGetPoiSearchResultListener,OnGetGeoCoderResultListener {
    
    /**
     * Screen size in pixels, read from the default display in logicDispose; both stay zero until
     * then.
     */
    int screenWidth;
    int screenHeight;
    
    /**
     * Map controller taken from mapView in logicDispose. Every overlay, info window and camera
     * move in this class goes through it, so it must be set before any location or search callback
     * arrives.
     */
    BaiduMap baiduMap;
    // 地图控件
    MapView mapView;
    /**
     * Created in initView and destroyed in onDestroy; its results reach onGetPoiResult once
     * listener() has registered this activity.
     */
    PoiSearch poiSearch;
    
    // 是否初始化完成
    public boolean initialized;
    
    /**
     * Custom zoom widget bound to mapView in logicDispose, which replaces the map's built-in zoom
     * buttons.
     */
    private ZoomControlView zoomControl;
    
    /**
     * Static, so the hall list outlives a single activity instance; onDestroy empties it.
     */
    public static ArrayList<HallInfo> hallInfoList = new ArrayList<HallInfo>();
    private List<Marker> pendingMarkers = new ArrayList<Marker>();
    
    /**
     * Position of the first location fix, shared statically. Zero on both axes means no fix yet,
     * which is what lets LocationListener recenter only once; onDestroy resets both so the next
     * instance recenters again.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    /**
     * Default city; it matches the default areaCode "571", which sits at index 1 of the two
     * parallel lists.
     */
    public static String city = "杭州";
    private LocationClient mLocClient;
    /**
     * Parallel lists filled in logicDispose: a city's area code is at the same index as its name,
     * so 杭州 at index 1 gives "571". Their orders must stay in step.
     */
    private ArrayList<String> cityNames = new ArrayList<String>();
    private ArrayList<String> cityAreaCodes = new ArrayList<String>();
    /**
     * Replaced by the intent's "type" extra, or by "1" when that extra is missing or empty. It
     * stays "0" only when there is no intent, and with "0" requestNearby sends nothing.
     */
    String searchType = "0";
    
    /** 顶部控件 */
    private ImageView backButton = null;
    private Button locateButton = null;
    private TextView titleView = null;
    Button searchButton = null;
    public EditText searchInput = null;
    public RelativeLayout bottomLayout = null;
    
    /** 主体控件 */
    // 搜索地点列表
    public RelativeLayout poiLayout = null;
    private ListView poiListView = null;
    private PoiAdapter poiAdapter = null;
    GeoCoder geoCoder = null;
    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
    // 标注
    List<Marker> searchMarkers = new ArrayList<Marker>();
    List<Marker> hallMarkers = new ArrayList<Marker>();
    /**
     * Marker icons loaded once per instance; searchIcon marks the queried point placed by
     * refreshBroadbandInfo.
     */
    BitmapDescriptor redIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_redloc_common);
    BitmapDescriptor blueIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_blueloc_common);
    BitmapDescriptor searchIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_searchloc_common);
    
    // ViewPager
    public ViewPager viewPager = null;
    View pageView = null;
    TextView nameView = null, distanceView = null, timeView = null, addrView = null;
    ImageView goButton = null, phoneButton = null;
    ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Raised by requestRefresh, the locate button and scheduleSearch; this class only sets it.
     */
    boolean needRefresh = false;
    /**
     * While true, the search button opens the hall activity instead of searching; any text edit
     * clears it in beforeTextChanged.
     */
    boolean hallSelected = false;
    RelativeLayout viewPagerLayout = null;
    int selectedIndex = -1;
    
    private String address = "";
    /**
     * Area code sent as the "city" request parameter; the first fix replaces it when the reported
     * city is in cityNames.
     */
    private String areaCode = "571";
    /**
     * Search radius in meters, set from getCenterDistance on the first fix and reused by every
     * searchByCity call.
     */
    private double centerDistance = 0.0;
    /**
     * Set when the user presses search, so a failed POI search shows a toast only after an
     * explicit request; onGetPoiResult clears it after showing that toast.
     */
    private boolean searchRequested = false;
    boolean userMoved = false;
    boolean markerSelected = false;
    int retryCount = 0;
    
    /**
     * Built during field initialization, before any view exists; listener() attaches it to
     * viewPager.
     */
    PagerAdapter pagerAdapter = new LocationPagerAdapter(this);
    
    /**
     * Holds at most the latest search text. scheduleSearch clears it first and adds one entry only
     * when the text is not empty.
     */
    ArrayList<String> searchKeywords = new ArrayList<String>();
    
    /**
     * 计算两点间的距离
     * 
     * @param x1
     *            纬度1
     * @param y1
     *            经度1
     * @param x2
     *            纬度2
     * @param y2
     *            经度2
     * @return 点间距离 单位：米
     */
    public static int distanceMeters(double x1, double y1, double x2, double y2) {
        // Arguments are in latitude-then-longitude order, as LatLng expects. The double result is
        // truncated, so 1234.9 m becomes 1234.
        LatLng lat1 = new LatLng(x1, y1);
        LatLng lat2 = new LatLng(x2, y2);
        return (int) DistanceUtil.getDistance(lat1, lat2);
    }
    
    private void checkNetwork() {
        // Only warns. A network type of 0 shows a toast, and callers go on with their request
        // anyway.
        int netState = NetworkUtils.getNetworkType(LocationActivity.this);
        if (netState == 0) {// 无网状态
            ToastUtil.showToastText(this, "当前无网络，请检查网络是否开启", false);
        }
    }
    
    /**
     * 刷新宽带覆盖信息，在地图上弹出覆盖情况
     */
    static void refreshBroadbandInfo(LocationActivity activity, BroadbandInfo info, double longitude, double latitude, String address, boolean recentered) {
        // When recentered is true, the map is cleared, searchMarkers is reset to one marker at the
        // queried point and the camera moves there at zoom 14. A failure here is only logged, and
        // the info window below is still tried.
        if (recentered) {
            try {
                activity.baiduMap.clear();
                activity.searchMarkers.clear();
                LatLng point = new LatLng(latitude, longitude);
                LogUtils.debug("tLatitude=" + point.latitude + ",tLongitude=" + point.longitude);
                Marker marker = (Marker) activity.baiduMap.addOverlay(new MarkerOptions().position(point).icon(activity.searchIcon).zIndex(3));
                activity.searchMarkers.add(marker);
                activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(14.0f).build()));
            } catch (Exception e) {
                LogUtils.error("refreshBroadbandInfo().error1=" + e.toString());
            }
        }
        try {
            // Nothing is shown when the cover flag is null or empty. A value other than "0" or "1"
            // leaves the status text empty, so only the address line appears.
            if (info.getCover() != null && info.getCover().length() > 0) {
                String text = "";
                if ("0".equalsIgnoreCase(info.getCover())) {
                    text = "当前位置(宽带未覆盖)";
                } else if ("1".equalsIgnoreCase(info.getCover())) {
                    text = "当前位置(宽带覆盖)";
                }
                if (address != null && address.length() > 0) {
                    String shortAddress = new String(address);
                    // Addresses longer than 16 characters are cut to 15 plus "...", so a
                    // 20-character address shows as 18 characters.
                    if (shortAddress.length() > 16) {
                        shortAddress = shortAddress.substring(0, 15) + "...";
                    }
                    text = text + "\n" + shortAddress;
                }
                // The popup sits higher when a marker was just placed under it (-76) than when
                // none was added (-30); both offsets are scaled through ViewAdapter.
                int offsetY = recentered ? -76 : -30;
                LinearLayout layout = new LinearLayout(activity);
                TextView textView = new TextView(activity);
                textView.setBackgroundResource(R.drawable.server_popwin_bg);
                textView.setMaxLines(2);
                textView.setTextColor(activity.getResources().getColor(R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewAdapter.toAdaptedWidth(30));
                textView.setGravity(Gravity.LEFT);
                textView.setText(text);
                layout.addView(textView);
                LatLng point = new LatLng(latitude, longitude);
                InfoWindow infoWindow = new InfoWindow(layout, point, ViewAdapter.toAdaptedHeight(offsetY));
                activity.baiduMap.showInfoWindow(infoWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("refreshBroadbandInfo().error=" + e.toString());
        }
    }
    
    // 中心位置到屏幕原点的距离
    static double getCenterDistance(LocationActivity activity) {
        // Screen point (0,0) is the top-left corner, so the result is the ground distance from the
        // map center to that corner, about half the visible diagonal. The first fix stores it as
        // the search radius.
        Point origin = new Point(0, 0);
        return DistanceUtil.getDistance(activity.baiduMap.getMapStatus().target, activity.baiduMap.getProjection().fromScreenLocation(origin));
    }
    
    static void requestRefresh(LocationActivity activity) {
        // Only raises the flag; the refresh itself is left to code that reads needRefresh.
        activity.needRefresh = true;
    }
    
    // 清空地图后按标注保存的原始图标重新添加搜索标注
    static void resetMarkerIcons(LocationActivity activity) {
        // Clearing removes every overlay, including hall markers and info windows. Each search
        // marker must carry an "orgres" int in its extra info. The overlays added below are new
        // objects and are not stored back, so searchMarkers keeps the old Marker references.
        activity.baiduMap.clear();
        for (Marker marker : activity.searchMarkers) {
            Bundle extraInfo = marker.getExtraInfo();
            int iconRes = extraInfo.getInt("orgres");
            marker.setIcon(BitmapDescriptorFactory.fromResource(iconRes));
            activity.baiduMap.addOverlay(new MarkerOptions().position(marker.getPosition()).icon(BitmapDescriptorFactory.fromResource(iconRes)).zIndex(3).extraInfo(extraInfo));
        }
    }
    
    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_location);
    }
    
    @Override
    public void initView() {
        // 标题栏
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchButton = (Button) findViewById(R.id.btn_search);
        locateButton = (Button) findViewById(R.id.btn_locate);
        searchInput = (EditText) findViewById(R.id.et_search);
        
        // 地图
        poiLayout = (RelativeLayout) findViewById(R.id.rl_poi);
        poiListView = (ListView) findViewById(R.id.lv_poi);
        mapView = (MapView) findViewById(R.id.bmapsView);
        poiSearch = PoiSearch.newInstance();
        
        // ViewPager
        viewPagerLayout = (RelativeLayout) findViewById(R.id.rl_viewpager);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        // Page view inflated once without a parent; its child views are kept in fields so page
        // content can be filled later without more lookups.
        pageView = LayoutInflater.from(this).inflate(R.layout.activity_location_viewpager, null);
        nameView = (TextView) pageView.findViewById(R.id.tv_name);
        distanceView = (TextView) pageView.findViewById(R.id.tv_distance);
        timeView = (TextView) pageView.findViewById(R.id.tv_time);
        addrView = (TextView) pageView.findViewById(R.id.tv_addr);
        goButton = (ImageView) pageView.findViewById(R.id.im_go);
        phoneButton = (ImageView) pageView.findViewById(R.id.im_phone);
        
        // 地理编码
        geoCoder = GeoCoder.newInstance();
        
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to three pages on each side alive, and turning off child clipping lets
        // neighbouring pages draw past the pager's bounds.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setClipChildren(false);
        // zoom
        zoomControl = (ZoomControlView) findViewById(R.id.zcv_zoom);
    }
    
    @Override
    public void listener() {
        // Registers handlers on the widgets and services created in initView, so initView must
        // have run first.
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        poiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder.setOnGetGeoCodeResultListener(this);
        viewPager.setOnPageChangeListener(new MapPageChangeListener(this));
        viewPagerLayout.setOnTouchListener(new MapTouchListener(this));
        viewPager.setAdapter(pagerAdapter);
    }
    
    @Override
    public void logicDispose() {
        // 获取屏幕高宽
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Raw pixel size of the default display at setup time.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // 判断网络是否存在
        checkNetwork();
        
        // The two lists below must keep matching order: entry n of cityAreaCodes is the area code
        // of entry n of cityNames, for eleven cities.
        cityNames.add("衢州");
        cityNames.add("杭州");
        cityNames.add("湖州");
        cityNames.add("嘉兴");
        cityNames.add("宁波");
        cityNames.add("绍兴");
        cityNames.add("台州");
        cityNames.add("温州");
        cityNames.add("丽水");
        cityNames.add("金华");
        cityNames.add("舟山");
        cityAreaCodes.add("570");
        cityAreaCodes.add("571");
        cityAreaCodes.add("572");
        cityAreaCodes.add("573");
        cityAreaCodes.add("574");
        cityAreaCodes.add("575");
        cityAreaCodes.add("576");
        cityAreaCodes.add("577");
        cityAreaCodes.add("578");
        cityAreaCodes.add("579");
        cityAreaCodes.add("580");
        
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getStringExtra("type");
            // A missing or empty type falls back to hall search, so only an explicit "2" selects
            // broadband coverage.
            if (searchType == null || "".equals(searchType)) {
                searchType = "1";
            }
            // 显示搜索提示
            if (searchType.equals("1")) {
                searchInput.setHint("请输入营业厅搜索区域");
            } else if (searchType.equals("2")) {
                searchInput.setHint("请输入宽带覆盖搜索区域");
            }
        }
       
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        // The adapter shares poiInfos, so onGetPoiResult refreshes the panel by changing that list
        // and notifying the adapter.
        poiAdapter = new PoiAdapter(this, poiInfos);
        poiListView.setAdapter(poiAdapter);
        
        initialized = false;
        
        // The controller must be obtained before the listeners below are attached. Zoom 16 is the
        // starting level, the same as the zoom used on the first fix.
        baiduMap = mapView.getMap();
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16f);
        baiduMap.setMapStatus(u);
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
        baiduMap.setOnMarkerClickListener(new LocationMarkerClickListener(this));
        baiduMap.setOnMapClickListener(new MapClickListener(this));
        baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
        // Turns on the location layer that LocationListener updates through setMyLocationData.
        baiduMap.setMyLocationEnabled(true);
        
        // Built-in zoom buttons are hidden, and zoomControl drives the map instead.
        mapView.showZoomControls(false);
        zoomControl.setMapView(mapView);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // locationListener is a field set when the object is built, so it is already non-null
        // here.
        mLocClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");//返回的定位结果包含地址信息
        // bd09ll coordinates match the map's own coordinate system, so fixes are used directly as
        // LatLng without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 5000 ms. Each fix moves the location dot, but only the first moves
        // the map and queries the server.
        option.setScanSpan(5000);  
        option.disableCache(true);//禁止启用缓存定位
        option.setPoiDistance(1000.0f);         //最小poi查询距离 
        option.setPoiExtraInfo(true); //是否需要POI的电话和地址等详细信息
        mLocClient.setLocOption(option);
        mLocClient.start();
        
    }
    
    /**
     * 定位SDK监听函数，接收到定位数据后显示到地图上
     */
    final class LocationListener implements BDLocationListener {
        
        @Override
        public final void onReceivePoi(BDLocation location) {
            
        }
        
        @Override
        public final void onReceiveLocation(BDLocation location) {
            
            LogUtils.verbose("onReceiveLocation()");
            
            // Ends early when there is no fix, or after onDestroy has set mapView to null and the
            // client still delivers a late fix.
            if (location == null || mapView == null) {
                return;
            }
            
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
            .latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);
            
            // 只在首次定位时移动地图并查询
            if (Math.abs(latitude) > 0 || Math.abs(longitude) > 0) {
                // Later fixes stop here after updating the dot, because the static position stays
                // non-zero until onDestroy or the MIN_VALUE reset below.
                return;
            }
            
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            // 更新地图定位图标
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16.0f).build()));
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Taken from the current projection and stored as the radius that requestNearby and
            // searchByCity send.
            centerDistance = getCenterDistance(LocationActivity.this);
            requestRefresh(LocationActivity.this);
            userMoved = false;
            // When both values equal Double.MIN_VALUE, the stored position is cleared, so the next
            // fix is again treated as the first.
            if (location.getAltitude() == Double.MIN_VALUE && location.getLatitude() == Double.MIN_VALUE) {
                latitude = 0.0;
                longitude = 0.0;
            }
            try {
                String street = location.getStreet();
                String streetNumber = location.getStreetNumber();
                // A null street or number becomes empty, so street "文三路" with a null number gives
                // "文三路".
                address = (street != null ? street : "") + (streetNumber != null ? streetNumber : "");
            } catch (Exception e) {
                // ignore
            }
            String cityName = location.getCity();
            if (cityName != null && cityName.length() > 0) {
                // A trailing 市 is dropped, so "杭州市" becomes "杭州" and matches cityNames; a name
                // with 市 elsewhere is kept whole.
                if (cityName.contains("市")) {
                    if ("市".equalsIgnoreCase(cityName.substring(cityName.length() - 1, cityName.length()))) {
                        city = cityName.substring(0, cityName.length() - 1);
                    } else {
                        city = cityName;
                    }
                } else {
                    city = cityName;
                }
                // A city outside the list leaves areaCode unchanged and sends no request.
                if (cityNames.contains(city)) {
                    int index = cityNames.indexOf(city);
                    if (index >= 0) {
                        areaCode = cityAreaCodes.get(index);
                        // Empty keyword, the corner-distance radius, and recentered false, since
                        // the camera was already moved above.
                        requestNearby("", longitude, latitude, centerDistance, address, areaCode, false);
                    }
                }
            }
            
            LogUtils.verbose("latitude=" + latitude + ",longitude=" + longitude + ",city=" + location.getCity() + ",addr=" + location.getAddrStr());
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            this.finish();
            break;
        case R.id.btn_search:
            // 判断是否进入业务大厅
            if (hallSelected) {
                startActivity(new Intent(this, VelneNiaItemsActivity.class));
                break;
            }
            checkNetwork();
            scheduleSearch();
            // Set after scheduleSearch, whose POI result only arrives after the delayed runnable,
            // so onGetPoiResult still sees the flag.
            searchRequested = true;
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManger.isActive()) {
                inputManger.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
        case R.id.btn_locate:
            // Hides the suggestion panel so the map is visible while it recenters.
            if (poiLayout.getVisibility() == View.VISIBLE) {
                poiLayout.setVisibility(View.INVISIBLE);
            }
            needRefresh = true;
            userMoved = false;
            // The builder sets no zoom, so the current zoom is kept. The map returns to the stored
            // first-fix position, which is 0,0 if no fix has arrived yet.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(latitude, longitude)).build()));
            // Uses the stored city name; searchByCity trims it and looks up the area code before
            // querying.
            searchByCity(longitude, latitude, city, address, false);
            
            break;
        default:
            break;
        }
    }
    
    /***************************************************************************************************************************
     * 文本框事件监听
     * 
     **************************************************************************************************************************/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs on every edit, so each keystroke restores the search button image and ends
        // hall-selected mode.
        searchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_btn_search_sel_new));
        hallSelected = false;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Every change goes through scheduleSearch, including clearing the field, which hides the
        // panel.
        scheduleSearch();
        
    }
    
    /***************************************************************************************************************************
     * 自定义函数
     * 
     **************************************************************************************************************************/
    // 开始查找
    private void scheduleSearch() {
        // Any search resets the refresh and moved flags, as the locate button does.
        needRefresh = true;
        userMoved = false;
        String keyStr = searchInput.getText().toString();
        // Empty text hides the suggestion panel, empties searchKeywords and posts nothing.
        if (keyStr == null || keyStr.length() <= 0) {
            searchKeywords.clear();
            poiAdapter.notifyDataSetChanged();
            if (poiLayout.getVisibility() == View.VISIBLE) {
                poiLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        searchKeywords.clear();
        searchKeywords.add(keyStr);
        // A new runnable is posted for every non-empty change and none is removed, so several may
        // be pending, each running 800 ms after its change; searchKeywords holds only the newest
        // text.
        handler.postDelayed(new SearchRunnable(this), 800);
    }
    
    @Override
    public void onPause() {
        // The map view is paused and resumed together with the activity.
        mapView.onPause();
        super.onPause();
    }
    
    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Location updates stop first, then the location layer and map are torn down. Setting
        // mapView to null makes any later fix return early in LocationListener.
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        
        // Resets the shared position so that a new instance treats its first fix as new.
        latitude = 0;
        longitude = 0;
        
        poiSearch.destroy();
        geoCoder.destroy();
        // The static hall list is cleared only here, not when a new instance starts.
        hallInfoList.clear();
        hallMarkers.clear();
        searchMarkers.clear();
        super.onDestroy();
    }
    
    /**
     * 附近营业厅(type为1)或宽带覆盖(type为2)信息查询
     */
    public final void requestNearby(String keyword, double longitude, double latitude, double radius, String address, String areaCode, boolean recentered) {
        try {
            // Type "1" queries halls and "2" queries coverage; any other type does nothing.
            if (searchType.equals("1")) {
                String userTel = PrefsHelper.getString2(this, "user", "userName", "");
                String userSession = PrefsHelper.getString2(this, "user", "session", "");
                // Without a stored user name, no request is made and nothing is reported.
                if(userTel==null||userTel.length()==0) return;
                
                // TreeMap keeps the parameters sorted by key.
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("num", userTel);
                params.put("session", userSession);
                params.put("longitude", String.valueOf(longitude));
                params.put("latitude", String.valueOf(latitude));
                // Radius in meters as passed in, usually centerDistance.
                params.put("radius", String.valueOf(radius));
                params.put("city", areaCode);
                params.put("keyword", keyword);
                params.put("type", "0");
                params.put("channel", "1");
                
                DataRequest dataRequest = new DataRequest();
                dataRequest.url = AppConfig.baseUrl + "HallInfoList.do";
                // Hall queries show a progress dialog, and coverage queries do not.
                dataRequest.showDialgFlag = true;
                dataRequest.jsonParse = new HallInfosParse();
                dataRequest.requestParams = new RequestParams(params);
                
                // The callback keeps the queried position and the recentered flag for handling the
                // reply.
                buildData(dataRequest, new HallInfoRefreshCallback(this, this, longitude, latitude, recentered));
            }else if(searchType.equals("2")){
            	String userTel = PrefsHelper.getString2(this, "user", "userName", "");
                String userSession = PrefsHelper.getString2(this, "user", "session", "");
                if(userTel==null||userTel.length()==0) return;
                
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("num", userTel);
                params.put("session", userSession);
                params.put("longitude", String.valueOf(longitude));
                params.put("latitude", String.valueOf(latitude));
                params.put("city", areaCode);
                
                DataRequest dataRequest = new DataRequest();
                dataRequest.url = AppConfig.baseUrl + "BroadbandInfo.do";
                dataRequest.showDialgFlag = false;
                dataRequest.jsonParse = new BroadbandInfoParse();
                dataRequest.requestParams = new RequestParams(params);
                
                // Along with the position and flag, the coverage callback gets the address that
                // refreshBroadbandInfo can show in its popup.
                buildData(dataRequest, new BroadbandCallback(this, this, longitude, latitude, address, recentered));
            }
        } catch (Exception e) {
            // Any exception while building the request is only logged.
            LogUtils.error("" + e.toString());
        }
    }
	/*********************************************************************************************************************************
	 * 定位事件监听器
	 *******************************************************************************************************************************/
    public LocationListener locationListener = new LocationListener();
    
    /**
     * 按城市名称搜索
     * 
     * @param longitude
     * @param latitude
     * @param cityOrAddress
     *            城市名称或地址
     * @param shortAddress
     *            地址
     * @param recentered
     */
    public final void searchByCity(double longitude, double latitude, String cityOrAddress, String shortAddress, boolean recentered) {
        
        try {
            String city = cityOrAddress;
            if (city != null && city.length() > 0) {
                // Three cases. "杭州市" loses its trailing 市 and becomes "杭州". "浙江省杭州市西湖区", where 市
                // is not last but 省 is present, becomes the text between 省 and 市, "杭州". "浙江省杭州市"
                // ends in 市 and becomes "浙江省杭州", which is not in cityNames, so no request follows.
                if (city.contains("市")) {
                    if ("市".equalsIgnoreCase(city.substring(city.length() - 1, city.length()))) {
                        city = city.substring(0, city.length() - 1);
                    } else if (city.contains("省")) {
                        // If 省 comes after 市, substring throws, and the catch below only logs it.
                        city = city.substring(city.indexOf("省") + 1, city.indexOf("市"));
                        
                    }
                } 
                LogUtils.debugWithTag("wdx", city);
                if (cityNames.contains(city)) {
                    int index = cityNames.indexOf(city);
                    if (index >= 0) {
                        String code = cityAreaCodes.get(index);
                        // The stored centerDistance is sent as the radius, whatever position is
                        // passed in.
                        requestNearby("", longitude, latitude, centerDistance, shortAddress, code, recentered);
                    }
                }
            }
            
            // Logs the city after trimming.
            LogUtils.verbose("latitude=" + latitude + ",longitude=" + longitude + ",city=" + city + ",shortaddr=" + shortAddress);
        } catch (Exception e) {
            LogUtils.error("" + e.toString());
        }
    }
    
    /*********************************************************************************************************************************
     * 营业厅和网络覆盖事件
     *******************************************************************************************************************************/
    
    public static void sortHallInfos(HallInfos hallList, double longitude, double latitude) {
        try {
            double xDis = 0;
            int pos = 0;
            // 当前位置
            if (Math.abs(latitude) > 0.0 && Math.abs(longitude) > 0.0) {
                
                LatLng curLatLng = new LatLng(latitude, longitude);
                
                List<HallInfo> list = hallList.getList();
                
                // A null list, or one with fewer than two halls, is left as it is.
                if (list != null && list.size() >= 2) {
                    double hallLatitude = 0.0, hallLongitude = 0.0;
                    HallInfo hallInfo, minhallInfo;
                    int size = list.size();
                    
                    // 计算各营业厅到当前位置的距离
                    for (int i = 0; i < size; i++) {
                        hallInfo = list.get(i);
                        // Hall coordinates are strings. A non-numeric value throws, the catch logs
                        // it, and the list keeps whatever order it had.
                        hallLatitude = Double.valueOf(hallInfo.getBdLatitude());
                        hallLongitude = Double.valueOf(hallInfo.getBdLongitude());
                        // 地图距离
                        xDis = DistanceUtil.getDistance(curLatLng, new LatLng(hallLatitude, hallLongitude));
                        // Each hall's distance is stored on it and compared in the pass below.
                        hallInfo.setXdistance(xDis);
                    }
                    // 按距离从近到远选择排序
                    for (int i = 0; i < size - 1; i++) {
                        hallInfo = list.get(i);
                        xDis = hallInfo.getXdistance();
                        pos = i;
                        for (int j = i + 1; j < size; j++) {
                            minhallInfo = list.get(j);
                            if (xDis > minhallInfo.getXdistance()) {
                                xDis = minhallInfo.getXdistance();
                                pos = j;
                            }
                        }
                        if (i != pos) {
                            LogUtils.debug("xDis" + xDis + ",pos=" + pos + ",i=" + i);
                            // Swap by remove and insert. For [a,b,c] with i=0 and pos=2: remove(2)
                            // gives [a,b], remove(0) gives [b], add(0,c) gives [c,b], add(2,a)
                            // gives [c,b,a]. Since pos is always greater than i, removing pos
                            // first keeps index i valid.
                            HallInfo tmpHallInfo = list.remove(pos);
                            list.remove(i);
                            list.add(i, tmpHallInfo);
                            list.add(pos, hallInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("getSortHallInfos()=" + e.toString());
        }
        
    }
    
    @Override
    public void onGetPoiResult(PoiResult result) {
        try {
            LogUtils.debug("onGetPoiResult()=" + result.error);
            if (SearchResult.ERRORNO.NO_ERROR == result.error) {
                List<PoiInfo> infos = result.getAllPoi();
                // 去掉没有坐标的地点
                Iterator<PoiInfo> iterator = infos.iterator();
                while (iterator.hasNext()) {
                    PoiInfo poiInfo = iterator.next();
                    LogUtils.info("lacation"+poiInfo.location);
                    if(poiInfo.location==null){
                        iterator.remove();
                    }
                }

                
                if (infos != null && infos.size() > 0) {
                    if (poiLayout.getVisibility() != View.VISIBLE) {
                        poiLayout.setVisibility(View.VISIBLE);
                    }
                    
                    // The panel shows up to four rows of 120 adapted units: 3 results give 360,
                    // and 7 results give 480.
                    if (infos.size() <= 4) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) poiLayout.getLayoutParams();
                        lp.height = ViewAdapter.toAdaptedHeight(120) * infos.size();
                    } else {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) poiLayout.getLayoutParams();
                        lp.height = ViewAdapter.toAdaptedHeight(120) * 4;
                    }
                    // Replaces the list shared with poiAdapter, then notifies the adapter to
                    // redraw.
                    poiInfos.clear();
                    poiInfos.addAll(infos);
                    poiAdapter.notifyDataSetChanged();
                } else {
                    // When every result lacked a location, the panel is emptied and hidden, as for
                    // an error.
                    poiInfos.clear();
                    poiAdapter.notifyDataSetChanged();
                    if (poiLayout.getVisibility() == View.VISIBLE) {
                        poiLayout.setVisibility(View.INVISIBLE);
                    }
                }
                
                mapView.setFocusable(true);
                return;
            }
            // A non-success error code clears and hides the panel.
            poiInfos.clear();
            poiAdapter.notifyDataSetChanged();
            if (poiLayout.getVisibility() == View.VISIBLE) {
                poiLayout.setVisibility(View.INVISIBLE);
            }
            if (searchRequested) {
                ToastUtil.showToastText(LocationActivity.this, "亲，未发现您搜索的地址", false);
                searchRequested = false;
            }
        } catch (Exception e) {
            LogUtils.error("onGetPoiResult:" + e.toString());
        }
    }
    
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        
    }
    
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // The forward geocoding result is only logged.
        LogUtils.debugWithTag("wdx", "正向地理编码  "+result.getAddress()+result.getLocation());
        
    }
    
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result!=null) {
            LogUtils.debugWithTag("wdx", "反向地理编码");
            // Takes the map center rather than a position from the result, and passes the full
            // address as both city text and short address; searchByCity extracts the city from it.
            LatLng center = baiduMap.getMapStatus().target;
            double latitude = center.latitude;
            double longitude = center.longitude;
            String cityName = result.getAddress();
            searchByCity(longitude,latitude, cityName, cityName, false);
            LogUtils.debugWithTag("wdx",cityName );
        }else {
            // An empty result only logs and starts no search.
            LogUtils.debugWithTag("wdx", "反向地理编码   没有值");
        }
        
        
    }
    
}
