/*
 * Renders a repurchase strip on the order-confirm screen. setData stores the info, order id and
 * confirm type, then updateView shows a title, either a highlighted button with action text and a
 * sweeping light or a flat text line, plus a non-scrolling product list. When markup is enabled, a
 * click calls getOrderConfirmInfo. On success it opens the info's router URL for a result with
 * request code 101; on failure it shows a toast, throttled to one every 3 seconds. The light
 * animation starts once per instance and is cancelled on detach.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.confirm.OrderConfirmType;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.view.SpaceItemDecoration;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.fu.activity.report.view.NoScrollRecyclerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public class RedemptionOrderConfirmView extends RelativeLayout {

    private View redemptionLayout;
    private TextView titleView;
    private TextView actionView;
    private NoScrollRecyclerView productListView;
    private ImageView lightView;
    private RedemptionProductAdapter productAdapter;

    private RedemptionInfo info;
    private String orderId;
    private OrderConfirmType confirmType;
    /**
     * One-shot 0 to 1 ramp that drives the light's alpha and position. animStarted ensures its
     * listener is added and it is started only once.
     */
    private ValueAnimator lightAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    private boolean animStarted = false;
    /**
     * Wall-clock time in ms of the last failure toast. It starts at 0, so the first failure always
     * shows a toast.
     */
    private long lastToastTime;

    public RedemptionOrderConfirmView(Context context) {
        super(context);
        initViews();
    }

    public RedemptionOrderConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RedemptionOrderConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * animStarted stays true after the cancel, so later updateView calls do not restart the light.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lightAnimator != null) {
            lightAnimator.cancel();
        }
    }

    /**
     * Over 1500 ms the light slides across the strip and plays once, with no repeat set. Alpha
     * rises as 7.5 * progress up to progress 2/15 (200 ms), reaching 1. Between 2/15 and 10/15
     * alpha is not changed. From 10/15 (1000 ms) it falls as 5 * (1 - progress), from 1 to 0.
     */
    private void startLightAnimation() {
        if (animStarted) {
            return;
        }
        animStarted = true;
        lightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float)animation.getAnimatedValue();
                if (progress <= 2.0f / 15) {
                    // 渐显
                    lightView.setAlpha(15 * progress / 2);
                } else if (progress >= 10.0f / 15) {
                    // 渐隐
                    lightView.setAlpha(15 * (1 - progress) / 3);
                }
                // The offset goes from -lightWidth at progress 0, just left of the strip, to the
                // strip width at progress 1, just past its right edge. For example, with a 300 px
                // strip and a 60 px light, progress 0.5 gives 360 * 0.5 - 60 = 120.
                lightView.setTranslationX((redemptionLayout.getWidth() + lightView.getWidth()) * progress - lightView.getWidth());
            }
        });
        lightAnimator.setDuration(1500);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.start();
    }


    /**
     * The light stays hidden until updateView finds an action title. The click listener is always
     * installed, and updateView switches clickability on or off.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_redemption_order_confirm, this);
        redemptionLayout = findViewById(R.id.layoutRedemption);
        titleView = findViewById(R.id.tvRedemptionTitle);
        actionView = findViewById(R.id.tvGoRedemption);
        productListView = findViewById(R.id.lvRedemptionProduct);
        lightView = findViewById(R.id.imgLight);
        lightView.setVisibility(GONE);
        redemptionLayout.setOnClickListener(this::onRedemptionClick);
    }

    /**
     * The tracking event is sent on every click that passes the re-click gate, even when
     * isShowMarkup is not "1" and no request is made. A null orderId is sent as an empty string,
     * and a null confirm type as "".
     */
    private void onRedemptionClick(View v) {
        if (!ReClickHelper.canClick()) {
            return;
        }

        if (info != null && "1".equals(info.isShowMarkup)) {
            NetApi.getOrderConfirmInfo("2", null, StringUtils.null2Length0(orderId), confirmType != null ? confirmType.getCode() : "", new GsonCallback2<Void>(Void.class) {
                @Override
                public void onSuccess(Void response) throws Exception {
                    // Uses the info field as it is when the response arrives, not when the click
                    // happened. The cast requires the view's context to be an Activity, which
                    // receives result code 101.
                    if (!StringUtils.isEmpty(info.routerUrl)) {
                        Utils.getRouterUtils().openUrlForResult((Activity) RedemptionOrderConfirmView.this.getContext(), info.routerUrl, 101);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // Shows a toast only if more than 3000 ms have passed since the last one. For
                    // example, failures at 1000 and 3500 give a gap of 2500, so the second is
                    // suppressed.
                    long currTime = System.currentTimeMillis();
                    if (currTime - lastToastTime > 3000) {
                        BYMyToast.makeShortToast(RedemptionOrderConfirmView.this.getContext(), error.getMessage()).show();
                        lastToastTime = currTime;
                    }
                }
            }, RedemptionOrderConfirmView.class.getSimpleName());
        }

        IBiParamSource statParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        Utils.getBiUtils().getUbUtils().trackUbUrgent("Order_submission_Repurchase_button", null, statParamSource);
    }

    /**
     * Can be called again with new data; each call re-renders from the stored fields.
     */
    public void setData(RedemptionInfo info, String orderId, OrderConfirmType confirmType) {
        this.info = info;
        this.orderId = orderId;
        this.confirmType = confirmType;

        updateView();
    }

    /**
     * With null info the views keep their previous state. An empty info.title falls back to the
     * built-in default title.
     */
    private void updateView() {
        if (info == null) {
            return;
        }

        String title = "您已享受超值换购特权";

        if (!StringUtils.isEmpty(info.title)) {
            title = info.title;
        }

        titleView.setText(title);

        // An empty action title switches to the flat style and also makes the strip non-clickable,
        // so onRedemptionClick cannot fire.
        if (StringUtils.isEmpty(info.rightBtnTitle)) {
            //没有实际的Action按钮
            actionView.setVisibility(GONE);
            redemptionLayout.setClickable(false);
            lightView.setVisibility(GONE);
            updateButtonStyle(false);

        } else {
            actionView.setVisibility(VISIBLE);
            redemptionLayout.setClickable(true);
            lightView.setVisibility(VISIBLE);
            updateButtonStyle(true);
            actionView.setText(info.rightBtnTitle);
            startLightAnimation();

            // Exposure parameters are uploaded only when there is a router URL to report.
            if (!StringUtils.isEmpty(info.routerUrl)) {
                IBiParamSource statParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
                Utils.getBiUtils().getExpUtils().uploadParams(statParamSource, info.routerUrl);
            }
        }

        List<RedemptionInfo.RedemptionProduct> productList = info.productList;
        // The adapter is created on the first non-empty list. Later calls only notify it, because
        // it reads info.productList directly and holds no copy.
        if (productList != null && productList.size() > 0) {
            productListView.setVisibility(VISIBLE);
            if (productAdapter == null) {
                productAdapter = new RedemptionProductAdapter();
                productListView.setAdapter(productAdapter);
                // Turning off scrolling in both directions keeps every row laid out in place
                // inside the strip.
                productListView.setLayoutManager(new LinearLayoutManager(getContext()) {

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                productListView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(8)));
            } else {
                productAdapter.notifyDataSetChanged();
            }
        } else {
            productListView.setVisibility(GONE);
        }
    }

    /**
     * The highlighted style uses a bottom-left to top-right gradient with 2 dp corners, margins of
     * 10/2/10/6 dp and a fixed height of 36 dp. The plain style has no background, zero margins
     * and wrap-content height. The cast requires the strip's parent to be a LinearLayout.
     */
    private void updateButtonStyle(boolean isHighlight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) redemptionLayout.getLayoutParams();
        if (isHighlight) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{-6476, -670610});
            drawable.setCornerRadius(SizeUtils.dp2px(2));
            redemptionLayout.setBackground(drawable);
            lp.leftMargin = SizeUtils.dp2px(10);
            lp.rightMargin = SizeUtils.dp2px(10);
            lp.topMargin = SizeUtils.dp2px(2);
            lp.bottomMargin = SizeUtils.dp2px(6);
            lp.height = SizeUtils.dp2px(36);

            titleView.setTextColor(0xFF865200);
            actionView.setTextColor(0xFF865200);
        } else {
            redemptionLayout.setBackground(null);
            lp.setMargins(0, 0, 0, 0);
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            titleView.setTextColor(0xFFE0941A);
            actionView.setTextColor(0xFFE0941A);
        }
        // Applying the params again triggers a relayout with the new margins and height.
        redemptionLayout.setLayoutParams(lp);
    }

    private final class RedemptionProductAdapter extends RecyclerView.Adapter<RedemptionProductViewHolder> {

        @Override
        public int getItemCount() {
            // Reports 0 rows when there is no info or no list, so an empty adapter binds nothing.
            return info != null && info.productList != null ? info.productList.size() : 0;
        }


        @NonNull
        @Override
        public RedemptionProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redemption_product_order_confirm, parent, false);
            return new RedemptionProductViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RedemptionProductViewHolder holder, int position) {
            if (info != null && info.productList != null) {
                // The item count equals the list size, so position is always below it and the
                // modulo leaves it unchanged.
                holder.bind(info.productList.get(position % info.productList.size()));
            }
        }
    }

    /**
     * Holds one product row. Each holder sets the strike-through flag once, and the flag stays as
     * the holder is reused.
     */
    private final static class RedemptionProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView titleView;
        private TextView specView;
        private TextView priceView;
        private TextView originPriceView;
        private TextView numView;

        public RedemptionProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivProduct);
            titleView = itemView.findViewById(R.id.tvTitle);
            specView = itemView.findViewById(R.id.tvSpec);
            priceView = itemView.findViewById(R.id.tvPrice);
            originPriceView = itemView.findViewById(R.id.tvOriginPrice);
            numView = itemView.findViewById(R.id.tvNum);

            originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * A null product returns early, leaving the reused views showing their previous content.
         * Prices are shown with a "¥ " prefix and the quantity with "x ".
         */
        public void bind(RedemptionInfo.RedemptionProduct product) {
            if (product == null) {
                return;
            }

            BYImageLoaderUtil.loadImageWithDefault(itemView.getContext(), product.imageUrl, productImage);
            titleView.setText(product.title);
            specView.setText(product.detail);
            priceView.setText("¥ " + product.priceStr);
            originPriceView.setText("¥ " + product.originalPrice);
            numView.setText("x " + product.num);
        }
    }
}
