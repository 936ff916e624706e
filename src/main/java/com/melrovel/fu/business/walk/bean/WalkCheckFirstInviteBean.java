/*
 * First-invite completion flag, with the title, content and route shown alongside it.
 */
package com.melrovel.fu.business.walk.bean;

public class WalkCheckFirstInviteBean {

	/**
	 * 是否完成首次邀请。0: 未完成，1: 已完成
	 */
	public String isFinish;

	public String title;

	public String content;

	/**
	 * 要跳转的路由
	 */
	public String routerUrl;

}
