/*
 * Holds one page of messages as Gson reads it, with the paging counts kept beside the message
 * list.
 */
package com.melrovel.fu.domain.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListModel {
    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("messageList")
    public List<MessageItemModel> messageList;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("pageIndex")
    public int pageIndex;
}
