/*
 * Holds the operation and log type enums; insert also makes PojoUtil set the creation time.
 */
package ixrano.platform6.core.properties;

/**
 * 平台常量
 */
public class PlatformConstant {

	private PlatformConstant() {}

	/**
	 * 数据操作类型
	 */
	public enum OpType {
		insert, update
	}

	/**
	 * 日志类型
	 */
	public enum LogType {
		module_operate
	}
}
