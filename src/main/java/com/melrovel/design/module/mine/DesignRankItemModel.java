/*
 * Plain data holder that Gson fills from a JSON object whose keys match the field names one to
 * one. It carries author fields, image URLs, praise and comment counts, a list of praise entries
 * and nested CommentItemModel entries. Absent keys leave the reference fields null and the counts
 * at 0.
 */
package com.melrovel.design.module.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignRankItemModel {

    @SerializedName("designId")
    public String designId;

    @SerializedName("suId")
    public String suId;

    @SerializedName("userAvatar")
    public String userAvatar;

    @SerializedName("userName")
    public String userName;

    @SerializedName("mainImg")
    public String mainImg;

    @SerializedName("praiseCount")
    public int praiseCount;

    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("designImages")
    public List<String> designImages;

    @SerializedName("praiseUserList")
    public List<String> praiseUserList;

    @SerializedName("hotCommentList")
    public List<CommentItemModel> hotCommentList;

}
