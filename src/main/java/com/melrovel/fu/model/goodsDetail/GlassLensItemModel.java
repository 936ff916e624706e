package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One lens spec keyed by specID, with low and high bounds for myopia, hyperopia, cYL and aXIS
 * degrees, support flags, a sale point, a name and a list of spec functions. Every value stays a
 * string as Gson reads it, so any numeric comparison needs parsing first.
 */
public class GlassLensItemModel {

	//镜片规格码
	@SerializedName("specID")
	public String specID;
	@SerializedName("hyperopiaLowDegree")
	public String hyperopiaLowDegree;
	@SerializedName("aXISHighDegree")
	public String aXISHighDegree;
	@SerializedName("glassLensSalePoint")
	public String glassLensSalePoint;
	@SerializedName("myopiaLowDegree")
	public String myopiaLowDegree;
	@SerializedName("aXISLowDegree")
	public String aXISLowDegree;
	@SerializedName("myopiaHighDegree")
	public String myopiaHighDegree;
	@SerializedName("hyperopiaHighDegree")
	public String hyperopiaHighDegree;
	@SerializedName("supportSpecial")
	public String supportSpecial;
	@SerializedName("supportPlain")
	public String supportPlain;
	@SerializedName("specFunction")
	public List<String> specFunction;

	@SerializedName("cYLLowDegree")
	public String cYLLowDegree;

	@SerializedName("cYLHighDegree")
	public String cYLHighDegree;

	@SerializedName("glassLensName")
	public String glassLensName;

}
