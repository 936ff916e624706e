/*
 * Wraps the chatList array as a list of chat entries; Gson leaves it null when the key is absent.
 */
package com.melrovel.fu.model.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatMessageListModel {

	@SerializedName("chatList")
	public List<ChatMessageItemModel> chatList;
}
