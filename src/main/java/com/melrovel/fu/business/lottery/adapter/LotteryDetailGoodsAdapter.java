/*
 * Shows the goods of a time-limited lottery as a RecyclerView list, where each cell has a square
 * image, a title, an optional manufacturer, the lottery price and the original price.
 * onCreateViewHolder and onBindViewHolder delegate to createGoodsHolder and bindGoodsHolder.
 * Tapping an image records a tracking event and then opens the item's route URL. The goods list
 * passed to the constructor is used as is, and the Context must be an Activity for navigation to
 * work.
 */
package com.melrovel.fu.business.lottery.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.List;

public class LotteryDetailGoodsAdapter extends RecyclerView.Adapter {

    /**
     * A holder is created once per recycled cell, so the image size below is computed at creation
     * and kept each time the holder is rebound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private TextView titleView;
        private TextView manufacturerView;
        private TextView lotteryPriceView;
        private TextView originalPriceView;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.tv_title);
            manufacturerView = view.findViewById(R.id.tv_manufacturer);
            lotteryPriceView = view.findViewById(R.id.lotteryPrice);
            originalPriceView = view.findViewById(R.id.originalPrice);

            // This cast requires the image's parent to be a RelativeLayout. The side is (screen
            // width − 24dp − 24dp) / 3, which fits three images across; for example, a 1080px
            // screen at density 3 gives (1080 − 72 − 72) / 3 = 312px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.height = layoutParams.width = (BYSystemHelper.getScreenWidth(context) -
                    BYSystemHelper.dp2px(context,24f) - BYSystemHelper.dp2px(context,24f)) / 3;
            image.setLayoutParams(layoutParams);
        }
    }

    private List<LotteryDetailBean.TimeLimitLotteryBean.LotteryGoodsBean> goods;
    private LayoutInflater inflater;
    private Context context;

    public LotteryDetailGoodsAdapter(Context context,List<LotteryDetailBean.TimeLimitLotteryBean.LotteryGoodsBean> goods) {
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    public MyViewHolder createGoodsHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_limit_lottery_goods, parent, false);
        return new MyViewHolder(view);
    }

    public void bindGoodsHolder(@NonNull MyViewHolder holder, int position) {
        final LotteryDetailBean.TimeLimitLotteryBean.LotteryGoodsBean bean = goods.get(position);

        GlideUtil.loadImageWithPlaceholder(context, bean.image, holder.image, R.drawable.base_bg_default_image);
        holder.titleView.setText(bean.title);
        // The manufacturer is shown only when non-empty, and its visibility is reset on every bind
        // because holders are reused.
        if (!TextUtils.isEmpty(bean.manufacturer)) {
            holder.manufacturerView.setVisibility(View.VISIBLE);
            holder.manufacturerView.setText(bean.manufacturer);
        } else {
            holder.manufacturerView.setVisibility(View.GONE);
        }
        holder.lotteryPriceView.setText(bean.lotteryPrice);
        // The original price is prefixed with a fixed label and the ¥ sign, while the lottery
        // price is shown exactly as given.
        holder.originalPriceView.setText("原价：¥" + bean.originalPrice);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodsClick(bean, v);
            }
        });
    }

    /**
     * The tracking event is sent on every tap, passing the context as the parameter source only
     * when it implements IBiParamSource. Navigation follows only when routerUrl is non-empty, and
     * it casts the context to Activity.
     */
    final void onGoodsClick(LotteryDetailBean.TimeLimitLotteryBean.LotteryGoodsBean bean, View view) {
        Utils.getBiUtils().getUbUtils().trackUb("cj_flg_page.event_flgsp_button", null, context instanceof IBiParamSource ? (IBiParamSource)context : null);
        if (!TextUtils.isEmpty(bean.routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) context, bean.routerUrl);
        }
    }

    @Override
    public int getItemCount() {
        // A null goods list shows nothing.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGoodsHolder((MyViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGoodsHolder(parent, viewType);
    }
}
