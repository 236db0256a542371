/*
 * Writes business operations to the application log as one info line per call, built by describe
 * from a BeanDTO. An update line shows the new state first and the old state after the arrow.
 */
package ixrano.platform6.modules.system.syslog.service;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.domain.BeanDTO;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

/**
 * 业务操作日志：每次操作写一行日志
 */
public class SysLogUtil {

	private static final Logger logger = LoggerFactory.getLogger(SysLogUtil.class);

	private SysLogUtil() {}

	public static void log4Query(BeanDTO dto) {
		logger.info("query {}", describe(dto));
	}

	public static void log4Insert(BeanDTO dto) {
		logger.info("insert {}", describe(dto));
	}

	public static void log4Update(BeanDTO newDto, BeanDTO oldDto) {
		logger.info("update {} <- {}", describe(newDto), describe(oldDto));
	}

	public static void log4Delete(BeanDTO dto) {
		logger.info("delete {}", describe(dto));
	}

	// 日志类型、表单名、标题，以及 @LogField 字段按 FieldRemark 名称取值；未查到数据时为 null
	private static String describe(BeanDTO dto) {
		if (dto == null) {
			return null;
		}
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		// Walks the class and its superclasses, keeping only fields that carry both LogField and
		// FieldRemark; a field with LogField alone is ignored. If two fields share a display name,
		// the later value replaces the earlier one.
		ReflectionUtils.doWithFields(dto.getClass(), field -> {
			ReflectionUtils.makeAccessible(field);
			values.put(field.getAnnotation(FieldRemark.class).name(), field.get(dto));
		}, field -> field.isAnnotationPresent(LogField.class) && field.isAnnotationPresent(FieldRemark.class));
		// For example "module_operate Form Title {Name=x}"; unset parts print as null.
		return dto.getLogType() + " " + dto.getLogFormName() + " " + dto.getLogTitle() + " " + values;
	}
}
