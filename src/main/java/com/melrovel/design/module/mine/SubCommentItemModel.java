/*
 * Holds one Gson-parsed reply. Its position and owning comment are not in the JSON; they are
 * filled in when the comment list is flattened or a reply is inserted at the front.
 */
package com.melrovel.design.module.mine;

import com.google.gson.annotations.SerializedName;

/**
 * 子评论实体类
 */
public class SubCommentItemModel {

    public int subPosition; //子评论的第几个
    public CommentItemModel commentItemModel; //子评论的归属是哪个实体

    @SerializedName("commentID")
    public String commentID;
    @SerializedName("name")
    public String name; //评论人昵称
    @SerializedName("author")
    public String author;
    @SerializedName("content")
    public String content; //评论内容

}
