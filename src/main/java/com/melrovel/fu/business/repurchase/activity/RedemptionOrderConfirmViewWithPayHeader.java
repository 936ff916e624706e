/*
 * Shows a slimmer redemption banner, with no product list or tips, as a header. It shares the same
 * data flow as the pay view: setData stores the info, markup parameter and order type, then
 * refreshView sets the title and, when there is a button title, sets the button text, starts the
 * single light sweep and reports routerUrl. A throttled click may send the markup request and open
 * routerUrl on success, and it is always tracked after the throttle. Detaching cancels the sweep.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.confirm.OrderConfirmType;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;

/**
 * Both shorter constructors pass on to the three-argument one, so every instance builds the
 * animator and runs init exactly once.
 */
public class RedemptionOrderConfirmViewWithPayHeader extends FrameLayout {
    private ValueAnimator lightAnimator;
    /**
     * Never cleared, so the sweep runs at most once per view, across repeated setData calls and
     * reattachment.
     */
    private boolean animationStarted;
    private View layoutRedemption;
    private TextView tvRedemptionTitle;
    private TextView tvGoRedemption;
    private ImageView imgLight;
    private RedemptionInfo redemptionInfo;
    private String markupParam;
    private OrderConfirmType orderConfirmType;
    /**
     * Starts at 0, so the first failed request always shows a toast.
     */
    private long lastToastTime;

    public RedemptionOrderConfirmViewWithPayHeader(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the updates, but animationStarted stays true, so the sweep does not
        // replay.
        super.onDetachedFromWindow();
        if (this.lightAnimator != null) {
            this.lightAnimator.cancel();
        }
    }

