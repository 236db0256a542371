/*
 * Describes one incremental update package: its id, the app name and app version it applies to,
 * and its smart version, which orders packages for the same app version.
 */
package ixrano.platform6.api.mobile.dto;

import java.io.Serializable;

/**
 * 智能增量升级包（mobile_update_smart）
 */
public class MobileUpdateSmartDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String appName;

	private String appVersion;

	private String smartVersion;

	public String getId() {
		return id;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getSmartVersion() {
		return smartVersion;
	}
}
