/*
 * Shows a refund banner whose icon, tip, button and spacing depend on a ManualRefundBean and the
 * refund type. bindData stores the type and businessId, then shows or hides the banner. A button
 * tap, throttled by ReClickHelper, posts to the id-card auth API: identity status "1" opens the
 * returned router URL, and anything else starts IdCardAuthActivity. While the view is attached it
 * listens for ManualRefundEvent: type 1 opens the last router URL, and type 2 requests the refund
 * status again and rebinds.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.remainder.IdCardAuthActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.refundlist.IdCardAuthBean;
import com.melrovel.fu.domain.refundlist.ManualRefundBean;
import com.melrovel.fu.domain.refundlist.ManualRefundEvent;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

public class ManualRefundStatusView extends FrameLayout {

    private View rootView;
    private ImageView iconView;
    private TextView tipView;
    private TextView buttonView;

    /**
     * When false, type 2 events are ignored and no status request is made.
     */
    private boolean shouldRefresh = true;
    /**
     * refundType and businessId come from the last bindData and are sent with both requests;
     * routerUrl comes from the last successful auth response.
     */
    private String refundType;
    private String businessId;
    private String routerUrl;

    public ManualRefundStatusView(@NonNull Context context) {
        this(context, null);
    }

    public ManualRefundStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualRefundStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registering only while attached means events reach this view only when it is on screen, and
     * unregistering on detach stops the bus from holding the view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_manual_refund, this, true);
        rootView = findViewById(R.id.manualRefundRoot);
        iconView = findViewById(R.id.icon);
        tipView = findViewById(R.id.refundTip);
        buttonView = findViewById(R.id.refundBtn);
    }

    @Subscribe
    public void onReceivedEvent(ManualRefundEvent event) {
        // Type 1 depends on routerUrl having been set by an earlier auth response; until then
        // openRouterUrl returns without doing anything. Other types are ignored.
        switch (event.type) {
            case 1:
                openRouterUrl(routerUrl);
                break;
            case 2:
                requestRefundStatus();
                break;
            default:
        }
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    /**
     * On success this calls bindData again with the same stored type and businessId, so only the
     * bean changes; on failure it shows the error message as a toast and leaves the banner as it
     * is.
     */
    private void requestRefundStatus() {
        if (!shouldRefresh) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("type", refundType);
        params.put("businessId", businessId);
        GsonCallback2<ManualRefundBean> callback = new GsonCallback2<ManualRefundBean>(ManualRefundBean.class) {
            @Override
            public void onSuccess(ManualRefundBean bean) throws Exception {
                bindData(bean, refundType, businessId);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
        };
        Net.postWithTag(API.manualRefundStatus, params, callback, getContext());
    }

    /**
     * The ids are stored before the null and visibility checks, so later requests use them even
     * when the banner ends up hidden.
     */
    public void bindData(ManualRefundBean bean, String refundType, String businessId) {
        this.refundType = refundType;
        this.businessId = businessId;
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        // Only isShow "1" shows the banner; any other value, null included, hides it and skips the
        // rest of the binding.
        if ("1".equals(bean.isShow)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        // Status "2" counts as in progress: it shows the clock icon and disables the button, while
        // every other status shows the attention icon and enables it.
        boolean isProgressing = "2".equals(bean.status);
        iconView.setImageResource(isProgressing ? R.drawable.ico_time : R.drawable.ico_attention);
        tipView.setText(bean.refundTipText);
        buttonView.setEnabled(!isProgressing);
        buttonView.setText(bean.refundBtnText);
        // The listener is replaced on each bind; the throttle check drops rapid repeat taps before
        // any request is made.
        buttonView.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            requestIdCardAuth();
        });

        // Refund type "2" uses a rounded background and tighter spacing: icon margin 12dp instead
        // of 16dp, and tip margins 6dp and 6dp instead of 16dp and 12dp.
        boolean isAuto = "2".equals(refundType);
        if (isAuto) {
            rootView.setBackgroundResource(R.drawable.bg_8575ff_corner_5);
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.color_8575ff));
        }
        // These casts need the icon and tip to sit in a RelativeLayout in the inflated layout; any
        // other parent would throw ClassCastException.
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconLp.leftMargin = BYSystemHelper.dpToPx(isAuto ? 12f : 16f);
        iconView.setLayoutParams(iconLp);
        RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        leftLp.leftMargin = BYSystemHelper.dpToPx(isAuto ? 6f : 16f);
        leftLp.rightMargin = BYSystemHelper.dpToPx(isAuto ? 6f : 12f);
        tipView.setLayoutParams(leftLp);
        // The tip is limited to one line only for type "4" when it is not in progress; all other
        // cases allow two lines.
        if ("4".equals(refundType) && !isProgressing) {
            tipView.setMaxLines(1);
        } else {
            tipView.setMaxLines(2);
        }
    }

    private void requestIdCardAuth() {
        TextSignParams params = new TextSignParams();
        params.put("type", refundType);
        params.put("businessId", businessId);
        GsonCallback2<IdCardAuthBean> callback2 = new GsonCallback2<IdCardAuthBean>(IdCardAuthBean.class) {
            @Override
            public void onSuccess(IdCardAuthBean authBean) throws Exception {
                // routerUrl is stored before the branch, so a later type 1 event can open it even
                // after the user went through id-card auth.
                routerUrl = authBean.routerUrl;
                if ("1".equals(authBean.identityStatus)) {
                    openRouterUrl(authBean.routerUrl);
                } else {
                    jumpToIdCardAuth();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
        };
        Net.postWithTag(API.idCardAuth, params, callback2, getContext());
    }

    /**
     * A null or empty URL does nothing. The cast requires the view to be created with an Activity
     * context.
     */
    private void openRouterUrl(String routerUrl) {
        if (TextUtils.isEmpty(routerUrl)) {
            return;
        }
        Utils.getRouterUtils().openUrl((Activity) getContext(), routerUrl);
    }

    private void jumpToIdCardAuth() {
        getContext().startActivity(new Intent(getContext(), IdCardAuthActivity.class));
    }
}
