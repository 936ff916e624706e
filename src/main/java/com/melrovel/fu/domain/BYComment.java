/*
 * Holds one comment: its id, a float score, the text and the creation time kept as a string.
 * initRelationMap ties the fields to source keys, most of which start with an underscore.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYComment extends BYBaseBean {

	private int commentID;
	private float commentScore;
	private String commentContent;
	/**
	 * Kept as the raw string; no date parsing happens in this class.
	 */
	private String commentCreateTime;

	/**
	 * All fields stay at 0 or null until they are set.
	 */
	public BYComment() {
	}

	public BYComment(int commentID, float commentScore,
			String commentContent, String commentCreateTime) {
		this.commentID = commentID;
		this.commentScore = commentScore;
		this.commentContent = commentContent;
		this.commentCreateTime = commentCreateTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentCreateTime() {
		return commentCreateTime;
	}

	public int getCommentID() {
		return commentID;
	}

	public float getCommentScore() {
		return commentScore;
	}

	@Override
	protected void initRelationMap() {
		// The text comes from reply_comment, which has no underscore, and the score from _rating;
		// keep these names exactly as written.
		relationMap.put("commentID", "_comment_id");
		relationMap.put("commentScore", "_rating");
		relationMap.put("commentContent", "reply_comment");
		relationMap.put("commentCreateTime", "_create_time");
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentCreateTime(String commentCreateTime) {
		this.commentCreateTime = commentCreateTime;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public void setCommentScore(float commentScore) {
		this.commentScore = commentScore;
	}

	@Override
	public String toString() {
		return "BYComment [commentID=" + commentID + ", commentScore="
				+ commentScore + ", commentContent=" + commentContent
				+ ", commentCreateTime=" + commentCreateTime + "]";
	}

}
