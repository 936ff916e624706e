/*
 * One glass leg spec: its specID and a size image URL.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class GlassLegItemModel {
	//规格码
	@SerializedName("specID")
	public String specID;
	@SerializedName("glassLegSizeImgUrl")
	public String glassLegSizeImgUrl;
}
