/*
 * One page of message entries with its index, size and page count; the ints stay 0 when the JSON
 * lacks them.
 */
package com.melrovel.fu.model.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListModel {

	@SerializedName("pageIndex")
	public int pageIndex;
	@SerializedName("pageSize")
	public int pageSize;
	@SerializedName("pageCount")
	public int pageCount;
	@SerializedName("messageList")
	public List<MessageItemModel> messageList;

}
