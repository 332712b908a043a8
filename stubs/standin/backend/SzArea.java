package standin.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the sz screens' paths — a user's city
 * (/ustc/getphonecity) and the head images kept per phone number with the time of their last
 * upload (/updown/uploadImage, /updown/downloadImage). Store: data/sz.json.
 */
public class SzArea extends Area {

	public SzArea() {
		super("sz");
	}

	/** The head image stored for a phone number (Base64, as uploaded), or null. */
	public String headImageOf(String userNum) {
		JSONObject image = store.optJSONObject("headImages").optJSONObject(userNum);
		return image == null ? null : image.optString("imgFile");
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/ustc/getphonecity", p -> multi(new JSONObject().put("result",
				store.getJSONObject("phoneCities").optString(need(p, "userName")))));
		routes.put("/updown/uploadImage", p -> {
			// A later upload's time compares greater, as text too.
			String latestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT)
					.format(new Date());
			store.getJSONObject("headImages").put(need(p, "userNum"), new JSONObject()
					.put("imgName", need(p, "imgName")).put("imgFile", need(p, "imgFile"))
					.put("latestTime", latestTime));
			return multi(new JSONObject().put("type", "Y").put("latestTime", latestTime));
		});
		routes.put("/updown/downloadImage", p -> {
			JSONObject image = store.getJSONObject("headImages").optJSONObject(need(p, "userNum"));
			// "3": a newer image than the app's latestTime, sent along; "0": nothing newer.
			if (image == null || image.getString("latestTime").compareTo(need(p, "latestTime")) <= 0) {
				return multi(new JSONObject().put("type", "0"));
			}
			return multi(new JSONObject().put("type", "3").put("imgString", image.getString("imgFile"))
					.put("latestTime", image.getString("latestTime")));
		});
	}
}
