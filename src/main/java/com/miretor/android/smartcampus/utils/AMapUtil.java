/*
 * Converts a search-service LatLonPoint into the map's LatLng by copying its latitude and
 * longitude.
 */
package com.miretor.android.smartcampus.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图的坐标转换
 */
public class AMapUtil {

	/**
	 * 搜索服务的坐标转为地图的坐标
	 */
	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
