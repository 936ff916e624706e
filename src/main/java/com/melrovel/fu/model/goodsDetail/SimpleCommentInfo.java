/*
 * Holds the goods page comment summary: the best comment, the praised count, the total count and
 * the praise rate, as strings.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class SimpleCommentInfo {

	@SerializedName("bestComment")
	public BestComment bestComment;
	
	public String praiseCount;//赞的评论数
	
	@SerializedName("allCommentCount")
	public String allCommentCount;//评论总数
	
	public String praiseRate;//整个评论的好评率
}
