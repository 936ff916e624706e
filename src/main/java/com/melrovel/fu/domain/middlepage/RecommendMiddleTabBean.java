/*
 * Tab bar settings: a show flag, a selected-colour string and the tab labels, with a helper that
 * turns the show flag into a boolean.
 */
package com.melrovel.fu.domain.middlepage;

import java.util.List;

public class RecommendMiddleTabBean {

	private String isShow;  
   
	private String selColor;       
	private List<TabLabelBean> tabList;    
	
	/**
	 * tab展示topicID对应的bean
	 */
	private static final String SHOW_TABLABELBEAN_TOPIC_ID = "1";		

 
	public String getIsShow() {
		return isShow;
	}

	public String getSelColor() {
		return selColor;
	}
 
	public List<TabLabelBean> getTabList() {
		return tabList;
	}

	/**
	 * tab栏位是否展示
	 */
	public boolean isShowTabLabelBeanTopicId() {
		// Compares against the constant first, so a null isShow gives false instead of throwing;
		// only the exact string "1" shows the tab bar.
		return SHOW_TABLABELBEAN_TOPIC_ID.equals(isShow);
	}
	
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setSelColor(String selColor) {
		this.selColor = selColor;
	}

	public void setTabList(List<TabLabelBean> tabList) {
		this.tabList = tabList;
	}

}
