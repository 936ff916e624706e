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

    /**
     * Join button of the status 2 module; by default handled like the other status actions.
     */
    default void onJoinClick(View view, LotteryInfoModel.NoJoinInfoModel info) {
        onActionClick(info);
    }

    /**
     * Action button of the status 3 to 5 modules (buy, pay, team); does nothing unless the host
     * handles it.
     */
    default void onActionClick(LotteryInfoModel.StatusBaseModel info) {
    }
}
