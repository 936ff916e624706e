/*
 * Shows one cashback order as a card inside this LinearLayout. bindProduct keeps the bean, styles
 * the card from statusPosition, and fills in the status, image, name, standards and price. It then
 * runs the description, countdown and button steps in that order. The countdown in countDownTimer
 * is state shared with the window callbacks: detaching stops it, and reattaching rebuilds it from
 * the kept bean, so the remaining time is worked out again from the clock rather than resumed.
 * Button clicks go to whichever of the three listeners the host has set, read at click time.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductBean;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYCountDownTimerBase;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ConvertUtils;

public class CashbackOrderView extends LinearLayout {

    private LinearLayout containerLayout;
    private LinearLayout contentLayout;//实际设置背景色

    private TextView statusText;
    private LinearLayout leftTimeLayout;
    private TextView leftTimeText;
    private TextView leftTimeEndText;

    private ImageView productImage;
    private TextView productNameText;
    private TextView productStandardsText;
    private TextView priceText;
    private TextView descText;

    private TextView productButton;

    /**
     * Holds the single countdown; every restart stops the previous one first, so no two timers
     * write to leftTimeText.
     */
    private BYCountDownTimer countDownTimer;
    /**
     * Last bound bean, kept so onAttachedToWindow can restart the countdown; it stays null until
     * bindProduct runs.
     */
    private CashbackChannelProductBean productBean;

    public CashbackOrderView(Context context) {
        super(context);
        initViews(context);
    }

    public CashbackOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CashbackOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the lookups below search that subtree.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cashback_channel_order, this, true);

        containerLayout = itemView.findViewById(R.id.llCashbackChannelOrderContainer);
        contentLayout = itemView.findViewById(R.id.llCashbackChannelOrderContent);

        statusText = itemView.findViewById(R.id.tvCashbackChannelOrderStatus);
        leftTimeLayout = itemView.findViewById(R.id.llCashbackChannelOrderLeftTime);
        leftTimeText = itemView.findViewById(R.id.tvCashbackChannelOrderLeftTime);
        leftTimeEndText = itemView.findViewById(R.id.tvCashbackChannelOrderLeftTimeEnd);

        productImage = itemView.findViewById(R.id.imageCashbackChannelOrder);
        productNameText = itemView.findViewById(R.id.tvCashbackChannelProductName);
        productStandardsText = itemView.findViewById(R.id.tvCashbackChannelProductStandards);
        priceText = itemView.findViewById(R.id.tvCashbackChannelOrderPrice);
        descText = itemView.findViewById(R.id.tvCashbackChannelOrderDesc);

        productButton = itemView.findViewById(R.id.tvCashbackChannelProductBtn);
    }

    public void bindProduct(CashbackChannelProductBean productBean, int position, int statusPosition) {
        this.productBean = productBean;
        // statusPosition 0 gives a white container with the light rounded content background, and
        // 1 a transparent container with the white rounded one; any other value keeps whatever
        // background and padding were set before.
        switch (statusPosition) {
            case 0:
                containerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                contentLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_fffaf6_corner_9));
                // Padding of 16 dp on the sides and 12 dp at the bottom is applied only for
                // position 1 in style 0; other positions keep their existing padding, including
                // any set by an earlier bindProduct call.
                if (position == 1) {
                    containerLayout.setPadding(ConvertUtils.dp2px(16.0F), 0, ConvertUtils.dp2px(16.0F), ConvertUtils.dp2px(12.0F));
                }
                break;
            case 1:
                containerLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                contentLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_ffffff_corner_9));
                containerLayout.setPadding(0, 0, 0, ConvertUtils.dp2px(12.0F));
                break;
            default:
                break;
        }

        statusText.setText(productBean.cashBackStatusText);

        BYImageLoaderUtil.loadImage(getContext(), productBean.image, productImage);

        productNameText.setText(productBean.title);
        productStandardsText.setText(productBean.standards);

        String newPrice;
        // Status 1 labels the amount as still to pay, and every other status as already paid; both
        // use payPrice as is, e.g. 12.50 with status 2 gives "实付：¥ 12.50".
        if (productBean.cashBackStatus == 1) {
            newPrice = "应付：¥ " + productBean.payPrice;
        } else {
            newPrice = "实付：¥ " + productBean.payPrice;
        }
        priceText.setText(newPrice);

        // Of these three steps only updateDescText writes to the bean, storing the filled-in text
        // back into it.
        updateDescText(productBean);

        updateLeftTime(productBean);

        updateButton(productBean);
    }

    private void updateDescText(CashbackChannelProductBean productBean) {
        // Null or empty text hides the line; otherwise the placeholders are filled in and the
        // values highlighted.
        if (TextUtils.isEmpty(productBean.myCashBackText)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);

            // Every letter x, then every letter y, in the template is replaced by the bean's x and
            // y values, and the result is stored back in myCashBackText, so a later bind sees the
            // filled text rather than the template; a y inside the inserted x value is replaced as
            // well.
            if (productBean.myCashBackText.contains("x")) {
                productBean.myCashBackText = productBean.myCashBackText.replace("x", productBean.x);
            }

            if (productBean.myCashBackText.contains("y")) {
                productBean.myCashBackText = productBean.myCashBackText.replace("y", productBean.y);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(productBean.myCashBackText);

            // Only the first occurrence of each value is coloured, found by indexOf; e.g. with x
            // "5" in "返5元" the span covers index 1 to 2.
            if (!TextUtils.isEmpty(productBean.x) && productBean.myCashBackText.contains(productBean.x)) {
                int startIndex = productBean.myCashBackText.indexOf(productBean.x);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4200")), startIndex, startIndex + productBean.x.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(productBean.y) && productBean.myCashBackText.contains(productBean.y)) {
                int startIndex = productBean.myCashBackText.indexOf(productBean.y);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4200")), startIndex, startIndex + productBean.y.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descText.setText(ssb);
        }
    }

    private void updateLeftTime(CashbackChannelProductBean productBean) {
        // When showLeftTime() is false the row is made INVISIBLE, not GONE, so it keeps its space,
        // and any running timer is stopped.
        if (productBean.showLeftTime()) {
            leftTimeLayout.setVisibility(View.VISIBLE);
            int cashBackStatus = productBean.cashBackStatus;
            // Only statuses 1 and 2 set the trailing word; other statuses keep whatever text the
            // layout or an earlier bind left.
            if (1 == cashBackStatus) {//失效
                leftTimeEndText.setText("失效");
            } else if (2 == cashBackStatus) {//关闭
                leftTimeEndText.setText("关闭");
            }
            // The old timer is stopped before a new one is made, since bindProduct and
            // onAttachedToWindow can both reach this while a timer is still running.
            BYCountDownTimerBase oldTimer = countDownTimer;
            if (oldTimer != null) {
                oldTimer.stop();
                countDownTimer = null;
            }
            // The duration is getLeftTimeLong() minus the current elapsedRealtime, so that value
            // is read as a point on the same since-boot clock; e.g. a value 90000 ms ahead of now
            // starts a 90 s countdown.
            countDownTimer = new BYCountDownTimer(productBean.getLeftTimeLong() - SystemClock.elapsedRealtime()) {
                @Override
                protected void updateDisplay(String date, String hour, String minute, String second, String milliSecond) {
                    // Days are shown only when the day field is non-empty and not zero: date "2",
                    // hour "03", minute "04" and second "05" give "2天03:04:05", and otherwise the
                    // text is just "03:04:05". The milliseconds field is never shown.
                    if (TextUtils.isEmpty(date) || "00".equals(date) || "0".equals(date)) {
                        leftTimeText.setText(String.format("%1$s:%2$s:%3$s", hour, minute, second));
                    } else {
                        leftTimeText.setText(String.format("%1$s天%2$s:%3$s:%4$s", date, hour, minute, second));
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the text is set to 00:00:00 whatever the last tick
                    // showed.
                    leftTimeText.setText(String.format("%1$s:%2$s:%3$s", "00", "00", "00"));
                }
            };
            countDownTimer.start();
        } else {
            leftTimeLayout.setVisibility(View.INVISIBLE);
            if (countDownTimer != null) {
                countDownTimer.stop();
                countDownTimer = null;
            }
        }
    }

    private void updateButton(CashbackChannelProductBean productBean) {
        // Status 1 routes to the pay listener, 2 to the share listener, and 3 or 4 to the detail
        // listener; any other value leaves the button's previous text and click handler in place.
        int cashBackStatus = productBean.cashBackStatus;
        if (1 == cashBackStatus) {
            productButton.setText("去支付");
            productButton.setOnClickListener(v -> {
                // The field is read on each click, so a listener set after binding still takes
                // effect, and a null one makes the click do nothing.
                if (payClickListener != null) {
                    payClickListener.onClick(v);
                }
            });
        } else if (2 == cashBackStatus) {
            productButton.setText("邀请助力");
            productButton.setOnClickListener(v -> {
                if (shareClickListener != null) {
                    shareClickListener.onClick(v);
                }
            });
        } else if (3 == cashBackStatus || 4 == cashBackStatus) {
            productButton.setText("返现详情");
            productButton.setOnClickListener(v -> {
                if (detailClickListener != null) {
                    detailClickListener.onClick(v);
                }
            });
        }
    }

    private View.OnClickListener detailClickListener;

    public void setOnClickListenerForCashbackDetail(OnClickListener listener) {
        this.detailClickListener = listener;
    }

    private View.OnClickListener payClickListener;

    public void setOnClickListenerForPay(OnClickListener listener) {
        this.payClickListener = listener;
    }

    private View.OnClickListener shareClickListener;

    public void setOnClickListenerForShare(OnClickListener listener) {
        this.shareClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Rebuilds the countdown from the kept bean on reattach, so time spent detached is
        // counted; nothing happens if no bean has been bound yet.
        if (productBean != null) {
            updateLeftTime(productBean);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer while detached so it no longer updates leftTimeText; the reference is
        // cleared and onAttachedToWindow makes a new one.
        BYCountDownTimerBase oldTimer = countDownTimer;
        if (oldTimer != null) {
            oldTimer.stop();
            countDownTimer = null;
        }
    }
}
