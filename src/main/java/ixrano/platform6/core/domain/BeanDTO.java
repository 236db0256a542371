/*
 * Base class for entities that carry logging details plus creation and update times. The logging
 * fields are protected and have only getters, so subclasses set them; PojoUtil.setSysProperties
 * fills the two times.
 */
package ixrano.platform6.core.domain;

import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;
import java.util.Date;

/**
 * 实体基类：日志信息与创建、修改时间
 */
public class BeanDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String logFormName;

	protected String logTitle;

	protected PlatformConstant.LogType logType;

	private Date createTime;

	private Date updateTime;

	public String getLogFormName() {
		return logFormName;
	}

	public String getLogTitle() {
		return logTitle;
	}

	public PlatformConstant.LogType getLogType() {
		return logType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
