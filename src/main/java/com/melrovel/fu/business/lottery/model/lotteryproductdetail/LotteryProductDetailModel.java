/*
 * Bundles a lottery product detail response: the product info, the lottery and team data, and a
 * list of share entries.
 */
package com.melrovel.fu.business.lottery.model.lotteryproductdetail;

import com.melrovel.fu.business.cashback.model.ShareModel;

import java.util.List;

public class LotteryProductDetailModel {
    public ProductInfoModel productInfo;//产品详情
    public LotteryInfoModel lotteryInfo;//抽奖相关信息包括，拼团信息
    public List<ShareModel> shareInfoList;//分享信息列表
}
