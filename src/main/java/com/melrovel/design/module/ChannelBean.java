/*
 * Gson model of a channel response: a list of categories and a design section with a header image
 * URL plus three image-and-router entries (rank list, self design, shop keeper). It holds only
 * getters and setters with no logic. The nested entry classes share the same two fields, each
 * mapped from the JSON keys named in their annotations.
 */
package com.melrovel.design.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelBean {
    @SerializedName("categoryList")
    private List<CategoryListBean> categoryList;
    @SerializedName("designInfo")
    private DesignInfoBean designInfo;
    /**
     * Has no SerializedName, so Gson maps it by the field name itself; it is public and read
     * directly.
     */
    public String designSearchRouterUrl;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public DesignInfoBean getDesignInfo() {
        return designInfo;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public void setDesignInfo(DesignInfoBean designInfo) {
        this.designInfo = designInfo;
    }

    /**
     * One category with its id, display name and sale point text, all kept as strings as they
     * arrive in the JSON.
     */
    public static class CategoryListBean {
        @SerializedName("categoryId")
        private String categoryId;
        @SerializedName("categoryName")
        private String categoryName;
        @SerializedName("salePoint")
        private String salePoint;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSalePoint() {
            return salePoint;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setSalePoint(String salePoint) {
            this.salePoint = salePoint;
        }
    }

    /**
     * Groups one image URL with three entries, each holding its own image URL and router URL; any
     * of them is null when its key is missing.
     */
    public static class DesignInfoBean {
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("rankList")
        private RankListBean rankList;
        @SerializedName("selfDesign")
        private SelfDesignBean selfDesign;
        @SerializedName("shopKeeper")
        private ShopKeeperBean shopKeeper;

        public String getImageUrl() {
            return imageUrl;
        }

        public RankListBean getRankList() {
            return rankList;
        }

        public SelfDesignBean getSelfDesign() {
            return selfDesign;
        }

        public ShopKeeperBean getShopKeeper() {
            return shopKeeper;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRankList(RankListBean rankList) {
            this.rankList = rankList;
        }

        public void setSelfDesign(SelfDesignBean selfDesign) {
            this.selfDesign = selfDesign;
        }

        public void setShopKeeper(ShopKeeperBean shopKeeper) {
            this.shopKeeper = shopKeeper;
        }

        /**
         * Image and router URL pair for the shop keeper entry.
         */
        public static class ShopKeeperBean {
            @SerializedName("imageUrl")
            private String imageUrl;
            @SerializedName("routerUrl")
            private String routerUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getRouterUrl() {
                return routerUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setRouterUrl(String routerUrl) {
                this.routerUrl = routerUrl;
            }
        }

        /**
         * Image and router URL pair for the self design entry.
         */
        public static class SelfDesignBean {
            @SerializedName("imageUrl")
            private String imageUrl;
            @SerializedName("routerUrl")
            private String routerUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getRouterUrl() {
                return routerUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setRouterUrl(String routerUrl) {
                this.routerUrl = routerUrl;
            }
        }

        /**
         * Image and router URL pair for the rank list entry; rankList is a single object here, not
         * a list.
         */
        public static class RankListBean {
            @SerializedName("imageUrl")
            private String imageUrl;
            @SerializedName("routerUrl")
            private String routerUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getRouterUrl() {
                return routerUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setRouterUrl(String routerUrl) {
                this.routerUrl = routerUrl;
            }
        }
    }
}
