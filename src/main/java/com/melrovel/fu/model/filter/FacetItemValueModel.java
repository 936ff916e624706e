/*
 * One selectable option inside a facet, holding its label, code and selection flag.
 */
package com.melrovel.fu.model.filter;

public class FacetItemValueModel {
	//是否已选择，0：未选择，1：已选择
	public int selected;
	
	//规格描述
	public String desc;
	
	//规则规格code值,如果type为颜色选择，code值是颜色rgb值去掉#号
	public String code;
}
