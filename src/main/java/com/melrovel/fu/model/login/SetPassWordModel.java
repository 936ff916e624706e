/*
 * Holds a single public message string and has no behaviour.
 */
package com.melrovel.fu.model.login;

public class SetPassWordModel {

	public String message;
}