    // Runs the light sweep across the banner once; later calls are ignored.
    private void startLightAnimation() {
        if (this.animationStarted) {
            return;
        }
        this.animationStarted = true;
        // The light becomes visible only here, when the sweep first starts. It stays visible at
        // whatever alpha the last update left.
        this.imgLight.setVisibility(View.VISIBLE);
        this.lightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Linear 0 to 1 over 1500 ms. Alpha rises as v × 7.5 for the first 200 ms, holds
                // until v = 10/15, then is (1 − v) × 5, which is 1.0 at v = 0.8 and 0 at v = 1.
                if (floatValue <= 0.13333334f) {
                    RedemptionOrderConfirmViewWithPayHeader.this.imgLight.setAlpha((floatValue * 15.0f) / 2.0f);
                } else if (floatValue >= 0.6666667f) {
                    RedemptionOrderConfirmViewWithPayHeader.this.imgLight.setAlpha(((1.0f - floatValue) * 15.0f) / 3.0f);
                }
                // The light slides from one image width left of the banner to its right edge. With
                // a 200 px banner and a 40 px light at v = 0.25, the offset is 240 × 0.25 − 40 =
                // 20.
                RedemptionOrderConfirmViewWithPayHeader.this.imgLight.setTranslationX(((RedemptionOrderConfirmViewWithPayHeader.this.layoutRedemption.getWidth() + RedemptionOrderConfirmViewWithPayHeader.this.imgLight.getWidth()) * floatValue) - RedemptionOrderConfirmViewWithPayHeader.this.imgLight.getWidth());
            }
        });
        this.lightAnimator.setDuration(1500L);
        this.lightAnimator.setInterpolator(new LinearInterpolator());
        this.lightAnimator.start();
    }

    private void refreshView() {
        // Null info leaves the current contents in place.
        if (this.redemptionInfo == null) {
            return;
        }
        // A null or empty title falls back to the fixed text.
        String title = !StringUtils.isEmpty(this.redemptionInfo.title) ? this.redemptionInfo.title : "您已享受超值换购特权";
        this.tvRedemptionTitle.setText(title);
        // Unlike the pay view, nothing here changes clickability or colours, and only the sweep
        // shows the light; an empty button title only skips the button text, sweep and report.
        if (!StringUtils.isEmpty(this.redemptionInfo.rightBtnTitle)) {
            this.tvGoRedemption.setText(this.redemptionInfo.rightBtnTitle);
            startLightAnimation();
            if (!StringUtils.isEmpty(this.redemptionInfo.routerUrl)) {
                IBiParamSource iBiParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
                Utils.getBiUtils().getExpUtils().uploadParams(iBiParamSource, this.redemptionInfo.routerUrl);
            }
        }
    }

    private void onRedemptionClick(View view) {
        // Taps rejected by the throttle are neither sent nor tracked.
        if (!ReClickHelper.canClick()) {
            return;
        }
        if (this.redemptionInfo != null && "1".equals(this.redemptionInfo.isShowMarkup)) {
            // The request is sent only when isShowMarkup is exactly "1". A null markup parameter
            // is sent as an empty string, and a missing order type sends an empty code.
            NetApi.getOrderConfirmInfo("2", null, StringUtils.null2Length0(this.markupParam), this.orderConfirmType != null ? this.orderConfirmType.getCode() : "", new GsonCallback2<Void>(Void.class) {
                @Override
                public void onSuccess(Void result) throws Exception {
                    if (!StringUtils.isEmpty(RedemptionOrderConfirmViewWithPayHeader.this.redemptionInfo.routerUrl)) {
                        // The cast needs the context to be an Activity. The result returns under
                        // request code 101.
                        Utils.getRouterUtils().openUrlForResult((Activity) RedemptionOrderConfirmViewWithPayHeader.this.getContext(), RedemptionOrderConfirmViewWithPayHeader.this.redemptionInfo.routerUrl, 101);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // Show the error toast at most once every 3 seconds.
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - RedemptionOrderConfirmViewWithPayHeader.this.lastToastTime > 3000) {
                        // For example, after a toast at 5000, a failure at 7000 is silent and one
                        // at 8500 shows again.
                        BYMyToast.makeShortToast(RedemptionOrderConfirmViewWithPayHeader.this.getContext(), error.getMessage()).show();
                        RedemptionOrderConfirmViewWithPayHeader.this.lastToastTime = currentTimeMillis;
                    }
                }
            }, RedemptionOrderConfirmViewWithPayHeader.class.getSimpleName());
        }
        // Tracks every click that passes the throttle, with or without the markup request.
        IBiParamSource iBiParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        Utils.getBiUtils().getUbUtils().trackUb("Order_submission_Repurchase_button", null, iBiParamSource);
    }

    public RedemptionOrderConfirmViewWithPayHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RedemptionOrderConfirmViewWithPayHeader(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The animator must exist before init and the first setData, because startLightAnimation
        // uses it without a null check.
        this.lightAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animationStarted = false;
        init();
    }

    private void init() {
        // Inflating into this view lets findViewById find the banner's children inside this
        // FrameLayout.
        inflate(getContext(), R.layout.view_redemption_order_confirm_with_pay_header, this);
        this.layoutRedemption = findViewById(R.id.layoutRedemption);
        this.tvRedemptionTitle = (TextView) findViewById(R.id.tvRedemptionTitle);
        this.tvGoRedemption = (TextView) findViewById(R.id.tvGoRedemption);
        this.imgLight = (ImageView) findViewById(R.id.imgLight);
        this.imgLight.setVisibility(View.GONE);
        this.layoutRedemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RedemptionOrderConfirmViewWithPayHeader.this.onRedemptionClick(view);
            }
        });
    }

    public void setData(RedemptionInfo redemptionInfo, String markupParam, OrderConfirmType orderConfirmType) {
        // Each call replaces all three values and re-renders. The sweep still runs only on the
        // first call that has a button title.
        this.redemptionInfo = redemptionInfo;
        this.markupParam = markupParam;
        this.orderConfirmType = orderConfirmType;
        refreshView();
    }
}
