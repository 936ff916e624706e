/*
 * Filter panel settings: whether the button shows, its default unfold state, and the facets it
 * offers.
 */
package com.melrovel.fu.model.filter;

import java.util.List;

public class FilterInfoModel {
	//是否显示过滤器按钮，1：显示，0：不显示
	public String isShow;
	
	//默认展开态
	public String defaultUnfoldStatus;
	
	//过滤规则
	public List<FacetItemModel> facet;
}
