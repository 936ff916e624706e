/*
 * Fold marker holding the total reply count and the replies hidden beyond the shown ones.
 */
package com.melrovel.fu.model.mine;

import java.util.List;

public class SubCommentExpandModel {
    public int size;
    public List<SubCommentItemModel> expandSubCommentItemModels;//展开的子评论

}
