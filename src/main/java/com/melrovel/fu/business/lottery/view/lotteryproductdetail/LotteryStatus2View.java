/*
 * Not-yet-joined state: shows a button label and content text from a NoJoinInfoModel. A button tap
 * becomes onJoinClick on the listener held by the base class.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.utils.ReClickHelper;

/**
 * Function：商品详情页模块显示的状态2 还未加入
 */

public class LotteryStatus2View extends LotteryStatusBaseView {

    private TextView buttonView;
    private TextView contentView;

    private LotteryInfoModel.NoJoinInfoModel noJoinInfo;

    public LotteryStatus2View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status2, this, true);
        buttonView = view.findViewById(R.id.tvBtn);
        contentView = view.findViewById(R.id.tvContent);
    }

    /**
     * Forwards only when ReClickHelper.canClick() returns true and a listener is set. It passes
     * buttonView rather than the view argument, together with the captured model.
     */
    final void onJoinClick(LotteryInfoModel.NoJoinInfoModel info, View view) {
        if (ReClickHelper.canClick() && clickListener != null) {
            clickListener.onJoinClick(buttonView, info);
        }
    }

    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        if (statusBaseModel == null) return;
        final LotteryInfoModel.NoJoinInfoModel info = (LotteryInfoModel.NoJoinInfoModel) statusBaseModel;
        // Binding the same instance again skips both the text update and the listener update.
        if (this.noJoinInfo == info) return;
        this.noJoinInfo = info;
        buttonView.setText(info.btnText);
        contentView.setText(info.content);
        // A new listener is set for each new model, so the tap carries the model currently shown.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onJoinClick(info, view);
            }
        });
    }
}
