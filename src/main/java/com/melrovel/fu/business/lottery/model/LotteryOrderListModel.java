/*
 * Models one page of lottery orders with int paging fields. Each LotteryOrderInfo groups the
 * order's own data, its lottery state, the supplier and the button texts. All nested types are
 * inner, non-static classes, so creating one in code needs an enclosing LotteryOrderListModel
 * instance.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

public class LotteryOrderListModel {

    public int pageIndex;

    public int pageCount;

    public int pageSize;

    public List<LotteryOrderInfo> orderList;

    public class LotteryOrderInfo {

        public OrderInfo orderInfo;

        public LotteryInfo lotteryInfo;

        public SupplierInfo supplierInfo;

        /**
         * Each ToolButtons field holds the text of one action button as a String.
         */
        public ToolButtons toolButtons;

        public String gotoDetailToast;

        /**
         * 位置
         */
        public int position;
    }

    public class ToolButtons {

        /**
         * 确认收货
         */
        public String confirmReceive;

        /**
         * 查看评论
         */
        public String checkComment;

        /**
         * 去评论
         */
        public String toComment;

        /**
         * 追加评论
         */
        public String appendComment;

        // 去支付
        public String toPay;

        // 申请售后
        public String refund;

        // 订单详情
        public String lotteryProductDetail;

        // 物流信息
        public String orderTrack;

        // 删除订单
        public String deleteOrder;
    }

    /**
     * This is a different type from LotteryListInfoModel.LotteryInfo despite sharing the simple
     * name, so imports must name the right outer class. Here countDown and getDataTime are longs
     * while the status fields are Strings.
     */
    public class LotteryInfo {

        /**
         * 抽奖商品状态
         */
        public String groupStatus;

        /**
         * 抽奖商品状态文案
         */
        public String groupStatusName;

        // 抽奖详情页链接
        public String lotteryProductDetailRouterUrl;

        // 距离开奖的倒计时
        public long countDown;

        // 获取数据时的时间
        public long getDataTime;

    }

    public class SupplierInfo {

        // 供货商名称
        public String supplierName;

        // 供货商跳转链接
        public String routerUrl;

    }

    /**
     * Every field is a String, including orderId, the price and createTime, so any numeric or date
     * use needs parsing first.
     */
    public class OrderInfo {

        // 订单详情id
        public String orderDetailId;

        // 订单详情页url
        public String orderDetailRouterUrl;

        // 商品图片
        public String iconImgUrl;

        // 商品价格
        public String orderPriceStr;

        // 订单状态
        public String orderStatus;

        // 订单详情状态name
        public String orderStatusName;

        // 验收状态
        public String hasAcceptanceInProgress;

        // 评论状态
        public String commentStatus;

        // 评论状态name
        public String commentStatusName;

        // 订单id
        public String orderId;

        // 创建时间
        public String createTime;

        // 查看物流链接
        public String orderTraceRouterUrl;

        // 售后详情页链接
        public String refundRouterUrl;
    }
}
