/*
 * List of subscribable categories, each with an id, a name and a string selection state.
 */
package com.melrovel.fu.domain.middlepage;

import java.util.List;

/**
 * Desc: 新品提醒分类选择bean
 */
public class NewSubscribeCategoryModel {

    public List<NewSubscribeCategoryBean> categoryList;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing model object.
     */
    public class NewSubscribeCategoryBean {

        public String categoryId;
        //品类名
        public String categoryName;
        //当前品类是否被选中 0-未选中 1-选中
        public String isSelected;

    }
}
