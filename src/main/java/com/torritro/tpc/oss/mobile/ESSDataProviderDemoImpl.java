package com.torritro.tpc.oss.mobile;

/**
 * 演示模式：不连服务端，设备始终未绑定，解绑总是成功。
 */
public class ESSDataProviderDemoImpl implements ESSDataProvider {

	@Override
	public LoginInfo getLoginInfo(String deviceId) {
		LoginInfo info = new LoginInfo();
		info.setDeviceId(deviceId);
		return info;
	}

	@Override
	public Boolean unRegisterUser(String deviceId, String userAccount) {
		return Boolean.TRUE;
	}
}
