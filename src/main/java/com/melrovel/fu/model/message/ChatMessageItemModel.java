/*
 * Describes one chat list entry as strings plus a nested pair of links, mapped by Gson. Each
 * @SerializedName repeats its field name, so the JSON key stays fixed if a field is renamed.
 */
package com.melrovel.fu.model.message;

import com.google.gson.annotations.SerializedName;

public class ChatMessageItemModel {

	@SerializedName("shopID")
	public String shopID;
	@SerializedName("shopLogo")
	public String shopLogo;
	@SerializedName("shopName")
	public String shopName;
	@SerializedName("time")
	public String time;
	@SerializedName("content")
	public String content;
	@SerializedName("msgExt")
	public MsgExt msgExt;

	public static class MsgExt {
		@SerializedName("routerUrl")
		public String routerUrl;
		@SerializedName("chatUrl")
		public String chatUrl;
	}
}
