/*
 * Wraps the search criteria of a query request; the criteria may be an object of any type.
 */
package ixrano.platform6.core.rest.msg;

/**
 * 查询请求：查询条件
 */
public class QueryReqBean<T> {

	private T searchParams;

	public T getSearchParams() {
		return searchParams;
	}

	public void setSearchParams(T searchParams) {
		this.searchParams = searchParams;
	}
}
