/*
 * One reply read by Gson, plus a parent link and an index that CommentListModel or
 * CommentItemModel fill in.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

public class SubCommentItemModel {

	@SerializedName("commentID")
	public String commentID;
	@SerializedName("name")
	public String name;
	@SerializedName("content")
	public String content;
	@SerializedName("author") //是不是作者发布的
	public String author;

	public CommentItemModel commentItemModel;
	public int subPosition;
}
