/*
 * Shows a benefit-card entry in the personal center with a live countdown of the card's remaining
 * time, a use area and a close button. bindData first restores the default digit style and applies
 * a background to the card name based on the card type. It then replaces any running
 * BYCountDownTimer, whose callbacks fill the day, hour, minute, second and millisecond fields and
 * ask the parent to refresh when the timer finishes. Tapping the card asks the server for its
 * current status through NetApi.getItemCard, then either opens the returned router URL or asks the
 * parent to refresh. The host sets the public parentListener and requestTag fields and calls
 * cancelCountDown to stop the timer.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonCenterItemCardInfoBean;
import com.melrovel.fu.model.yqp.GroupItemCardStatusBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * fun:个人中心，权益卡入口视图控件
 */
public class ItemCardEnterInPersonCenterView extends FrameLayout {
    /**
     * Callbacks the host implements so this view can trigger a full refresh, reach an Activity for
     * routing, and show or hide a loading indicator around the status request. Every call site
     * checks parentListener for null, so without a listener the countdown still runs and failed
     * requests still toast, but nothing is routed or refreshed.
     */
    public interface UpdateParentViewListener {
        void onRefreshNeeded();
        Activity getActivity();
        void showLoading();
        void hideLoading();
    }

    private TextView tvDayNum, tvDayLabel, tvHourNum, tvMinNum, tvSecNum, tvMillNum, tvCardName, tvUseItemCard;
    private RelativeLayout rootView;
    private ImageView ivCloseItemCard;
    /**
     * Only the instance stored here can be stopped, so bindData stops it before assigning a new
     * one, and an earlier timer does not keep writing to the same text views.
     */
    private BYCountDownTimer countDownTimer;

    private TextView tvHourLabel, tvMinLabel, tvSecLabel; // 时分秒标签

    /**
     * One drawable instance is shared by all five digit views; restoreDefaultStyle puts this same
     * instance back after type "4" clears it.
     */
    private GradientDrawable timerGradient;
    /**
     * The arrays are index-aligned: digitSizes[i] belongs to digitViews[i] and labelMargins[i] to
     * labelViews[i]. There are five digits (day, hour, minute, second, millisecond) but only four
     * labels, because the millisecond digit has no label here.
     */
    private TextView[] digitViews, labelViews;
    /**
     * Each row holds {width, height} for a digit, or {marginStart, marginEnd} for a label, as
     * inflated from the layout.
     */
    private int[][] digitSizes, labelMargins;

    public ItemCardEnterInPersonCenterView(@NonNull Context context) {
        this(context, null);
    }

    public ItemCardEnterInPersonCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // All constructors end in the three-argument one, so initViews runs exactly once per
        // instance.
        this(context, attrs, -1);
    }

    public ItemCardEnterInPersonCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_item_card_entrance_in_peraonal_center, ItemCardEnterInPersonCenterView.this, true);
        rootView = findViewById(R.id.rootView);
        tvDayNum = findViewById(R.id.tv_dayNumber);
        tvDayLabel = findViewById(R.id.tv_dayLabel);
        tvHourNum = findViewById(R.id.tv_hourNumber);
        tvMinNum = findViewById(R.id.tv_minuteNumber);
        tvSecNum = findViewById(R.id.tv_secondNumber);
        tvMillNum = findViewById(R.id.tv_millNumber);
        tvCardName = findViewById(R.id.tvCardName);
        tvUseItemCard = findViewById(R.id.tvUseItemCard);
        ivCloseItemCard = findViewById(R.id.ivCloseItemCard);
        tvHourLabel = findViewById(R.id.tv_hourLabel);
        tvMinLabel = findViewById(R.id.tv_minuteLabel);
        tvSecLabel = findViewById(R.id.tv_secondLabel);

        // 使用按钮
        GradientDrawable buttonGradient = new GradientDrawable();
        buttonGradient.setColor(0xfff8dba5);
        // The radius is 4dp converted to pixels for the screen density, e.g. 8px at density 2.0.
        buttonGradient.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()));
        buttonGradient.setShape(GradientDrawable.RECTANGLE);
        tvUseItemCard.setBackground(buttonGradient);
        // 倒计时数字背景
        timerGradient = new GradientDrawable();
        timerGradient.setColor(0x66fedc8d);
        timerGradient.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
        timerGradient.setShape(GradientDrawable.RECTANGLE);
        tvDayNum.setBackground(timerGradient);
        tvHourNum.setBackground(timerGradient);
        tvMinNum.setBackground(timerGradient);
        tvSecNum.setBackground(timerGradient);
        tvMillNum.setBackground(timerGradient);

        digitViews = new TextView[]{tvDayNum, tvHourNum, tvMinNum, tvSecNum, tvMillNum};
        labelViews = new TextView[]{tvDayLabel, tvHourLabel, tvMinLabel, tvSecLabel};
        // The sizes are captured before any bind changes them. They may be WRAP_CONTENT or
        // MATCH_PARENT constants rather than pixels; either way they are copied back unchanged.
        digitSizes = new int[digitViews.length][2];
        for (int i = 0; i < digitViews.length; i++) {
            ViewGroup.LayoutParams params = digitViews[i].getLayoutParams();
            digitSizes[i][0] = params.width;
            digitSizes[i][1] = params.height;
        }
        labelMargins = new int[labelViews.length][2];
        for (int i = 0; i < labelViews.length; i++) {
            // A missing label, or one whose params are not margin params, keeps a {0, 0} row and
            // is skipped again on restore.
            if (labelViews[i] != null && labelViews[i].getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) labelViews[i].getLayoutParams();
                labelMargins[i][0] = params.getMarginStart();
                labelMargins[i][1] = params.getMarginEnd();
            }
        }
    }

    /**
     * 恢复倒计时数字的默认背景、尺寸和标签边距
     */
    private void restoreDefaultStyle() {
        // Reapplies the shared timerGradient and the saved sizes and margins index by index.
        // setLayoutParams is called each time so the parent lays the views out again with the
        // restored values.
        for (int i = 0; i < digitViews.length; i++) {
            digitViews[i].setBackground(timerGradient);
            ViewGroup.LayoutParams params = digitViews[i].getLayoutParams();
            params.width = digitSizes[i][0];
            params.height = digitSizes[i][1];
            digitViews[i].setLayoutParams(params);
        }
        for (int i = 0; i < labelViews.length; i++) {
            if (labelViews[i] != null && labelViews[i].getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) labelViews[i].getLayoutParams();
                params.setMarginStart(labelMargins[i][0]);
                params.setMarginEnd(labelMargins[i][1]);
                labelViews[i].setLayoutParams(params);
            }
        }
    }

    /**
     * Shows loading, then fetches this card's current status. On success, a non-empty result
     * status equal to the bound status opens result.routerUrl in the host Activity. Any other
     * result, including an empty status on either side, asks the parent to refresh and stops the
     * countdown. A null result does neither. Loading is hidden in both callbacks, and a failure
     * with an error shows its message as a short toast.
     */
    private void requestItemCardStatus(@NonNull final PersonCenterItemCardInfoBean cardBean) {
        if (parentListener != null) {
            parentListener.showLoading();
        }
        // requestTag is read when the request is made, so the value it holds at click time goes
        // with the request.
        NetApi.getItemCard(cardBean.itemCardId, new GsonCallback2<GroupItemCardStatusBean>(GroupItemCardStatusBean.class) {
            @Override
            public void onSuccess(GroupItemCardStatusBean result) throws Exception {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.itemCardStatus)
                            && !TextUtils.isEmpty(cardBean.itemCardStatus)
                            && result.itemCardStatus.equals(cardBean.itemCardStatus)) {
                        // 状态无变化，可以跳转
                        if (parentListener != null && parentListener.getActivity() != null) {
                            Utils.getRouterUtils().openUrl(parentListener.getActivity(), result.routerUrl);
                        }
                    } else {
                        // 权限状态有变化刷新个人中心
                        if (parentListener != null) {
                            parentListener.onRefreshNeeded();
                        }
                        // 状态有变化，取消当前倒计时
                        cancelCountDown();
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
     * Puts the display in its finished state: the day digit and day label are hidden and the other
     * fields are zeroed, showing 00, 00, 00 and 0 in the millisecond field.
     */
    private void resetCountDownText() {
        if (tvDayNum != null && tvDayNum.getVisibility() != View.GONE) {
            tvDayNum.setVisibility(View.GONE);
            tvDayLabel.setVisibility(View.GONE);
        }

        setTextSafely(tvHourNum, "00");
        setTextSafely(tvMinNum, "00");
        setTextSafely(tvSecNum, "00");
        setTextSafely(tvMillNum, "0");
    }

    /**
     * 动态调整文本容器宽度（匹配内容大小）
     */
    private void wrapTextContent(TextView view) {
        // Casts to LinearLayout.LayoutParams, so it only works when the parent is a LinearLayout.
        // Any other params type throws ClassCastException, which is caught and printed, leaving
        // the view unchanged.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置文本边距数值
     */
    private void clearTextMargins(TextView view) {
        // Uses the same LinearLayout.LayoutParams cast; on a cast failure the margins stay as they
        // were.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMarginStart(0);
            params.setMarginEnd(0);
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called again on the same view: each call starts from restoreDefaultStyle, cancels the
     * previous timer and replaces both click listeners, which capture this cardBean. An empty
     * itemCardType, or any type other than "1" to "4", leaves tvCardName's background as it was.
     */
    public void bindData(@NonNull final PersonCenterItemCardInfoBean cardBean) {
        restoreDefaultStyle();
        if (!TextUtils.isEmpty(cardBean.itemCardType)) {
            // 设置不同类型卡片的样式
            switch (cardBean.itemCardType) {
                case "1":
                    tvCardName.setBackgroundResource(R.mipmap.img_my_tips_quanminpincard);
                    break;

                case "2":
                    tvCardName.setBackgroundResource(R.mipmap.img_my_tips_cantuancard);
                    break;

                case "3":
                    tvCardName.setBackgroundResource(R.mipmap.img_my_tips_choujiangcard);
                    break;

                // Type "4" drops the shared digit backgrounds and margins and sizes the digits to
                // their content. Every bind first restores the default style, so these changes do
                // not carry over to another type.
                case "4":
                    tvCardName.setBackgroundResource(R.mipmap.img_mefy_card);

                    // 特殊样式：去掉数字背景，数字按内容大小显示，去掉标签边距
                    // 1. 天
                    tvDayNum.setBackground(null);
                    wrapTextContent(tvDayNum);
                    clearTextMargins(tvDayLabel);

                    // 2. 时分秒背景清空
                    tvHourNum.setBackground(null); // 小时数字
                    wrapTextContent(tvHourNum);
                    clearTextMargins(tvHourLabel);

                    tvMinNum.setBackground(null);
                    wrapTextContent(tvMinNum);
                    clearTextMargins(tvMinLabel);

                    tvSecNum.setBackground(null);
                    wrapTextContent(tvSecNum);
                    clearTextMargins(tvSecLabel);

                    // 毫秒数字固定宽度
                    tvMillNum.setBackground(null);
                    // The millisecond digit gets a fixed 8dp width with wrap-content height
                    // instead of wrapping, so its width does not depend on the digit drawn.
                    ViewGroup.LayoutParams millParams = tvMillNum.getLayoutParams();
                    millParams.width = BYSystemHelper.dpToPx(8f);
                    millParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tvMillNum.setLayoutParams(millParams);
                default:
                    break;
            }
        }

        // 取消旧的倒计时后开始新的倒计时，页面结束时需要取消
        cancelCountDown();
        // The countdown starts from cardBean.obtainRemainTime(). The cancelCountDown call just
        // above must come before this assignment, because once the field is overwritten the old
        // timer can no longer be reached to stop it.
        this.countDownTimer = new BYCountDownTimer(cardBean.obtainRemainTime()) {
            @Override
            protected void updateDisplay(String days, String hours, String minutes, String seconds, String milliseconds) {
                // An empty days string hides the day digit and label. A non-empty one shows them
                // again if an earlier tick or resetCountDownText hid them. The visibility checks
                // avoid setting visibility again on every tick.
                if (TextUtils.isEmpty(days)) {
                    if (tvDayNum != null && tvDayNum.getVisibility() != GONE) {
                        tvDayNum.setVisibility(GONE);
                        tvDayLabel.setVisibility(GONE);
                    }
                } else {
                    if(tvDayNum != null){
                        // 之前隐藏了，这里重新显示
                        if (tvDayNum.getVisibility() != VISIBLE) {
                            tvDayNum.setVisibility(VISIBLE);
                            if (tvDayLabel != null) tvDayLabel.setVisibility(VISIBLE);
                        }

                        setTextSafely(tvDayNum, days);
                    }
                }

                setTextSafely(tvHourNum, hours);
                setTextSafely(tvMinNum, minutes);
                setTextSafely(tvSecNum, seconds);
                setTextSafely(tvMillNum, milliseconds);
            }

            @Override
            public void onFinish() {
                // 倒计时结束刷新状态
                resetCountDownText();

                if (parentListener != null) {
                    parentListener.onRefreshNeeded();
                }
            }
        };
        this.countDownTimer.start();

        // A tap sends the status request only when ReClickHelper.canClick returns true.
        rootView.setOnClickListener(v -> {
            if (ReClickHelper.canClick()) {
                requestItemCardStatus(cardBean);
            }
        });

        // Closing stops the countdown and asks the parent to refresh; this view does not hide
        // itself here.
        ivCloseItemCard.setOnClickListener(v -> {
            cancelCountDown();

            if (parentListener != null) {
                parentListener.onRefreshNeeded();
            }
        });
    }

    /**
     * The null check covers ids that the inflated layout may not contain, since findViewById
     * returns null for them.
     */
    private void setTextSafely(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * 取消定时器
     */
    public void cancelCountDown() {
        // Does nothing before the first bind, when no timer exists yet. The stopped timer stays in
        // the field until the next bind replaces it.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * The tag sent with each status request; the host sets it.
     */
    public String requestTag;

    /**
     * May be null; every use checks it first.
     */
    public UpdateParentViewListener parentListener;
}
