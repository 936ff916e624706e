/*
 * Not-yet-paid state: shows the price, size, detail and button text from a NoPayInfoModel, plus a
 * countdown set from its leftTime. A button tap goes to the listener's onActionClick. When the
 * countdown finishes, the button's background changes and it is disabled.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.fu.business.lottery.view.CountDownView;

/**
 * Function：商品详情页模块显示的状态4 还未支付
 */

public class LotteryStatus4View extends LotteryStatusBaseView {

    private TextView discountPriceView;
    private TextView oriPriceView;
    private TextView sizeView;
    private TextView detailView;
    private TextView buttonView;

    private CountDownView countDownView;

    private LotteryInfoModel.NoPayInfoModel noPayInfo;

    public LotteryStatus4View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status4, this, true);

        discountPriceView = view.findViewById(R.id.tvDiscountPrice);
        oriPriceView = view.findViewById(R.id.tvOriPrice);
        sizeView = view.findViewById(R.id.tvSize);
        detailView = view.findViewById(R.id.tvDetailDes);
        buttonView = view.findViewById(R.id.tvBtn);
        countDownView = view.findViewById(R.id.countDownView);
    }


    /**
     * As in the buy state, there is no repeat-click check, and the model captured at bind time is
     * sent.
     */
    final void onPayClick(LotteryInfoModel.NoPayInfoModel info, View view) {
        if (clickListener != null) {
            clickListener.onActionClick(info);
        }
    }

    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        // Null is ignored. The model must be a NoPayInfoModel, and the same instance again skips
        // every update below, including the countdown.
        if (statusBaseModel == null) return;
        final LotteryInfoModel.NoPayInfoModel info = (LotteryInfoModel.NoPayInfoModel) statusBaseModel;
        if (this.noPayInfo == info) return;
        this.noPayInfo = info;
        // Formatting matches the buy state: "9.9" becomes "¥9.9", and the original price gets the
        // "原价：¥" prefix.
        discountPriceView.setText(String.format("¥%1$s", info.discountPriceStr));
        oriPriceView.setText(String.format("原价：¥%1$s", info.oriPriceStr));
        sizeView.setText(info.sizeDes);
        detailView.setText(info.detailDes);
        buttonView.setText(info.btnText);
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onPayClick(info, view);
            }
        });
        // The time is set before the finish listener is attached; each new model replaces that
        // listener.
        countDownView.setTime(info.leftTime);
        if (countDownView.getCountDown() != null && countDownView.getCountDown().isStopped()) {
            countDownView.pause();
        }
        // When the countdown ends, the button switches to the shape_round_corner_solid_bbbbbb_1dp
        // background, and setEnabled(false) stops it taking taps.
        countDownView.setCountDownFinishListener(() -> {
            buttonView.setBackgroundResource(R.drawable.shape_round_corner_solid_bbbbbb_1dp);
            buttonView.setEnabled(false);
        });
    }
}
