/*
 * Holds one post's score, author nickname, avatar URL, content and rank.
 */
package com.melrovel.fu.domain.goodsdetail;

/**
 * @description: 人气之帖
 */
@SuppressWarnings("unused")
public class Post {
	public int score;
	public String nickname;
	public String content;
	public String avatar_url;
	public String rank;
}
