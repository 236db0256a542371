/*
 * Holds one user log entry to be inserted: who acted, on which device, with which app version and
 * what was done. The id is assigned just before insertion.
 */
package ixrano.platform6.api.mobile.dto;

import java.io.Serializable;

/**
 * 用户登录日志（mobile_user_log）
 */
public class MobileUserLogDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String userId;

	private String opContent;

	/**
	 * Holds the device imei rather than the device row's key, as the gateway test's log check
	 * shows.
	 */
	private String deviceId;

	private String appVersionId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOpContent() {
		return opContent;
	}

	public void setOpContent(String opContent) {
		this.opContent = opContent;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppVersionId() {
		return appVersionId;
	}

	public void setAppVersionId(String appVersionId) {
		this.appVersionId = appVersionId;
	}
}
