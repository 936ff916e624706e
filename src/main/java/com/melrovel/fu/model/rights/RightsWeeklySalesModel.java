/*
 * Paged weekly sales list: a title, page counters held as ints, and products that carry labels.
 * DoubleWeeklyProduct pairs two products into one row object.
 */
package com.melrovel.fu.model.rights;

import java.util.ArrayList;
import java.util.List;

public class RightsWeeklySalesModel {
    public String listTitle;
    /**
     * These int fields default to 0 when absent, while the String fields stay null.
     */
    public int pageCount;
    public int pageSize;
    public int pageIndex;
    public List<WeeklyProduct> productList;


    public static class WeeklyProduct {
        public String title;
        public String salePoint;
        public String manufacturer;
        /**
         * An int flag rather than a boolean, defaulting to 0.
         */
        public int isShowIcon;
        public String price;
        public String imageUrl;
        public String routerUrl;
        public ArrayList<Label> labels;
        public String suId;
        public String recommendText;//  推荐语由原来的后端给的字段
        public int biPosition;

        public static class Label{
            public String content;
            public String textColor;
            public String color;
            public String roundColor;
        }
    }

    public static class DoubleWeeklyProduct {
        public WeeklyProduct left;
        public WeeklyProduct right;

        /**
         * Stores both references as given, with no null check, so either side may be null.
         */
        public DoubleWeeklyProduct(WeeklyProduct left,WeeklyProduct right){
            this.left=left;
            this.right=right;
        }
    }
}
