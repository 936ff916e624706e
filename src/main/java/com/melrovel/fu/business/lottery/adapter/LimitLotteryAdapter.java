/*
 * Binds a list of limited lottery goods into rows, each with an image, title, optional
 * manufacturer, original and lottery prices, an action button and a progress bar. setLotteryGoods
 * replaces the backing list and triggers a redraw; getCount treats a null list as empty. getView
 * reuses rows through a ViewHolder kept in the view tag and styles the button by productStatus. It
 * also sets a row click that records a tracking event and opens the item's router URL, unless
 * productStatus is "2".
 */
package com.melrovel.fu.business.lottery.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LimitLotteryModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

@Deprecated
public class LimitLotteryAdapter extends BaseAdapter{
    /**
     * Row clicks cast this to Activity, so the adapter must be built with an Activity context.
     */
    private Context context;
    private List<LimitLotteryModel.LotteryGoodsBean> lotteryGoods;

    public LimitLotteryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list appear only after
     * another notify.
     */
    public void setLotteryGoods(List<LimitLotteryModel.LotteryGoodsBean> lotteryGoods) {
        this.lotteryGoods = lotteryGoods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lotteryGoods == null ? 0 : lotteryGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            // Inflated without a parent, so the row is returned unattached and the AdapterView
            // adds it itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_limit_lottery,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry leaves a recycled row showing the last item bound to it; only the click
        // listener below is refreshed.
        LimitLotteryModel.LotteryGoodsBean data = lotteryGoods.get(position);
        if(data != null){
            GlideUtil.loadCircleImage(context, data.image, holder.image, R.drawable.base_bg_default_image);
            holder.title.setText(data.title);
            // Both branches set visibility, so a recycled row never keeps a manufacturer line from
            // its previous item.
            if(!TextUtils.isEmpty(data.manufacturer)){
                holder.manufacturer.setVisibility(View.VISIBLE);
                holder.manufacturer.setText(data.manufacturer);
            }else{
                holder.manufacturer.setVisibility(View.GONE);
            }
            // The original price is shown as the raw string after a currency sign, while the
            // lottery price goes through formatPrice.
            holder.originalPrice.setText("¥"+data.originalPriceStr);
            holder.lotteryPrice.setText(Utils.getPriceUtils().formatPrice(data.lotteryPriceStr));
            holder.button.setText(data.button);

            // Status "2" gets the first background and a no-op click listener, which makes the
            // button clickable. Any other status gets the other background and is set
            // non-clickable.
            if("2".equals(data.productStatus)){
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.button.setBackground(context.getResources().getDrawable(R.drawable.bg_button_bbbbbb));

            }else {
                holder.button.setClickable(false);
                holder.button.setBackground(context.getResources().getDrawable(R.drawable.bg_button_9d6ac1));
            }

            holder.progressText.setText(data.progressBarText);
            // progressBar is parsed as a fraction and scaled, so "0.35" becomes 35 on the progress
            // bar. A null or non-numeric string throws while the row is being bound.
            holder.progressBar.setProgress((int) (Double.valueOf(data.progressBar) * 100));
        }

        // A new listener is set on every bind so that it captures this position's data and
        // replaces the listener from the row's previous item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before tracking whenever ReClickHelper.canClick refuses the click.
                if(!ReClickHelper.canClick()){
                    return;
                }

                // The event is sent for every accepted click, even when no navigation follows. The
                // context is passed as the parameter source only if it implements IBiParamSource.
                Utils.getBiUtils().getUbUtils().trackUb("cj_flg_page.event_flgsp_button", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                // Navigates only when the URL is non-empty and the status is not "2".
                if(data != null && !TextUtils.isEmpty(data.routerUrl)&& !"2".equals(data.productStatus)){
                    Utils.getRouterUtils().openUrl((Activity) context, data.routerUrl);
                }
            }
        });

        return view;
    }

    /**
     * Caches the row's subviews once per inflated row, so recycled rows skip the lookups.
     */
    public class ViewHolder{
        ImageView image;
        TextView title;
        TextView manufacturer;
        TextView originalPrice;
        TextView lotteryPrice;
        TextView button;
        TextView progressText;
        ProgressBar progressBar;

        public ViewHolder(View view){
            image = view.findViewById(R.id.imageLimitLotteryItem);
            title = view.findViewById(R.id.tvProductTitleLimitLotteryItem);
            manufacturer = view.findViewById(R.id.tvManufacturerLimitLotteryItem);
            originalPrice = view.findViewById(R.id.tvOriginalPriceLimitLotteryItem);
            lotteryPrice = view.findViewById(R.id.tvLotteryPriceLimitLotteryItem);
            button = view.findViewById(R.id.buttonLimitLotteryItem);
            progressText = view.findViewById(R.id.tvProgressTextLimitLottertItem);
            progressBar = view.findViewById(R.id.progressBarLimitLotteryItem);
        }
    }
}
