/*
 * Groups the eyeglass options for a product: lists of frame, leg and lens specs plus one set of
 * allowed ranges.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlassData {
	@SerializedName("glassFrame")
	public List<GlassFrameItemModel> glassFrame;
	@SerializedName("glassLeg")
	public List<GlassLegItemModel> glassLeg;
	@SerializedName("glassLens")
	public List<GlassLensItemModel> glassLens;
	@SerializedName("glassRange")
	public GlassRange glassRange;
}
