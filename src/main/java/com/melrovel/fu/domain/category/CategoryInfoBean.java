/*
 * Category list data: an update id plus one entry per category carrying id, name, router link,
 * type, index and display flags, all as strings.
 */
package com.melrovel.fu.domain.category;

import java.util.List;

public class CategoryInfoBean {
    public String updateId;
    public List<CategoryItemBean> categoryList;

    public static class CategoryItemBean {
        public String categoryId;
        public String categoryName;
        public String routerUrl;
        public String isShowPrivilegeTab;
        public String categoryType;
        public String categoryIndex;//面包屑导航的位置，0：首页
    }

}
