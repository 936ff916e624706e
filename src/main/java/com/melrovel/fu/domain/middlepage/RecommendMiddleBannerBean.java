/*
 * Banner block holding a template type number and its list of banner view models, exposed through
 * plain getters and setters.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.model.template.TemplateBannerViewModel;

import java.util.List;

/***
 * 三级推荐页新接口banner数据结构
 */
public class RecommendMiddleBannerBean {

	/**
	 * Stays 0 unless it is set or parsed.
	 */
	private int templateType;                  
  
	private List<TemplateBannerViewModel> data;    


	public List<TemplateBannerViewModel> getData() {
		return data;
	}

	public int getTemplateType() {
		return templateType;
	}
	
	public void setData(List<TemplateBannerViewModel> data) {
		this.data = data;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}



}
