/*
 * Draws one product card for a BigVInAndProductsInfoBean.RecommendProductsBean: a rounded image,
 * title, price, label chips and a live mark. Taps go to a
 * GoodsDetailBigVRecommendView.BigVRecommendViewClickListener. GoodsDetailBigVRecommendView
 * creates each card, sets the listener and then calls setData, so a tap has an effect only once
 * both a product and a listener are present. The card never navigates itself; it hands the
 * product's routerUrl to the listener, which decides what to open.
 */
package com.melrovel.fu.activity.product.designGoods;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.designGoodsDetail.BigVInAndProductsInfoBean;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class GoodsDetailSideSlipItemView extends FrameLayout implements View.OnClickListener {
    private ImageView image;
    private TextView title;
    private TextView price;
    private LinearLayout labelContainer;
    private TemplateProductMarkView markView;

    /**
     * Bound product, read at click time; null until setData binds one, and again after
     * setData(null).
     */
    private BigVInAndProductsInfoBean.RecommendProductsBean product;

    /**
     * Copied from the parent view when the card is built; later listener changes on the parent do
     * not reach this card.
     */
    private GoodsDetailBigVRecommendView.BigVRecommendViewClickListener clickListener;

    public GoodsDetailSideSlipItemView(@NonNull Context context) {
        this(context,null);
    }

    public GoodsDetailSideSlipItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * All constructors end here; the two shorter ones pass null attrs and -1 as defStyleAttr.
     */
    public GoodsDetailSideSlipItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Inflates into this view, looks up the card parts and makes the whole card its own click
     * target.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_goodsdeatil_sideslipitemview, this, true);
        image = findViewById(R.id.simpleProductImage);
        labelContainer = findViewById(R.id.labelContainer);
        title = findViewById(R.id.simpleProductTitle);
        price = findViewById(R.id.simpleProductPrice);
        markView = findViewById(R.id.markView);
        setOnClickListener(this);
    }

    /**
     * A null product returns before any view is touched, so the card keeps its inflated defaults.
     * Otherwise the mark type comes from ProductMarkView.parseVLiveType applied to
     * isShowLiveLabel, and labels go through setLabels, which hides the chip row for a null or
     * empty list.
     */
    public void setData(BigVInAndProductsInfoBean.RecommendProductsBean product) {
        this.product = product;
        if (product == null) {
            return;
        }
        GlideUtil.loadCircleImage(getContext(), product.imageUrl, image, R.drawable.base_bg_default_image);
        title.setText(product.title);
        price.setText(Utils.getPriceUtils().formatPrice(product.priceStr,0.714f));
        setLabels(labelContainer, product.labels);

        markView.setMarkType(ProductMarkView.parseVLiveType(product.isShowLiveLabel));
    }

    /**
     * The instrumentation enter and exit calls bracket the handler. routerUrl is passed on
     * unchecked, so the listener has to cope with null or empty values.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The click is forwarded only while the card has a bound product.
        if (clickListener != null && product != null) {
            clickListener.onProductClick( product.routerUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnBigVRecommendViewClickListener(GoodsDetailBigVRecommendView.BigVRecommendViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears and rebuilds the chip row on each call, and a null or empty list hides it. Each chip
     * is a 9sp centered TextView on a GradientDrawable with 1dp corners. Its fill, border and text
     * color come from the label only when those strings are non-empty, and text otherwise uses the
     * white color resource.
     */
    protected void setLabels(LinearLayout layout, List<LabelModel> labels) {
        layout.removeAllViews();
        if (labels == null || labels.size() == 0) {
            layout.setVisibility(GONE);
        } else {
            layout.setVisibility(VISIBLE);
            for (int index = 0; index < labels.size(); index++) {
                LabelModel label = labels.get(index);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1f));
                int textColor = getResources().getColor(R.color.white);
                // A string that Color.parseColor rejects throws IllegalArgumentException, which is
                // swallowed: colors set before it remain, later ones are skipped, and the chip is
                // still added. Example: a valid color with an invalid roundColor gives a filled
                // chip with no border and white text.
                try {
                    if (!TextUtils.isEmpty(label.color)) {
                        background.setColor(Color.parseColor(label.color));
                    }
                    if (!TextUtils.isEmpty(label.roundColor)) {
                        // Math.max holds the stroke at 1 px when dp2px(0.5) returns 0.
                        background.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)),
                                Color.parseColor(label.roundColor));
                    }
                    if (!TextUtils.isEmpty(label.textColor)) {
                        textColor = Color.parseColor(label.textColor);
                    }
                } catch (Exception e) {
                }
                TextView txtLabel = new TextView(getContext());
                txtLabel.setText(label.content);
                txtLabel.setBackgroundDrawable(background);
                txtLabel.setTextColor(textColor);
                txtLabel.setGravity(Gravity.CENTER);
                txtLabel.setTextSize(9f);
                txtLabel.setIncludeFontPadding(false);
                txtLabel.setPadding(BYSystemHelper.dp2px(getContext(), 2f),
                        BYSystemHelper.dp2px(getContext(), 1),
                        BYSystemHelper.dp2px(getContext(), 2),
                        BYSystemHelper.dp2px(getContext(), 1));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Index 0 sits flush against the container, and each later chip gets a 4dp left
                // gap from the one before.
                if (index > 0) {
                    params.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
                }
                layout.addView(txtLabel, params);
            }
        }
    }
}
