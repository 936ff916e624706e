/*
 * Pairs two product items into one two-column row. The four-argument constructor also stamps each
 * non-null item's positionIndex, so either side may be null. The two-argument form leaves
 * positions untouched.
 */
package com.melrovel.fu.domain.category;

/**
 * <p>Description:将两个商品封装为一个双列对象</p>
 */

public class DoubleProduct {

    public ProductItem leftItem;
    public ProductItem rightItem;

    public DoubleProduct(ProductItem leftItem, ProductItem rightItem, int position, int rightPosition) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;

        if (leftItem != null) {
            leftItem.positionIndex = position;
        }

        if (rightItem != null) {
            rightItem.positionIndex = rightPosition;
        }
    }

    public DoubleProduct(ProductItem leftProductItem, ProductItem rightProductItem) {
        leftItem = leftProductItem;
        rightItem = rightProductItem;

    }
}
