/*
 * Holds one page of a design shop's products, filled by Gson, and reshapes it for display.
 * getFormattedItemList returns a mixed list: on page 1 with at least one item, the selling point
 * string comes first. It is followed by Pair rows of two Items, with a null second slot for an odd
 * leftover. Item keeps the raw praise count String and lazily parses it into intPraiseCount, so
 * increments and decrements can adjust the shown count without touching the raw value.
 */
package com.melrovel.fu.domain.shop;

import android.util.Pair;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DesignShopProductListBean {
    /**
     * pageIndex : int
     * pageSize : int
     * pageCount : int
     * sellingPoint : String
     * productList : [{"imageUrl" : String,"routerUrl" : String,"title" : String,"price": String,"designID": String}]
     */
    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("pageCount")
    public int pageCount;

    /**
     * Gson accepts either "sellingPoint" or "salePoint" for this field.
     */
    @SerializedName(value = "sellingPoint", alternate = {"salePoint"})
    public String sellingPoint;

    /**
     * The Java field is named itemList, but it is read from the "productList" key.
     */
    @SerializedName("productList")
    public List<Item> itemList;

    //两两成对分组
    private List<Pair<Item, Item>> formatDoubleItemList() {
        // Steps through the list two at a time. For 5 items the result is (0,1), (2,3), (4,null).
        // A null or empty list yields an empty list.
        List<Pair<Item, Item>> doubleItemList = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i += 2) {
                Pair<Item, Item> itemPair = null;
                Item firstItem = itemList.get(i);
                Item secondItem = null;
                if (i + 1 < itemList.size()) {
                    secondItem = itemList.get(i + 1);
                }
                itemPair = new Pair<>(firstItem, secondItem);

                doubleItemList.add(itemPair);
            }
        }

        return doubleItemList;
    }

    //第一页在商品对前加入卖点
    public List<Object> getFormattedItemList() {
        // The selling point is added only on page 1 and only when items exist, so an empty first
        // page yields an empty list. A null sellingPoint would still be added as a null element.
        List<Object> formattedList = new ArrayList<Object>();
        if (pageIndex == 1) {
            if (itemList != null && itemList.size() > 0) {
                formattedList.add(sellingPoint);
            }
        }
        List<Pair<Item, Item>> doubleItemList = formatDoubleItemList();
        formattedList.addAll(doubleItemList);

        return formattedList;
    }

    public static class Item {
        /**
         * imageUrl : String
         * routerUrl : String
         * title : String
         * price : String
         * designID : String
         */

        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("routerUrl")
        public String routerUrl;

        @SerializedName("title")
        public String title;

        @SerializedName("price")
        public String price;

        @SerializedName("designID")
        public String designID;

        @SerializedName("praiseCount")
        public String praiseCount;

        @SerializedName("commentCount")
        public String commentCount;

        /**
         * Read as an int, unlike the other Item fields, which stay Strings.
         */
        @SerializedName("isShowIcon")
        public int isShowIcon;

        @Expose(serialize = false, deserialize = false)
        public int intPraiseCount = -1;

        @Expose(serialize = false, deserialize = false)
        public boolean isPraise = false;

        /**
         * Parses only once, while the value is still -1. A null or non-numeric praiseCount makes
         * Integer.parseInt throw, which stores -2, so later calls neither retry nor change the
         * count.
         */
        private void tryParsePraiseCount() {
            if (intPraiseCount == -1) {
                try {
                    intPraiseCount = Integer.parseInt(praiseCount);
                } catch (Throwable ignore) {
                    intPraiseCount = -2;
                }
            }
        }

        /**
         * Never goes below zero, and does nothing after a failed parse (-2). For example, "3"
         * becomes 2, while "0" stays 0.
         */
        public void decreasePraiseCount() {
            tryParsePraiseCount();
            if (intPraiseCount >= 1) {
                intPraiseCount -= 1;
            }
        }

        /**
         * Adds only when parsing succeeded, so a count of -2 stays unchanged. For example, "7"
         * becomes 8.
         */
        public void increasePraiseCount() {
            tryParsePraiseCount();
            if (intPraiseCount >= 0) {
                intPraiseCount += 1;
            }
        }

        public String getPraiseCountStr() {
            tryParsePraiseCount();
            // Falls back to the raw string when it is not numeric. Anything above 9999 is shown
            // in units of ten thousand, for example 25000 as "2.5w".
            if (intPraiseCount < 0) {
                return praiseCount;
            } else if (intPraiseCount > 9999) {
                // Integer division truncates rather than rounds, so 12999 shows as "1.2w" and
                // 10000 shows as "1.0w".
                return intPraiseCount / 10000 + "." + (intPraiseCount % 10000) / 1000 + "w";
            } else {
                return intPraiseCount + "";
            }
        }
    }
}
