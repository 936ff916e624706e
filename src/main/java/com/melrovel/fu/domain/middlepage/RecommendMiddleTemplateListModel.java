/*
 * Getter and setter holder for a flat list of template models.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

/***
 * 三级推荐页、四级搜索页新接口模板数据模型
 */
public class RecommendMiddleTemplateListModel {

	/**
	 * Holds template models directly, not blocks of them.
	 */
	private List<TemplateModel> blockList;                 

	public List<TemplateModel> getBlockList() {
		return blockList;
	}

	public void setBlockList(List<TemplateModel> blockList) {
		this.blockList = blockList;
	}
}
