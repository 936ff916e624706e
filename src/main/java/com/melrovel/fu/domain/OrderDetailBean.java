/*
 * Holds the order-detail response as plain data. The root groups products, order info, address,
 * price breakdown, progress, trace, supplier and button flags. Several nested classes add small
 * helpers that turn string fields into numbers or booleans for the view. Numbers and flags arrive
 * as strings, so the parsers fall back to a default (0, or -1 for the creator id) instead of
 * throwing. The empty-price checks treat null, "" or "0" as nothing to show. The helpers only read
 * fields and need no call order.
 */
package com.melrovel.fu.domain;

import android.text.TextUtils;

import com.melrovel.fu.business.repurchase.bean.AllowanceInfoBean;
import com.melrovel.fu.business.repurchase.bean.SubOrderInfoBean;
import com.melrovel.fu.business.xbuy.bean.XBuyBannerInfoBean;
import com.melrovel.fu.domain.refundlist.ManualRefundBean;
import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Each field maps one block of the response; none has an initializer, so a block missing from the
 * data stays null and callers must check before reading into it.
 */
public class OrderDetailBean {

    public String pageTitle; // 页面title
    public List<ProductList> productList;
    public OrderInfo orderInfo;
    public Address address;
    public OrderPrice orderPrice;
    public OrderProgress orderProgress;
    public OrderTrace orderTrace;
    public SupplierInfo supplierInfo;
    public ToolButtons toolButtons;
    //主订单和子订单
    public List<SubOrderInfoBean> subOrderInfo;
    public AllowanceInfoBean allowanceInfo;
    public XBuyBannerInfoBean xBuyInfo;//绑定作用
    public ManualRefundBean manualRefund;
    public RedPacketInfo redPacketInfo;//绑定作用

    public static class RedPacketInfo {
        public String redPacketPriceStr;//"2个红包共8元",
        public String redPacketId;//红包id
    }

    /**
     * String codes for the kind of progress block, in the same string form as
     * OrderProgress.showProgressType.
     */
    public interface ShowProgressType {
        String PROGRESSBAR = "1";
        String ORDER_INFO = "2";//ptt/orderDetail/service/orderProgressStatus
        String REPLACE_INFO = "3";//ptt/orderDetail/service/replaceProgressStatus
    }

    /**
     * Countdown values stay strings; intLeaveTime is the only place leaveTime is turned into a
     * number.
     */
    public static class OrderProgress {
        public String showProgressType;
        public String title;
        public String tip;
        public String isCountDown;
        public String leaveTime;
        public String autoReceiveText;
        public String autoReceiveTime;
        public ProgressBar progressBar;
        public ProgressStatus progressStatus;

