/*
 * Loads and merges every platform.properties found on the classpath once, when the class is first
 * used; a read failure makes the class unusable. getProperty returns null for an unknown key.
 */
package ixrano.platform6.core.properties;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 平台配置：classpath 上 platform.properties 的值，只加载一次
 */
public class PlatformProperties {

	private static final Properties properties;

	static {
		try {
			properties = PropertiesLoaderUtils.loadAllProperties("platform.properties");
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private PlatformProperties() {}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}
}
