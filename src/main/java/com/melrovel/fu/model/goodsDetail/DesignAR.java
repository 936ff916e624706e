/*
 * Gson model of a product's custom-design settings: allow and support flags, price and duration
 * strings, prototype and extra images, and nested other-design data. Its flags arrive as strings,
 * and only allowDesign has a helper that turns its mark into a boolean.
 */
package com.melrovel.fu.model.goodsDetail;

import com.melrovel.fu.domain.category.OtherDesignModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignAR {
	/**
	 * The exact string that marks design as allowed; any other value, null included, counts as not
	 * allowed.
	 */
	private static final String ALLOWED_MARK = "1";

	/**
	 * 是否允许设计(0:不允许;1:允许)
	 */
	@SerializedName("allowDesign")
	public String allowDesign;

	public String designBottomBtnText;
	public String designText;

	/**
	 * 设计类型ID
	 */
	@SerializedName("customId")
	public String customId;

	/**
	 * 定制设计稿ID
	 */
	@SerializedName("designID")
	public String designID;

	/**
	 * 设计额外标题
	 */
	@SerializedName("designTitle")
	public String designTitle;

	/**
	 * 定制设计质量描述
	 */
	@SerializedName("designQuality")
	public String designQuality;

	/**
	 * 原型图
	 */
	@SerializedName("primevalModeImg")
	public String primevalModeImg;

	/**
	 * 是否允许设计
	 */
	@SerializedName("designExistSign")
	public String designExistSign;

	/**
	 * 自主设计价格
	 */
	@SerializedName("selfDesignPrice")
	public String selfDesignPrice;

	/**
	 * 上升价格数字
	 */
	@SerializedName("suPrice")
	public String suPrice;

	/**
	 * 自主设计制作时间
	 */
	@SerializedName("selfDesignDuration")
	public String selfDesignDuration;

	/**
	 * 定制设计价格,作为竖着排列的三个定制设计按钮左侧最上的数字排在最前面
	 */
	@SerializedName("selfDesignPriceCent")
	public String selfDesignPriceCent;

	/**
	 * OEM信息，目前是X-YS-1，X-YS-2，X-YS-3，Form Explorer
	 */
	@SerializedName("OEMInfo")
	public String OEMInfo;

	/**
	 * 商品介绍页面额外图片
	 */
	@SerializedName("imageList")
	public List<String> imageList;

	/**
	 * 是否是定制商品(0:不是;1:是)
	 */
	@SerializedName("isDesignProduct")
	public String isDesignProduct;

	@SerializedName("otherDesign")
	public OtherDesignModel otherDesign;

	/**
	 * 是否支持设计师设计(0:不支持;1:支持)
	 */
	@SerializedName("supportDesign")
	public String supportDesign;


	
	/**
	 * The constant is the receiver, so a null allowDesign returns false instead of throwing; "0",
	 * "" and " 1" all give false.
	 */
	public boolean isAllowedDesign() {
		return ALLOWED_MARK.equals(allowDesign);
	}
}
