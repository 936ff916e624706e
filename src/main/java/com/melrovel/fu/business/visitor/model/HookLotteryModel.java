package com.melrovel.fu.business.visitor.model;

/**
 * Only needToJump "1" leads to a jump. A non-empty toast is shown either way.
 */
public class HookLotteryModel {
	/**
	 * 是否跳转
	 * 0 不跳转
	 * 1 跳转
	 */
	public String needToJump;
	/**
	 * 弹出提示文案
	 */
	public String toast;
}
