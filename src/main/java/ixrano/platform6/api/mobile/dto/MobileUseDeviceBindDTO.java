/*
 * Holds one user-device binding to be inserted; callers fill app, device, user and status through
 * the setters. The id is normally left empty and assigned just before the insert.
 */
package ixrano.platform6.api.mobile.dto;

import java.io.Serializable;

/**
 * 用户设备绑定（mobile_use_device_bind）
 */
public class MobileUseDeviceBindDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Overwritten with a new 32-character key by MobileAPI.saveMobileUseDeviceBind.
	 */
	private String id;

	private String appId;

	private String deviceId;

	private String userId;

	private String bindStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}
}
