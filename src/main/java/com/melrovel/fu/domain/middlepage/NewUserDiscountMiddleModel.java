/*
 * Paged blocks of template models, where pageSize and pageCount are strings and pageIndex is an
 * int; the nested BlockListBean is a separate type from the package-level class of the same name.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

public class NewUserDiscountMiddleModel {



    public String pageSize;
    //最大页面数，到了就不再拉取，提示加载完成
    public String pageCount;
    public int pageIndex;

    public List<BlockListBean> blockList;


    public static class BlockListBean{

        public List<TemplateModel> block;

    }
}
