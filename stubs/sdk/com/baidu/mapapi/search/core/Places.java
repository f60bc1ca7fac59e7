// Part of the Baidu map SDK stand-in (no package registry serves the SDK): the small place and
// bus-stop data that the place and route search stand-ins compute their answers from, read from the
// file named by the system property sdk.places (by default stubs/sdk/com/baidu/mapapi/search/places.txt),
// and the straight-line distance between two points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {
	private Places() {
	}

	/** Lines of the given kind ("place" or "stop") in the city: {city, name, address or lines, lat, lng}. */
	public static List<String[]> of(String kind, String city) {
		List<String[]> found = new ArrayList<String[]>();
		try {
			File file = new File(System.getProperty("sdk.places", "stubs/sdk/com/baidu/mapapi/search/places.txt"));
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\t");
				if (f.length == 6 && f[0].equals(kind) && (city == null || f[1].equals(city))) {
					found.add(Arrays.copyOfRange(f, 1, 6));
				}
			}
		} catch (Exception e) {
			// no data: nothing is found
		}
		return found;
	}

	public static LatLng location(String[] place) {
		return new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
	}

	/** Great-circle distance in metres. */
	public static int distance(LatLng a, LatLng b) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
	}

	/** The stop of the list nearest to the point, or null for none. */
	public static String[] nearest(List<String[]> stops, LatLng point) {
		String[] best = null;
		for (String[] s : stops) {
			if (best == null || distance(location(s), point) < distance(location(best), point)) {
				best = s;
			}
		}
		return best;
	}
}
