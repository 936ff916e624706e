/*
 * Shows channel products as RecyclerView rows. setProducts replaces the list and triggers a full
 * rebind, onCreateViewHolder inflates the row layout, and onBindViewHolder fills one holder from
 * one bean. On every bind the labels are rebuilt as styled TextViews inside a LinearLayout, and
 * optional texts are hidden when empty. A row tap records a tracking event and then opens the
 * bean's router URL when the context is an Activity.
 */
package com.melrovel.design.mydesign.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.melrovel.design.R;
import com.melrovel.design.mydesign.model.DesignProductChannelModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.List;

public class DesignProductChannelRecycleAdapter extends RecyclerView.Adapter<DesignProductChannelRecycleAdapter.MyViewHolder> {
    /**
     * Used to inflate rows, load images, read resources and convert dp, and also serves as the
     * Activity for navigation and as the tracking parameter source.
     */
    private Context context;
    /**
     * Null until setProducts is first called, and getItemCount reports 0 while it stays null.
     */
    private List<DesignProductChannelModel.DesignChannelProductBean> products;

    public DesignProductChannelRecycleAdapter(Context context) {
        this.context = context;

    }

    /**
     * Stores the caller's list as it is; notifyDataSetChanged then rebinds every visible row.
     */
    public void setProducts(List<DesignProductChannelModel.DesignChannelProductBean> designProducts) {
        this.products = designProducts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_design_channel_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A null entry binds nothing, so the recycled holder keeps whatever its previous binding
        // showed.
        final DesignProductChannelModel.DesignChannelProductBean bean = products.get(position);

        if (null != bean) {
            GlideUtil.loadCircleImage(context, bean.image, holder.productImage, R.drawable.icon_nopic);
            holder.title.setText(bean.title);

            bindLabels(holder.labelContainer, bean.labels);

            bindText(holder.manufacturer, bean.manufacturer);

            holder.price.setText(Utils.getPriceUtils().formatPrice(bean.priceStr));

            bindText(holder.comment, bean.commentInfo);

            holder.button.setText(bean.buttonText);

            // The listener is replaced on each bind, so it always refers to the bean currently
            // shown in this holder.
            holder.itemView.setOnClickListener(v -> {
                // The event is recorded on every tap, even when no URL is opened; the context is
                // passed as the parameter source only if it implements IBiParamSource, otherwise
                // null is passed.
                Utils.getBiUtils().getUbUtils().trackUb("dz_goods_channel_goods", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                if (null != context && context instanceof Activity && !TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) context, bean.routerUrl);
                }
            });
        }

    }

    /**
     * Uses GONE rather than INVISIBLE for null or empty text, so the view takes no space in the
     * row.
     */
    private void bindText(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    private void bindLabels(LinearLayout labelContainer, List<DesignProductChannelModel.DesignChannelProductBean.LabelsBean> labels) {

        // Holders are recycled, so labels from the row this holder showed before must be cleared,
        // or they would pile up.
        labelContainer.removeAllViews();
        if (labels == null || labels.size() == 0) {
            labelContainer.setVisibility(View.GONE);
            return;
        }
        labelContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < labels.size(); i++) {
            DesignProductChannelModel.DesignChannelProductBean.LabelsBean label = labels.get(i);

            // Each label gets its own drawable so that its fill and stroke colors don't leak into
            // other labels.
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(BYSystemHelper.dp2px(context, 1));

            // White text is the default when no textColor is given or parsing stops early.
            int textColor = context.getResources().getColor(R.color.white);
            // All three parses share one try, so if color fails to parse, the stroke and text
            // color steps after it are skipped as well and the label keeps the defaults set so
            // far.
            try {
                if (!TextUtils.isEmpty(label.color)) {
                    myGrad.setColor(Color.parseColor(label.color));
                }
                if (!TextUtils.isEmpty(label.roundColor)) {
                    int roundColor = Color.parseColor(label.roundColor);
                    // Math.max keeps the stroke at least one pixel wide, whatever dp2px returns
                    // for half a dp on low-density screens.
                    myGrad.setStroke(Math.max(1, BYSystemHelper.dp2px(context, 0.5F)), roundColor);
                }
                if (!TextUtils.isEmpty(label.textColor)) {
                    textColor = Color.parseColor(label.textColor);
                }
            } catch (Exception e) {
                // invalid color strings keep the defaults
            }

            TextView textView = new TextView(context);
            textView.setText(label.content);
            textView.setBackgroundDrawable(myGrad);
            textView.setTextColor(textColor);
            // The single-argument setTextSize takes scaled pixels, so labels follow the user's
            // font scale.
            textView.setTextSize(9);
            textView.setIncludeFontPadding(false);
            textView.setPadding(BYSystemHelper.dp2px(context, 2), BYSystemHelper.dp2px(context, 1), BYSystemHelper.dp2px(context, 2), BYSystemHelper.dp2px(context, 1));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a 4dp left gap, so the row starts flush with the
            // container.
            if (i > 0) {
                lp.leftMargin = BYSystemHelper.dp2px(context, 4);
            }

            labelContainer.addView(textView, lp);
        }
    }

    /**
     * Looks up the row's child views once, so binds don't repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView manufacturer;
        private TextView button;
        private ImageView productImage;
        private TextView title;
        private TextView price;
        private LinearLayout labelContainer;
        private TextView comment;

        public MyViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.ivProductImg);
            title = itemView.findViewById(R.id.tvProductTitle);
            manufacturer = itemView.findViewById(R.id.tvManufacturer);
            labelContainer = itemView.findViewById(R.id.labelContainer);
            price = itemView.findViewById(R.id.tvPrice);
            comment = itemView.findViewById(R.id.tvComment);
            button = itemView.findViewById(R.id.tvButton);

        }
    }
}
