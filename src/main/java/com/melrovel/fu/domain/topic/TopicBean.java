/*
 * Holds the display fields of one topic entry: image, titles, price texts and a router link.
 */
package com.melrovel.fu.domain.topic;

public class TopicBean {
	public String image;
	// 话题名称
	public String title;
	public String subTitle;
	public String price;
	public String priceStr;
	public String routerUrl;
	public String priceFormatStr;
}
