/*
 * Shows a privilege on the pay result screen with its title, a countdown line giving the time
 * until it becomes void, and a use button. bindData sets the title and replaces any running
 * BYCountDownTimer, whose ticks format the remaining time into tvItemTime. It also wires a click
 * that checks the privilege's current status through NetApi.getPrivilegeStatus. If the status has
 * not changed, the click opens the bound privilege's router URL in the host activity; otherwise it
 * asks the host to refresh. The host sets the public parentListener and requestTag fields.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class ItemPrivilegeInPayResultView extends FrameLayout {
    private FrameLayout rootView;
    private TextView tvCardName, tvItemTime, tvUseItemCard;

    /**
     * bindData stops the timer held here before replacing it, so the old timer does not keep
     * updating tvItemTime.
     */
    private BYCountDownTimer countDownTimer;

    public ItemPrivilegeInPayResultView(@NonNull Context context) {
        this(context, null);
    }

    public ItemPrivilegeInPayResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemPrivilegeInPayResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_privilege_in_pay_result, ItemPrivilegeInPayResultView.this, true);
        rootView = findViewById(R.id.itemCardInPayResultRootView);

        tvCardName = findViewById(R.id.tvCardName);
        tvItemTime = findViewById(R.id.tvItemTime);
        tvUseItemCard = findViewById(R.id.tvUseItemCard);

        // 使用按钮
        GradientDrawable buttonGradient = new GradientDrawable();
        buttonGradient.setColor(0xffffbc21);
        // The corner radius is 23dp converted to pixels for the screen density.
        buttonGradient.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23f, getResources().getDisplayMetrics()));
        buttonGradient.setShape(GradientDrawable.RECTANGLE);
        tvUseItemCard.setBackground(buttonGradient);
    }

    public void bindData(@NonNull final PayResultDialogInfoBean.PrivilegeDialogInfoBean cardBean) {
        tvCardName.setText(cardBean.privilegeTitle);

        // 取消旧的倒计时后开始新的倒计时，页面结束时需要取消
        cancelCountDown();
        this.countDownTimer = new BYCountDownTimer(cardBean.obtainRemainTime()) {
            @Override
            protected void updateDisplay(String days, String hours, String minutes, String seconds, String milliseconds) {
                // Days are shown only when non-empty and not "00" or "0". For example, days "2",
                // hours "05", minutes "10", seconds "30" and milliseconds "5" give "2天05:10:30.5
                // 后作废"; days "0" gives "05:10:30.5 后作废".
                if (!TextUtils.isEmpty(days) && !"00".equals(days) && !"0".equals(days)) { // 精确到天
                    tvItemTime.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s 后作废", days, hours, minutes, seconds, milliseconds));
                } else { // 精确到小时
                    tvItemTime.setText(String.format("%1$s:%2$s:%3$s.%4$s 后作废", hours, minutes, seconds, milliseconds));
                }
            }

            @Override
            public void onFinish() {
                // Only asks the host to refresh; tvItemTime keeps the last tick's text.
                if (parentListener != null) {
                    parentListener.refreshParentView();
                }
            }
        };
        this.countDownTimer.start();

        rootView.setOnClickListener(v -> {
            if (ReClickHelper.canClick()) {
                checkPrivilegeStatus(cardBean);
            }
        });
    }

    /**
     * Shows loading and compares the server status with the bound status. A non-empty match opens
     * the router URL stored on the bound privilege, not a URL from the result. A mismatch, or an
     * empty status on either side, refreshes the host but leaves the countdown running. A null
     * result only hides loading. On failure, loading is hidden and the error message is shown as a
     * toast.
     */
    private void checkPrivilegeStatus(@NonNull final PayResultDialogInfoBean.PrivilegeDialogInfoBean privilegeDialogInfoBean) {
        if (parentListener != null) {
            parentListener.showLoading();
        }

        // 检测特权使用状态
        NetApi.getPrivilegeStatus(privilegeDialogInfoBean.privilegeId, new GsonCallback2<PayResultDialogInfoBean.PrivilegeStatusBean>(PayResultDialogInfoBean.PrivilegeStatusBean.class) {
            @Override
            public void onSuccess(PayResultDialogInfoBean.PrivilegeStatusBean result) throws Exception {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.privilegeStatus)
                            && !TextUtils.isEmpty(privilegeDialogInfoBean.privilegeStatus)
                            && result.privilegeStatus.equals(privilegeDialogInfoBean.privilegeStatus)) {
                        // 状态未变化，可以跳转
                        if (parentListener != null && parentListener.getHostActivity() != null) {
                            Utils.getRouterUtils().openUrl(parentListener.getHostActivity(), privilegeDialogInfoBean.routerUrl);
                        }
                    } else {
                        // 权限状态有变化刷新
                        if (parentListener != null) {
                            parentListener.refreshParentView();
                        }
                    }
                }
                if (parentListener != null) {
                    parentListener.hideLoading();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (parentListener != null) {
                    parentListener.hideLoading();
                }

                if (error != null) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, requestTag);
    }

    /**
     * 取消定时器
     */
    public void cancelCountDown() {
        // Does nothing if no bind has created a timer yet.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }


    /**
     * Sent with each status request; its value at click time is used.
     */
    public String requestTag;

    /**
     * Typed by the listener interface nested in ItemCardEnterInPayResultView; it may be null, and
     * each use checks it.
     */
    public ItemCardEnterInPayResultView.UpdateParentViewListener parentListener;
}
