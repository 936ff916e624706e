/*
 * Describes one page of scenes: a page title, a status code, string cursors for the next scene,
 * page and count, and a list of groups. Each group carries display fields, a list of goods
 * thumbnails, flags as strings, and three parameter objects for different detail pages.
 */
package com.melrovel.fu.business.repurchase.bean;

import java.util.List;

public class SceneBean {

    public String pageTitle;
    public String status; // 0:不可浏览 1:可浏览(后台权限控制) 2:场景数据为空(没有配置场景)
    public String nextSceneId;
    public String nextPageIndex;
    public String nextCount;
    public List<GroupListBean> groupList;

    public static class GroupListBean {

        public String groupId;
        public String routerUrl;
        public String sceneTitle;
        public String imageUrl;
        public String comment;
        public String commentUrlQuery;
        public String commentImageUrl;
        public String priceStr;
        public String productId;
        public String suId;
        public String title;
        public List<ColloquialGoodsListBean> colloquialGoodsList;
        public String manufacturerLabel;
        public String exposureRouterUrl;

        public String selectorType;
        public String isShowVideo;
        public String isShowTitle;
        /**
         * Field initializers give each group empty parameter objects. A key missing from the JSON
         * leaves them in place, while an explicit JSON null replaces them with null.
         */
        public yqpDetailParamsBean yqpDetailParams = new yqpDetailParamsBean();
        public coffeeDetailParamsBean coffeeDetailParams = new coffeeDetailParamsBean();
        public goodDetailParamsBean goodDetailParams = new goodDetailParamsBean();
        public String sceneId;

        public String addShopCarBi;
        public String buyNowBi;
        public String toConfirmOrderBi;
        public String toPayResultBi;

        /**
         * Parameters for one detail page: suId, show type, activity id, design id, entry scene and
         * increaseGoodsNum, all as strings.
         */
        public static class goodDetailParamsBean {
            public String suId;
            public String productShowType;
            public String activityId;
            public String designID;
            public String entryScene;
            public String increaseGoodsNum;
        }

        /**
         * A smaller set of parameters: suId, show type and customCoffeeId.
         */
        public static class coffeeDetailParamsBean {
            public String suId;
            public String productShowType;
            public String customCoffeeId;
        }

        /**
         * Parameters keyed by groupId and suId, with group type, design id and join type.
         */
        public static class yqpDetailParamsBean {
            public String groupId;
            public String suId;
            public String groupType;
            public String designID;
            public String joinGroupType;
        }

        /**
         * One goods thumbnail inside a group, with an image, a router url and its spu and su ids.
         */
        public static class ColloquialGoodsListBean {
            public String imageUrl;
            public String routerUrl;
            public String spuId;
            public String suId;
        }
    }
}
