/*
 * Describes the optional paid welfare service offered at checkout, together with its related
 * deduction. The purchase choice lives in the private buyWelfare string, which is written only
 * through setBuyWelfare and read through buyWelfare(). Cent amounts are strings parsed on demand,
 * with 0 as the fallback.
 */
package com.melrovel.fu.model.deduction;

/**
 * @description 免邮券，1个月服务商品是否可购买升级服务
 */
public class WelfareOrderBean {
    /**
     * 是否有资格购买服务
     */
    public String isCanBuyWelfare;
    /**
     * 购买服务的金额（单位：分）
     */
    public String welfarePayPriceCent;
    /**
     * 购买服务的金额
     */
    public String welfarePayPriceStr;
    /**
     * 是否默认选中服务
     */
    public String defaultSelected;
    /**
     * 福利支持文本
     */
    public String welfareText;
    /**
     * 超级免邮券额外的红色说明
     */
    public String welfareRedText;
    /**
     * 超级免邮券额外的子标题
     */
    public String welfareSubText;
    /**
     * 服务card的标题
     */
    public String welfareTitle;
    /**
     * 推荐商品和hint之间的提示
     */
    public String welfareHintText;
    /**
     * 推荐text跳转链接
     */
    public String welfareServiceRouterUrl;
    /**
     * 是否购买服务
     */
    private String buyWelfare;
    /**
     * 是否显示上述card
     */
    public String isShowWelfareService;
    /***
     * 向验证BenefitTemplate传递的批次号，购买服务的优惠券的批次号，免邮券或超级免邮券
     */
    public String virtualCardBatchId;

    /***
     * 福利说明信息
     */
    public String welfareRuleContent;
    /***
     * 购买福利抵扣的福利信息
     */
    public WelfareDeductionInfo welfareDeductionInfo;

    /**
     * 是否购买服务
     * @return
     */
    public boolean buyWelfare() {
        // Only "1" counts as bought; null, "0" or any other value means not bought.
        return "1".equals(buyWelfare);
    }

    public int getWelfarePayPriceCent() {
        try {
            return Integer.valueOf(welfarePayPriceCent);
        } catch (NumberFormatException e) {
            // Example: "990" returns 990, while "9.90" is not an integer and returns 0.
            return 0;
        }
    }

    public void setBuyWelfare(boolean isSelect) {
        // Stores the choice in the same "1"/"0" form that the getter tests.
        buyWelfare = isSelect ? "1" : "0";
    }

    /**
     * Implements IDeductionOrderBean for the deduction tied to the welfare purchase. It has no id
     * field, so it reports its id as empty and cannot be chosen, unlike DeductionOrderBean.
     */
    public static class WelfareDeductionInfo implements IDeductionOrderBean {
        /***
         * 抵扣名称
         */
        public String welfareDeductionTitle;
        /***
         * 抵扣价格-分
         */
        public String welfareDeductionPriceCent;
        /***
         * 抵扣价格显示
         */
        public String welfareDeductionPriceStr;

        @Override
        public String getCardName() {
            return welfareDeductionTitle;
        }

        @Override
        public String getAmount() {
            return welfareDeductionPriceStr;
        }

        @Override
        public boolean isDeductionIdEmpty() {
            return true;
        }

        @Override
        public boolean couldChoose() {
            return false;
        }

        public int getWelfareDeductionPriceCent() {
            try{
                return Integer.valueOf(welfareDeductionPriceCent);
            }catch(NumberFormatException e){
                // A null or non-numeric welfareDeductionPriceCent yields 0 instead of throwing.
                return 0;
            }
        }

    }
}
