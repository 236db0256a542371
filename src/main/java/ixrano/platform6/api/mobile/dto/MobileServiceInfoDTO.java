/*
 * Carries the base URL of a backend service, looked up by service id.
 */
package ixrano.platform6.api.mobile.dto;

import java.io.Serializable;

/**
 * 业务服务信息（mobile_service_info）
 */
public class MobileServiceInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceBaseurl;

	public String getServiceBaseurl() {
		return serviceBaseurl;
	}
}
