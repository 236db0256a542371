/*
 * Small file-name helpers; for example getFileExtensionName("a.tar.gz") gives "gz", a name with no
 * dot gives an empty string, and null gives null.
 */
package ixrano.platform6.commons.utils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件工具
 */
public class FileUtil {

	private FileUtil() {}

	/**
	 * 文件分隔符
	 */
	public static String getSep() {
		return File.separator;
	}

	/**
	 * 文件扩展名：最后一个点之后的文字
	 */
	public static String getFileExtensionName(String fileName) {
		return StringUtils.substringAfterLast(fileName, ".");
	}
}
