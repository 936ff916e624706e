/*
 * Holds a list of category id and name pairs. It also defines two reserved string ids, "-1" and
 * "-2", for the all and coffee categories, in the same string form as the server ids.
 */
package com.melrovel.fu.business.friends.bean.profile;

import java.util.ArrayList;

public class FriendProfileCategoryInfo {
    /*
      categoryList字段说明
      categoryId	string	分类id
      categoryName	string	分类名
     */

    public ArrayList<CategoryItem> categoryList;

    public static class CategoryItem{
        public String categoryId;
        public String categoryName;
    }

    public static final String CATEGORY_ID_ALL = "-1";
    public static final String CATEGORY_ID_COFFEE = "-2";
}
