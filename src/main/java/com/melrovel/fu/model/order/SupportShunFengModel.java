/*
 * Wraps a single support flag kept as a string rather than a boolean.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

public class SupportShunFengModel {
	@SerializedName(value = "isSupport")
	public String isSupport;//0 不支持顺丰 1 支持顺丰
}