        /**
         * Parses leaveTime. Null, "", non-numeric text such as "12.5", or a value above
         * Integer.MAX_VALUE makes parseInt throw NumberFormatException. That exception is logged
         * and 0 is returned, so a bad value cannot be told apart from a real zero.
         */
        public int intLeaveTime() {
            try {
                return Integer.parseInt(leaveTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return 0;
        }

        public static class ProgressBar {
            public String index;//{"index":"1","tip":"好货拼了一时爽，一直拼一直爽","hint":["采购中","已发货","待确认收货","已展示","待上传","已停售"]}}
            public String tip;
            public List<String> hint;

            /**
             * Uses the same fallback as intLeaveTime: "1" gives 1, while a missing or malformed
             * index gives 0, the same as "0".
             */
            public int iniIndex() {
                try {
                    return Integer.parseInt(index);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }

        /**
         * Repeats the countdown fields one level down; its intLeaveTime parses its own leaveTime,
         * not the outer one.
         */
        public static class ProgressStatus {
            public String isCountDown;
            public String leaveTime;
            public String title;
            public String subTitle;
            public String tip;

            /**
             * Returns 0 on null, empty or non-numeric input, exactly like
             * OrderProgress.intLeaveTime.
             */
            public int intLeaveTime() {
                try {
                    return Integer.parseInt(leaveTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }

    }

    /**
     * Button visibility and labels are raw strings with no helpers, so each caller compares the
     * values itself.
     */
    public static class ToolButtons {
        public String toPay;
        public String cancelOrder;
        public String confirmReceive;
        public String checkComment;
        public String appendComment;
        public String toComment;//是否显示 0:否 1:是
        public String toCommentBtnStr;//评论按钮文案
        public String extendReceive;
        public String rebuy;
        public String lotteryProductDetail;//抽签奖品详情按钮
        public String buyTwoAgainstOne;
        public String buyTwoAgainstOneRouterUrl;
        public String groupBuyDetail;//拼团详情含团长
        public String deleteOrder;
        public String originalOrder;
        public String firstOrderDiscount;
        public String firstOrderDiscountBtnStr;
        public String firstOrderDiscountRouterUrl;
    }

    public static class SupplierInfo {
        public String supplierID;
        public String supplierName;
        public String serviceTel;
        public Live800Info live800Info;
        public String supplierRouterUrl;//供应商路由

        /**
         * Returns true only when live800Info exists and its chatUrl is non-empty. An info block
         * with a null or empty chatUrl counts as no IM support.
         */
        public boolean boolSupportIM() {
            return live800Info != null && !TextUtils.isEmpty(live800Info.chatUrl);
        }
    }

    public static class OrderTrace {
        public String traceUrl;
        public String currentState;
        public String time;
    }

    /**
     * Mixes private fields, reached through getters, setters, the empty checks and
     * stringFinalPrice, with public fields read directly. Gson fills both kinds by reflection, so
     * the field names must match the JSON keys.
     */
    public static class OrderPrice {
        private String discountPriceStr;//支付金额(优惠后)
        private String totalPriceStr;//商品总金额
        public String goldDiscountsStr;//金牌直减优惠辅助文案
        public String newUserDiscountPriceStr;//首单优惠类型（新客立减的文案）
        private String transferPriceStr;//运费
        private String packagePriceStr;//包装费
        private String finalPriceStr;//最终支付=优惠+运费+包装费
        private String redPackagePriceStr;//"使用红包",//"redPacketPriceStr": "2个红包抵用10元",
        public Coupon coupon;//满减优惠卷

        /**
         * Treats null, "" and exactly "0" as empty. "0.00" counts as non-empty here, unlike in
         * isZeroPrice.
         */
        public boolean emptyDiscountPrice() {
            return TextUtils.isEmpty(discountPriceStr) || "0".equals(discountPriceStr);
        }

        public boolean emptyTotalPrice() {
            return TextUtils.isEmpty(totalPriceStr) || "0".equals(totalPriceStr);
        }

        /**
         * Tests its argument, not the field of the same name, which the parameter shadows. It
         * accepts four spellings of zero, so "0.00" gives true, while "0.000" or "¥0" give false.
         */
        public boolean isZeroPrice(String totalPriceStr) {
            return TextUtils.isEmpty(totalPriceStr) || "0".equals(totalPriceStr)
                    || "0.0".equals(totalPriceStr) || "0.00".equals(totalPriceStr);
        }
        /**
         * Applies the same three-case rule as emptyDiscountPrice to the freight string.
         */
        public boolean emptyTransferPrice() {
            return TextUtils.isEmpty(transferPriceStr) || "0".equals(transferPriceStr);
        }

        /**
         * Applies the same three-case rule to the packaging fee.
         */
        public boolean emptyPackagePrice() {
            return TextUtils.isEmpty(packagePriceStr) || "0".equals(packagePriceStr);
        }

        private String onlinePayPriceStr;//余额支付
        private String remainderPriceStr;//消费金抵扣
        private String redBagCashPriceStr;//现金红包
        private String togetherReturnPriceStr;//返现金额

        public String getTogetherReturnPriceStr() {
            return togetherReturnPriceStr;
        }

        public void setTogetherReturnPriceStr(String togetherReturnPriceStr) {
            this.togetherReturnPriceStr = togetherReturnPriceStr;
        }

        public String getDiscountPriceStr() {
            return discountPriceStr;
        }

        public void setDiscountPriceStr(String discountPriceStr) {
            this.discountPriceStr = discountPriceStr;
        }

        public String getTransferPriceStr() {
            return transferPriceStr;
        }

        public void setTransferPriceStr(String transferPriceStr) {
            this.transferPriceStr = transferPriceStr;
        }

        public String getPackagePriceStr() {
            return packagePriceStr;
        }

        public void setPackagePriceStr(String packagePriceStr) {
            this.packagePriceStr = packagePriceStr;
        }

        public String getFinalPriceStr() {
            return finalPriceStr;
        }

        public String getRedPackagePriceStr() {
            return redPackagePriceStr;
        }

        public void setRedPackagePriceStr(String redPackagePriceStr) {
            this.redPackagePriceStr = redPackagePriceStr;
        }

        public void setFinalPriceStr(String finalPriceStr) {
            this.finalPriceStr = finalPriceStr;
        }

        public String getRedBagCashPriceStr() {
            return redBagCashPriceStr;
        }

        public void setRedBagCashPriceStr(String redBagCashPriceStr) {
            this.redBagCashPriceStr = redBagCashPriceStr;
        }

        public String getOnlinePayPriceStr() {
            return onlinePayPriceStr;
        }

        public void setOnlinePayPriceStr(String onlinePayPriceStr) {
            this.onlinePayPriceStr = onlinePayPriceStr;
        }

        public String getRemainderPriceStr() {
            return remainderPriceStr;
        }

        public void setRemainderPriceStr(String remainderPriceStr) {
            this.remainderPriceStr = remainderPriceStr;
        }

        public String getTotalPriceStr() {
            return totalPriceStr;
        }

        public void setTotalPriceStr(String totalPriceStr) {
            this.totalPriceStr = totalPriceStr;
        }

        /**
         * Maps null or "" to "", so callers never receive null; "0" passes through unchanged.
         */
        public String stringFinalPrice() {
            return TextUtils.isEmpty(finalPriceStr) ? "" : finalPriceStr;
        }
        public String cantuanSavePriceStr;//蚕团专用节省金额
        public String ladderGroupReturnPriceStr;//单个阶梯团返现
        //新品只换
        public String newGoodDiscountsStr;//文案
        public String newGoodDiscountsCent;//金额 分
        //成长值，百元开福袋
        public String colorAmount;
        public String repurchasePriceStr;//"复购优惠",返现文案
        public String repurchasePriceCent;//回补返现
        /**
         * In each ...Str/...Cent pair, the Str field holds display text and the Cent field holds
         * the amount. As with newGoodDiscountsCent, the amount is still a string, so any
         * arithmetic must parse it first.
         */
        public String welfarePriceStr;
        public String welfarePriceCent;
        public String experiencePriceStr;
        public String experiencePriceCent;
        public String pintuanReturnPriceStr;
        public String pintuanReturnPriceCent;
        public String rightsPriceStr;
        public String rightsPriceCent;
        public String rightsAndInterestsPriceStr;
        public String deductionPriceStr;
        public String deductionPriceCent;

        //商家发放/佰卷
        public String shoppingAllowancesStr;
        public String shoppingAllowancesCent;

        //好物拼团
        public String togetherGroupReturnPriceStr;
        public String togetherGroupRemainingReturnPriceStr;

        //特权
        public String privilegeReturnPriceStr;

        //佰图-新客立减
        public String noviceBuyTwoDiscountsStr;
        public String noviceBuyTwoDiscountsCent;
        public String noviceBuyTwoDiscountsTips;

    }

    /**
     * Serializable, so every field must stay serializable; all of them are Strings at present.
     */
    public static class OrderInfo implements Serializable {

        public String orderID;                          //订单id
        public String createTime;                       //创建时间
        public String deliverInfoStr;               //发货信息
        public String invoiceTitle;                         //发票抬头
        public String groupId;                      //团购id
        public String limitToast;                        //弹框提示
        public String parentOrderId;
        public String creatUserID;                      //创建用户id, 是在登录后请求接口时候传的那个userId
        public String isOldCustomOrder;
        public String isCompletePay;
        public String isOldOrder;
        public String orderRelation;
        public String cashBackRouterUrl;
        //是否是福包订单
        public String orderType;
        //是否显示红色标签：全场包邮
        public String isFreeShipping;
        public String orderStatus;
        public String togetherReturnPriceDocUrl;
        public String originalOrderID;

        public String labelShow;
        public String warmTipUrl;//原始订单warmTip标签  ，type=2
        public String rebuyRouterUrl;//复购路由
        public String leaveMessage;//客户留言

        public String groupBuyDetailRouterUrl;
        public String lotteryProductDetailRouterUrl;
        public String invoiceTypeStr;//发票类型

        /**
         * Only the exact string "1" shows the label; null, "0" or "true" all hide it.
         */
        public boolean isShowFreeShippingLabel() {
            return "1".equals(isFreeShipping);
        }

        /**
         * Returns -1 when creatUserID is null, empty, non-numeric or outside the long range. For
         * example, "10086" gives 10086L, and "abc" logs the exception and gives -1.
         */
        public long longCreatUserID() {
            try {
                return Long.parseLong(creatUserID);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    public static class Address {
        public String receiver;                 //收件人
        public String mobile;                 //手机号 电子保单-他人代领弹框访问接口时用到
        public String areaAddress;                 //所在地区
        public String detailAddress;                 //详细地址
    }

    /**
     * Serializable. Serializing a product also serializes customData, so CustomItem must be
     * serializable for that to succeed.
     */
    public static class ProductList implements Serializable {

        public String imageUrl;                // 商品图片
        public String title;                // 商品title
        public List<CustomItem> customData;  // 自定义内容新版 可能为null
        @Deprecated
        public String customInfo;//新版自定义类型custom_data为空时才取这个customInfo字段
        public String sizeDes;      // 规格
        @SerializedName("price")
        public String price;       //商品单价
        /**
         * Private and reachable only through the accessors below; price, not these, is the field
         * mapped by the annotation above.
         */
        private String priceCent,priceStr;//替换的商品价格
        public String num;              //用户已付款商品数量
        public String designID;                  //设计id ,及原图
        public String hint;                 //商品名称提示文案 如：  尺码缺货啦
        public String refundID;             ///售后ID
        public String detailID;             ///订单详单在数据库中的id
        public String replaceID;            //换货 id
        public String replaceStatus;        ////== 8 显示换货成功字样
        //取值: ""(状态异常 不能申请) “0”（能申请退不能换货）“1”（可以退款，可以换货） “2”(不能申请退款，可以换货) “3” (不能申请退款不能换货符、条码打印、正在配货)
        public String refundStatusV2;

        //特殊退款类型提示
        public String specialRefundTip;
        //0不展示 1展示
        public String repurchaseFlagStr;
        //是否展示自定义信息，1:展示，0:不展示
        public String customInfoShowType;

        //customProductId 有值的时候直接导到商品详情
        public String customProductId;
        public String productRouterUrl;
        public String routerUrl;
        public String suID;

        /**
         * When customInfoShowType is "1", only customStr decides, and customData is ignored. For
         * any other value, including null, the result depends on customData being non-null and
         * non-empty. Example: type "1", customStr "", customData with two items gives false.
         */
        public boolean hasCustomData() {
            if ("1".equals(customInfoShowType)) {
                return !TextUtils.isEmpty(customStr);
            }
            return !(customData == null || customData.isEmpty());
        }

        /**
         * Skips the customInfoShowType switch and checks only customData. So with type "1" and a
         * non-empty customStr, it can still return false.
         */
        public boolean hasCustomDataInLottery() {
            return !(customData == null || customData.isEmpty());
        }

        public String customStr;
        public String nonReplaceToast;

        public String getPriceCent() {
            return priceCent;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceCent(String priceCent) {
            this.priceCent = priceCent;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }
    }

    /**
     * Has no helper, so callers must compare isShow with "1" themselves.
     */
    public static class Coupon {           //满减优惠卷
        public String title;               //"满减优惠卷",
        public String price;               //"已抵扣-￥10",
        public String isShow;              //"1"  //1:显示 0:不显示

    }
}
