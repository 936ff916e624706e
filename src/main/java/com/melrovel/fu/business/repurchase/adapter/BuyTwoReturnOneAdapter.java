/*
 * Shows buy-two-return-one products in a RecyclerView, one inflated item_mefy_product row per
 * bean. Callers fill the adapter with addItems to append or replaceItems to start over, and both
 * end in a full notifyDataSetChanged. Binding copies image, formatted price, supplier, title and
 * praise count into the row's views, wires a throttled tap that opens the bean's router URL, and
 * sets the live badge from liveStatus.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelListModel;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BuyTwoReturnOneAdapter extends RecyclerView.Adapter<BuyTwoReturnOneAdapter.MyViewHolder> {
    private Context context;
    private List<BuyTwoReturnOneChannelListModel.ProductListBean> items;
    public BuyTwoReturnOneAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A null or empty list adds nothing but still triggers a full refresh.
     */
    public void addItems(List<BuyTwoReturnOneChannelListModel.ProductListBean> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing first and then delegating means a null or empty list leaves the adapter empty, e.g.
     * replaceItems(null) shows zero rows.
     */
    public void replaceItems(List<BuyTwoReturnOneChannelListModel.ProductListBean> list) {
        items.clear();
        addItems(list);
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mefy_product,parent,false));
    }

    /**
     * Returns the backing list itself, so changes made through it reach the adapter without any
     * notify call.
     */
    public List<BuyTwoReturnOneChannelListModel.ProductListBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final BuyTwoReturnOneChannelListModel.ProductListBean bean = items.get(position);
        // A null bean skips all content binding, so a recycled row keeps whatever it showed
        // before; the margin and divider steps below still run.
        if (bean != null) {
            GlideUtil.loadCircleImage(context,bean.image,holder.productImage,R.drawable.base_bg_default_image);
            holder.price.setText(Utils.getPriceUtils().formatPrice(bean.price));
            holder.manufacturer.setText(bean.supplier);
            holder.title.setText(bean.title);
            holder.comment.setText(bean.praiseCount);
            holder.itemView.setOnClickListener(v -> {
                // ReClickHelper.canClick gates repeated taps; a refused tap does nothing.
                if (!ReClickHelper.canClick()) {
                    return;
                }
                // Opening a route needs an Activity, so a non-Activity context or an empty
                // routerUrl makes the tap a no-op.
                if (context != null && context instanceof Activity && !TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity)context,bean.routerUrl);
                }
            });
            holder.liveGif.updateLiveVisibility(bean.liveStatus);
        }
        // The cast requires itemLayout's parent to be a LinearLayout; the 6dp right margin is set
        // again on every bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        layoutParams.rightMargin = BYSystemHelper.dpToPx(6.f);
        holder.itemLayout.setLayoutParams(layoutParams);
        // Only the first two positions hide the top divider: positions 0 and 1 get GONE, position
        // 2 and later get VISIBLE, and both branches are needed because holders are reused.
        if (position == 0 || position == 1) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView price;
        private TextView manufacturer;
        private TextView title;
        private TextView comment;
        private LinearLayout itemLayout;
        private LiveGifView liveGif;
        private View topLine;
        public MyViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivProductImg);
            price = itemView.findViewById(R.id.tvPrice);
            manufacturer = itemView.findViewById(R.id.tvManufacturer);
            title = itemView.findViewById(R.id.tvProductTitle);
            comment = itemView.findViewById(R.id.tvComment);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            liveGif = itemView.findViewById(R.id.liveGif);
            topLine = itemView.findViewById(R.id.topLine);
        }
    }
}
