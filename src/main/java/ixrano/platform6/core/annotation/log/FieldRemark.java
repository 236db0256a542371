/*
 * Runtime field annotation giving a field's database column, property name and display name;
 * SysLogUtil reads name() as the label of logged values.
 */
package ixrano.platform6.core.annotation.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列、属性与名称
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldRemark {

	String column();

	String field();

	String name();
}
