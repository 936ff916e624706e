/*
 * One small bubble from WalkHomeModel.smallBubbles, with its id, name and step value.
 */
package com.melrovel.fu.business.walk.bean;

public class SmallBubbleBean {
	
	/**
	 * 泡泡id
	 */
	public String bubbleId;
	
	/**
	 * 名字
	 */
	public String name;
	
	/**
	 * 增加步子数量
	 */
	public int walks;
}
