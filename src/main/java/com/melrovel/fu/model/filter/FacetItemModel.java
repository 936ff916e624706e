/*
 * One filter facet with its kind, field key, title and selectable values.
 */
package com.melrovel.fu.model.filter;

import java.util.List;

public class FacetItemModel {
	//属性类型
	//1：单选，2：多选，3：颜色选择，4：价格区间
	public String type;
	
	//过滤字段标识
	public String key;
	
	//分类标题
	public String title;
	
	public List<FacetItemValueModel> values;
}
