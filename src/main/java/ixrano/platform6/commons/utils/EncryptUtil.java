/*
 * Hashes text with MD5; null input throws NullPointerException, and equal inputs give equal
 * 32-character digests.
 */
package ixrano.platform6.commons.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * 加密工具
 */
public class EncryptUtil {

	private EncryptUtil() {}

	/**
	 * 文本UTF-8字节的MD5，小写十六进制
	 */
	public static String MD5(String text) {
		return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
