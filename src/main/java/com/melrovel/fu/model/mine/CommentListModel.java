/*
 * Turns a page of comments into one flat, mixed list for display: title strings, CommentItemModel
 * entries, SubCommentItemModel replies and SubCommentExpandModel fold markers, in order. resetData
 * calls resetCommentData for each list, and that calls resetSubCommentData for each comment with
 * replies. Items are appended to the caller's list, so one list can be passed again for later
 * pages. Each run also sets isShowSub, isExpand, subPosition and the parent link on the models.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentListModel {

    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("hotCommentList")
    public List<CommentItemModel> hotCommentList;
    @SerializedName("allCommentList")
    public List<CommentItemModel> allCommentList;
    /**
     * Index in the flat list where all-comment entries begin; only a first-page resetData sets it.
     */
    public int allCommentStartIndex;
    private final static String HOT_COMMENT_TITLE = "热门评论";
    public final static String ALL_COMMENT_TITLE = "全部评论";
    /**
     * Number of replies shown before folding; the rest go into an expand marker.
     */
    private static final int DEFAULT_SHOW_NUM = 2;


    /**
     * Needs a non-null reply list, which resetCommentData checks through isShowSub. With 5
     * replies, replies 0 and 1 are appended, 2 to 4 go into the marker's list, and the marker with
     * size 5 is appended after them. With 2 or fewer, all are appended and isExpand is true.
     */
    private void resetSubCommentData(CommentItemModel commentItemModel ,List<Object> commentData) {
        int length = commentItemModel.subCommenList.size();
        if (length > DEFAULT_SHOW_NUM) {
            commentItemModel.isExpand = false;
            List<SubCommentItemModel> expandSubCommentItemModels = new ArrayList<>();
            SubCommentExpandModel expandModel = new SubCommentExpandModel();
            expandModel.size = length;
            expandModel.expandSubCommentItemModels = expandSubCommentItemModels;
            commentItemModel.subCommentExpandModel = expandModel;
            for (int i = 0; i < length; i++) {
                SubCommentItemModel subItem = commentItemModel.subCommenList.get(i);
                subItem.subPosition = i;
                subItem.commentItemModel = commentItemModel;
                if (i < DEFAULT_SHOW_NUM) {
                    commentData.add(subItem);
                } else {
                    expandSubCommentItemModels.add(subItem);
                }
            }
            commentData.add(expandModel);
        } else {
            commentItemModel.isExpand = true;
            for (int i = 0; i < length; i++) {
                SubCommentItemModel subItem = commentItemModel.subCommenList.get(i);
                subItem.subPosition = i;
                subItem.commentItemModel = commentItemModel;
                commentData.add(subItem);
            }
        }
    }

    /**
     * A null list adds nothing. Each comment is appended before its replies, and a comment whose
     * reply list is null or empty is marked isExpand.
     */
    public void resetCommentData(List<CommentItemModel> commentItemModelList, List<Object> commentData) {
        if (commentItemModelList == null) {
            return;
        }
        int length = commentItemModelList.size();
        for (int i = 0; i < length; i++) {
            CommentItemModel commentItemModel = commentItemModelList.get(i);
            commentItemModel.isShowSub = commentItemModel.subCommenList != null && commentItemModel.subCommenList.size() != 0;
            commentData.add(commentItemModel);
            if (commentItemModel.isShowSub) {
                resetSubCommentData(commentItemModel, commentData);
            } else {
                commentItemModel.isExpand = true;
            }
        }
    }

    /**
     * On page 1 it adds each title with its comments, but only when that list is non-empty; later
     * pages append only all comments, with no titles. If page 1 has 2 hot comments with no
     * replies, the list holds a title, 2 comments and a title, so allCommentStartIndex is 4.
     */
    public void resetData(List<Object> commentData) {
        //重置数据
        if (pageIndex == 1) {
            if (hotCommentList != null && hotCommentList.size() != 0) {
                commentData.add(HOT_COMMENT_TITLE);
                resetCommentData(hotCommentList, commentData);
            }
            if (allCommentList != null && allCommentList.size() != 0) {
                commentData.add(ALL_COMMENT_TITLE);
                allCommentStartIndex = commentData.size();
                resetCommentData(allCommentList, commentData);
            } else {
                // With no all comments, the index is still set, to the current list size.
                allCommentStartIndex = commentData.size();
            }
        } else {
            if (allCommentList != null && allCommentList.size() != 0) {
                resetCommentData(allCommentList, commentData);
            }
        }
    }

}
