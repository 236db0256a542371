/*
 * Unchecked exception for data-access failures; callers need not declare it, and the two-argument
 * constructor keeps the underlying cause.
 */
package ixrano.platform6.core.exception;

/**
 * 数据访问异常
 */
public class DaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DaoException(String message) {
		super(message);
	}

	public DaoException(String message, Throwable cause) {
		super(message, cause);
	}
}
