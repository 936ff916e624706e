/*
 * Serializable page of recommendation blocks with a page count and an index; toString prints only
 * the block list.
 */
package com.melrovel.fu.activity.comment.model;

import com.melrovel.fu.model.template.TemplateModel;

import java.io.Serializable;
import java.util.List;

public class CommentSuccessRecommendBlockListBean implements Serializable{

    @Override
    public String toString() {
        return "BlockListBean{" +
                "block=" + blockList +
                '}';
    }

    public int pageCount;
    public int pageIndex;
    private List<TemplateModel> blockList;


    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public List<TemplateModel> getBlock() {
        return blockList;
    }

    public void setBlock(List<TemplateModel> block) {
        this.blockList = block;
    }

}
