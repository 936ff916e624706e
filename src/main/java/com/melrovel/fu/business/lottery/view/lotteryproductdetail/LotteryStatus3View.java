/*
 * Not-yet-bought state: shows the title, discounted and original price, size, detail text and a
 * button label from a NoBuyInfoModel. A button tap hands the model to the listener's onActionClick
 * when a listener is set.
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
 * Function：商品详情页模块显示的状态3 还未购买
 */

public class LotteryStatus3View extends LotteryStatusBaseView {

    private TextView titleView;
    private TextView discountPriceView;
    private TextView oriPriceView;
    private TextView sizeView;
    private TextView detailView;
    private TextView buttonView;

    private LotteryInfoModel.NoBuyInfoModel noBuyInfo;

    public LotteryStatus3View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status3, this, true);

        titleView = view.findViewById(R.id.tvTitle);
        discountPriceView = view.findViewById(R.id.tvDiscountPrice);
        oriPriceView = view.findViewById(R.id.tvOriPrice);
        sizeView = view.findViewById(R.id.tvSize);
        detailView = view.findViewById(R.id.tvDetailDes);
        buttonView = view.findViewById(R.id.tvBtn);
    }


    /**
     * Unlike the join button, there is no repeat-click check here, and the view argument is
     * unused.
     */
    final void onBuyClick(LotteryInfoModel.NoBuyInfoModel info, View view) {
        if (clickListener != null) {
            clickListener.onActionClick(info);
        }
    }

    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        // Null is ignored. Any non-null subtype other than NoBuyInfoModel throws
        // ClassCastException at the cast.
        if (statusBaseModel == null) return;
        final LotteryInfoModel.NoBuyInfoModel info = (LotteryInfoModel.NoBuyInfoModel) statusBaseModel;
        if (this.noBuyInfo == info) return;
        this.noBuyInfo = info;
        titleView.setText(info.title);
        // Prices arrive as strings and only get a prefix: discountPriceStr "9.9" shows as "¥9.9"
        // and oriPriceStr "19.9" as "原价：¥19.9". A null string shows as "null" after the prefix.
        discountPriceView.setText(String.format("¥%1$s", info.discountPriceStr));
        oriPriceView.setText(String.format("原价：¥%1$s", info.oriPriceStr));
        sizeView.setText(info.sizeDes);
        detailView.setText(info.detailDes);
        buttonView.setText(info.btnText);
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyClick(info, view);
            }
        });
    }
}
