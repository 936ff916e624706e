/*
 * Response model for a middle page that combines header, supplier, product list and template data,
 * and overrides getShowData to append its template products to a shared display list.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.model.template.TemplateModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MiddlePageInfo extends BasePageInfo {

	@SerializedName("header")
	public HeaderBean header;
	@SerializedName("supplierInfo")
	public SupplierInfoBean supplierInfo;
	@SerializedName("productList")
	public List<ProductItem> productList;
  
	//推荐流接口模板化数据
	public List<TemplateModel> templateProductList;


	public HeaderBean getHeader() {
		return header;
	}
	public List<ProductItem> getProductList() {
		return productList;
	}
	public SupplierInfoBean getSupplierInfo() {
		return supplierInfo;
	}

	/**
	 * Appends every template model to allData in order and adds their number to model.count,
	 * changing both arguments, then returns the same list instance. A null or empty template list
	 * leaves both untouched; e.g. 3 templates with count 10 leave count at 13.
	 */
	@Override
	public ArrayList<Object> getShowData(ArrayList<Object> allData,IntModel model) {
		ArrayList<Object> data = allData;
		if (templateProductList == null || templateProductList.size() == 0) {
			return data;
		}
		for (int i = 0; i < templateProductList.size(); i++) {
			data.add(templateProductList.get(i));
		}
		model.count += templateProductList.size();
		return data;
	}
   
}
