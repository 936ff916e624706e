/*
 * Activity-ended state: shows only a title and subtitle from an OverActivityInfoModel and handles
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
 * Function：商品详情页模块显示的状态8 活动已结束
 */

public class LotteryStatus8View extends LotteryStatusBaseView {

    private LotteryInfoModel.OverActivityInfoModel overActivityInfo;

    private TextView titleView;
    private TextView subtitleView;

    public LotteryStatus8View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status8, this, true);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
    }

    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        // Null is ignored. The model must be an OverActivityInfoModel or the cast throws
        // ClassCastException, and the same instance again leaves the text as it is.
        if (statusBaseModel == null) return;
        final LotteryInfoModel.OverActivityInfoModel info = (LotteryInfoModel.OverActivityInfoModel) statusBaseModel;
        if (this.overActivityInfo == info) return;
        this.overActivityInfo = info;
        titleView.setText(info.title);
        subtitleView.setText(info.subtitle);
    }
}
