/*
 * Adds sub-comment and reply callbacks to CommentItemView's like and item callbacks.
 */
package com.melrovel.design.view;

import com.melrovel.design.module.mine.SubCommentItemModel;

/*
 * 评论列表回调
 */
public interface CommentListener extends CommentItemView.CommentItemViewListener{
    void onSubItemClick(SubCommentItemModel item, int position);
    void onReplyClick();
}
