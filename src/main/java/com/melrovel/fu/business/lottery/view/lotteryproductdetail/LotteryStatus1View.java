/*
 * Display-only state: inflates a title and subtitle, fills them from a WaitInfoModel and handles
 * no clicks.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;

/**
 * Function：商品详情页模块显示的状态1 单纯显示
 */

public class LotteryStatus1View extends LotteryStatusBaseView {

    /**
     * Last bound model, compared by reference so the same object is not bound twice.
     */
    private LotteryInfoModel.WaitInfoModel waitInfo;

    public LotteryStatus1View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status1, this, true);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
    }

    private TextView titleView;
    private TextView subtitleView;


    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        // Null is ignored. A non-null model must be a WaitInfoModel, or the cast throws
        // ClassCastException.
        if (statusBaseModel == null) return;
        final LotteryInfoModel.WaitInfoModel waitInfo = (LotteryInfoModel.WaitInfoModel) statusBaseModel;
        if (this.waitInfo == waitInfo) return;
        this.waitInfo = waitInfo;
        titleView.setText(waitInfo.title);
        // The subtitle shows beginTime exactly as given, with no formatting.
        subtitleView.setText(waitInfo.beginTime);
    }
}
