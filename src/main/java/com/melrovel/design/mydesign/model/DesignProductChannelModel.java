/*
 * One page of channel products: paging fields, plus a list of product entries that each hold
 * display strings and a list of colored text labels.
 */
package com.melrovel.design.mydesign.model;

import java.util.List;

public class DesignProductChannelModel {

    public String pageCount;
    public int pageIndex;
    public List<DesignChannelProductBean> list;

    public static class DesignChannelProductBean {
        public String suId;
        public String title;
        public String priceStr;
        public String priceCent;
        public String routerUrl;
        public String image;
        public String commentInfo;
        public String buttonText;
        public String manufacturer;
        public List<LabelsBean> labels;

        /**
         * These label styling fields are the same as those in LabelModel, but they are declared
         * here as a nested type.
         */
        public static class LabelsBean {
            public String color;
            public String content;
            public String roundColor;
            public String textColor;
        }
    }
}
