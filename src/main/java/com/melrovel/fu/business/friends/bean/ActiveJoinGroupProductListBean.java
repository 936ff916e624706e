/*
 * Holds one page of a product list: paging counters and the products on that page, each a
 * ProductListBean made only of strings. Fields are private behind getters and setters with no
 * checks, so unset ints read 0 and unset strings and the list read null.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class ActiveJoinGroupProductListBean {

    /**
     * pageCount, pageIndex and pageSize are stored as sent; nothing here checks that pageIndex
     * stays below pageCount or that the list holds at most pageSize items.
     */
    private int pageCount;
    private int pageIndex;
    private int pageSize;
    /**
     * Null when the source has no product list, so callers must check before iterating.
     */
    private List<ProductListBean> productList;

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean {

        private String image;
        /**
         * Every price is a string, including joinGroupPrice, originPrice and privilegePriceStr, so
         * any arithmetic needs parsing first and formatting comes from the source.
         */
        private String joinGroupPrice;
        private String originPrice;
        /**
         * praiseCount is text too, so a count stays a string unless a caller parses it.
         */
        private String praiseCount;
        private String priceText;
        private String privilegePriceStr;
        /**
         * sameProduct is a string flag, not a boolean.
         */
        private String sameProduct;
        private String suId;
        private String supplier;
        private String title;


        public String getImage() {
            return image;
        }

        public String getJoinGroupPrice() {
            return joinGroupPrice;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public String getPriceText() {
            return priceText;
        }

        public String getPrivilegePriceStr() {
            return privilegePriceStr;
        }

        public String getSameProduct() {
            return sameProduct;
        }

        public String getSuId() {
            return suId;
        }

        public String getSupplier() {
            return supplier;
        }

        public String getTitle() {
            return title;
        }


        public void setImage(String image) {
            this.image = image;
        }

        public void setJoinGroupPrice(String joinGroupPrice) {
            this.joinGroupPrice = joinGroupPrice;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public void setPriceText(String priceText) {
            this.priceText = priceText;
        }

        public void setPrivilegePriceStr(String privilegePriceStr) {
            this.privilegePriceStr = privilegePriceStr;
        }

        public void setSameProduct(String sameProduct) {
            this.sameProduct = sameProduct;
        }

        public void setSuId(String suId) {
            this.suId = suId;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
