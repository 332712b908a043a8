package com.torritro.tpc.oss.mobile;

/**
 * 数据接口：运行模式走服务端（ESSDataProviderRunImpl），演示模式走本地数据（ESSDataProviderDemoImpl）。
 */
public interface ESSDataProvider {

	/** 按设备号取绑定的登录信息，未绑定时 userAccount 为 null */
	LoginInfo getLoginInfo(String deviceId) throws Exception;

	/** 解除设备与账号的绑定 */
	Boolean unRegisterUser(String deviceId, String userAccount) throws Exception;
}
