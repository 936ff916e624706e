/*
 * One top-level comment read by Gson, plus view state that CommentListModel fills in, and a method
 * that puts a new reply first.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentItemModel {

    @SerializedName("commentID")
    public String commentID;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("name")
    public String name;
    @SerializedName("commentReplyCount")
    public int commentReplyCount;
    @SerializedName("time")
    public String time;
    @SerializedName("praiseCount")
    public int praiseCount;
    @SerializedName("content")
    public String content;
    /**
     * Gson fills this from the JSON key subCommentList, while Java code uses the name
     * subCommenList.
     */
    @SerializedName("subCommentList")
    public List<SubCommentItemModel> subCommenList;
    public boolean isShowSub;
    public SubCommentExpandModel subCommentExpandModel;
    public boolean isExpand;

    /**
     * Creates the list if it is null and inserts at index 0. It then rewrites every reply's
     * subPosition and parent link; with two old replies, the new one gets 0 and the old ones 1 and
     * 2.
     */
    public void resetSubPosition(SubCommentItemModel subModel) {
        if (subCommenList == null) {
            subCommenList = new ArrayList<>();
        }
        subCommenList.add(0, subModel);
        for (int i = 0; i < subCommenList.size(); i++) {
            SubCommentItemModel subItem = subCommenList.get(i);
            subItem.subPosition = i;
            subItem.commentItemModel = this;
        }
    }

}
