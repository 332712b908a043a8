package standin.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the paths of the settings — the other systems'
 * logins that the account configuration checks (each system's accounts in data/settings.json),
 * the inspection service's loginForWoYunWei and loginUser (SOAP, routed as path#method), the operator's
 * password and phone binding and the phone's unbinding (on AccountArea's operators, users and
 * devices), and the update check's version file and installer. Store: data/settings.json.
 */
public class SettingsArea extends Area {

	private static final String SOAP = "/services/InsWebService#";

	public SettingsArea() {
		super("settings");
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put(SOAP + "loginForWoYunWei", p -> {
			JSONObject in = soapParams(p);
			return soap("loginForWoYunWei", result(account("ins", in.optString("UserName"), in.optString("Password")) != null));
		});
		routes.put(SOAP + "loginUser", p -> {
			JSONObject in = soapParams(p);
			return soap("loginUser", result(account("ins", in.optString("UserId"), in.optString("Password")) != null));
		});
		routes.put("/sas/invokePost", p -> {
			String[] values = need(p, "QueryValues").split(",", 2);
			JSONObject user = "loginIom".equals(p.get("QueryMethod")) && values.length == 2
					? account("iom", values[0], values[1]) : null;
			JSONObject data = user == null ? new JSONObject()
					: new JSONObject().put("Public", user.getJSONObject("Public"));
			return new JSONObject().put("result", user == null ? "0" : "1").put("desc", "ok").put("data", data);
		});
		routes.put("/room/loginRoomSystem", p -> {
			boolean ok = account("room", need(p, "UserName"), need(p, "Password")) != null;
			// the system's own answer travels as JSON text
			return multi(new JSONObject().put("result", new JSONObject().put("result", ok ? "1" : "0").toString()));
		});
		routes.put("/login/loginApp", p -> {
			JSONObject user = find("accounts", "user", need(p, "userId"));
			boolean ok = user != null && "zwhq".equals(user.getString("system"))
					&& digest("MD5", user.getString("user") + user.getString("password")).equals(need(p, "pwd"));
			return new JSONObject().put("result", ok ? 1 : 0);
		});
		routes.put("/cjgk/api/v1/authenticate", p -> {
			if (account("cjgk", p.get("x-auth-username"), p.get("x-auth-password")) == null) {
				throw new Refused(401, "bad credentials");
			}
			return new JSONObject().put("token", UUID.randomUUID().toString());
		});
		routes.put("/yjapp/em/user/login", p -> {
			boolean ok = account("yjapp", need(p, "userName"), need(p, "userPass")) != null;
			return new JSONObject().put("error", ok ? 0 : 1);
		});
		routes.put("/safety/sys/mobile/login", p -> {
			JSONObject in = new JSONObject(need(p, BODY));
			JSONObject user = find("accounts", "user", in.optString("username"));
			String pw = user == null ? "" : user.getString("password");
			if (user == null || !"safety".equals(user.getString("system"))
					|| !digest("SHA-256", digest("SHA-256", pw) + pw).equals(in.optString("password"))) {
				throw new Refused(401, "bad credentials");
			}
			return new JSONObject().put("data", new JSONObject().put("token", UUID.randomUUID().toString()));
		});
		routes.put("/oss/mobile_login_First", p -> {
			JSONObject op = operator(need(p, "tel"));
			return success(op != null && op.getString("password").equals(need(p, "psw")));
		});
		routes.put("/oss/change_User_Pwd", p -> {
			JSONObject op = operator(need(p, "tel"));
			if (op != null) {
				op.put("password", need(p, "psw")).put("mac", need(p, "mac"));
			}
			return success(op != null);
		});
		routes.put("/home/unbound", p -> {
			String phone = need(p, "phoneNum");
			AccountArea account = Backend.area(AccountArea.class);
			if (account.find("users", "mobile", phone) == null) {
				return multi(new JSONObject().put("result", "1"));
			}
			JSONObject devices = account.store.getJSONObject("devices");
			JSONArray ids = devices.names();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				if (phone.equals(devices.getJSONObject(ids.getString(i)).getString("phoneNo"))) {
					devices.remove(ids.getString(i));
				}
			}
			return multi(new JSONObject().put("result", "0"));
		});
		routes.put("/mobile/conf/woyunwei.json", p -> store.getJSONObject("version"));
		// placeholder body: there is no real package to install
		routes.put("/mobile/apk/JSMobilePlatformnew.apk", p -> new JSONObject().put("apk", "JSMobilePlatformnew.apk"));
	}

	/** The operator (AccountArea) whose userID is id, or null. */
	private static JSONObject operator(String id) throws JSONException {
		return Backend.area(AccountArea.class).find("operators", "userID", id);
	}

	/** system's account user with password, or null. */
	private JSONObject account(String system, String user, String password) throws JSONException {
		JSONArray rows = store.getJSONArray("accounts");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.getString("system").equals(system) && row.getString("user").equals(user)
					&& row.getString("password").equals(password)) {
				return row;
			}
		}
		return null;
	}

	/** The Params of the inspection service's call (its one argument in0, JSON text). */
	private static JSONObject soapParams(Map<String, String> params) throws JSONException {
		return new JSONObject(soapArg(params, 0).get(0)).getJSONObject("Params");
	}

	/** The inspection service's answer: Result "000" (done) or "001" (refused). */
	private static String result(boolean ok) throws JSONException {
		return new JSONObject().put("Result", ok ? "000" : "001").toString();
	}

	/** {data: "{success}"} (JSON text) as ChangePwdActivity and BundlingTelActivity read it. */
	private static JSONObject success(boolean ok) throws JSONException {
		return multi(new JSONObject().put("data", new JSONObject().put("success", String.valueOf(ok)).toString()));
	}

	private static String digest(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
