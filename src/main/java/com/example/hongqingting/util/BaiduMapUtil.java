package com.example.hongqingting.util;

public class BaiduMapUtil {

	/**
	 * Distance between two points in metres; note that longitude comes first here.
	 */
	public static double GetDistance(double lon1, double lat1, double lon2, double lat2) {
		// The coordinate pairs are swapped into GeoUtil's order, and its km are multiplied by
		// 1000, e.g. 0.25 km becomes 250 m.
		return GeoUtil.getDistance(lat1, lon1, lat2, lon2) * 1000;
	}
}
