/*
 * Plans a route between two points passed in the intent and shows it either as a list of transit
 * plans or as a driving or walking line on the map. logicDispose reads the points, selects the bus
 * button and starts a transit search, so the screen opens on the transit list. Each button click
 * clears the map and sends one search through the shared RoutePlanSearch, whose results come back
 * to the three onGet…RouteResult callbacks. Transit results fill routeContainer; driving and
 * walking results hide the list, show the map and draw the first route. mapShown decides whether
 * back returns to the list or closes the screen.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.HallInfos;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

import java.util.List;

/**
 * Acts as its own click, map and route-result listener, so every search answer and tap comes back
 * into this instance.
 */
public class BusLineActivity extends BaseActivity3 implements View.OnClickListener,
		BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
		OnGetRoutePlanResultListener {
	private ImageView busButton;
	private ImageView backButton;
	private ImageView driveButton;
	private ImageView walkButton;
	private LinearLayout routeContainer;
	ScrollView bottomScroll;
	MapView mapView;
	BaiduMap baiduMap;
	/**
	 * First route line of the last driving or walking result that was drawn; transit results do
	 * not set it.
	 */
	private RouteLine selectedRoute = null;
	/**
	 * Overlay that currently draws the driving or walking route; it is also registered as the
	 * map's marker click listener.
	 */
	OverlayManager routeOverlay = null;
	/**
	 * Set once in logicDispose from the intent extras; a missing extra gives 0 for that
	 * coordinate.
	 */
	private LatLng startPoint = null;
	private LatLng endPoint = null;
	/**
	 * True means back should return from the map to the route list instead of closing the screen.
	 */
	boolean mapShown = false;
	// 路线规划搜索
	private RoutePlanSearch routeSearch = null;

	/**
	 * Clears every overlay on the map first, so an old route never stays under a new one, then
	 * starts one search chosen by the id of the clicked view. An id that matches none of the three
	 * buttons only clears the map. The transit search also needs the city kept in
	 * LocationActivity.city. Needs routeSearch from listener() and the points from logicDispose.
	 */
	public void SearchButtonProcess(View v) {
		baiduMap.clear();
		PlanNode from = PlanNode.withLocation(startPoint);
		PlanNode to = PlanNode.withLocation(endPoint);
		if (v.getId() == R.id.im_drive) {
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(from)
					.to(to));
		} else if (v.getId() == R.id.im_bus) {
			routeSearch.transitSearch(new TransitRoutePlanOption()
					.city(LocationActivity.city).from(from).to(to));
		} else if (v.getId() == R.id.im_walk) {
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(from)
					.to(to));
		}

	}

	/**
	 * Adds the halls of the last hall search (LocationActivity.hallInfoList) back on the map after
	 * a route was drawn, and marks the map as shown so that back returns to the route list.
	 */
	void displayHallMarkers() {
		for (HallInfos.HallInfo info : LocationActivity.hallInfoList) {
			try {
				// Parsing the coordinate strings can throw; the catch logs it and skips only that
				// hall, and the loop goes on with the next one.
				LatLng point = new LatLng(Double.valueOf(info.getBdLatitude()), Double.valueOf(info.getBdLongitude()));
				baiduMap.addOverlay(new MarkerOptions().position(point)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_redloc_common_small)).zIndex(3));
			} catch (Exception e) {
				LogUtils.error("displayHallMarkers()=" + e.toString());
			}
		}
		mapShown = true;
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.im_commonback);
		busButton = (ImageView) findViewById(R.id.im_bus);
		driveButton = (ImageView) findViewById(R.id.im_drive);
		walkButton = (ImageView) findViewById(R.id.im_walk);
		routeContainer = (LinearLayout) findViewById(R.id.rl_ltems);
		bottomScroll = (ScrollView) findViewById(R.id.slv_bottom);
		mapView = (MapView) findViewById(R.id.bmapsView);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		busButton.setOnClickListener(this);
		driveButton.setOnClickListener(this);
		walkButton.setOnClickListener(this);
		// 初始化路线搜索，注册结果监听
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

	}

	@Override
	public void logicDispose() {
		// Extras are read as doubles; an extra that is absent or of another type yields 0, so a
		// point can end up at (0, 0).
		Intent intent = getIntent();
		if (intent != null) {
			startPoint = new LatLng(intent.getDoubleExtra("from_lat", 0),
					intent.getDoubleExtra("from_lng", 0));
			endPoint = new LatLng(intent.getDoubleExtra("to_lat", 0),
					intent.getDoubleExtra("to_lng", 0));
		}
		baiduMap = mapView.getMap();
		// Sets a zoom level of 16 before any route is drawn; a drawn route then changes it again
		// through zoomToSpan.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(u);
		// Marks the bus button as chosen and runs the same transit search the bus button would, so
		// the first screen is the transit plan list.
		busButton.setSelected(true);
		SearchButtonProcess(busButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_commonback:
			// Same handling as the hardware back key in onKeyDown: the first back leaves the map
			// view, a second one closes the activity.
			if (mapShown) {
				bottomScroll.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				mapShown = false;
			} else
				this.finish();
			break;
		case R.id.im_bus:
			busButton.setSelected(true);
			driveButton.setSelected(false);
			walkButton.setSelected(false);
			// Transit results are shown in the list, so the list is made visible again before the
			// new search if a driving or walking route had hidden it.
			if (bottomScroll.getVisibility() != View.VISIBLE) {
				bottomScroll.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
			}
			SearchButtonProcess(v);
			break;
		case R.id.im_drive:
			busButton.setSelected(false);
			driveButton.setSelected(true);
			walkButton.setSelected(false);
			SearchButtonProcess(v);
			break;
		case R.id.im_walk:
			busButton.setSelected(false);
			driveButton.setSelected(false);
			walkButton.setSelected(true);
			SearchButtonProcess(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The search object is released before the map view; the map view's onDestroy, onPause and
		// onResume calls pass the activity lifecycle on to the Baidu map view.
		routeSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A toast is shown for a null result or any error. Then null and ambiguous-address results
		// stop here, other errors fall through and draw nothing, and only NO_ERROR draws a route.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BusLineActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null
				|| result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Switches from the transit list to the map, since driving routes are only drawn on
			// the map.
			if (bottomScroll.getVisibility() == View.VISIBLE) {
				bottomScroll.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
			}
			selectedRoute = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			routeOverlay = overlay;
			// The overlay handles marker taps itself, so each new route replaces the previous
			// marker listener.
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first route line of the result is drawn; other alternatives are ignored.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Errors are handled the same way as in the driving callback: a toast, an early return for
		// null or ambiguous addresses, and a list only for NO_ERROR.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BusLineActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null
				|| result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Rows of an earlier transit search are removed first, so the list only ever holds
			// plans from the latest result.
			routeContainer.removeAllViews();
			List<TransitRouteLine> planList = result.getRouteLines();
			// Builds one row per plan; the index i is passed to the row's click listener so it can
			// pick this plan from the same result.
			for (int i = 0; i < planList.size(); i++) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.activity_location_route, null);
				TextView busTextView = (TextView) layout
						.findViewById(R.id.tv_bus);
				TextView addrTextView = (TextView) layout
						.findViewById(R.id.tv_addr_start);
				TextView timeTextView = (TextView) layout
						.findViewById(R.id.tv_time);
				TextView stationTextView = (TextView) layout
						.findViewById(R.id.tv_station);
				TextView distanceTextView = (TextView) layout
						.findViewById(R.id.tv_distance);
				String sBus = "";
				String sAddr = "";
				int distance = 0;
				int station = 0;
				RouteLine line = planList.get(i);
				// Walks every step of the plan: walking steps add to distance, and bus and subway
				// steps add the vehicle title, stop names and stop count. Any other step type is
				// skipped.
				List<TransitRouteLine.TransitStep> steps = line.getAllStep();
				for (int j = 0; j < steps.size(); j++) {
					TransitRouteLine.TransitStep step = steps.get(j);
					if (step.getStepType().equals(
							TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING)) {
						distance += step.getDistance();
					} else if (step.getStepType().equals(
							TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE)) {
						sBus = !"".equals(sBus) ? sBus + " - "
								+ step.getVehicleInfo().getTitle()
								: sBus + step.getVehicleInfo().getTitle();
						// The first ride adds its entrance and exit, later rides only their exit,
						// so boarding at A, leaving at B, then riding on to C gives "A - B - C".
						if (!"".equals(sAddr)) {
							sAddr = sAddr + " - " + step.getExit().getTitle();
						} else {
							sAddr = sAddr + step.getEntrace().getTitle()
									+ " - " + step.getExit().getTitle();
						}
						// Sums the stations passed on every bus and subway ride for the "站" label.
						station += step.getVehicleInfo().getPassStationNum();
					} else if (step.getStepType().equals(
							TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY)) {
						// Subway steps are handled exactly like bus steps, so both kinds of ride
						// appear in the same title, stop and station strings.
						sBus = !"".equals(sBus) ? sBus + " - "
								+ step.getVehicleInfo().getTitle()
								: sBus + step.getVehicleInfo().getTitle();
						if (!"".equals(sAddr)) {
							sAddr = sAddr + " - " + step.getExit().getTitle();
						} else {
							sAddr = sAddr + step.getEntrace().getTitle()
									+ " - " + step.getExit().getTitle();
						}
						station += step.getVehicleInfo().getPassStationNum();
					}
				}
				int time = line.getDuration();
				busTextView.setText(sBus);
				addrTextView.setText(sAddr);
				// Integer division drops the remainder, so a duration of 1790 is shown as 29
				// minutes.
				timeTextView.setText(time / 60 + "分钟 | ");
				stationTextView.setText(station + "站 | ");
				// Shows the summed distance of all walking steps in the plan; a plan with no
				// walking step shows 0.
				distanceTextView.setText("步行" + distance + "步");
				layout.setOnClickListener(new BusRouteItemClickListener(this,
						result, i));
				layout.setBackgroundColor(Color.WHITE);
				// An empty view with a height of 35 pixels, added before each row as a gap between
				// plans.
				RelativeLayout rl = new RelativeLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.height = 35;
				rl.setLayoutParams(params);
				routeContainer.addView(rl);
				routeContainer.addView(layout);
			}
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Uses the same error handling as the driving callback before drawing the first walking
		// route.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BusLineActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null
				|| result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Like the driving result, a walking route is shown on the map, so the list is hidden
			// first.
			if (bottomScroll.getVisibility() == View.VISIBLE) {
				bottomScroll.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
			}
			selectedRoute = result.getRouteLines().get(0);
			WalkingRouteOverlay walkingOverlay = new WalkingRouteOverlay(
					baiduMap);
			baiduMap.setOnMarkerClickListener(walkingOverlay);
			routeOverlay = walkingOverlay;
			walkingOverlay.setData(result.getRouteLines().get(0));
			walkingOverlay.addToMap();
			walkingOverlay.zoomToSpan();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Shares the same map-or-finish rule as the back button in onClick.
			if (mapShown) {
				bottomScroll.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				mapShown = false;
			} else
				finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Tapping empty map closes any open info window.
		baiduMap.hideInfoWindow();

	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		LogUtils.debugWithTag("wdx", "onMapStatusChange");

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		LogUtils.debugWithTag("wdx", "onMapStatusChangeFinish");

	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		LogUtils.debugWithTag("wdx", "onMapStatusChangeStart");

	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_bus_line);
	}

}
