/*
 * Minimum and maximum strings for cyl, hyp, myo and axi values, one pair each; because they are
 * strings, callers must parse them before comparing.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class GlassRange {
	@SerializedName("cylMax")
	public String cylMax;
	@SerializedName("hypMax")
	public String hypMax;
	@SerializedName("myoMin")
	public String myoMin;
	@SerializedName("myoMax")
	public String myoMax;
	@SerializedName("hypMin")
	public String hypMin;
	@SerializedName("axiMax")
	public String axiMax;
	@SerializedName("cylMin")
	public String cylMin;
	@SerializedName("axiMin")
	public String axiMin;
}
