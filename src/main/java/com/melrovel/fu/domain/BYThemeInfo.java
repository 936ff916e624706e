/*
 * Describes a themed page as plain public fields: a title, a header banner, a list of floors that
 * each hold a list of items, a list of product-detail tiles, and a layout string. Header, Floor,
 * Item and ProductDetail are non-static inner classes, so an instance of any of them can only be
 * created through an enclosing BYThemeInfo. None of the methods does more than print fields.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class BYThemeInfo {

    public String title;
    public Header header;
    public List<Floor> floor;
    public List<ProductDetail> productDetail;

    public String layout;

    @Override
    public String toString() {
        // Prints title, header, floor and productDetail; layout is not part of the output.
        return "BYThemeInfo [title=" + title + ", header=" + header
                + ", floor=" + floor + ", productDetail=" + productDetail + "]";
    }

    public class Header {
        public String img;
        public String link;
        public int width;
        public int height;
        public String designID;

        @Override
        public String toString() {
            return "Header [img=" + img + ", link=" + link + ", width="
                    + width + ", height=" + height + ", designID=" + designID
                    + "]";
        }

    }

    /**
     * One section of the page, with its titles, size and items. column_num is stored as text
     * rather than a number and is not printed by toString.
     */
    public class Floor {
        public String mainTitle;
        public String subTitle;

        public String imgTitle;

        public int width;
        public int height;
        public List<Item> item;

        public String column_num;

        @Override
        public String toString() {
            return "Floor [mainTitle=" + mainTitle + ", subTitle=" + subTitle
                    + ", imgTitle=" + imgTitle + ", width=" + width
                    + ", height=" + height + ", item=" + item + "]";
        }
    }

    public class Item {
        public String img;
        public String link;
        public int width;
        public int height;
        public String designID;

        @Override
        public String toString() {
            return "Item [img=" + img + ", link=" + link + ", width=" + width
                    + ", height=" + height + ", designID=" + designID + "]";
        }
    }

    public class ProductDetail {
        public String img;
        public String link;
        /**
         * Kept as a String, so sorting by it compares text, not numeric value.
         */
        public String sortNum;
        public int width;
        public int height;
        public String designID;

        @Override
        public String toString() {
            return "ProductDetail [img=" + img + ", link=" + link
                    + ", sortNum=" + sortNum + ", width=" + width + ", height="
                    + height + ", designID=" + designID + "]";
        }
    }
}
