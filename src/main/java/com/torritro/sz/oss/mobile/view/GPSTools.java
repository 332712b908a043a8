/*
 * Reads the device's last cached position from the best enabled provider that needs no cost and
 * gives coarse accuracy, and returns it as a map with "Latitude" and "Longitude" text values. No
 * new location fix is requested.
 */
package com.torritro.sz.oss.mobile.view;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * GPS 工具类
 */
public class GPSTools {
	private Context mContext;

	private LocationManager locationManager;

	public GPSTools(Context mContext) {
		this.mContext = mContext;
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 获取GPS定位数据
	 * 
	 * @return
	 */
	public Map<String, String> getGpsAddress() {
		Map<String, String> gAddress = new HashMap<String, String>();
		Criteria criteria = new Criteria();
		criteria.setCostAllowed(false);
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度

		// With enabledOnly true, only enabled providers are considered, and null comes back when
		// none match the criteria.
		String locationProvider = locationManager.getBestProvider(criteria,
				true);// 是否返回可用的provider
		Log.i("8023", "------位置服务：" + locationProvider);
		if (locationProvider != null) {

			// This returns the provider's cached fix, which is null if it has never had one.
			Location location = locationManager
					.getLastKnownLocation(locationProvider);
			if (location != null) {

				// Concatenating with "" turns the double into text, for example 31.2304 becomes
				// "31.2304".
				gAddress.put("Latitude", location.getLatitude() + "");// 纬度
				gAddress.put("Longitude", location.getLongitude() + "");// 经度

				return gAddress;
			}
		}

		// Both keys are always present; when there is no provider or no cached fix, they hold
		// empty strings.
		gAddress.put("Latitude", "");// 纬度
		gAddress.put("Longitude", "");// 经度

		return gAddress;
	}

}
