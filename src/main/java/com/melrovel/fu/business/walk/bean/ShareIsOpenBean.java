/*
 * Step-sharing permission flag, plus the toast text shown when sharing is refused.
 */
package com.melrovel.fu.business.walk.bean;

public class ShareIsOpenBean {

	/**
	 * 0:可以打开， 1：不可以打开
	 */
	public String isStepCanShare;

	public String canNotShareToast;
}
