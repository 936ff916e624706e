/*
 * Carries two duration and price string pairs, one for haQiSign and one for normalSign, each
 * mapped by Gson to its same-named JSON key.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class CarveInfo {
	@SerializedName("haQiSignDuration")
	public String haQiSignDuration;
	@SerializedName("haQiSignPrice")
	public String haQiSignPrice;
	@SerializedName("normalSignDuration")
	public String normalSignDuration;
	@SerializedName("normalSignPrice")
	public String normalSignPrice;
}
