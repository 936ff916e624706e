/*
 * Holds the data for one refund's detail screen as a tree of plain holder objects. The top-level
 * class groups the refund application, return address, supplier, progress hint, return shipment,
 * refusal, appeal, manual-refund and Live800Info sections, and each stays null until assigned.
 * Almost every method is a bare getter or setter, so values come back exactly as stored: unset
 * strings are null and unset ints are 0. The only derived values are in RefundInfoBean. Two
 * text-amount getters turn null or empty into "0", and isShowState maps an int flag to a boolean.
 * No method calls another, and no call order is needed.
 */
package com.melrovel.fu.domain;

import android.text.TextUtils;

import com.melrovel.fu.domain.refundlist.ManualRefundBean;

import java.util.List;

public class RefundDetailInfo {
    private RefundInfoBean refundInfo;// 退款申请信息
    private RefundAddress refundAddress;
    private SupplierInfoBean supplierInfo;// 供应商信息
    /**
     * processHint and refundAddress have getters but no setters in this class, so none of its
     * methods ever changes them.
     */
    private ProcessHint processHint;
    private ExpressInfoBean expressInfo; // 退货信息
    private RefuseInfoBean refuseInfo;// 拒绝信息
    private AppealInfoBean appealInfo;// 申诉信息
    /**
     * Public, unlike the other sections, so callers read and assign it directly; it is null until
     * assigned.
     */
    public ManualRefundBean manualRefund;
    /**
     * Has a getter but no setter here; null until assigned.
     */
    private Live800Info live800Info;

    public AppealInfoBean getAppealInfo() {
        return appealInfo;
    }

    public ExpressInfoBean getExpressInfo() {
        return expressInfo;
    }

    public Live800Info getLive800Info() {
        return live800Info;
    }

    public ProcessHint getProcessHint() {
        return processHint;
    }

    public RefundAddress getRefundAddress() {
        return refundAddress;
    }

    public RefundInfoBean getRefundInfo() {
        return refundInfo;
    }

    public RefuseInfoBean getRefuseInfo() {
        return refuseInfo;
    }

    public SupplierInfoBean getSupplierInfo() {
        return supplierInfo;
    }

    public void setAppealInfo(AppealInfoBean appealInfo) {
        this.appealInfo = appealInfo;
    }

    public void setExpressInfo(ExpressInfoBean expressInfo) {
        this.expressInfo = expressInfo;
    }

    public void setRefundInfo(RefundInfoBean refundInfo) {
        this.refundInfo = refundInfo;
    }

    public void setRefuseInfo(RefuseInfoBean refuseInfo) {
    	this.refuseInfo = refuseInfo;
    }

    public void setSupplierInfo(SupplierInfoBean supplierInfo) {
    	this.supplierInfo = supplierInfo;
    }

    /**
     * Return address kept as three producer fields, with no setters. Each receiver-named getter
     * returns one of them: getReceiverName gives producerName, getReceiverPhone gives
     * producerPhone and getReceiverDetailAddress gives producerAddress.
     */
    public static class RefundAddress {
        private String producerAddress;
        private String producerName;
        private String producerPhone;

        public String getReceiverDetailAddress() {
            return producerAddress;
        }

        public String getReceiverName() {
            return producerName;
        }

        public String getReceiverPhone() {
            return producerPhone;
        }
    }

    /**
     * 公共进度提示
     */
    public static class ProcessHint {
    	/**
    	 * Not checked against hint's size here; an index outside 0 to hint.size()-1 would throw if
    	 * used with hint.get.
    	 */
    	public int index;
    	/**
    	 * Step texts; nothing here initialises the list, so it may be null.
    	 */
    	public List<String> hint;
    }

    /**
     * 供应商信息
     */
    public static class SupplierInfoBean {
    	private String supplierName;
    	private String telephone;

