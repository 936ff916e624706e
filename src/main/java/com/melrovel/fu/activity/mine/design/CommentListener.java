/*
 * Adds a sub-comment reply callback and the content callback that CommentItemView fires in
 * subMode.
 */
package com.melrovel.fu.activity.mine.design;

import com.melrovel.fu.model.mine.SubCommentItemModel;

public interface CommentListener extends CommentItemView.CommentItemViewListener {
    void onSubReplyClick(SubCommentItemModel item, int position);
    void onContentClick();
}
