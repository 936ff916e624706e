/*
 * Carries a single on/off switch state as a string code.
 */
package com.melrovel.fu.business.walk.bean;

public class SwitchIsOpenBean {

	/**
	 * 0:关闭， 1：开启
	 */
	public String isOpen;
}
