/*
 * Shows product entries as RecyclerView rows, each with an image, a formatted current price, an
 * original price, a title, a subtitle, a third text line and a row of colored labels. setProducts
 * and appendProducts fill one shared list and refresh the whole adapter. onBindViewHolder reads
 * one entry and fills the cached child views of the row. Text fields go through setTextOrHide, and
 * labels are rebuilt by fillLabels. A row click records an event through trackEvent and then opens
 * the entry's router URL using the held activity.
 */
package com.melrovel.fu.business.face.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Yqp 频道商品列表适配器
 */
public class YqpProductListAdapter extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    /**
     * Owned by the adapter and never null; incoming lists are copied in with addAll rather than
     * kept, so later changes to the caller's list do not show here.
     */
    private List<YqpChannelListResultModel.ProductInfo> products = new ArrayList<>();
    /**
     * Held weakly, so the adapter does not keep the activity reachable; each use must allow get()
     * to return null.
     */
    private WeakReference<Activity> activityRef;

    public YqpProductListAdapter(Activity activity, List<YqpChannelListResultModel.ProductInfo> products) {
        this.activityRef = new WeakReference<>(activity);
        setProducts(products);
    }

    /**
     * Refreshes the adapter even when the list passed in is null or empty, so setProducts(null)
     * still clears the rows on screen.
     */
    public void appendProducts(List<YqpChannelListResultModel.ProductInfo> products) {
        if (products != null && !products.isEmpty()) {
            this.products.addAll(products);
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing first and then reusing appendProducts gives one full refresh with the replaced
     * contents.
     */
    public void setProducts(List<YqpChannelListResultModel.ProductInfo> products) {
        this.products.clear();
        appendProducts(products);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonRecyclerViewHolder.create(parent, R.layout.item_yqp_channel_info_list_hook);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position) {
        // When the activity is gone or finishing, binding stops here and the recycled row keeps
        // whatever it last showed.
        Activity act = activityRef.get();
        if (act == null || act.isFinishing()){
            return;
        }

        YqpChannelListResultModel.ProductInfo productInfo = products.get(position);
        // A null entry keeps its space in the layout (INVISIBLE, not GONE) and loses any click
        // handler left from an earlier binding of this recycled view.
        if (productInfo == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Needed because a recycled view may have been hidden by an earlier null entry.
        holder.itemView.setVisibility(View.VISIBLE);

        ImageView ivProductImg = holder.findViewCached(R.id.ivProductImg);
        // 商品当前价格
        TextView tvProductPriceDes = holder.findViewCached(R.id.tvProductPriceDes);
        // 商品原始价格
        TextView tvProductBeforePriceDes = holder.findViewCached(R.id.tvProductBeforePriceDes);
        // 商品主标题
        TextView tvProductMainTitle = holder.findViewCached(R.id.tvProductMainTitle);
        // 标签容器
        LinearLayout labelContainer = holder.findViewCached(R.id.labelContainer);
        // 商品第三行文字内容
        TextView tvProductThirdContent = holder.findViewCached(R.id.tvProductThirdContent);
        // 商品副标题
        TextView tvProductSubTitle = holder.findViewCached(R.id.tvProductSubTitle);

        // The lambda reads activityRef again when the click happens, so it may pass null to
        // openUrl if the activity has since been collected.
        holder.itemView.setOnClickListener(v -> {
            trackEvent("yqp_channel.event_all_click", null);
            Utils.getRouterUtils().openUrl(activityRef.get(), productInfo.routerUrl);
        });

        GlideUtil.loadImageWithPlaceholder(act, productInfo.image, ivProductImg,
                R.drawable.icon_nopic);

        // The price row hides whenever the formatted price comes back empty.
        setTextOrHide(tvProductPriceDes, Utils.getPriceUtils()
                .formatPrice(productInfo.afterPriceStr));

        fillLabels(labelContainer, productInfo.labels);
        setTextOrHide(tvProductMainTitle, productInfo.title);
        setTextOrHide(tvProductSubTitle, productInfo.manufacturer);
        setTextOrHide(tvProductThirdContent, productInfo.commentInfo);
        // Unlike the other text fields this one is never hidden; it is built as label + "：" +
        // currency symbol + beforePriceStr.
        tvProductBeforePriceDes.setText(StringUtil.getString(R.string.price_before_group_txt)
                + "：" + PriceUtils.getInstance().getPriceSymbol() + productInfo.beforePriceStr);
    }

    /**
     * Tracks only when the held activity is a PageSignPointActivity. Otherwise, including when it
     * has been collected, the event is dropped.
     */
    private void trackEvent(String eventCode, String eventParam) {
        Context context = activityRef.get();
        if (context instanceof PageSignPointActivity) {
            Utils.getBiUtils().getUbUtils().trackUb(eventCode, eventParam, (PageSignPointActivity) context);
        }
    }

    /**
     * Builds one TextView per label. All views are removed first because the container belongs to
     * a recycled row. A null or empty list hides the container.
     */
    protected void fillLabels(LinearLayout container, List<LabelModel> labels) {
        container.removeAllViews();
        if (labels == null || labels.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        // The application context is used so the created views do not depend on the activity
        // reference.
        Context mContext = BYApplication.getAppContext();
        for (int i = 0; i < labels.size(); i++) {
            LabelModel label = labels.get(i);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(BYSystemHelper.dp2px(mContext, 1f));
            int tc = mContext.getResources().getColor(R.color.white);
            // A color string that fails to parse ends the whole block, so the attributes after it
            // in this order (fill, border, text color) are skipped. The label still shows with
            // what was set before the failure and the white default text color.
            try {
                if (!TextUtils.isEmpty(label.color))
                    gd.setColor(Color.parseColor(label.color));
                if (!TextUtils.isEmpty(label.roundColor)) {
                    int line = Color.parseColor(label.roundColor);
                    // Math.max keeps the border at least one pixel wide where the 0.5dp conversion
                    // comes out as zero.
                    int width = Math.max(1, BYSystemHelper.dp2px(mContext, 0.5f));
                    gd.setStroke(width, line);
                }
                if (!TextUtils.isEmpty(label.textColor)) {
                    tc = Color.parseColor(label.textColor);
                }
            } catch (Exception e) {
            }

            TextView tvLabel = new TextView(mContext);
            tvLabel.setText(label.content);
            tvLabel.setBackgroundDrawable(gd);
            tvLabel.setTextColor(tc);
            tvLabel.setGravity(Gravity.CENTER);
            tvLabel.setTextSize(9f);
            tvLabel.setIncludeFontPadding(false);
            tvLabel.setPadding(BYSystemHelper.dp2px(mContext, 2f)
                    , BYSystemHelper.dp2px(mContext, 1f)
                    , BYSystemHelper.dp2px(mContext, 2f)
                    , BYSystemHelper.dp2px(mContext, 1f));
            LinearLayout.LayoutParams lln = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a 4dp left gap, so the row starts flush with the
            // container.
            if (i > 0) {
                lln.leftMargin = BYSystemHelper.dp2px(mContext, 4f);
            }
            container.addView(tvLabel, lln);
        }
    }

    /**
     * 设置文本或隐藏
     * @param tv 文本框
     * @param string 文本内容
     */
    protected void setTextOrHide(TextView tv, CharSequence string) {
        // A null or empty value uses GONE, so the view takes no space and the views next to it
        // close up.
        if (!TextUtils.isEmpty(string)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(string);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
