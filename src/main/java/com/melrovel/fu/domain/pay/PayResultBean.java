/*
 * Carries the data shown after an order is paid: order identifiers and routes, a breakdown of each
 * discount or deduction, often both as yuan text and as cent text, the original and paid totals,
 * receiver details and optional nested blocks for supplier, allowance, second-item discount and
 * deduction info. All fields are public and hold raw values, and the class itself parses none of
 * the amount strings.
 */
package com.melrovel.fu.domain.pay;

import com.melrovel.fu.business.xbuy.bean.XBuyPayResultDeductionBean;

public class PayResultBean {
    /**
     * Order ids arrive as one string, not as a list type.
     */
    public String orderIdList;
    public String orderPayCode;
    public String mergeOrderId;
    public String orderRouterUrl;
    public String paySuccessTip;
    public String xBuyRouterUrl;
    public String isShowXBuy;//是否展示我的自购
    public String rightsAndInterestsPriceStr;//权益优惠总金额（元）
    public String totalPriceStr;//拼团优惠总金额（元）
    public String experiencePriceStr;//体验价优惠金额（元）
    public String experiencePriceCent;//体验价优惠金额（分）
    public String lotteryPriceStr;//好运币抵扣金额（元）
    public String lotteryPriceCent;//好运币抵扣金额（分）
    public String redBagCashPriceStr;//红包抵扣金额（元）
    public String rightsPriceStr;//优惠券抵扣金额（元）
    public String rightsPriceCent;//优惠券抵扣金额（分）
    public String newUserDiscountsStr;//新人权益金额（元）
    public String newUserDiscountsCent;//新人复购权益金额（分）
    public String newGoodDiscountsStr;//新品优惠金额（元）
    public String newGoodDiscountsCent;//新品优惠金额（分）
    public String glodDiscountsStr;//金刚区优惠金额（元）
    public String glodDiscountsCent;//金刚区优惠金额（分）
    public String deductionStr;//金币抵扣金额（元）
    public String deductionCent;//金币抵扣金额（分）
    public String originalPriceStr;//订单原价（元）
    public String remainderPriceStr;//实际支付（元）
    public ExpressBean express;//收货人信息
    public ShoppingAllowancesInfoBean shoppingAllowancesInfo;
    public String colorAmount;//双色球金额（元），空表示没有彩金
    public SupplierInfo supplierInfo;

    /**
     * Stays null unless set; its nested flags are strings, not booleans, so readers compare them
     * as text.
     */
    public TwoGoodsNDiscountInfoBean twoGoodsNDiscountInfo;

    public XBuyPayResultDeductionBean deductionInfo;
    //供应商信息
    public class SupplierInfo{
        /**
         * SupplierInfo is a non-static inner class, so each instance is bound to an enclosing
         * PayResultBean; isFollow is kept as a string flag.
         */
        public String isFollow;
        public String supplierDetails;
        public String supplierId;
        public String supplierName;
    }

    //第二件N折信息
    public static class TwoGoodsNDiscountInfoBean{
        /**
         * 是否为第2件N折订单
         */
        public String isTwoGoodsNDiscountOrder;
        /**
         * 第2件N折标题
         */
        public String title;
        /**
         * 第2件N折金额(元)
         */
        public String priceStr;
        /**
         * 是否展示第2件N折
         */
        public String isShow;
    }

    // 铺铺返 或 购物津贴 信息
    public class ShoppingAllowancesInfoBean{
        /**
         * ShoppingAllowancesInfoBean is also non-static, unlike ExpressBean and
         * TwoGoodsNDiscountInfoBean, so it cannot be created without an outer PayResultBean.
         */
        public String isShowAllowances; //是否显示铺铺返弹窗
        public String allowancesBgImg;  //铺铺返卡片背景图
        public String allowancesCountStr;   //铺铺返可用金额(元)
        public String allowancesAlertBgImg; //铺铺返弹窗背景图
        public String orderDetailRouterUrl; //订单详情路由
        public String routerUrl;            //弹窗或banner点击区域路由
    }

    /**
     * Receiver details split into province, city and area names plus the street address, all as
     * raw strings.
     */
    public static class ExpressBean {
        public String provinceName;
        public String phone;
        public String cityName;
        public String areaName;
        public String receiver;
        public String address;
    }

}
