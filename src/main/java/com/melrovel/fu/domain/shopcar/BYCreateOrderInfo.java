package com.melrovel.fu.domain.shopcar;

import java.util.List;

/**
 * Everything the confirm pages send to create an order. The getters feed NetApi.createOrder and
 * NetApi.createGroupOrder; the public fields are the optional parts sent only when set.
 */
public class BYCreateOrderInfo {

    private String shopCarIds; // 购物车id，逗号分隔
    private String addressId;
    private String invoiceInfo;
    private String pExpress; // 每个商家的快递方式
    private String sendType; // 每个商家的配送方式
    private int souceType; // 下单来源
    private String discountCode;
    private String isUse; // "1" 使用余额
    private String password; // 支付密码摘要
    private String remainder; // 使用的余额
    private String rightsAndInterestsId;
    private String rightsAndInterestsPriceStr;
    private String experienceParam; // 经验券列表的JSON串
    private String experiencePriceStr;
    private String deductionId;
    private String deductionPriceStr;
    private String virtualCardBatchId;
    private String welfarePayPriceStr;
    private String twoGoodsNDiscountInfoPriceStr;
    private String type; // 订单类型，决定下单接口
    private String lotteryPriceStr;
    private String grabCashBillId;
    private String suId;
    private String activityBillId;
    private String maskPriceStr;
    private String privilegeId;
    private String redBagCashPriceStr;
    private String newUserDiscountsStr;
    private String num;
    private String goldExtendInfo;
    private String newProductCouponId;
    private String dailyUpdatePriceStr;
    private String isBuyIfGroupFailed;
    private String groupActivityId;
    private String groupId;
    private String joinGroupId; // "1" 表示参团

    public String allPriceStr;
    public String colorAmountId;
    public String colorAmountPriceStr;
    public List<RedemptionInfo.RedemptionProduct> markupProductList; // 加价购商品
    public String xBuyValue;
    public String price;
    public String shoppingAllowancesId;
    public String shoppingAllowancesStr;
    public String buyTwoAgainstOneCardId;
    public String againstAmountStr;
    public String pageFrom; // 页面跳转来源
    public String cardId;
    public String customStr;
    public List<String> imgList;
    public List<String> imgTypeList;

    public String getShopCarIds() {
        return shopCarIds;
    }

    public void setShopCarIds(String shopCarIds) {
        this.shopCarIds = shopCarIds;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getpExpress() {
        return pExpress;
    }

    public void setpExpress(String pExpress) {
        this.pExpress = pExpress;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public int getSouceType() {
        return souceType;
    }

    public void setSouceType(int souceType) {
        this.souceType = souceType;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public String getRightsAndInterestsId() {
        return rightsAndInterestsId;
    }

    public void setRightsAndInterestsId(String rightsAndInterestsId) {
        this.rightsAndInterestsId = rightsAndInterestsId;
    }

    public String getRightsAndInterestsPriceStr() {
        return rightsAndInterestsPriceStr;
    }

    public void setRightsAndInterestsPriceStr(String rightsAndInterestsPriceStr) {
        this.rightsAndInterestsPriceStr = rightsAndInterestsPriceStr;
    }

    public String getExperienceParam() {
        return experienceParam;
    }

    public void setExperienceParam(String experienceParam) {
        this.experienceParam = experienceParam;
    }

    public String getExperiencePriceStr() {
        return experiencePriceStr;
    }

    public void setExperiencePriceStr(String experiencePriceStr) {
        this.experiencePriceStr = experiencePriceStr;
    }

    public String getDeductionId() {
        return deductionId;
    }

    public void setDeductionId(String deductionId) {
        this.deductionId = deductionId;
    }

    public String getDeductionPriceStr() {
        return deductionPriceStr;
    }

    public void setDeductionPriceStr(String deductionPriceStr) {
        this.deductionPriceStr = deductionPriceStr;
    }

    public String getVirtualCardBatchId() {
        return virtualCardBatchId;
    }

    public void setVirtualCardBatchId(String virtualCardBatchId) {
        this.virtualCardBatchId = virtualCardBatchId;
    }

    public String getWelfarePayPriceStr() {
        return welfarePayPriceStr;
    }

    public void setWelfarePayPriceStr(String welfarePayPriceStr) {
        this.welfarePayPriceStr = welfarePayPriceStr;
    }

    public String getTwoGoodsNDiscountInfoPriceStr() {
        return twoGoodsNDiscountInfoPriceStr;
    }

    public void setTwoGoodsNDiscountInfoPriceStr(String twoGoodsNDiscountInfoPriceStr) {
        this.twoGoodsNDiscountInfoPriceStr = twoGoodsNDiscountInfoPriceStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLotteryPriceStr() {
        return lotteryPriceStr;
    }

    public void setLotteryPriceStr(String lotteryPriceStr) {
        this.lotteryPriceStr = lotteryPriceStr;
    }

    public String getGrabCashBillId() {
        return grabCashBillId;
    }

    public void setGrabCashBillId(String grabCashBillId) {
        this.grabCashBillId = grabCashBillId;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getActivityBillId() {
        return activityBillId;
    }

    public void setActivityBillId(String activityBillId) {
        this.activityBillId = activityBillId;
    }

    public String getMaskPriceStr() {
        return maskPriceStr;
    }

    public void setMaskPriceStr(String maskPriceStr) {
        this.maskPriceStr = maskPriceStr;
    }

    public String getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(String privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getRedBagCashPriceStr() {
        return redBagCashPriceStr;
    }

    public void setRedBagCashPriceStr(String redBagCashPriceStr) {
        this.redBagCashPriceStr = redBagCashPriceStr;
    }

    public String getNewUserDiscountsStr() {
        return newUserDiscountsStr;
    }

    public void setNewUserDiscountsStr(String newUserDiscountsStr) {
        this.newUserDiscountsStr = newUserDiscountsStr;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGoldExtendInfo() {
        return goldExtendInfo;
    }

    public void setGoldExtendInfo(String goldExtendInfo) {
        this.goldExtendInfo = goldExtendInfo;
    }

    public String getNewProductCouponId() {
        return newProductCouponId;
    }

    public void setNewProductCouponId(String newProductCouponId) {
        this.newProductCouponId = newProductCouponId;
    }

    public String getDailyUpdatePriceStr() {
        return dailyUpdatePriceStr;
    }

    public void setDailyUpdatePriceStr(String dailyUpdatePriceStr) {
        this.dailyUpdatePriceStr = dailyUpdatePriceStr;
    }

    public String getIsBuyIfGroupFailed() {
        return isBuyIfGroupFailed;
    }

    public void setIsBuyIfGroupFailed(String isBuyIfGroupFailed) {
        this.isBuyIfGroupFailed = isBuyIfGroupFailed;
    }

    public String getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(String groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getJoinGroupId() {
        return joinGroupId;
    }

    public void setJoinGroupId(String joinGroupId) {
        this.joinGroupId = joinGroupId;
    }

    /**
     * One experience ticket used on the order; sent as a JSON list in experienceParam.
     */
    public static class ExperienceParam {
        public String ticketId;
    }
}
