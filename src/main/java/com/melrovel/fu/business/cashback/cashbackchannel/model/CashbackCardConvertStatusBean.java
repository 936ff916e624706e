package com.melrovel.fu.business.cashback.cashbackchannel.model;

/**
 * FileName: CashbackCardConvertStatusBean
 * Description: 获取是否可以兑换筋斗云的状态
 */

public class CashbackCardConvertStatusBean {
    /**
     * convertStatus：1
     * convertTitle：已领，兑换筋斗云
     * convertContent
     * routerUrl
     * costCoin 消耗筋斗云数量
     */
    public String convertStatus;//1.可以兑换
    public String convertTitle;
    public String convertContent;
    public String routerUrl;
    public String costCoin;
    public String rewardScene;//埋点业务线
    public String exchangeType;



    /**
     * Only the exact string "1" allows conversion. Null, empty or any other text, such as " 1",
     * returns false.
     */
    public boolean canConvert(){
        return "1".equals(convertStatus);
    }
}
