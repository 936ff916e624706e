package com.melrovel.fu.model;

public class DegreePicker {
	/**
	 * Sentinel for an unset degree. Compare against it, since zero is a real value.
	 */
	public static final float INVALID_VALUE = -1000;
}
