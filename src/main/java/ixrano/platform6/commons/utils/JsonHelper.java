/*
 * Shares one Jackson ObjectMapper across the application, built once when the class loads and
 * handed to every caller.
 */
package ixrano.platform6.commons.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 全局共用的 JSON 转换器
 */
public class JsonHelper {

	private static final ObjectMapper instance = new ObjectMapper();

	private JsonHelper() {}

	public static ObjectMapper getInstance() {
		return instance;
	}
}
