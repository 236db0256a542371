/*
 * Holds the mobile gateway's configured paths and push keys, each read once from
 * PlatformProperties when the class is first loaded, plus an enum of document transform states.
 * The five tool paths join the configured tool directory, FileUtil's separator and a fixed
 * executable name. They are declared after toolPath because static fields initialise in text
 * order, so toolPath is already set when they are built.
 */
package ixrano.platform6.mgate;

import ixrano.platform6.commons.utils.FileUtil;
import ixrano.platform6.core.properties.PlatformProperties;

public class MobileConstant {

	/**
	 * Private so the class is only used through its static members.
	 */
	private MobileConstant(){}

	/**
	 * 文档中心文件存储路径
	 */
	public static final String doccenterPath = PlatformProperties.getProperty("doccenter.path");
	/**
	 * html转换结果存放路径
	 */
	public static final String transHtmlPath = PlatformProperties.getProperty("moblie.htmlpath");
	/**
	 * 转换工具所在路径  
	 */
	public static final String toolPath = PlatformProperties.getProperty("mobile.toolpath");

	/**
	 * 文件存储方式
	 */
	public static final String saveType = PlatformProperties.getProperty("mobile.file.saveType");

	/**
	 * JPUSH-APPKEY
	 */
	public static final String jpushAppKey = PlatformProperties.getProperty("mobile.jpush.key");
	/**
	 * JPUSH-MasterSecret
	 */
	public static final String jpushMasterSecret = PlatformProperties.getProperty("mobile.jpush.secret");
	/**
	 * word转换为html的工具路径
	 */
	public static final String word2html = toolPath + FileUtil.getSep()+"word2html.exe";
	/**
	 * ppt转换为html的工具路径
	 */
	public static final String ppt2html = toolPath + FileUtil.getSep()+"ppt2html.exe";
	/**
	 * pdfinfo工具路径
	 */
	public static final String pdfinfo = toolPath + FileUtil.getSep()+"pdfinfo.exe";
	/**
	 * pdftoppm工具路径
	 */
	public static final String pdftoppm = toolPath + FileUtil.getSep()+"pdftoppm.exe";
	/**
	 * xconvert工具路径
	 */
	public static final String xconvert = toolPath + FileUtil.getSep()+"xconvert.exe";
	
	/**
	 * 用于存放TransformFlag常量信息
	 *
	 */
	public enum TransformFlag {

		/**
		 * Each state carries a one-character numeric code string, "0" to "3", which getCode
		 * returns in place of the constant's name or ordinal.
		 */
		no_exist("0"),
		exist("1"),
		in_transform("2"),
		complete_transform("3");
		
		private String code;

		private TransformFlag (String s) {
			this.code = s;
		}

		public String getCode() {
			return this.code;
		}
	} 
	
}
