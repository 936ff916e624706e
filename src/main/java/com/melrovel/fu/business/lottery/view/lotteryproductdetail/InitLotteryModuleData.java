/*
 * Single-method contract through which each status view receives its StatusBaseModel for the
 * lottery module.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;

/**
 * Function：商品详情页Lottery模块数据设置的接口
 */

public interface InitLotteryModuleData {

    void setData(LotteryInfoModel.StatusBaseModel data);
}
