/*
 * Bean helpers that set BeanDTO timestamps and copy matching properties between objects of
 * possibly different types.
 */
package ixrano.platform6.commons.utils;

import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import java.beans.PropertyDescriptor;
import java.util.Date;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * pojo 工具
 */
public class PojoUtil {

	private PojoUtil() {}

	/**
	 * 设置系统字段：新增时设置创建时间与修改时间，修改时只设置修改时间
	 */
	public static void setSysProperties(BeanDTO dto, PlatformConstant.OpType opType) {
		// One Date is shared, so on insert the creation and update times are identical.
		Date now = new Date();
		if (opType == PlatformConstant.OpType.insert) {
			dto.setCreateTime(now);
		}
		dto.setUpdateTime(now);
	}

	/**
	 * 将 source 的属性值复制到 target，ignoreNull 为 true 时跳过 null 值
	 */
	public static void copyProperties(Object target, Object source, boolean ignoreNull) {
		BeanWrapper from = new BeanWrapperImpl(source);
		BeanWrapper to = new BeanWrapperImpl(target);
		for (PropertyDescriptor pd : from.getPropertyDescriptors()) {
			String name = pd.getName();
			// Only names readable on the source and writable on the target are copied; the
			// inherited class property has no setter, so it is always skipped.
			if (!from.isReadableProperty(name) || !to.isWritableProperty(name)) {
				continue;
			}
			Object value = from.getPropertyValue(name);
			// With ignoreNull true, a null source value leaves the target's current value in
			// place, which lets a partial object be merged onto a full one.
			if (value != null || !ignoreNull) {
				to.setPropertyValue(name, value);
			}
		}
	}
}
