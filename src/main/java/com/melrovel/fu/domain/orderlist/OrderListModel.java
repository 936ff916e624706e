/*
 * Models a page of the order list as Gson reads it: paging counts plus OrderListBean entries. Each
 * entry joins an order's base data, its supplier, optional cash-back and group blocks, its
 * products and the buttons to draw. Almost every value arrives as a string, including codes such
 * as orderType and orderStatus. Code comparing them must therefore match text, as the order enums'
 * equalsCode does.
 */
package com.melrovel.fu.domain.orderlist;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

public class OrderListModel {


    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public List<OrderListBean> orderList;


    public static class OrderListBean {

        public OrderBaseBean orderBase;
        /**
         * Inside OrderListBean the names SupplierInfoBean and GroupInfoBean resolve to the nested
         * classes below, not to the package-level GroupInfoBean, so changing one leaves the other
         * unchanged.
         */
        public SupplierInfoBean supplierInfo;
        public CashbackBean cashInfo;
        public GroupInfoBean groupInfo;
        public List<ProductListBean> productList;
        /**
         * Each button carries its type, label, colors as strings and the router address it opens.
         */
        public List<ToolBtnsBean> toolBtns;

        public static class OrderBaseBean {

            public String orderType;
            public String orderId;
            public String repurchaseFlagStr;
            public String goodsNumStr;
            public String orderPriceStr;
            public String orderStatusNameColor;
            public String orderStatusName;
            public String replaceOrderTag;
            public String orderStatus;
            public String isShowDelete;
            public String orderAllowanceStr;
            public String customerId;
            public String errorToast;
            public String orderRelation;
            /**
             * Unlike the string fields, this is a primitive long, so it reads 0 when the JSON
             * omits it.
             */
            public long getPayDataTime;
            public String payRemainingTime;
            public String buyTwoAgainstOneRouterUrl;
            public String buyTwoAgainstOneBtnStr;
            public String routerUrl;
            public String isCompletePay;
            public String isOld;
            public String xBuyFlagImgUrl;

            public String xBuyBenefitPriceStr;

            public String xBuyBenefitStr;
            public String newUserDiscountBtnStr;
            public String newUserDiscountRouterUrl;

        }

        public static class SupplierInfoBean {

            public String supplierUsername;
            public String routerUrl;
        }

        public static class CashbackBean {

            public String cashBackStatusText;
            public String leftTime;
            public String cashBackStatus;
            public String cashBackId;
            public String activityId;
            public long leftTimeR;
        }

        public static class GroupInfoBean {

            public String groupState;
            public String groupStatusText;
            public String residualCount;
            public String countDown;
            public long getGroupDataTime;
            public String groupId;
            public String joinGroupState;
            public String groupPersonNum;


        }

        public static class ProductListBean {

            public String imageUrl;
            public String designSuId;
            public String name;
            public String priceStr;
            public String suId;
            public String productType;
            public String standards;
            public String isShowShareBtn;
            public String suNum;
            public String customCoffeeId;
            /**
             * Share options for this product, in the same bean type that OrderListShareCheckModel
             * uses for its default list.
             */
            public List<ShareSourceSyntheticImgBean> shareInfoList;
        }

        public static class ToolBtnsBean {

            public String type;
            public String name;
            public String borderColor;
            public String routerUrl;
            public String textColor;
        }
    }
}
