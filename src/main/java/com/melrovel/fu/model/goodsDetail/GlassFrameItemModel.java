/*
 * One frame spec keyed by specID, with its size image URL and the myopia and hyperopia PD high and
 * low degree values, all kept as strings.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class GlassFrameItemModel {
	@SerializedName("hyperopiaPDHighDegree")
	public String hyperopiaPDHighDegree;
	@SerializedName("hyperopiaPDLowDegree")
	public String hyperopiaPDLowDegree;
	@SerializedName("myopiaPDHighDegree")
	public String myopiaPDHighDegree;

	//规格码
	@SerializedName("specID")
	public String specID;

	@SerializedName("myopiaPDLowDegree")
	public String myopiaPDLowDegree;
	@SerializedName("glassFrameSizeImgUrl")
	public String glassFrameSizeImgUrl;
}
