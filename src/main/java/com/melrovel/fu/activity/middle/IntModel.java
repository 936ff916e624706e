/*
 * Mutable single-int holder that callers share to update one count.
 */
package com.melrovel.fu.activity.middle;

public class IntModel {
	public int count;
}
