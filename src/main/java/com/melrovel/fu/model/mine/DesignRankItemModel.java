/*
 * One ranked design entry mapped by Gson, with its counts as ints and lists of images, hot
 * comments and praising users.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignRankItemModel {

	@SerializedName("suId")
	public String suId;
	@SerializedName("designId")
	public String designId;
	@SerializedName("mainImg")
	public String mainImg;
	@SerializedName("userAvatar")
	public String userAvatar;
	@SerializedName("userName")
	public String userName;
	@SerializedName("commentCount")
	public int commentCount;
	@SerializedName("praiseCount")
	public int praiseCount;
	@SerializedName("designImages")
	public List<String> designImages;
	/**
	 * Reuses CommentItemModel, so the view-state fields stay unset unless the comment flattening
	 * runs on them.
	 */
	@SerializedName("hotCommentList")
	public List<CommentItemModel> hotCommentList;
	@SerializedName("praiseUserList")
	public List<String> praiseUserList;

}
