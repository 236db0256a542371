package ixrano.platform6.core.sfn.intercept;

/**
 * 自定义查询条件
 */
public class SelfDefined {
}
