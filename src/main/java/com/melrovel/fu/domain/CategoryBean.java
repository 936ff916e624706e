/*
 * Models a category tree. Top-level CategoryList entries each hold sub-categories, and the
 * ItemList entries inside those are the leaves; optional header images sit alongside. CategoryList
 * also implements the separate category.CategoryBean interface by returning categoryID and
 * categoryName. The two index methods turn an object back into a position: getCategoryIndex finds
 * it in the top-level list, and getItemListIndexInCategoryList finds it in one flat run across all
 * of a category's sub-category item lists. Neither CategoryList nor ItemList overrides equals, so
 * both lookups match by object identity.
 */
package com.melrovel.fu.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryBean {
    public String updateID;
    public String dataUpdate;
    public List<CategoryList> categoryList;

    public static class CategoryList implements Serializable, com.melrovel.fu.domain.category.CategoryBean {
        public String categoryID;
        public String categoryName;
        public String routerUrl;
        public List<SubCategoryList> subCategoryList;
        public Header header;
        public HeaderInfo headerInfo;

        @Override
        public String getCategoryId() {
            return this.categoryID;
        }

        @Override
        public String getCategoryName() {
            return this.categoryName;
        }

        /**
         * Adds up the sizes of the item lists that come before the match. For example, with
         * sub-lists of 3 and 4 items, the second item of the second list gives 3 + 1 = 4. A
         * sub-category whose itemList is null adds nothing.
         */
        public int getItemListIndexInCategoryList(SubCategoryList.ItemList itemList) {
            int index = 0;
            if (this.subCategoryList != null) {
                for (int i = 0; i < this.subCategoryList.size(); i++) {
                    SubCategoryList subCategoryList = this.subCategoryList.get(i);
                    if (subCategoryList.itemList != null) {
                        int indexInItemList = subCategoryList.itemList.indexOf(itemList);
                        if (indexInItemList != -1) {
                            index = indexInItemList + index;
                            return index;
                        } else {
                            index += subCategoryList.itemList.size();
                        }
                    }
                }
            }
            // Reached when subCategoryList is null or no list holds the item; this 0 is the same
            // value a match at the very first item gives.
            return 0;
        }

        public static class SubCategoryList {
            public String title;
            public String routerUrl;
            public List<ItemList> itemList;

            public static class ItemList {
                public String categoryID;
                public String image;
                public String name;
                public String routerUrl;
            }
        }

        public static class Header {
            public String image;
            public String routerUrl;
        }
    }

    public static class HeaderInfo {
        public String isShow;
        public String bgImageUrl;
        public String routerUrl;
        public ArrayList<HeaderInfoImage> infoList;
    }

    public static class HeaderInfoImage {
        public String imageUrl;
    }

    public static class HeaderInfoListItem {
        public String imageUrl;
    }

    /**
     * Gives 0 when the list is null but -1 when the list exists and lacks the entry, so callers
     * see different values for these two misses.
     */
    public int getCategoryIndex(CategoryList categoryList) {
        if(this.categoryList == null){
            return 0;
        }
        return this.categoryList.indexOf(categoryList);
    }
}
