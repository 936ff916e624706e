/*
 * Status panel shown before the draw. It inflates two text views and fills them from the status
 * description and sub-description of a LotteryStatusInfo.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;

/**
 * 未开奖状态View
 */

public class LotteryStatusNotOpenView extends BaseLotteryStatusView {

    private TextView notOpenView;

    private TextView openTimeView;

    public LotteryStatusNotOpenView(@NonNull Context context) {
        super(context);
        // The views are looked up here, so setLotteryStatusData works right after construction.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_not_open, this);
        notOpenView = findViewById(R.id.tv_lottery_not_open);
        openTimeView = findViewById(R.id.tv_lottery_open_time);
    }

    /**
     * 设置抽奖状态数据
     */
    public void setLotteryStatusData(LotteryDetailBean.LotteryStatusInfo data) {
        // A null info leaves both texts as they were.
        if (data != null) {
            // 状态描述
            bindText(notOpenView, data.statusDsc);
            // 状态子描述
            bindText(openTimeView, data.statusSubDsc);
        }
    }

}
