// Stand-in for the Baidu map SDK's transit route (com.baidu.mapapi.search.route.TransitRouteLine),
// which no package registry serves: legs on foot, by bus or by subway.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public TransitRouteLine(List<TransitStep> steps, int duration) {
		super(steps, duration);
	}

	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private final TransitRouteStepType stepType;
		private final VehicleInfo vehicleInfo;

		public TransitStep(TransitRouteStepType stepType, VehicleInfo vehicleInfo, RouteNode entrance,
				RouteNode exit, int distance) {
			super(entrance, exit, distance);
			this.stepType = stepType;
			this.vehicleInfo = vehicleInfo;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		/** The bus or subway line; null for a walking leg. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
