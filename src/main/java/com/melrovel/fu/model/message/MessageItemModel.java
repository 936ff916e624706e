/*
 * Describes one message entry mapped by Gson, with two nested extension objects. Fields are plain
 * public values with no logic, and each annotation repeats its field name, so the JSON key
 * survives a field rename.
 */
package com.melrovel.fu.model.message;

import com.google.gson.annotations.SerializedName;

public class MessageItemModel {

	@SerializedName("messageType")
	public String messageType;
	@SerializedName("msgID")
	public String msgID;
	@SerializedName("image")
	public String image;
	@SerializedName("userID")
	public String userID;
	@SerializedName("content")
	public String content;
	@SerializedName("time")
	public String time;
	@SerializedName("routerUrl")
	public String routerUrl;
	@SerializedName("toast")
	public String toast;
	/**
	 * Read as a number, unlike the string flags in the sibling models; Gson leaves it 0 when the
	 * key is missing.
	 */
	@SerializedName("isRead")
	public int isRead;
	@SerializedName("deleteOrderToast")
	public String deleteOrderToast;
	@SerializedName("msgExt")
	public MsgExt msgExt;
	@SerializedName("msgCheckExt")
	public MsgCheckExt msgCheckExt;

	public static class MsgExt {
		@SerializedName("orderId")
		public String orderId;
		@SerializedName("refundId")
		public String refundId;
		@SerializedName("refundProgressUrl")
		public String refundProgressUrl;
		public String url;
	}

	public static class MsgCheckExt {
		@SerializedName("isOld")
		public String isOld;
		@SerializedName("userId")
		public String userId;
		@SerializedName("orderId")
		public String orderId;
	}
}
