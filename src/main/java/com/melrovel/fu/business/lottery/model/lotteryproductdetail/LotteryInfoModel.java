package com.melrovel.fu.business.lottery.model.lotteryproductdetail;

import android.text.TextUtils;

import java.util.List;

/**
 * Lottery section of the detail page. currentStatus selects which TYPE_LOTTERY_* layout applies,
 * from 1 to 6.
 */
public class LotteryInfoModel {
    public static final int TYPE_LOTTERY_WAIT_INFO = 1;//寻找timezone、等待订单开奖结果
    public static final int TYPE_LOTTERY_BEFORE_PAY_PRODUCT_NOT_SELL = 2;//开奖前：  库存为0，活动未开始
    public static final int TYPE_LOTTERY_BEFORE_PAY_PRODUCT_ON_SELL = 3;//开奖前：  活动进行中
    public static final int TYPE_LOTTERY_AFTER_PAY_TEAM_UNDONE = 4;//中奖后：  组团中
    public static final int TYPE_LOTTERY_AFTER_PAY_TEAM_FINISH = 5;//中奖后：  组团成功，待开奖结果
    public static final int TYPE_LOTTERY_AFTER_PAY_TEAM_DONE = 6;//中奖后：  开奖(开奖后，订单页要展示特殊产品详情)


    public List<TeamInfoModel> teamInfo;
    public ProgressInfo progressInfo;
    public String leftTime;//距离开奖：剩余时间（毫秒）
    public int currentStatus;//当前状态，取值见上方 TYPE_LOTTERY_* 常量

    public String subtitle;//小标题
    public String buttonText;//申请加入，
    public String param1;
    public String param2;
    public String routerUrl;//跳转路由

    public String cashBackOrderId;
    public String lotteryPrice;
    public String lotteryPriceMe;

    /**
     * Progress toward the lottery price. rate and rateMe are plain ints with no range check here.
     */
    public static class ProgressInfo{
        public int rate;
        public int rateMe;
        public String originalPrice;
        public String lotteryPrice;
    }


    public static  class TeamInfoModel{
        public String iconUrl;//拼团人头像
        public String lotteryPrice;// "拼至一口价¥10 立即开奖"；

        public String isNewUser;//如果该字段有值，则说明此拼团人时新用户；如果该字段值为空，则说明次拼团人是老用户


        /**
         * True only when all three fields are null or "". This lets a slot with no member data be
         * treated as an empty placeholder.
         */
        public boolean isEmpty(){
            return TextUtils.isEmpty(iconUrl)&&TextUtils.isEmpty(lotteryPrice)&&TextUtils.isEmpty(isNewUser);
        }

    }


}
