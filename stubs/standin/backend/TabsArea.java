package standin.backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the paths of the main tabs and home grid — the
 * speed test's ping, download and upload (/speed/...), and the companion apps' installers
 * (/mobile/apk/&lt;name&gt;.apk, placeholder bodies: there is no real package to install). Store:
 * data/tabs.json (the installers served, the bytes uploaded so far).
 */
public class TabsArea extends Area {

	public TabsArea() {
		super("tabs");
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/speed/ping", p -> new JSONObject().put("result", "0"));
		routes.put("/speed/download", p -> {
			int size = Integer.parseInt(need(p, "size"));
			StringBuilder data = new StringBuilder(size);
			while (data.length() < size) {
				data.append('0');
			}
			return new JSONObject().put("result", "0").put("data", data);
		});
		routes.put("/speed/upload", p -> {
			int size = need(p, "data").length();
			store.put("uploaded", store.optLong("uploaded") + size);
			return new JSONObject().put("result", "0").put("received", size);
		});
		JSONArray apks = store.optJSONArray("apks");
		for (int i = 0; i < apks.length(); i++) {
			String name = apks.optString(i);
			routes.put("/mobile/apk/" + name, p -> new JSONObject().put("apk", name));
		}
	}

	/** How often installed devices have opened the app appId (AccountArea's /sys/openApp). */
	public static int opened(String appId) {
		JSONObject devices = Backend.area(AccountArea.class).store.optJSONObject("devices");
		int count = 0;
		for (java.util.Iterator<String> it = devices.keys(); it.hasNext();) {
			count += devices.optJSONObject(it.next()).optJSONObject("opened").optInt(appId);
		}
		return count;
	}

	/** Bytes that speed tests have uploaded since the start. */
	public long uploaded() {
		return store.optLong("uploaded");
	}
}
