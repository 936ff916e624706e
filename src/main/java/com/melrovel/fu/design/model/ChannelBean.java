/*
 * Holds one channel page's data as plain fields with getters and setters and no logic. It has a
 * list of categories, each with an id, a name and a sale point, plus a design info block and a
 * search router URL. The design info block has its own image URL and three nested entries (rank
 * list, self design and shopkeeper), each made of an image URL and a router URL. Nothing is
 * computed or checked here. Every getter returns the stored reference as it is, so any value the
 * source left out comes back as null.
 */
package com.melrovel.fu.design.model;

import java.util.List;

public class ChannelBean {

    /**
     * The getter returns this same list instance, so a caller that changes the list also changes
     * this bean.
     */
    private List<CategoryListBean> categoryList;
    private DesignInfoBean designInfo;
    /**
     * Unlike the other fields, this one is public and has no accessor, so it is read and written
     * directly.
     */
    public String designSearchRouterUrl;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public DesignInfoBean getDesignInfo() {
        return designInfo;
    }

    public void setDesignInfo(DesignInfoBean designInfo) {
        this.designInfo = designInfo;
    }

    /**
     * One category entry; all three values, the id included, are held as strings.
     */
    public static class CategoryListBean {
        private String categoryId;
        private String categoryName;
        private String salePoint;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getSalePoint() {
            return salePoint;
        }

        public void setSalePoint(String salePoint) {
            this.salePoint = salePoint;
        }
    }

    /**
     * Design entry area: one image plus three nested entries. Any of the nested objects is null
     * when absent, so callers must check it before reading its URLs.
     */
    public static class DesignInfoBean {
        private String imageUrl;
        private RankListBean rankList;
        private SelfDesignBean selfDesign;
        private ShopKeeperBean shopKeeper;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public RankListBean getRankList() {
            return rankList;
        }

        public void setRankList(RankListBean rankList) {
            this.rankList = rankList;
        }

        public SelfDesignBean getSelfDesign() {
            return selfDesign;
        }

        public void setSelfDesign(SelfDesignBean selfDesign) {
            this.selfDesign = selfDesign;
        }

        public ShopKeeperBean getShopKeeper() {
            return shopKeeper;
        }

        public void setShopKeeper(ShopKeeperBean shopKeeper) {
            this.shopKeeper = shopKeeper;
        }

        /**
         * Rank list, shopkeeper and self design entries share one shape, an image URL and a router
         * URL, declared as three separate types with identical members.
         */
        public static class RankListBean {
            private String imageUrl;
            private String routerUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getRouterUrl() {
                return routerUrl;
            }

            public void setRouterUrl(String routerUrl) {
                this.routerUrl = routerUrl;
            }
        }

        /**
         * Same two fields as RankListBean, with no extra behaviour.
         */
        public static class ShopKeeperBean {
            private String imageUrl;
            private String routerUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getRouterUrl() {
                return routerUrl;
            }

            public void setRouterUrl(String routerUrl) {
                this.routerUrl = routerUrl;
            }
        }

        /**
         * Same two fields as RankListBean and ShopKeeperBean.
         */
        public static class SelfDesignBean {
            private String imageUrl;
            private String routerUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getRouterUrl() {
                return routerUrl;
            }

            public void setRouterUrl(String routerUrl) {
                this.routerUrl = routerUrl;
            }
        }
    }
}
