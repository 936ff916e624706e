/*
 * Response to a collect request: the result, a repeat marker and the toast text to show.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class GoodsCollectModel {
	@SerializedName("collect")
	public String collect; // 收藏结果
	@SerializedName("repeat")
	public String repeat; // 重复收藏标记
	@SerializedName("toastContent")
	public String toastContent;
}
