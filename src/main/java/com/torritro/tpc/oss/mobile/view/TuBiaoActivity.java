package com.torritro.tpc.oss.mobile.view;

import android.content.Intent;

/**
 * A chart page (图表) of the server: the item's charts (extra ItemId, none from the 沃运维 list),
 * near the given location (Latitude, Longitude, LocationCity) when there is one.
 */
public class TuBiaoActivity extends WebPageActivity {

	@Override
	protected String pagePath() {
		Intent intent = getIntent();
		return "/app_service/home/TuBiao?account=" + account() + "&itemId=" + extra(intent, "ItemId")
				+ "&lat=" + extra(intent, "Latitude") + "&lng=" + extra(intent, "Longitude") + "&city="
				+ extra(intent, "LocationCity");
	}

	/**
	 * A missing extra becomes an empty value, so the query always carries all five keys, e.g.
	 * "itemId=&lat=".
	 */
	private static String extra(Intent intent, String key) {
		String value = intent.getStringExtra(key);
		return value == null ? "" : value;
	}
}
