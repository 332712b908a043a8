package com.torritro.tpc.oss.mobile;

import com.torritro.tpc.oss.mobile.util.InsWebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行模式：通过 InsWebService 调服务端的 getLoginInfo / unRegisterUser。
 */
public class ESSDataProviderRunImpl implements ESSDataProvider {

	@Override
	public LoginInfo getLoginInfo(String deviceId) throws JSONException {
		JSONObject reply = call("getLoginInfo", "{\"DeviceId\":" + JSONObject.quote(deviceId) + "}");
		LoginInfo info = new LoginInfo();
		info.setDeviceId(deviceId);
		if (reply != null && "000".equals(reply.optString("Result"))) {
			info.setUserAccount(reply.optString("UserId", null));
			info.setAreaId(reply.optString("AreaId"));
			info.setMobileTel(reply.optString("MobileTel"));
			info.setStaffId(reply.optString("StaffId"));
			info.setStaffName(reply.optString("StaffName"));
			info.setOrgName(reply.optString("OrgName"));
		}
		return info;
	}

	@Override
	public Boolean unRegisterUser(String deviceId, String userAccount) throws JSONException {
		JSONObject reply = call("unRegisterUser", "{\"DeviceId\":" + JSONObject.quote(deviceId)
				+ ",\"UserId\":" + JSONObject.quote(userAccount) + "}");
		return reply != null && "000".equals(reply.optString("Result"));
	}

	private JSONObject call(String method, String params) throws JSONException {
		String input = "{\"Method\":\"" + method + "\",\"Params\":" + params + "}";
		String reply = InsWebService.getRemoteInfo(method, input, method + "Return");
		return reply == null ? null : new JSONObject(reply);
	}
}
