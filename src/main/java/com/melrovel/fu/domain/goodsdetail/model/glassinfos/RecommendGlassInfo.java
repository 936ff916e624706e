/*
 * Holds a recommended item's id, name and image URL. Gson reads the id from either suId or suID
 * and writes it as suId.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

import com.google.gson.annotations.SerializedName;

public class RecommendGlassInfo {

	@SerializedName(value = "suId",alternate = "suID")
	public String suId;

	@SerializedName("suName")
	public String suName;

	@SerializedName("suImgUrl")
	public String suImgUrl;

}
