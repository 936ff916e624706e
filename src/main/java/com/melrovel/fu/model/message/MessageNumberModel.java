/*
 * Holds per-category unread counts and their router links. It folds the five counts into one
 * total, which the badge label and the new-message check both read.
 */
package com.melrovel.fu.model.message;

import com.google.gson.annotations.SerializedName;

public class MessageNumberModel {

	@SerializedName("socialMsgCount")
	public int socialMsgCount;
	@SerializedName("chatMsgCount")
	public int chatMsgCount;
	@SerializedName("activityMsgCount")
	public int activityMsgCount;
	@SerializedName("orderMsgCount")
	public int orderMsgCount;
	@SerializedName("earningsMsgCount")
	public int earningsMsgCount;

	@SerializedName("socialRouterUrl")
	public String socialRouterUrl;
	@SerializedName("chatMsgRouterUrl")
	public String chatMsgRouterUrl;
	@SerializedName("activityRouterUrl")
	public String activityRouterUrl;
	@SerializedName("orderRouterUrl")
	public String orderRouterUrl;
	@SerializedName("earningsRouterUrl")
	public String earningsRouterUrl;

	/**
	 * Sums the five counts, treating any negative as 0; for order 3, chat -2, social 5 and the
	 * rest 0, the total is 8.
	 */
	public int getMessageCount() {
		int countTotal = 0;
		countTotal += orderMsgCount > 0 ? orderMsgCount : 0;
		countTotal += chatMsgCount > 0 ? chatMsgCount : 0;
		countTotal += socialMsgCount > 0 ? socialMsgCount : 0;
		countTotal += earningsMsgCount > 0 ? earningsMsgCount : 0;
		countTotal += activityMsgCount > 0 ? activityMsgCount : 0;
		return countTotal;
	}

	/**
	 * Returns null when the total is 0, "99+" above 99, and otherwise the total as text; a total
	 * of 120 gives "99+", while 7 gives "7".
	 */
	public String getMessageCountLabel() {
		String label = null;
		int countTotal = getMessageCount();
		if (countTotal != 0) {
			if (countTotal > 99) {
				label = "99+";
			} else {
				label = countTotal + "";
			}
		}
		return label;
	}

	public boolean hasNewMessage() {
		return getMessageCount() > 0;
	}
}
