/*
 * Adapts a Gson-parsed category to the CategoryBean interface by mapping the JSON keys categoryID
 * and categoryName onto the interface's id and name getters.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.domain.category.CategoryBean;
import com.google.gson.annotations.SerializedName;

public class CategoryListBean implements CategoryBean {
	@SerializedName("categoryID")
	private String categoryID;
	@SerializedName("categoryName")
	private String categoryName;

	@Override
	public String getCategoryId() {
		return categoryID;
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}
}