        public String getSupplierName() {
            return supplierName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * 拒绝退款信息
     */
    public static class RefuseInfoBean {
    	private String refuseImageUrl;
    	private String refuseReason;

        public String getRefuseImageUrl() {
            return refuseImageUrl;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseImageUrl(String refuseImageUrl) {
            this.refuseImageUrl = refuseImageUrl;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }
    }

    /**
     * 退款申请信息
     */
    public static class RefundInfoBean {
        private String refundID;
        /**
         * Each Cent/Str pair below holds the same amount in two string forms; nothing here
         * converts one into the other or checks that they agree.
         */
        private String productPriceCent;// 退款商品优惠前总金额
        private String productPriceStr;// 退款商品优惠前总金额
        private String rightsPriceStr;
        private String discountPriceCent;// 奖励抵扣金额
        private String discountPriceStr;// 奖励抵扣金额
        /**
         * This amount and rightsPriceStr exist only in a Str form, with no Cent counterpart.
         */
        private String privilegePriceStr;// 省返回现金
        private String onlinePayPriceCent;// 实际在线支付金额
        private String onlinePayPriceStr;// 实际在线支付金额
        /**
         * Unlike remainderPriceStr, this Cent form gets no "0" default from its getter and can
         * come back null.
         */
        private String remainderPriceCent;// 商品剩余金额
        private String remainderPriceStr;// 商品剩余金额
        private String isEveryOneGroupType;// 拼团、砍价标识
        private String sameAddrGroupPriceCent;// 同地址拼团剩余款
        private String sameAddrGroupPriceStr;// 同地址拼团剩余款
        private String refundPriceCent;// 申请退款金额
        private String refundPriceStr;// 申请退款金额
        private String refundReason;// 退款原因
        private String refundImageUrl;// 退款申请的图片
        private String refundState;// 退款申请的状态
        /**
         * Stored and returned as given, with no validation. An unset field reads 0, which the
         * listed codes give as the initial application state, so a missing value looks like a
         * fresh application.
         */
        private int refundStatus;// 退款状态：0-申请初始状态，1-商家审核中，10-待退款，11-退款成功，20-退货中，30-供应商待验货，111-补发申请初始状态
        private String refundStatusName; // 退款状态
        /**
         * Remaining seconds kept as text; no parsing or range check happens here, so callers must
         * convert it themselves.
         */
        private String leaveTime;// 商家审核或待退款的剩余时间，按秒计算
        /**
         * An unset field reads 0, the default "not reviewed" code listed beside it.
         */
        private int appealStatus;// 申诉按钮状态：0-未审核，1-商家申诉中，2-已驳回，3-已完结，4-超过申诉时间，默认为0
        /**
         * A display label stored separately from appealStatus; it is not derived from the int
         * code, so the two can disagree.
         */
        private String appealStatusName;// 申诉按钮状态文案
        /**
         * Its documented values are 1 and -1, so an unset field reads 0, which matches neither.
         */
        private int returnType;// 是否有退货相关操作信息：1-有，-1-无
        private String returnTipInfo;// 退货相关操作提示
        /**
         * An unset field reads 0, the staged-refund code, so a missing value cannot be told apart
         * from a staged refund.
         */
        private int refundType;// 退款类型 0-阶段退款,1-完整退款
        private String refundTypeName; // 退款类型文案
        private String refundHandleTime;// 退款操作时间
        private String refundCommitTime; // 提交申请时间
        private String refundToast;// 退款文案变化的提示
        /**
         * Only 1 means shown; isShowState turns every other value, including the default 0, into
         * false.
         */
        private int isShowState; //1显示
        private String swindleWarningTip;
        /**
         * colorAmount, isCashBackOrder and isUseRightsOrder are public with no accessors, so
         * callers read and write them directly.
         */
        public String colorAmount;
        public String isCashBackOrder;
        public String isUseRightsOrder;

        public int getAppealStatus() {
            return appealStatus;
        }

        public String getAppealStatusName() {
            return appealStatusName;
        }

        public String getDiscountPriceCent() {
            return discountPriceCent;
        }

        public String getDiscountPriceStr() {
            return discountPriceStr;
        }

        public String getIsEveryOneGroupType() {
            return isEveryOneGroupType;
        }

        public String getLeaveTime() {
            return leaveTime;
        }

        public String getOnlinePayPriceCent() {
            return onlinePayPriceCent;
        }

        public String getPrivilegePriceStr() {
            return privilegePriceStr;
        }

        public String getProductPriceCent() {
            return productPriceCent;
        }

        public String getProductPriceStr() {
            return productPriceStr;
        }

        public String getRefundCommitTime() {
            return refundCommitTime;
        }

        public String getRefundHandleTime() {
            return refundHandleTime;
        }

        public String getRefundID() {
            return refundID;
        }

        public String getRefundImageUrl() {
            return refundImageUrl;
        }

        public String getRefundPriceCent() {
            return refundPriceCent;
        }

        public String getRefundPriceStr() {
            return refundPriceStr;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public String getRefundState() {
            return refundState;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public String getRefundStatusName() {
            return refundStatusName;
        }

        public String getRefundToast() {
            return refundToast;
        }

        public int getRefundType() {
            return refundType;
        }

        public String getRefundTypeName() {
            return refundTypeName;
        }

        public String getRemainderPriceCent() {
            return remainderPriceCent;
        }

        public String getRemainderPriceStr() {
            // TextUtils.isEmpty treats null and "" alike, so both return "0". A blank such as " "
            // is not empty and is returned unchanged. Example: null gives "0", and "12.50" gives
            // "12.50".
            if (TextUtils.isEmpty(remainderPriceStr)) return "0";
            return remainderPriceStr;
        }

        public String getReturnTipInfo() {
            return returnTipInfo;
        }

        public int getReturnType() {
            return returnType;
        }

        public String getRightsPriceStr() {
            return rightsPriceStr;
        }

        public String getSameAddrGroupPriceCent() {
            return sameAddrGroupPriceCent;
        }

        /**
         * Example: 1 gives true; 0, 2 or -1 give false.
         */
        public boolean isShowState() {
            return isShowState == 1;
        }

        public String getSwindleWarningTip() {
            return swindleWarningTip;
        }

        public String getonlinePayPriceStr() {
            // Same empty-to-"0" rule as getRemainderPriceStr, so display code never receives null
            // for the paid amount. The Cent form from getOnlinePayPriceCent has no such default.
            if (TextUtils.isEmpty(onlinePayPriceStr)) return "0";
            return onlinePayPriceStr;
        }

        public void setAppealStatus(int appealStatus) {
            this.appealStatus = appealStatus;
        }

        public void setAppealStatusName(String appealStatusName) {
            this.appealStatusName = appealStatusName;
        }

        public void setDiscountPriceCent(String discountPriceCent) {
            this.discountPriceCent = discountPriceCent;
        }

        public void setDiscountPriceStr(String discountPriceStr) {
            this.discountPriceStr = discountPriceStr;
        }

        public void setIsEveryOneGroupType(String isEveryOneGroupType) {
            this.isEveryOneGroupType = isEveryOneGroupType;
        }

        public void setLeaveTime(String leaveTime) {
            this.leaveTime = leaveTime;
        }

        public void setOnlinePayPriceCent(String onlinePayPriceCent) {
            this.onlinePayPriceCent = onlinePayPriceCent;
        }

        public void setPrivilegePriceStr(String privilegePriceStr) {
            this.privilegePriceStr = privilegePriceStr;
        }

        public void setProductPriceCent(String productPriceCent) {
            this.productPriceCent = productPriceCent;
        }

        public void setProductPriceStr(String productPriceStr) {
            this.productPriceStr = productPriceStr;
        }

        public void setRefundCommitTime(String refundCommitTime) {
            this.refundCommitTime = refundCommitTime;
        }

        public void setRefundHandleTime(String refundHandleTime) {
            this.refundHandleTime = refundHandleTime;
        }

        public void setRefundID(String refundID) {
            this.refundID = refundID;
        }

        public void setRefundPriceCent(String refundPriceCent) {
            this.refundPriceCent = refundPriceCent;
        }

        public void setRefundPriceStr(String refundPriceStr) {
            this.refundPriceStr = refundPriceStr;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public void setRefundState(String refundState) {
            this.refundState = refundState;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setRefundStatusName(String refundStatusName) {
            this.refundStatusName = refundStatusName;
        }

        public void setRefundToast(String refundToast) {
            this.refundToast = refundToast;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
        }

        public void setRefundTypeName(String refundTypeName) {
            this.refundTypeName = refundTypeName;
        }

        public void setRemainderPriceCent(String remainderPriceCent) {
            this.remainderPriceCent = remainderPriceCent;
        }

        public void setReturnType(int returnType) {
            this.returnType = returnType;
        }

        public void setRightsPriceStr(String rightsPriceStr) {
            this.rightsPriceStr = rightsPriceStr;
        }

        public void setSameAddrGroupPriceCent(String sameAddrGroupPriceCent) {
            this.sameAddrGroupPriceCent = sameAddrGroupPriceCent;
        }
    }

    /**
     * 退货单信息
     */
    public static class ExpressInfoBean {
        private String expressName;
        private String takeTime;
        private String expressCode;
        private String realReturnName;

        public String getExpressCode() {
            return expressCode;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getRealReturnName() {
            return realReturnName;
        }

        public String getTakeTime() {
            return takeTime;
        }

        public void setExpressCode(String expressCode) {
            this.expressCode = expressCode;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public void setRealReturnName(String realReturnName) {
            this.realReturnName = realReturnName;
        }

        public void setTakeTime(String takeTime) {
            this.takeTime = takeTime;
        }
    }

    /**
     * 申诉单信息
     */
    public static class AppealInfoBean {
        /**
         * appealState here is free text, separate from the int appealStatus and its label in
         * RefundInfoBean; nothing in this class links them.
         */
        private String appealCode;
        private String appealReason;
        private String appealState;
        private String appealTime;

        public String getAppealCode() {
            return appealCode;
        }

        public String getAppealReason() {
            return appealReason;
        }

        public String getAppealState() {
            return appealState;
        }

        public String getAppealTime() {
            return appealTime;
        }

        public void setAppealCode(String appealCode) {
            this.appealCode = appealCode;
        }

        public void setAppealReason(String appealReason) {
            this.appealReason = appealReason;
        }

        public void setAppealState(String appealState) {
            this.appealState = appealState;
        }

        public void setAppealTime(String appealTime) {
            this.appealTime = appealTime;
        }
    }
}
