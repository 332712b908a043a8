package standin.backend;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the inspection web service that
 * util.InsWebService calls with SOAP 1.1 (one JSON text in, one JSON text back), with the
 * methods of the start — the device bindings read by getLoginInfo and removed by
 * unRegisterUser. Store: data/start.json.
 */
public class StartArea extends Area {

	private static final Pattern METHOD = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)");
	private static final Pattern IN0 = Pattern.compile("<(?:\\w+:)?in0>(.*?)</(?:\\w+:)?in0>", Pattern.DOTALL);

	public StartArea() {
		super("start");
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/services/InsWebService", p -> {
			String envelope = need(p, BODY);
			Matcher method = METHOD.matcher(envelope);
			Matcher in0 = IN0.matcher(envelope);
			if (!method.find() || !in0.find()) {
				throw new Refused(400, "not a SOAP call");
			}
			JSONObject params = new JSONObject(unescape(in0.group(1))).getJSONObject("Params");
			JSONObject reply;
			switch (method.group(1)) {
			case "getLoginInfo":
				JSONObject binding = find("bindings", "DeviceId", params.getString("DeviceId"));
				reply = binding == null ? new JSONObject().put("Result", "001")
						: new JSONObject(binding.toString()).put("Result", "000");
				break;
			case "unRegisterUser":
				reply = new JSONObject().put("Result", unbind(params.getString("DeviceId"),
						params.getString("UserId")) ? "000" : "001");
				break;
			default:
				throw new Refused(404, "no such method " + method.group(1));
			}
			return soap(method.group(1), reply.toString());
		});
	}

	/** Removes the device's binding to user; false when there is none. */
	private boolean unbind(String deviceId, String user) throws org.json.JSONException {
		JSONArray bindings = store.getJSONArray("bindings");
		for (int i = 0; i < bindings.length(); i++) {
			JSONObject b = bindings.getJSONObject(i);
			if (b.getString("DeviceId").equals(deviceId) && b.getString("UserId").equals(user)) {
				bindings.remove(i);
				return true;
			}
		}
		return false;
	}

	private static String unescape(String xml) {
		return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
	}
}
