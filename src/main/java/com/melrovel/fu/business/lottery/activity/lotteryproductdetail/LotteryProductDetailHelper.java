/*
 * Fills a lottery status view with the part of a LotteryInfoModel that matches its current status.
 * It pairs with the status factory in this package, which builds a view for the same numbers 1 to
 * 8. Only statuses 2 to 5 also wire the click listener into the view.
 */
package com.melrovel.fu.business.lottery.activity.lotteryproductdetail;

import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatusBaseView;

public class LotteryProductDetailHelper {

    public static void bindLotteryStatus(LotteryStatusBaseView statusBaseView, LotteryInfoModel lotteryInfo,
                                         LotteryModuleClick listener){
        // lotteryInfo must be non-null because its status is read first. Each status picks one
        // sub-model: for example, status 3 passes noBuyInfo and attaches the listener, while
        // status 6 passes finishTeamInfo and attaches none.
        switch (lotteryInfo.currentStatus){
            case 1:
                statusBaseView.setData(lotteryInfo.waitInfo);
                break;
            case 2:
                statusBaseView.setData(lotteryInfo.noJoinInfo);
                statusBaseView.setLotteryClickListener(listener);
                break;
            case 3:
                statusBaseView.setData(lotteryInfo.noBuyInfo);
                statusBaseView.setLotteryClickListener(listener);
                break;
            case 4:
                statusBaseView.setData(lotteryInfo.noPayInfo);
                statusBaseView.setLotteryClickListener(listener);
                break;
            case 5:
                statusBaseView.setData(lotteryInfo.noFinishTeamInfo);
                statusBaseView.setLotteryClickListener(listener);
                break;
            case 6:
                statusBaseView.setData(lotteryInfo.finishTeamInfo);
                break;
            case 7:
                statusBaseView.setData(lotteryInfo.overTeamInfo);
                break;
            case 8:
                statusBaseView.setData(lotteryInfo.overActivityInfo);
                break;
            // Any other status leaves the view with no data and no listener.
            default:
                break;
        }
    }
}
