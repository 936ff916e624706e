/*
 * One page of design entries with paging ints and a link; Gson fills each field from the JSON key
 * named in its annotation.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyDesignListModel {

	@SerializedName("pageIndex")
	public int pageIndex;
	@SerializedName("pageSize")
	public int pageSize;
	@SerializedName("pageCount")
	public int pageCount;
	@SerializedName("appDesignCategoryMiddlePageUrl")
	public String appDesignCategoryMiddlePageUrl;
	@SerializedName("designList")
	public List<DesignItemModel> designList;

}
