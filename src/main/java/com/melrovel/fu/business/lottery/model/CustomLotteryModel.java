/*
 * Custom lottery screen data; each LotteryTypeBean becomes one row, labelled by nameType, in
 * SelectOpenLotteryTypeDialog.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

/**
 * 定制抽奖界面
 */
public class CustomLotteryModel {
    public int lotteryMaxNum;
    public List<String> images;
    public List<LotteryTypeBean> lotteryType;
    public List<String> randomNames;

    public static class LotteryTypeBean {
        public int typeId;
        public String nameType;
        public int maxDay;
        public int limit;
    }
}
