/*
 * Header data for a category merge page: title, search options, the tab bar bean and share
 * settings. The first four fields are private with getter and setter pairs, while shareable,
 * routerUrl and shareInfoList are public fields that callers read directly.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public class CategoryMergeHeaderBean {
	private String pageTitle;         

	private String searchOptEnable;    
  
	private String searchRouteUrlWhenNoHint; 
     
	/**
	 * Tab bar settings, using the same RecommendMiddleTabBean type that RecommendMiddleHeaderBean
	 * uses.
	 */
	private RecommendMiddleTabBean tab;   

	//页面浏览分享功能
	public String shareable;

	public String routerUrl;

	public List<ShareSourceBean> shareInfoList;


	public String getPageTitle() {
		return pageTitle;
	}

	public String getSearchOptEnable() {
		return searchOptEnable;
	}

	public String getSearchRouteUrlWhenNoHint() {
		return searchRouteUrlWhenNoHint;
	}

	public RecommendMiddleTabBean getTab() {
		return tab;
	}

	
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setSearchOptEnable(String searchOptEnable) {
		this.searchOptEnable = searchOptEnable;
	}

	public void setSearchRouteUrlWhenNoHint(String searchRouteUrlWhenNoHint) {
		this.searchRouteUrlWhenNoHint = searchRouteUrlWhenNoHint;
	}

	public void setTab(RecommendMiddleTabBean tab) {
		this.tab = tab;
	}
}
