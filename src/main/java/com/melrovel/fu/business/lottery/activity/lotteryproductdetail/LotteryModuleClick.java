package com.melrovel.fu.business.lottery.activity.lotteryproductdetail;

import android.view.View;

import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;

/**
 * Callbacks from lottery detail modules back to the activity hosting them.
 */
@Deprecated
public interface LotteryModuleClick {

    void onLotteryClick(View view, LotteryInfoModel lotteryInfo);

    void onReload();

    void onShareClick(int shareType);
}
