/*
 * Builds the status view for a lottery status number, with one concrete view class for each status
 * from 1 to 8. It uses the same numbering that the helper in this package switches on when it
 * picks which sub-model to bind. Any other number yields a private placeholder view, so callers
 * get a non-null view for every input.
 */
package com.melrovel.fu.business.lottery.activity.lotteryproductdetail;

import android.content.Context;
import androidx.annotation.NonNull;

import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus1View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus2View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus3View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus4View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus5View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus6View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus7View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatus8View;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.LotteryStatusBaseView;

public class LotteryProductDetailLotteryStatusFactory {

    public static LotteryStatusBaseView createStatusView(Context context, int status){
        LotteryStatusBaseView view = null;
        switch (status){
            case 1:
                view = new LotteryStatus1View(context);
                break;
            case 2:
                view = new LotteryStatus2View(context);
                break;
            case 3:
                view = new LotteryStatus3View(context);
                break;
            case 4:
                view = new LotteryStatus4View(context);
                break;
            case 5:
                view = new LotteryStatus5View(context);
                break;
            case 6:
                view = new LotteryStatus6View(context);
                break;
            case 7:
                view = new LotteryStatus7View(context);
                break;
            case 8:
                view = new LotteryStatus8View(context);
                break;
                // Unknown statuses, including 0 and negative values, land here, so the returned
                // view is never null.
                default:
                    view = new LotteryStatusBaseViewDefault(context);
                    break;
        }
        return view;
    }

    /**
     * Placeholder subclass that builds no child views and ignores any data passed to setData, so
     * an unexpected status shows an empty view instead of failing.
     */
    private static class LotteryStatusBaseViewDefault extends LotteryStatusBaseView {

        public LotteryStatusBaseViewDefault(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void initViews() {

        }

        /**
         * Empty, so binding any sub-model to the placeholder draws nothing.
         */
        @Override
        public void setData(LotteryInfoModel.StatusBaseModel model) {

        }
    }
}
