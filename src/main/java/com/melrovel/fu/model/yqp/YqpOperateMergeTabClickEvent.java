/*
 * Serializable event carrying one YqpOperateMergeCategoryItemModel, set in the constructor and
 * replaceable through setCategoryItem. Serializing it also serializes that category and its
 * products, and toString prints the category's full toString.
 */
package com.melrovel.fu.model.yqp;

import java.io.Serializable;

public class YqpOperateMergeTabClickEvent implements Serializable {
    private YqpOperateMergeCategoryItemModel categoryItem;

    public YqpOperateMergeTabClickEvent(YqpOperateMergeCategoryItemModel categoryItem) {
        this.categoryItem = categoryItem;
    }

    public YqpOperateMergeCategoryItemModel getCategoryItem() {
        return categoryItem;
    }

    public void setCategoryItem(YqpOperateMergeCategoryItemModel categoryItem) {
        this.categoryItem = categoryItem;
    }

    @Override
    public String toString() {
        return "YqpOperateMergeTabClickEvent{" +
                "categoryItem=" + categoryItem +
                '}';
    }
}
