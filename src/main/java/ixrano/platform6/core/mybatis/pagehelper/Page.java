/*
 * A result list type that is a plain ArrayList with no extra paging fields.
 */
package ixrano.platform6.core.mybatis.pagehelper;

import java.util.ArrayList;

/**
 * 分页结果
 */
public class Page<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;
}
