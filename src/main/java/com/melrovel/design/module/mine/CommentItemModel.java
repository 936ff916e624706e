/*
 * Holds one top-level comment parsed by Gson from JSON. It also carries view-state flags and a
 * list of replies, each linked back to this comment and numbered by its position.
 */
package com.melrovel.design.module.mine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentItemModel {

    public boolean isShowSub;
    public boolean isExpand;

    @SerializedName("commentID")
    public String commentID;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("content")
    public String content;
    @SerializedName("time")
    public String time;
    @SerializedName("praiseCount")
    public int praiseCount;
    @SerializedName("commentReplyCount")
    public int commentReplyCount;
    @SerializedName("subCommentList")
    public List<SubCommentItemModel> subCommenList;

    public SubCommentExpandModel subCommentExpandModel;

    /**
     * Puts the given reply at the front, then renumbers every reply from 0 and points each one
     * back at this comment. For example, with replies at 0, 1 and 2, the new reply becomes 0 and
     * the old ones become 1, 2 and 3. A null list is created first, so this also works on a
     * comment with no replies.
     */
    public void resetSubPosition( SubCommentItemModel removeCommentItemModel) {
        if (subCommenList == null) {
            subCommenList = new ArrayList<>();
        }
        subCommenList.add(0,removeCommentItemModel);
        for (int i = 0;i < subCommenList.size();i++) {
            SubCommentItemModel itemModel = subCommenList.get(i);
            itemModel.subPosition = i;
            itemModel.commentItemModel = this;
        }
    }

}
