/*
 * Carries one topic detail page: a TopicArticle header with content text and alignment, related
 * topics as TopicBean items, goods as TemplateItemProduct items, paging counters, share data and a
 * page title. The nested classes are plain field holders with no behaviour of their own.
 */
package com.melrovel.fu.domain.topic;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailBean {

	public TopicArticle topicArticle;

	public List<TopicBean> topicList;

	public List<TemplateItemProduct> goodsList;

	/**
	 * Paging state uses the same three int counters as TopicListBean.
	 */
	public int pageIndex;
	public int pageSize;
	public int pageCount;
	/**
	 * Flags such as shareable and isShowIcon are Strings, so callers compare text rather than
	 * booleans.
	 */
	public String shareable;
	public ShareInfoBean shareInfo;
	@SerializedName("shareInfoList")
	public List<ShareSourceBean> shareInfoList;
	public String pageTitle;

	public static class TopicArticle {
		public String image;
		// 话题名称
		public String title;
		public String subTitle;
		public String content;
		public String contentAlign;
	}

	public static class TemplateItemProduct {
		public String title;
		public String image;
		public String background;
		public String priceStr;
		public String routerUrl;
		public String isShowIcon;
		public String salePoint;
		/**
		 * Labels reuse the SearchResultBean.Label type, so their shape is set by that class.
		 */
		public ArrayList<SearchResultBean.Label> labels;
		public String combineInfo;
	}

	public static class GoodsList {

		public String routerUrl;
		public String price;
		public String name;
		public String image;
		public String isNewProduct;
		public String isShowIcon;
	}
}
