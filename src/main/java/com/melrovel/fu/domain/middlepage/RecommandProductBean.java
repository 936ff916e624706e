/*
 * Extends MiddlePageInfo with recommend titles and ids, and overrides getShowData with the same
 * append-and-count behaviour.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.model.template.TemplateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：三级页面：满足养眼、加速满减、热销新品等  model类
 */
public class RecommandProductBean extends MiddlePageInfo {

	public List<Title> titleList;
	public String sid;
	public String recommendType;
	public String title;

	public RecommandProductBean() {
	}

	/**
	 * Non-static inner class, so each Title is tied to an enclosing bean instance.
	 */
	public class Title {
		public String recommendType;
		public String title;
	}
  
	/**
	 * Appends templateProductList to allData and adds its size to model.count; a null or empty
	 * list changes nothing and returns allData as is.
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
