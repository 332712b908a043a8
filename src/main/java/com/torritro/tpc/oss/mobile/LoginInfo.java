/*
 * A mutable holder for the login details bound to a device (account, area, device, mobile number,
 * staff id, staff name and organisation name), each a String that stays null until its setter is
 * called, with no checks on what is set.
 */
package com.torritro.tpc.oss.mobile;

/**
 * 设备绑定的登录信息
 */
public class LoginInfo {

	private String userAccount;
	private String areaId;
	private String deviceId;
	private String mobileTel;
	private String staffId;
	private String staffName;
	private String orgName;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMobileTel() {
		return mobileTel;
	}

	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
