/*
 * Describes one moment card: display text, image, router URL, card type, delete and invalid flags,
 * watermark, friend purchase info, jump parameters and an optional countdown. The nested
 * TimePreference turns a server-given remaining time into a live countdown. leftTime is measured
 * from requestTime, which must be set when the response arrives, and getLeftTime subtracts the
 * time passed since then.
 */
package com.melrovel.fu.business.friends.bean;

import java.io.Serializable;
import java.util.List;

public class MomentCardInfoModel implements Serializable{
    public static final String CARD_TYPE_GOODS = "1";//商品
    public static final String CARD_TYPE_SHOP = "2";//佰万店铺
    public static final String CARD_TYPE_HOMEPAGE = "3";//首页
    public static final String CARD_TYPE_ORDER = "4";//查看订单
    public static final String CARD_TYPE_COFFEE_SHOP = "5";//咖啡厅
    /**
     * 名称/商品名称/订单关键字
     */
    public String name;
    /**
     * 副标题/价格
     */
    public String subName;
    /**
     * 图片路径
     */
    public String imgUrl;
    /**
     * 设计号头像
     */
    public String headImage;
    /**
     * 跳转链接
     */
    public String routerUrl;
    /**
     * 卡片类型
     */
    public String cardType;
    /**
     * 是否删除【1】0：否 1：是
     */
    public String isDelete;
    /**
     * 是否失效【1】0：否 1：是
     */
    public String isInvalid;

    public String watermark;
    public String watermarkRightStr;
    public String isManufacturerWatermark;

    /**
     * 第一行：value值+valueText值，中间无空格 第二行：subName+subNameText值
     */
    public String description;

    /**
     * 朋友购买文案
     */
    public String friendBuyText;
    /**
     * 购买用户头像列表
     */
    public List<String> friendBuyAvatarList;

    /**
     * 用户身份分类，标志该卡片在哪个身份下发布的
     */
    public String identityType;

    public JumpCardParamModel jumpCardParam;

    /**
     * 卡片时间偏好字段 isShow字段：0/1。 是否有值：3个字段，判断任意其中一个字段有值，那么展示
     */
    public TimePreference timePreference;

    public static class TimePreference implements Serializable {
        /**
         * 卡片倒计时剩余毫秒数
         */
        public String leftTime;
        public String text;
        public String iconUrl;
        public String isShow;

        public String price;
        public String originalPrice;

        /**
         * 请求时间，用于计算当前剩余时间
         */
        public long requestTime;

        /**
         * True only when leftTime parses as a number above 0; null, empty or non-numeric text is
         * caught and gives false. It ignores elapsed time, so it can be true while getLeftTime
         * already returns 0.
         */
        public boolean hasLeftTime(){
            long left_time = 0;
            boolean hasLeftTime = false;
            try {
                left_time = Long.parseLong(leftTime);
                if (left_time > 0) {
                    hasLeftTime = true;
                }
            } catch (Exception e) {
                hasLeftTime = false;
            }
            return hasLeftTime;
        }
        public long getLeftTime(){
            long left_time = 0;
            try {
                left_time = Long.parseLong(leftTime);
                // Subtracts time passed since requestTime; e.g. leftTime "60000" read 15000 ms
                // after requestTime gives 45000. If requestTime was never set it is 0, the elapsed
                // part is the whole clock value, and the result is clamped to 0.
                left_time = left_time - (System.currentTimeMillis() - requestTime);
                if (left_time < 0) {
                    left_time = 0;
                }
            } catch (Exception e) {

            }
            return left_time;
        }
    }
}
