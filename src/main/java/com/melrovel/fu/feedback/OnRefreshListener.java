/*
 * Single-method callback: whatever drives a refresh calls onRefresh, which takes no arguments and
 * returns nothing.
 */
package com.melrovel.fu.feedback;

public interface OnRefreshListener {

	/**
	 * 刷新时触发此函数
	 */
	public void onRefresh();
}
