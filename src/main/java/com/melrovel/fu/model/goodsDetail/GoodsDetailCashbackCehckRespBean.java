/*
 * Cashback check response: dialogType picks which dialog to show, and the matching payload comes
 * from the exchange card, sign-in or grab info field.
 */
package com.melrovel.fu.model.goodsDetail;

import com.melrovel.fu.business.signin.model.GrabFriendCardModel;

public class GoodsDetailCashbackCehckRespBean {
    public String dialogType;//退款弹框的类型： 0-CPC提示框 ；1-红包 ； 2-兑换卡（兑换虎卡，现金卡） ；3-签到 ；4-助力 （倒计时，瓜分红包）
    public ExchangeCardBean exchangeCardInfo;
    public SignBean signInfo;
    public GrabFriendCardModel grabInfo;

    /**
     * Title, content and routerUrl for the sign-in variant of the dialog.
     */
    public static class SignBean {
        /**
         * title : 签到10天后可领6角红包
         * content : 签满10天后可提现
         */

        public String title;
        public String content;
        public String routerUrl;
    }

    public static class ExchangeCardBean {
        public String convertTitle;
        public String costCoin;
        public String convertContent;
        public String exchangeType;
        public String rewardScene;
    }
}
