/*
 * Carries one command row read by the mapper: the id of the owning service, the URL template to
 * call and the HTTP method. It has no setters, so its values come only from the query.
 */
package ixrano.platform6.api.mobile.dto;

import java.io.Serializable;

/**
 * 移动端命令信息（mobile_command_info）
 */
public class MobileCommandInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;

	private String methodUrl;

	private String methodType;

	public String getServiceId() {
		return serviceId;
	}

	public String getMethodUrl() {
		return methodUrl;
	}

	public String getMethodType() {
		return methodType;
	}
}
