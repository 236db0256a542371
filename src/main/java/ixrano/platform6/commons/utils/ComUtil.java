/*
 * Static helper producing primary keys; each call draws a new random UUID, so keys are not ordered
 * by creation time.
 */
package ixrano.platform6.commons.utils;

import java.util.UUID;

/**
 * 通用工具
 */
public class ComUtil {

	private ComUtil() {}

	/**
	 * 生成32位唯一主键（去掉横线的UUID）
	 */
	public static String getId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
