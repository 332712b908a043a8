package standin.backend;

import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the paths of the app's start — phone users and the
 * codes texted to them (/home/...), operator logins and the contact list (/oss/...), and the
 * devices that installed and opened apps (/sys/...). Store: data/account.json.
 */
public class AccountArea extends Area {

	private static final int PAGE_SIZE = 10;

	private final SecureRandom random = new SecureRandom();

	public AccountArea() {
		super("account");
	}

	/** The last code texted to mobile, or null; a run prints each one too. */
	public String codeSentTo(String mobile) {
		return store.optJSONObject("sms").optString(mobile, null);
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/home/hasUser", p -> {
			JSONObject user = find("users", "mobile", need(p, "mobile"));
			if (user == null) {
				return multi(new JSONObject().put("userInfo", "").put("UserName", ""));
			}
			JSONObject info = new JSONObject().put("mobile", user.getString("mobile"))
					.put("UserName", user.getString("UserName"));
			return multi(new JSONObject().put("userInfo", info)
					.put("UserName", user.getString("UserName")));
		});
		routes.put("/home/sendMessage", p -> {
			String mobile = need(p, "mobile");
			if (find("users", "mobile", mobile) == null) {
				return multi(new JSONObject().put("result", "1"));
			}
			// The app may choose the code itself (it sends it as "message"), else one is made here.
			String code = p.containsKey("message") ? p.get("message")
					: String.format("%06d", random.nextInt(1000000));
			store.getJSONObject("sms").put(mobile, code);
			System.out.println("SMS to " + mobile + ": " + code);
			return multi(new JSONObject().put("result", "0").put("password", code));
		});
		routes.put("/home/qzlogin", p -> {
			String name = need(p, "userName");
			JSONObject user = find("users", "mobile", name);
			if (user == null) {
				user = find("users", "UserName", name);
			}
			if (user == null) {
				throw new Refused(403, "unknown user " + name);
			}
			return multi(new JSONObject().put("result", user.getString("qzId")));
		});
		routes.put("/home/loginUser", p -> {
			JSONObject user = find("users", "UserName", need(p, "userName"));
			boolean ok = user != null && user.getString("passWord").equals(need(p, "passWord"));
			return multi(new JSONObject().put("result", ok ? "000" : "001"));
		});
		routes.put("/oss/login", p -> {
			JSONObject op = find("operators", "userID", need(p, "userID"));
			if (op == null || !op.getString("password").equals(need(p, "password"))) {
				return new JSONObject().put("flag", "0");
			}
			JSONObject reply = new JSONObject().put("flag", "1");
			for (String key : new String[] {"operatorID", "operatorName", "PTel1", "PROVINCE_ID",
					"orgID"}) {
				reply.put(key, op.getString(key));
			}
			return reply;
		});
		routes.put("/oss/ossUserListQuery", p -> {
			String orgID = p.containsKey("orgID") ? p.get("orgID") : "";
			String condition = p.containsKey("condition") ? p.get("condition") : "";
			int first = Integer.parseInt(need(p, "page")) * PAGE_SIZE;
			JSONArray operators = store.getJSONArray("operators");
			JSONArray rows = new JSONArray();
			int matched = 0;
			for (int i = 0; i < operators.length(); i++) {
				JSONObject op = operators.getJSONObject(i);
				if ((orgID.isEmpty() || orgID.equals(op.getString("orgID")))
						&& (op.getString("operatorName").contains(condition)
								|| op.getString("orgName").contains(condition))
						&& matched++ >= first && rows.length() < PAGE_SIZE) {
					rows.put(new JSONObject().put("operatorID", op.getString("operatorID"))
							.put("operatorName", op.getString("operatorName"))
							.put("orgName", op.getString("orgName")));
				}
			}
			return list(rows);
		});
		routes.put("/sys/installApp", p -> {
			JSONObject device = new JSONObject().put("phoneNo", need(p, "phoneNo"))
					.put("deviceType", need(p, "deviceType")).put("opened", new JSONObject());
			store.getJSONObject("devices").put(need(p, "deviceId"), device);
			return new JSONObject().put("result", "0").put("desc", "installed");
		});
		routes.put("/sys/openApp", p -> {
			JSONObject device = store.getJSONObject("devices").optJSONObject(need(p, "deviceId"));
			if (device == null) {
				return new JSONObject().put("result", "1").put("desc", "app not installed");
			}
			String appId = need(p, "appId");
			JSONObject opened = device.getJSONObject("opened");
			opened.put(appId, opened.optInt(appId) + 1);
			return new JSONObject().put("result", "0").put("appId", appId)
					.put("opened", String.valueOf(opened.getInt(appId)));
		});
	}
}
