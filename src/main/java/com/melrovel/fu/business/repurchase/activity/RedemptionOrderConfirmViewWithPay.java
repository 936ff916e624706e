/*
 * Shows a redemption banner with an optional product list on an order-confirmation screen, and
 * plays a single light sweep across the banner when there is a button title. setData stores the
 * info, markup parameter and order type, then refreshView sets the title, button, light, colours
 * and list from them. The inner adapter reads the same stored redemptionInfo, so the rows always
 * follow the last setData call. A banner click that passes the throttle may send a request whose
 * success opens routerUrl, and it is then tracked. Detaching cancels the sweep.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.confirm.OrderConfirmType;
import com.melrovel.fu.activity.order.confirm.view.ReturnWithoutWorryTagView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.view.SpaceItemDecoration;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.fu.activity.report.view.NoScrollRecyclerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public class RedemptionOrderConfirmViewWithPay extends RelativeLayout {
    /**
     * Built from 0 to 1 in every constructor before init runs, so startLightAnimation can always
     * attach its listener and start it.
     */
    private ValueAnimator lightAnimator;
    /**
     * Never reset, so the sweep plays at most once per view, even after later setData calls or a
     * cancel on detach.
     */
    private boolean animationStarted;
    private View layoutRedemption;
    private TextView tvRedemptionTitle;
    private TextView tvGoRedemption;
    private TextView tvExchangeTips;
    private NoScrollRecyclerView lvRedemptionProduct;
    private RedemptionProductAdapter productAdapter;
    private ImageView imgLight;
    /**
     * Read by refreshView, by the adapter on every bind and count, and by the success callback
     * when the response arrives, not when the banner is clicked.
     */
    private RedemptionInfo redemptionInfo;
    private String markupParam;
    private OrderConfirmType orderConfirmType;
    /**
     * Starts at 0, so the first failure always shows a toast.
     */
    private long lastToastTime;

    public RedemptionOrderConfirmViewWithPay(Context context) {
        super(context);
        this.lightAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animationStarted = false;
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.lightAnimator != null) {
            this.lightAnimator.cancel();
        }
    }

    public void setExchangeTipsShow(boolean show) {
        // GONE, not INVISIBLE, so hidden tips take no space.
        this.tvExchangeTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void init() {
        // Inflating into this view means the later findViewById calls search this view's own
        // children. Every other method uses these fields, so init must finish before setData or
        // setExchangeTipsShow.
        inflate(getContext(), R.layout.view_redemption_order_confirm_with_pay, this);
        this.layoutRedemption = findViewById(R.id.layoutRedemption);
        this.tvRedemptionTitle = (TextView) findViewById(R.id.tvRedemptionTitle);
        this.tvGoRedemption = (TextView) findViewById(R.id.tvGoRedemption);
        this.lvRedemptionProduct = (NoScrollRecyclerView) findViewById(R.id.lvRedemptionProduct);
        this.imgLight = (ImageView) findViewById(R.id.imgLight);
        // The light stays hidden until refreshView finds a non-empty button title.
        this.imgLight.setVisibility(View.GONE);
        this.layoutRedemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RedemptionOrderConfirmViewWithPay.this.onRedemptionClick(view);
            }
        });
        this.tvExchangeTips = (TextView) findViewById(R.id.tvExchangeTips);
    }

    // Runs the light sweep across the banner once; later calls are ignored.
    private void startLightAnimation() {
        if (this.animationStarted) {
            return;
        }
        this.animationStarted = true;
        this.lightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The value runs linearly from 0 to 1 over 1500 ms. Up to 2/15 (the first 200 ms),
                // alpha is v × 7.5 and reaches 1.0. It holds until 10/15; after that alpha is
                // (1 − v) × 5, which is 1.0 at v = 0.8 and 0 at v = 1, so the light fades over the
                // last 300 ms.
                if (floatValue <= 0.13333334f) {
                    RedemptionOrderConfirmViewWithPay.this.imgLight.setAlpha((floatValue * 15.0f) / 2.0f);
                } else if (floatValue >= 0.6666667f) {
                    RedemptionOrderConfirmViewWithPay.this.imgLight.setAlpha(((1.0f - floatValue) * 15.0f) / 3.0f);
                }
                // Moves the light from one image width left of the banner (v = 0) to the banner's
                // right edge (v = 1). For a 300 px banner and a 60 px image at v = 0.5, the offset
                // is 360 × 0.5 − 60 = 120.
                RedemptionOrderConfirmViewWithPay.this.imgLight.setTranslationX(((RedemptionOrderConfirmViewWithPay.this.layoutRedemption.getWidth() + RedemptionOrderConfirmViewWithPay.this.imgLight.getWidth()) * floatValue) - RedemptionOrderConfirmViewWithPay.this.imgLight.getWidth());
            }
        });
        this.lightAnimator.setDuration(1500L);
        this.lightAnimator.setInterpolator(new LinearInterpolator());
        this.lightAnimator.start();
    }

    private void refreshView() {
        // With no info, the views keep whatever they showed before.
        if (this.redemptionInfo == null) {
            return;
        }
        // A null or empty title falls back to the fixed text.
        String title = !StringUtils.isEmpty(this.redemptionInfo.title) ? this.redemptionInfo.title : "您已享受超值换购特权";
        this.tvRedemptionTitle.setText(title);
        // A button title makes the banner clickable and shows the light and active colours. It
        // starts the sweep and, when routerUrl is set, reports that URL together with the screen's
        // parameters if the context supplies them.
        if (!StringUtils.isEmpty(this.redemptionInfo.rightBtnTitle)) {
            this.tvGoRedemption.setVisibility(View.VISIBLE);
            this.layoutRedemption.setClickable(true);
            this.imgLight.setVisibility(View.VISIBLE);
            setButtonState(true);
            this.tvGoRedemption.setText(this.redemptionInfo.rightBtnTitle);
            startLightAnimation();
            if (!StringUtils.isEmpty(this.redemptionInfo.routerUrl)) {
                IBiParamSource iBiParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
                Utils.getBiUtils().getExpUtils().uploadParams(iBiParamSource, this.redemptionInfo.routerUrl);
            }
        } else {
            // Without a button title, the banner is not clickable and uses the inactive colours.
            this.tvGoRedemption.setVisibility(View.GONE);
            this.layoutRedemption.setClickable(false);
            this.imgLight.setVisibility(View.GONE);
            setButtonState(false);
        }
        List<RedemptionInfo.RedemptionProduct> list = this.redemptionInfo.productList;
        if (list != null && list.size() > 0) {
            this.lvRedemptionProduct.setVisibility(View.VISIBLE);
            // The first non-empty list installs the adapter, a layout manager that refuses
            // scrolling in both directions, and 8 dp spacing. Later lists only notify, so the
            // spacing decoration is never added twice.
            if (this.productAdapter == null) {
                this.productAdapter = new RedemptionProductAdapter();
                this.lvRedemptionProduct.setAdapter(this.productAdapter);
                this.lvRedemptionProduct.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                this.lvRedemptionProduct.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(8.0f)));
            } else {
                this.productAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty list hides the list entirely.
            this.lvRedemptionProduct.setVisibility(View.GONE);
        }
    }

    private void onRedemptionClick(View view) {
        // Repeated taps rejected by the helper do nothing, not even tracking.
        if (!ReClickHelper.canClick()) {
            return;
        }
        if (this.redemptionInfo != null && "1".equals(this.redemptionInfo.isShowMarkup)) {
            // The request takes "2" as its first argument, null as its second, the markup
            // parameter with null turned into an empty string, and the order type's code, or an
            // empty string when no type is set.
            NetApi.getOrderConfirmInfo("2", null, StringUtils.null2Length0(this.markupParam), this.orderConfirmType != null ? this.orderConfirmType.getCode() : "", new GsonCallback2<Void>(Void.class) {
                @Override
                public void onSuccess(Void result) throws Exception {
                    if (!StringUtils.isEmpty(RedemptionOrderConfirmViewWithPay.this.redemptionInfo.routerUrl)) {
                        // The cast needs the context to be an Activity. The result comes back
                        // under request code 101.
                        Utils.getRouterUtils().openUrlForResult((Activity) RedemptionOrderConfirmViewWithPay.this.getContext(), RedemptionOrderConfirmViewWithPay.this.redemptionInfo.routerUrl, 101);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // Show the error toast at most once every 3 seconds.
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - RedemptionOrderConfirmViewWithPay.this.lastToastTime > 3000) {
                        BYMyToast.makeShortToast(RedemptionOrderConfirmViewWithPay.this.getContext(), error.getMessage()).show();
                        // With lastToastTime at 10000, a failure at 12000 is skipped (gap 2000),
                        // and one at 13001 shows and becomes the new reference time.
                        RedemptionOrderConfirmViewWithPay.this.lastToastTime = currentTimeMillis;
                    }
                }
            }, RedemptionOrderConfirmViewWithPay.class.getSimpleName());
        }
        // Runs for every click that passes the throttle, whether or not the markup request was
        // sent.
        IBiParamSource iBiParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        Utils.getBiUtils().getUbUtils().trackUb("Order_submission_Repurchase_button", null, iBiParamSource);
    }

    /**
     * Keeps no list of its own and reads the outer redemptionInfo each time.
     */
    private final class RedemptionProductAdapter extends RecyclerView.Adapter<RedemptionProductViewHolder> {
        private RedemptionProductAdapter() {
        }

        @Override
        @NonNull
        public RedemptionProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new RedemptionProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_redemption_product_order_confirm_with_pay, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RedemptionProductViewHolder redemptionProductViewHolder, int position) {
            if (RedemptionOrderConfirmViewWithPay.this.redemptionInfo != null && RedemptionOrderConfirmViewWithPay.this.redemptionInfo.productList != null) {
                // Position is always below the size that getItemCount reports, so the modulo
                // leaves the index unchanged.
                redemptionProductViewHolder.bind(RedemptionOrderConfirmViewWithPay.this.redemptionInfo.productList.get(position % RedemptionOrderConfirmViewWithPay.this.redemptionInfo.productList.size()));
            }
        }

        @Override
        public int getItemCount() {
            // A missing info object or list gives zero rows.
            if (RedemptionOrderConfirmViewWithPay.this.redemptionInfo == null || RedemptionOrderConfirmViewWithPay.this.redemptionInfo.productList == null) {
                return 0;
            }
            return RedemptionOrderConfirmViewWithPay.this.redemptionInfo.productList.size();
        }
    }

    private static final class RedemptionProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProduct;
        private TextView tvTitle;
        private TextView tvSpec;
        public ReturnWithoutWorryTagView returnWithoutWorryTagView;
        private TextView tvPrice;
        private TextView tvOriginPrice;
        private TextView tvNum;

        public RedemptionProductViewHolder(View view) {
            super(view);
            this.ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            this.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            this.tvSpec = (TextView) view.findViewById(R.id.tvSpec);
            this.returnWithoutWorryTagView = (ReturnWithoutWorryTagView) view.findViewById(R.id.returnWithoutWorryTagView);
            this.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            this.tvOriginPrice = (TextView) view.findViewById(R.id.tvOriginPrice);
            // The view holder looks up each child view once here, and bind reuses them for every
            // row.
            this.tvNum = (TextView) view.findViewById(R.id.tvNum);
            // STRIKE_THRU_TEXT_FLAG crosses out the original price. setFlags replaces any flags
            // already on the paint.
            this.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void bind(RedemptionInfo.RedemptionProduct redemptionProduct) {
            // A null product leaves the recycled row showing its previous contents.
            if (redemptionProduct == null) {
                return;
            }
            BYImageLoaderUtil.loadImageWithDefault(this.itemView.getContext(), redemptionProduct.imageUrl, this.ivProduct);
            this.tvTitle.setText(redemptionProduct.title);
            this.tvSpec.setText(redemptionProduct.detail);
            this.returnWithoutWorryTagView.bindTag(redemptionProduct.returnWithoutWorryTagType, redemptionProduct.returnWithoutWorryTagText);
            this.tvPrice.setText(redemptionProduct.priceStr);
            // Replaces the plain text set just above with a 12 dp "¥" and a 14 dp price, for
            // example "¥ 59".
            SpanUtils.with(this.tvPrice).append("¥").setFontSize(SizeUtils.dp2px(12.0f), false).append(" " + redemptionProduct.priceStr).setFontSize(SizeUtils.dp2px(14.0f), false).create();
            // Builds the original price as "¥ " plus the value, with a strikethrough span as well,
            // for example "¥ 129".
            SpanUtils.with(this.tvOriginPrice).append("¥ " + redemptionProduct.originalPrice).setStrikethrough().create();
            // Prefixes the quantity with "x", so 2 shows as "x2".
            this.tvNum.setText("x" + redemptionProduct.num);
        }
    }

    public RedemptionOrderConfirmViewWithPay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.lightAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animationStarted = false;
        init();
    }

    public RedemptionOrderConfirmViewWithPay(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.lightAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animationStarted = false;
        init();
    }

    /**
     * All three values are replaced before the refresh, so calling setData again re-renders from
     * the new data.
     */
    public void setData(RedemptionInfo redemptionInfo, String markupParam, OrderConfirmType orderConfirmType) {
        this.redemptionInfo = redemptionInfo;
        this.markupParam = markupParam;
        this.orderConfirmType = orderConfirmType;
        refreshView();
    }

    /**
     * Uses the same non-empty button-title test that refreshView uses to turn on the clickable
     * state.
     */
    public boolean hasRightButton() {
        if (this.redemptionInfo == null) {
            return false;
        }
        return !StringUtils.isEmpty(this.redemptionInfo.rightBtnTitle);
    }

    /**
     * Both states draw a background with 6 dp rounded corners. The disabled state changes only the
     * title colour, so the button text keeps its earlier colour while refreshView hides it.
     */
    private void setButtonState(boolean enabled) {
        if (enabled) {
            this.layoutRedemption.setBackground(ByDrawableUtils.createRoundedDrawable(-4162, SizeUtils.dp2px(6.0f)));
            this.tvRedemptionTitle.setTextColor(-7974400);
            this.tvGoRedemption.setTextColor(-7974400);
            return;
        }
        this.layoutRedemption.setBackground(ByDrawableUtils.createRoundedDrawable(-1, SizeUtils.dp2px(6.0f)));
        this.tvRedemptionTitle.setTextColor(-23288);
    }
}
