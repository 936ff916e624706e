/*
 * Lists the comment ids reported as deleted.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

//删除评论
public class CommentDeleteModel {
    public List<String> deleteCommentIds;
}
