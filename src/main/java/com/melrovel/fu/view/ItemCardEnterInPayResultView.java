/*
 * Shows an item card on the pay result screen with a live countdown and opens the card's target
 * when tapped. The host sets sourceId and parentListener, then calls showItemCard, which styles
 * the card by its type, restarts the BYCountDownTimer and binds the tap. A tap, filtered by
 * ReClickHelper, calls requestItemCardStatus, which fetches the card status from the server: a
 * match with the status already held opens routerUrl, a mismatch asks the host to refresh, and
 * loading is shown and hidden around the request. When the countdown ends the digits are zeroed
 * and the host refreshes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.fu.model.yqp.GroupItemCardStatusBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * Class Note:    支付结果页面的礼金入场券view
 *
 */
public class ItemCardEnterInPayResultView extends RelativeLayout {

    /**
     * Passed as the last argument of NetApi.getItemCard; it is read at tap time, so it only needs
     * to be set before the card is tapped.
     */
    public String sourceId;
    private RelativeLayout rootLayout;
    private ImageView cardNameImage;
    private TextView dayNumber;
    private TextView dayLabel;
    private TextView hourNumber;
    private TextView minuteNumber;
    private TextView secondNumber;
    private TextView millNumber;
    private TextView useButton;
    private BYCountDownTimer countDownTimer;
    /**
     * Every use is null-checked, so without a listener no loading, refresh or navigation happens,
     * though a failed request still shows a toast.
     */
    public UpdateParentViewListener parentListener;

    /**
     * Host callbacks: loading is shown before each status request and hidden after success or
     * failure; refreshParentView runs on a status mismatch or when the countdown ends;
     * getHostActivity supplies the activity for opening the route and may return null, which skips
     * navigation.
     */
    public interface UpdateParentViewListener {
        void showLoading();

        void refreshParentView();  //刷新父页面

        void hideLoading();  //隐藏loading

        Activity getHostActivity();
    }

    public ItemCardEnterInPayResultView(@NonNull Context context) {
        this(context, null);
    }

    public ItemCardEnterInPayResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemCardEnterInPayResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        // Attaches the inflated layout to this view; rootLayout is the tappable card body styled
        // in showItemCard.
        LayoutInflater.from(context).inflate(R.layout.view_item_card_enter_in_pay_result, this, true);
        rootLayout = findViewById(R.id.itemCardInPayResultRootView);
        cardNameImage = findViewById(R.id.ivCardName);
        dayNumber = findViewById(R.id.tv_dayNumber);
        dayLabel = findViewById(R.id.tv_dayLabel);
        hourNumber = findViewById(R.id.tv_hourNumber);
        minuteNumber = findViewById(R.id.tv_minuteNumber);
        secondNumber = findViewById(R.id.tv_secondNumber);
        millNumber = findViewById(R.id.tv_millNumber);
        useButton = findViewById(R.id.tvUseItemCard);

