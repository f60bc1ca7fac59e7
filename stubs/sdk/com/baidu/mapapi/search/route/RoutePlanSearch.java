// Stand-in for the Baidu map SDK's route planner (com.baidu.mapapi.search.route.RoutePlanSearch),
// which no package registry serves. It has no roads: a walking or driving route is one straight leg
// between the end points (walking 1.2 m/s, driving 8 m/s); a transit route walks to the city's bus
// stop nearest the start (stand-in data, core.Places), rides a line that also stops at the stop
// nearest the end (one station every 800 m, 6 m/s) and walks on. Where the two stops are the same
// or share no line, transit answers RESULT_NOT_FOUND. Answers come through the listener on the main
// thread, as the real search answers later. A search without both end points (or, for transit,
// without a city) is refused.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	private static boolean hasEnds(PlanNode from, PlanNode to) {
		return from != null && to != null && from.location != null && to.location != null;
	}

	private static List<RouteStep> straight(PlanNode from, PlanNode to) {
		return Collections.singletonList(new RouteStep(new RouteNode("起点", from.location),
				new RouteNode("终点", to.location), Places.distance(from.location, to.location)));
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (!hasEnds(option.from, option.to)) {
			return false;
		}
		List<RouteStep> steps = straight(option.from, option.to);
		final DrivingRouteLine line = new DrivingRouteLine(steps, steps.get(0).getDistance() / 8);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
							Collections.singletonList(line)));
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		if (!hasEnds(option.from, option.to) || option.city == null || option.city.length() == 0) {
			return false;
		}
		final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		List<String[]> stops = Places.of("stop", option.city);
		String[] board = Places.nearest(stops, option.from.location);
		String[] alight = Places.nearest(stops, option.to.location);
		if (board != null && board != alight) {
			List<String> common = new ArrayList<String>(Arrays.asList(board[2].split(",")));
			common.retainAll(Arrays.asList(alight[2].split(",")));
			for (String bus : common) {
				LatLng on = Places.location(board), off = Places.location(alight);
				int ride = Places.distance(on, off);
				int walk = Places.distance(option.from.location, on) + Places.distance(off, option.to.location);
				List<TransitStep> steps = new ArrayList<TransitStep>();
				steps.add(new TransitStep(TransitRouteStepType.WAKLING, null, new RouteNode("起点", option.from.location),
						new RouteNode(board[1], on), Places.distance(option.from.location, on)));
				steps.add(new TransitStep(TransitRouteStepType.BUSLINE, new VehicleInfo(bus, Math.max(1, ride / 800)),
						new RouteNode(board[1], on), new RouteNode(alight[1], off), ride));
				steps.add(new TransitStep(TransitRouteStepType.WAKLING, null, new RouteNode(alight[1], off),
						new RouteNode("终点", option.to.location), Places.distance(off, option.to.location)));
				lines.add(new TransitRouteLine(steps, (int) (walk / 1.2 + ride / 6)));
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(new TransitRouteResult(lines.isEmpty()
							? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, lines));
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (!hasEnds(option.from, option.to)) {
			return false;
		}
		List<RouteStep> steps = straight(option.from, option.to);
		final WalkingRouteLine line = new WalkingRouteLine(steps, (int) (steps.get(0).getDistance() / 1.2));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR,
							Collections.singletonList(line)));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
