/*
 * Header of the recommend page: title, search switches and routes, plus nested banner and tab
 * beans. Every field is private and reached only through getter and setter pairs that do no more
 * than read and write the field.
 */
package com.melrovel.fu.domain.middlepage;

/***
 * 三级推荐页新接口头部信息
 */
public class RecommendMiddleHeaderBean {

	private String pageTitle;         

	/**
	 * Kept as a string flag; nothing in this class interprets its value.
	 */
	private String searchOptEnable;    
  
	private String searchRouteUrl;    

	/**
	 * Stored separately from searchRouteUrl, and each route has its own getter and setter.
	 */
	private String searchRouteUrlWhenNoHint; 
     
	/**
	 * Nested bean holding the banner's template type and banner list.
	 */
	private RecommendMiddleBannerBean banner; 
  
	private RecommendMiddleTabBean tab;   


	public RecommendMiddleBannerBean getBanner() {
		return banner;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public String getSearchOptEnable() {
		return searchOptEnable;
	}

	public String getSearchRouteUrl() {
		return searchRouteUrl;
	}

	public String getSearchRouteUrlWhenNoHint() {
		return searchRouteUrlWhenNoHint;
	}

	public RecommendMiddleTabBean getTab() {
		return tab;
	}

	public void setBanner(RecommendMiddleBannerBean banner) {
		this.banner = banner;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setSearchOptEnable(String searchOptEnable) {
		this.searchOptEnable = searchOptEnable;
	}

	public void setSearchRouteUrl(String searchRouteUrl) {
		this.searchRouteUrl = searchRouteUrl;
	}

	public void setSearchRouteUrlWhenNoHint(String searchRouteUrlWhenNoHint) {
		this.searchRouteUrlWhenNoHint = searchRouteUrlWhenNoHint;
	}

	public void setTab(RecommendMiddleTabBean tab) {
		this.tab = tab;
	}

}
