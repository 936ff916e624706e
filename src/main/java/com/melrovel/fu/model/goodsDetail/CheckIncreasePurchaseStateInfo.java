/*
 * Wraps one spec entry of the redemption-buy status bean's SpecInfo type; the JSON line below
 * shows the payload shape it is read from.
 */
package com.melrovel.fu.model.goodsDetail;

import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;

public class CheckIncreasePurchaseStateInfo {
    public RedemptionBuyListGoodsStatusBean.SpecInfo specInfo;

    //{"specInfo":{"specCode":"073062","specMemo":"10#石榴红","lowestAmount":"1","remainStock":"0","customInfo":"{\"wordNum\":0,\"zite\":[1081,8607]}","context":"ruleId=10265&couponUseNumber=1"}}
}
