/*
 * Turns one page of a Gson-parsed comment response into a flat list of mixed rows for a list view.
 * The rows are section title strings, comments, their visible replies, and an expand placeholder
 * that holds replies past the first two. The first page adds a hot section and an all section,
 * each with a title, while later pages only append all-comments. While flattening, each comment's
 * flags and each reply's position and parent link are set, so any row can be traced back to its
 * owner.
 */
package com.melrovel.design.module.mine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论实体类
 */
public class CommentListModel {

    private static final String HOT_COMMENT_TITLE = "热门评论";
    public static final String ALL_COMMENT_TITLE = "全部评论";

    private static final int DEFAULT_SHOW_NUM = 2;

    @SerializedName("hotCommentList")
    public List<CommentItemModel> hotCommentList;
    @SerializedName("allCommentList")
    public List<CommentItemModel> allCommentList;

    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("pageCount")
    public int pageCount;

    /**
     * Index in the flat list of the first all-comments row, just after its title; it is only set
     * when page 1 is flattened. With no all-comments on page 1, it equals the list size at that
     * point.
     */
    public int allCommentStartIndex = 0;

    /**
     * Appends to the caller's list instead of replacing it, so later pages extend the rows built
     * from page 1. Example on page 1 with one hot comment that has no replies and two
     * all-comments: the rows become hot title, hot comment, all title, then the two comments, and
     * allCommentStartIndex is 3.
     */
    public void resetData(List<Object> allCommentDataList) {
        if (pageIndex == 1) {
            if (hotCommentList != null && hotCommentList.size() != 0) {
                allCommentDataList.add(HOT_COMMENT_TITLE);
                resetCommentData(hotCommentList,allCommentDataList);
            }
            if (allCommentList != null && allCommentList.size() != 0) {
                allCommentDataList.add(ALL_COMMENT_TITLE);
                allCommentStartIndex = allCommentDataList.size();
                resetCommentData(allCommentList,allCommentDataList);
            } else {
                allCommentStartIndex = allCommentDataList.size();
            }
        } else {
            if (allCommentList != null && allCommentList.size() != 0) {
                resetCommentData(allCommentList,allCommentDataList);
            }
        }

    }

    /**
     * Each comment row is followed directly by its reply rows. A comment with no replies is marked
     * as not showing replies and counted as expanded, since there is nothing to unfold.
     */
    public void resetCommentData(List<CommentItemModel> commentList,List<Object> allCommentDataList) {
        if (commentList == null) {
            return;
        }
        for (int i = 0;i < commentList.size();i++) {
            CommentItemModel commentItemModel = commentList.get(i);
            List<SubCommentItemModel> subList = commentItemModel.subCommenList;
            if (subList == null || subList.size() == 0) {
                commentItemModel.isShowSub = false;
            } else {
                commentItemModel.isShowSub = true;
            }
            allCommentDataList.add(commentItemModel);

            if (commentItemModel.isShowSub) {
                resetSubCommentData(commentItemModel,allCommentDataList);
            } else {
                commentItemModel.isExpand = true;
            }
        }
    }

    /**
     * Only called when the comment has at least one reply. With more than DEFAULT_SHOW_NUM (2)
     * replies, say 5, replies 0 and 1 become rows, replies 2 to 4 go into the expand model, and
     * that model (size 5) is appended as one row after them; the comment is marked collapsed. With
     * 1 or 2 replies, all of them become rows and the comment is marked expanded.
     */
    private void resetSubCommentData(CommentItemModel commentItemModel,List<Object> allCommentDataList) {
        int subCommentSize = commentItemModel.subCommenList.size();
        if (subCommentSize > DEFAULT_SHOW_NUM) {
            commentItemModel.isExpand = false;
            List<SubCommentItemModel> expandList = new ArrayList<>();
            SubCommentExpandModel subCommentExpandModel = new SubCommentExpandModel();
            subCommentExpandModel.size = subCommentSize;
            subCommentExpandModel.expandSubCommentItemModels = expandList;
            commentItemModel.subCommentExpandModel = subCommentExpandModel;

            for (int i = 0;i < subCommentSize;i++) {
                SubCommentItemModel subCommentItemModel = commentItemModel.subCommenList.get(i);
                // Every reply gets its position and parent link, whether it is shown now or held
                // back, so rows revealed later already carry them.
                subCommentItemModel.subPosition = i;
                subCommentItemModel.commentItemModel = commentItemModel;
                if (i < DEFAULT_SHOW_NUM) {
                    allCommentDataList.add(subCommentItemModel);
                } else {
                    expandList.add(subCommentItemModel);
                }
            }
            subCommentExpandModel.expandSubCommentItemModels = expandList;
            allCommentDataList.add(subCommentExpandModel);
        } else {
            commentItemModel.isExpand = true;
            for (int i = 0;i < subCommentSize;i++) {
                SubCommentItemModel subCommentItemModel = commentItemModel.subCommenList.get(i);
                subCommentItemModel.subPosition = i;
                subCommentItemModel.commentItemModel = commentItemModel;
                allCommentDataList.add(subCommentItemModel);
            }
        }
    }
}
