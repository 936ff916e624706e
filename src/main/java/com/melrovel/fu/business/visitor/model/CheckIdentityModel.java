/*
 * Response of the identity-check request: customer type and an optional toast.
 */
package com.melrovel.fu.business.visitor.model;

public class CheckIdentityModel {
	/**
	 * 用户类型判断
	 */
	public String customerType;
	/**
	 * 弹出提示文案
	 */
	public String toast;
}
