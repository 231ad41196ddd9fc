/*
 * Unchecked exception carrying only a detail message, so throwing methods need not declare it.
 */
package com.rich.arrange.manage;

/**
 * 表示当前用户身份验证失败
 */
public class UserSessionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UserSessionException(String detailMessage) {
		super(detailMessage);
	}

}
