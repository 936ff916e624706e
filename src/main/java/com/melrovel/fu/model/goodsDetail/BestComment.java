/*
 * Holds one highlighted review as Gson reads it, with the reviewer's details, text, pictures, time
 * and tags, all as public mutable fields.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BestComment {

	@SerializedName("avatarUrl")
	public String avatarUrl; // 用户头像url

	@SerializedName("content")
	public String content; // 评论文字

	@SerializedName("nickname")
	public String nickname; // 用户昵称

	@SerializedName("rank")
	public String rank; // 评论等级

	/**
	 * This field and those below it have no SerializedName, so Gson's field naming policy picks
	 * their JSON keys.
	 */
	public ArrayList<String> commentPics; //评论的图片

	public String commentTimeStr; //评论时间

	public String socialRelation; //用户社交关系：

	public String specification; //评论属性：
	public String userIdentity; //用户身份
	public String tagCmt; //用户标签
	public String tagCmtText;//标签词
	public String userLevel;//用户等级
}