        // One translucent black drawable with 1dp corners is set on all five time cells;
        // applyDimension converts dp to pixels for the current screen density.
        GradientDrawable blackBackground = new GradientDrawable();
        blackBackground.setColor(0x19000000);
        blackBackground.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics()));
        blackBackground.setShape(GradientDrawable.RECTANGLE);
        dayNumber.setBackground(blackBackground);
        hourNumber.setBackground(blackBackground);
        minuteNumber.setBackground(blackBackground);
        secondNumber.setBackground(blackBackground);
        millNumber.setBackground(blackBackground);

        // The use button gets a white background with 15dp corners; its text color is set per card
        // type in showItemCard.
        GradientDrawable whiteBackground = new GradientDrawable();
        whiteBackground.setColor(0xffffffff);
        whiteBackground.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics()));
        whiteBackground.setShape(GradientDrawable.RECTANGLE);
        useButton.setBackground(whiteBackground);
    }

    /**
     * The bean comes from the click listener bound in showItemCard, so the status compared is the
     * one known when showItemCard last ran.
     */
    private void requestItemCardStatus(@NonNull PayResultDialogInfoBean.ItemCardDialogInfoBean itemCardDialogInfoBean) {
        if (parentListener != null) {
            parentListener.showLoading();
        }
        NetApi.getItemCard(itemCardDialogInfoBean.itemCardId, new GsonCallback2<GroupItemCardStatusBean>(GroupItemCardStatusBean.class) {

            @Override
            public void onSuccess(GroupItemCardStatusBean t) {
                // A null response skips both navigation and refresh but still hides loading.
                if (t != null) {
                    // Navigation happens only when both statuses are non-empty and equal; if
                    // either is empty the card is treated as stale. For example, a held status "1"
                    // against a server status "2" calls refreshParentView instead of opening the
                    // route.
                    if (!TextUtils.isEmpty(t.itemCardStatus) && !TextUtils.isEmpty(itemCardDialogInfoBean.itemCardStatus)
                            && t.itemCardStatus.equals(itemCardDialogInfoBean.itemCardStatus)) {
                        if (parentListener != null) {
                            if (parentListener.getHostActivity() != null) {
                                Utils.getRouterUtils().openUrl(parentListener.getHostActivity(), itemCardDialogInfoBean.routerUrl);
                            }
                        }
                    } else {
                        //数据不一致的情况下立刻进行数据刷新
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
            public void onFail(BYError error) {
                // On failure loading is hidden first, then the error message is shown as a toast
                // when an error object is given.
                if (parentListener != null) {
                    parentListener.hideLoading();
                }
                if (error != null) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }

            }
        }, sourceId);
    }

    /**
     * Can be called again with a new bean: styling is reapplied, the previous timer is stopped and
     * replaced, and the click listener is rebound to the new bean.
     */
    public void showItemCard(@NonNull PayResultDialogInfoBean.ItemCardDialogInfoBean itemCardDialogInfoBean) {
        // An empty type or one other than "1", "2" or "3" keeps the layout's own image, width,
        // background and button color.
        if (!TextUtils.isEmpty(itemCardDialogInfoBean.itemCardType)) {
            //1：全民拼 2：参团 3：抽奖
            switch (itemCardDialogInfoBean.itemCardType) {
                case "1":
                    cardNameImage.setImageResource(R.mipmap.img_payment_quanminpincard_text);
                    RelativeLayout.LayoutParams nameLayoutParams1 = (LayoutParams) cardNameImage.getLayoutParams();
                    // The name image width differs per type: 80dp for type 1, 60dp for types 2 and
                    // 3.
                    nameLayoutParams1.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            80, getResources().getDisplayMetrics());
                    cardNameImage.setLayoutParams(nameLayoutParams1);
                    rootLayout.setBackgroundResource(R.mipmap.img_payment_quanminpincard_bg);
                    useButton.setTextColor(0xfff5586d);
                    break;
                case "2":
                    cardNameImage.setImageResource(R.mipmap.img_payment_cantuancard_text);
                    RelativeLayout.LayoutParams nameLayoutParams2 = (LayoutParams) cardNameImage.getLayoutParams();
                    nameLayoutParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            60, getResources().getDisplayMetrics());
                    cardNameImage.setLayoutParams(nameLayoutParams2);
                    rootLayout.setBackgroundResource(R.mipmap.img_payment_cantuancard_bg);
                    useButton.setTextColor(0xff795fff);
                    break;
                case "3":
                    cardNameImage.setImageResource(R.mipmap.img_payment_choujiangcard_text);
                    RelativeLayout.LayoutParams nameLayoutParams3 = (LayoutParams) cardNameImage.getLayoutParams();
                    nameLayoutParams3.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            60, getResources().getDisplayMetrics());
                    cardNameImage.setLayoutParams(nameLayoutParams3);
                    rootLayout.setBackgroundResource(R.mipmap.img_payment_choujiangcard_bg);
                    useButton.setTextColor(0xffff7543);
                    break;
                default:
                    break;
            }
        }

        // Stopping the old timer first keeps two timers from writing to the same cells.
        cancelCountDown();
        // The starting time comes from obtainRemainTime; updateDisplay receives each tick already
        // split into per-unit strings.
        countDownTimer = new BYCountDownTimer(itemCardDialogInfoBean.obtainRemainTime()) {
            @Override
            protected void updateDisplay(String dayStr, String hourStr, String minuteStr, String secondStr, String millStr) {
                // An empty day string hides the day cell and its label; visibility is only set
                // when it changes, since this runs on every tick.
                if (TextUtils.isEmpty(dayStr)) {
                    if (dayNumber != null && dayNumber.getVisibility() != GONE) {
                        dayNumber.setVisibility(GONE);
                        dayLabel.setVisibility(GONE);
                    }
                } else if (dayNumber != null) {
                    if (dayNumber.getVisibility() != VISIBLE) {
                        dayNumber.setVisibility(VISIBLE);
                        if (dayLabel != null) {
                            dayLabel.setVisibility(VISIBLE);
                        }
                    }
                    setTimeText(dayNumber, dayStr);
                }
                setTimeText(hourNumber, hourStr);
                setTimeText(minuteNumber, minuteStr);
                setTimeText(secondNumber, secondStr);
                setTimeText(millNumber, millStr);
            }

            @Override
            public void onFinish() {
                //倒计时结束后重置倒计时并刷新当前支付结果页面
                resetCountDownViews();
                // The host refresh runs after the digits are zeroed, and only if a listener is
                // set.
                if (parentListener != null) {
                    parentListener.refreshParentView();
                }
            }
        };
        countDownTimer.start();
        rootLayout.setOnClickListener((View v) -> {
            // canClick drops rapid repeat taps before they reach the status request.
            if (ReClickHelper.canClick()) {
                requestItemCardStatus(itemCardDialogInfoBean);
            }
        });
    }

    /**
     * Puts the display in its finished state: day cell hidden, hours, minutes and seconds "00",
     * and the last cell "0".
     */
    private void resetCountDownViews() {
        if (dayNumber != null && dayNumber.getVisibility() != GONE) {
            dayNumber.setVisibility(GONE);
            dayLabel.setVisibility(GONE);
        }
        setTimeText(hourNumber, "00");
        setTimeText(minuteNumber, "00");
        setTimeText(secondNumber, "00");
        setTimeText(millNumber, "0");
    }

    private void setTimeText(TextView textView, String time) {
        if (textView != null) {
            textView.setText(time);
        }
    }

    /**
     * Public so the host can stop the ticking; before showItemCard runs there is no timer and this
     * does nothing.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }
}
