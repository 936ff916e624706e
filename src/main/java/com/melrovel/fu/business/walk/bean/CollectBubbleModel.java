/*
 * Result of collecting bubbles: capture counts plus a nested Alert whose title, subtitle and image
 * WalkSetRemindDialog renders.
 */
package com.melrovel.fu.business.walk.bean;

public class CollectBubbleModel {
	
	/**
	 * 总的捕获泡泡次数
	 */
	public int totalNums;
	/**
	 * 大泡泡数量
	 */
	public int bigBubbleNums;

	/**
	 * 弹框内容
	 */
	public Alert alert;
	
	public static class Alert {
		
		/**
		 * 图片Url
		 */
		public String alertImgUrl;
		
		/**
		 * 标题
		 */
		public String alertTitle;
		
		/**
		 * 描述
		 */
		public String alertSubtitle;
	}
}
