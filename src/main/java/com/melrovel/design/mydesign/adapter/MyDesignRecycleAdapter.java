/*
 * Shows the user's design products as RecyclerView rows with an optional delete mode. setProducts
 * replaces the list and setDeleteMode toggles the delete icon, each followed by a full rebind.
 * onBindViewHolder fills a row, hides empty texts, rebuilds the labels, wires the delete icon to
 * the registered OnProductDeleteClickListener, and sets up a row tap that is gated by
 * ReClickHelper.canClick and then tracks the tap and opens the router URL. When a page container
 * has been set, each bound row is also passed to getExpUtils().trackSpot with that container's
 * parameter source.
 */
package com.melrovel.design.mydesign.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.design.R;
import com.melrovel.design.mydesign.model.LabelModel;
import com.melrovel.design.mydesign.model.MyDesignProductModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyDesignRecycleAdapter extends RecyclerView.Adapter<MyDesignRecycleAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts as an empty list; setProducts may later store null, in which case getItemCount
     * reports 0.
     */
    private List<MyDesignProductModel.MyDesignProductBean> products;
    private IPageContainer pageContainer;
    private OnProductDeleteClickListener deleteListener;
    /**
     * False by default, so delete icons stay hidden until setDeleteMode(true).
     */
    private boolean deleteMode;

    public MyDesignRecycleAdapter(Context context) {
        this.context = context;
        products = new ArrayList<>();
    }

    public void setDeleteListener(OnProductDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * Stores the caller's list as it is; later changes to that list appear only after another
     * notify call, such as a second setProducts.
     */
    public void setProducts(List<MyDesignProductModel.MyDesignProductBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_design_product, parent, false));
    }

    /**
     * Every visible row's icon depends on this flag, so all rows are rebound.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A null entry returns early, leaving the recycled holder with its previous content.
        final MyDesignProductModel.MyDesignProductBean bean = products.get(position);

        if (null == bean) {
            return;
        }

        GlideUtil.loadCircleImage(context, bean.image, holder.productImage, R.drawable.icon_nopic);
        holder.priceView.setText(Utils.getPriceUtils().formatPrice(bean.priceStr));

        TextView manufacturerView = holder.manufacturerView;
        if (!TextUtils.isEmpty(bean.manufacturer)) {
            manufacturerView.setText(bean.manufacturer);
            manufacturerView.setVisibility(View.VISIBLE);
        } else {
            manufacturerView.setVisibility(View.GONE);
        }

        TextView titleView = holder.titleView;
        if (!TextUtils.isEmpty(bean.title)) {
            titleView.setText(bean.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView commentView = holder.commentView;
        if (!TextUtils.isEmpty(bean.commentInfo)) {
            commentView.setText(bean.commentInfo);
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }

        TextView friendBuyNumView = holder.friendBuyNumView;
        if (!TextUtils.isEmpty(bean.friendBuyNum)) {
            friendBuyNumView.setText(bean.friendBuyNum);
            friendBuyNumView.setVisibility(View.VISIBLE);
        } else {
            friendBuyNumView.setVisibility(View.GONE);
        }

        LinearLayout labelContainer = holder.labelContainer;
        // bindLabels only appends, so the labels from this holder's previous row are cleared here
        // first.
        labelContainer.removeAllViews();
        bindLabels(labelContainer, bean.labels);

        final ImageView deleteIcon = holder.deleteIcon;
        deleteIcon.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // The listener gets the position from this bind; setProducts and setDeleteMode rebind all
        // rows, which refreshes these positions.
        deleteIcon.setOnClickListener(v -> dispatchDelete(position));

        holder.itemView.setOnClickListener(v -> {
            // When canClick returns false, both the tracking call and the navigation are skipped.
            if (!ReClickHelper.canClick()) {
                return;
            }
            Utils.getBiUtils().getUbUtils().trackUb("dz_customization_home_customization_goods", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
            if (null != context && context instanceof Activity && !TextUtils.isEmpty(bean.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, bean.routerUrl);
            }

        });

        // Without a page container, no trackSpot call is made for the row.
        if (pageContainer != null) {
            Utils.getBiUtils().getExpUtils().trackSpot(holder.itemView, bean.routerUrl, pageContainer.getBiParamSource());
        }

    }

    /**
     * Does nothing when no delete listener is registered; the adapter never removes the item
     * itself.
     */
    private void dispatchDelete(int position) {
        if (null != deleteListener) {
            deleteListener.onDelete(position);
        }
    }


    /**
     * Expects a cleared container. Because the margin test uses getChildCount, a container that
     * still holds views would give even the first new label the 4dp gap.
     */
    protected void bindLabels(LinearLayout labelContainer, List<LabelModel> labels) {
        if (null == labels || labels.size() == 0) {
            labelContainer.setVisibility(View.GONE);
            return;
        }
        labelContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < labels.size(); i++) {
            LabelModel designLabelModel = labels.get(i);
            TextView labelItem = createLabelView(designLabelModel.content, designLabelModel.color, designLabelModel.roundColor, designLabelModel.textColor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (labelContainer.getChildCount() > 0) {
                layoutParams.leftMargin = BYSystemHelper.dp2px(context, 4f);
            }
            labelContainer.addView(labelItem, layoutParams);
        }
    }

    /**
     * Defaults are no fill, no stroke and white text; each non-empty color string overrides one of
     * them.
     */
    private TextView createLabelView(String content, String color, String roundColor, String textColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(BYSystemHelper.dp2px(context, 1));

        int textColorV = Color.parseColor("#FFFFFF");
        // One try covers all three parses, so an unparseable fill color also skips the stroke and
        // text color steps.
        try {
            if (!TextUtils.isEmpty(color)) {
                drawable.setColor(Color.parseColor(color));
            }
            if (!TextUtils.isEmpty(roundColor)) {
                int roundColorV = Color.parseColor(roundColor);
                // Math.max keeps the border at least one pixel wide, whatever half a dp converts
                // to.
                drawable.setStroke(Math.max(1, BYSystemHelper.dp2px(context, 0.5f)), roundColorV);
            }
            if (!TextUtils.isEmpty(textColor)) {
                textColorV = Color.parseColor(textColor);
            }
        } catch (Exception e) {
            // invalid color strings keep the defaults
        }

        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setIncludeFontPadding(false);
        textView.setBackground(drawable);
        textView.setTextColor(textColorV);
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes scaled pixels, so labels follow the user's font
        // scale.
        textView.setTextSize(9);
        textView.setIncludeFontPadding(false);
        textView.setPadding(BYSystemHelper.dp2px(context, 2), BYSystemHelper.dp2px(context, 1), BYSystemHelper.dp2px(context, 2), BYSystemHelper.dp2px(context, 1));

        return textView;
    }

    /**
     * Affects only rows bound afterwards; rows already on screen start tracking only after their
     * next bind.
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteIcon;
        private ImageView productImage;
        private TextView manufacturerView;
        private TextView titleView;
        private TextView commentView;
        private TextView priceView;
        private LinearLayout labelContainer;
        private TextView friendBuyNumView;

        public MyViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivProductImg);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            priceView = itemView.findViewById(R.id.tvPrice);
            manufacturerView = itemView.findViewById(R.id.tvManufacturer);
            titleView = itemView.findViewById(R.id.tvProductTitle);
            commentView = itemView.findViewById(R.id.tvComment);
            friendBuyNumView = itemView.findViewById(R.id.tvFriendBuyNum);

            labelContainer = itemView.findViewById(R.id.labelContainer);
        }
    }

    /**
     * Receives the adapter position of the tapped row; removing the item and refreshing the list
     * is left to the implementer.
     */
    public interface OnProductDeleteClickListener {
        void onDelete(int position);
    }
}
