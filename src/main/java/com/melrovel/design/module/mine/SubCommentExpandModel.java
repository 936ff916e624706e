/*
 * Stands for the collapsed tail of a reply thread: the total reply count plus the replies still
 * hidden.
 */
package com.melrovel.design.module.mine;

import java.util.List;

/**
 * 子评论展开模型
 */
public class SubCommentExpandModel {

    public int size;
    public List<SubCommentItemModel> expandSubCommentItemModels;

}
