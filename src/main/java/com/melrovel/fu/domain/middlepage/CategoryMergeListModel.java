/*
 * One page of a category merge list: filter info, paging counters, template products, and two
 * string flags exposed as booleans.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.model.filter.FilterInfoModel;
import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

public class CategoryMergeListModel {

	public FilterInfoModel filterInfo;                  
	public String isShowNewest;                
	public String isShowNewestRedPoint;       
	
	public int pageCount;                       
	public int pageIndex;                    
	public int pageSize;                    

	public List<TemplateModel> templateProductList; 


	/**
	 * True only for the exact string "1"; null or any other value gives false, because equals is
	 * called on the literal.
	 */
	public boolean couldShowNewest() {
		return "1".equals(isShowNewest);
	}
	
	public boolean couldShowNewestRedPoint() {
		return "1".equals(isShowNewestRedPoint);
	}

}
