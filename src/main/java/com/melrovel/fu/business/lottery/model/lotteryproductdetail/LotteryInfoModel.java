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

    // Data of the status modules (LotteryProductDetailHelper.bindLotteryStatus picks one by status code)
    public WaitInfoModel waitInfo;
    public NoJoinInfoModel noJoinInfo;
    public NoBuyInfoModel noBuyInfo;
    public NoPayInfoModel noPayInfo;
    public NoFinishTeamInfoModel noFinishTeamInfo;
    public FinishTeamInfoModel finishTeamInfo;
    public OverTeamInfoModel overTeamInfo;
    public OverActivityInfoModel overActivityInfo;

    /**
     * Common part of the status module data; each status view casts it to its own subtype.
     */
    public static class StatusBaseModel {
        public String title;//标题
        public String subtitle;//小标题
    }

    /**
     * 状态1：等待开始
     */
    public static class WaitInfoModel extends StatusBaseModel {
        public String beginTime;//开始时间
    }

    /**
     * 状态2：还未加入
     */
    public static class NoJoinInfoModel extends StatusBaseModel {
        public String content;
        public String btnText;
    }

    /**
     * 状态3：未购买
     */
    public static class NoBuyInfoModel extends StatusBaseModel {
        public String discountPriceStr;//抽奖价
        public String oriPriceStr;//原价
        public String sizeDes;//规格
        public String detailDes;//说明
        public String btnText;
    }

    /**
     * 状态4：未支付
     */
    public static class NoPayInfoModel extends NoBuyInfoModel {
        public String leftTime;//支付剩余时间
    }

    /**
     * Team progress shared by statuses 5 to 7.
     */
    public static class TeamStatusModel extends StatusBaseModel {
        public int progress;
        public String progressText;
        public String teamText;
        public List<TeamInfoModel> teamInfo;
    }

    /**
     * 状态5：拼团未完成
     */
    public static class NoFinishTeamInfoModel extends TeamStatusModel {
        public String btnText;
        public long leftTime;//剩余时间（毫秒）
    }

    /**
     * 状态6：拼团完成
     */
    public static class FinishTeamInfoModel extends TeamStatusModel {
    }

    /**
     * 状态7：拼团结束
     */
    public static class OverTeamInfoModel extends TeamStatusModel {
    }

    /**
     * 状态8：活动结束
     */
    public static class OverActivityInfoModel extends StatusBaseModel {
    }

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
        public String nickname;//拼团人昵称
        public String title;
        public String subtitle;


        /**
         * True only when all three fields are null or "". This lets a slot with no member data be
         * treated as an empty placeholder.
         */
        public boolean isEmpty(){
            return TextUtils.isEmpty(iconUrl)&&TextUtils.isEmpty(lotteryPrice)&&TextUtils.isEmpty(isNewUser);
        }

    }


}
