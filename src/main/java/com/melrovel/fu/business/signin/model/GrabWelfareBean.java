/*
 * Result of opening a welfare card: a success flag, an error toast, a message, the opened card and
 * the gifted coupon groups. getCashBackCard turns that card into a goods-detail cash-back card.
 */
package com.melrovel.fu.business.signin.model;

import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;

import java.util.List;

public class GrabWelfareBean {
    /**
     * 开通成功
     */
    public String isSuccess;
    /**
     *直接弹错文案
     */
    public String errorToast;
    /**
     *开通后弹出文案
     */
    public String message;
    /**
     * 专属福利卡开通成功时下发
     */
    public Card itemCard;

    /**
     * 赠送的优惠券列表，手动兑换维权返回
     */
    public List<GoodsDetailModel.GroupInfo> groupList;

    /**
     * Builds a new CashBackCardInfo marked valid with hasValidCard "1", copying leftTime, title
     * and subTitle from itemCard. It throws NullPointerException when itemCard is null, which is
     * the case whenever the server did not send a card.
     */
    public GoodsDetailModel.CashBackCardInfo getCashBackCard(){
        GoodsDetailModel.CashBackCardInfo cashBackCardInfo = new GoodsDetailModel.CashBackCardInfo();
        cashBackCardInfo.hasValidCard = "1";
        cashBackCardInfo.remainTime = itemCard.leftTime;
        cashBackCardInfo.title = itemCard.title;
        cashBackCardInfo.subTitle = itemCard.subTitle;
        return cashBackCardInfo;
    }



    /**
     * The same card shape serves both grabbing and using a card, as the comment inside describes.
     */
    public static class Card{
        /**
         * 1.抢卡：请求接口后 返回数据，用于展示和保存
         * 2.立即使用：确定用卡后 返回数据，用于判断用卡结果
         */
        //卡类型
        public String cardType;
        //卡标题
        public String title;
        //卡副标题
        public String subTitle;
        //卡有效期
        public String leftTime;
    }
}
