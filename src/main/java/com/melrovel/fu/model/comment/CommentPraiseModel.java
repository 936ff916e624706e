package com.melrovel.fu.model.comment;

/**
 * @Title: 点赞或取消赞时的model
 */
public class CommentPraiseModel {

	/**
	 * Kept as the raw string from the response; nothing here parses it.
	 */
	public String sameAsBefore;//和上一次操作无差别

}
