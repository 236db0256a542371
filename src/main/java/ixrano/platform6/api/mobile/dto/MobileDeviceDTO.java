/*
 * Carries only a device row's primary key, looked up by imei.
 */
package ixrano.platform6.api.mobile.dto;

import java.io.Serializable;

/**
 * 移动设备（mobile_device）
 */
public class MobileDeviceDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}
}
