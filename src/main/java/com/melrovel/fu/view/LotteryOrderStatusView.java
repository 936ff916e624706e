/*
 * Shows one of three order-status panels, picked by the showProgressType string of the order
 * progress data: "2" is a status panel with icon, title, amount and tip, "1" is a progress bar
 * with a tip, and "3" is a replacement panel with title and tip. Callers pass data through
 * setOrderData, which stores it and calls refreshView. refreshView hides every panel and cancels
 * any running countdown before it shows the chosen one. When the status tip is a countdown, a
 * MinuteSecondTimer rewrites the tip on each tick with the remaining time highlighted, and calls
 * the OnTimeOutListener when it finishes.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.domain.orderlist.OrderStatusEnum;
import com.melrovel.fu.utils.MinuteSecondTimer;

public class LotteryOrderStatusView extends FrameLayout {

    private LinearLayout statusLayout;
    private TextView titleView;
    private TextView subtitleLabelView;
    private TextView subtitleView;
    private TextView descriptView;
    private LinearLayout progressLayout;
    private OrderProgressView progressView;
    private TextView progressDescView;
    private LinearLayout replaceLayout;
    private TextView replaceTitleView;
    private TextView replaceDescView;

    private MinuteSecondTimer countDownTimer;
    /**
     * Reused on every tick: it is cleared and refilled rather than rebuilt, and descriptView is
     * given the same builder each time.
     */
    private SpannableStringBuilder spannableText = new SpannableStringBuilder();
    /**
     * Holds the tip with its placeholder already replaced, so later ticks only format numbers; it
     * is reset to empty whenever a new countdown starts.
     */
    private String timeTemplate = "";

    /**
     * The last values given to setOrderData; refreshView and updateTitleIcon read these rather
     * than taking parameters, so they must be set before either runs.
     */
    private OrderDetailBean.OrderProgress orderProgress;
    private OnTimeOutListener timeOutListener;
    private String closedPrice;
    private String payPrice;
    private String orderStatusCode;

    public LotteryOrderStatusView(Context context) {
        this(context, null);
    }

    public LotteryOrderStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryOrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Attaches the layout to this view, which is why the findViewById calls below find its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_lottery_bill_status, this, true);
        statusLayout = findViewById(R.id.layout_order_status);
        titleView = findViewById(R.id.tv_order_status_title);
        subtitleLabelView = findViewById(R.id.tv_order_status_subtitle_label);
        subtitleView = findViewById(R.id.tv_order_status_subtitle);
        descriptView = findViewById(R.id.tv_order_status_descript);

        progressLayout = findViewById(R.id.layout_order_progress);
        progressView = findViewById(R.id.order_progress_view);
        progressDescView = findViewById(R.id.tv_order_progress_descript);

        replaceLayout = findViewById(R.id.layout_replace_status);
        replaceTitleView = findViewById(R.id.tv_replace_title);
        replaceDescView = findViewById(R.id.tv_replace_descript);

        // All panels stay hidden until data is bound.
        statusLayout.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
        replaceLayout.setVisibility(GONE);
    }

    /**
     * Any status other than NEED_PAY or CLOSED clears the drawable, so an icon from an earlier
     * status is not left behind on a reused view.
     */
    private void updateTitleIcon() {
        if (OrderStatusEnum.NEED_PAY.equalsCode(orderStatusCode)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_order_pendingpayment), null, null, null);
        } else if (OrderStatusEnum.CLOSED.equalsCode(orderStatusCode)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_order_closed), null, null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setOrderData(OrderDetailBean.OrderProgress orderProgress, String closedPrice, String payPrice, String orderStatusCode) {
        this.orderProgress = orderProgress;
        this.closedPrice = closedPrice;
        this.payPrice = payPrice;
        this.orderStatusCode = orderStatusCode;
        refreshView();
    }

    /**
     * Can be called again on its own to redraw from the stored data; a null orderProgress throws
     * inside the try and ends with every panel hidden.
     */
    public void refreshView() {
        try {
            String showProgressType = orderProgress.showProgressType;
            statusLayout.setVisibility(GONE);
            progressLayout.setVisibility(GONE);
            replaceLayout.setVisibility(GONE);
            // Cancelling first keeps an old timer from writing into descriptView after the panel
            // or tip has changed.
            stopCountDown();

            // The type is compared as a string; any other value, or null, leaves all three panels
            // hidden.
            if ("2".equals(showProgressType)) {
                statusLayout.setVisibility(VISIBLE);
                OrderDetailBean.OrderProgress.ProgressStatus progressStatus = orderProgress.progressStatus;
                updateTitleIcon();
                titleView.setText(progressStatus.title);
                subtitleLabelView.setText(progressStatus.subTitle);
                // The amount shown depends on the status: NEED_PAY uses payPrice and CLOSED uses
                // closedPrice, each shown as "¥0" when empty, so payPrice "12.5" gives "¥12.5".
                // For other statuses subtitleView is not set here and keeps its previous text.
                if (OrderStatusEnum.NEED_PAY.equalsCode(orderStatusCode)) {
                    if (!TextUtils.isEmpty(payPrice)) {
                        subtitleView.setText("¥" + payPrice);
                    } else {
                        subtitleView.setText("¥0");
                    }
                }
                if (OrderStatusEnum.CLOSED.equalsCode(orderStatusCode)) {
                    if (!TextUtils.isEmpty(closedPrice)) {
                        subtitleView.setText("¥" + closedPrice);
                    } else {
                        subtitleView.setText("¥0");
                    }
                }
                setCommonOrderTip(progressStatus);
            } else if ("1".equals(showProgressType)) {
                progressLayout.setVisibility(VISIBLE);
                OrderDetailBean.OrderProgress.ProgressBar progressBar = orderProgress.progressBar;
                progressView.setProgress(progressBar.hint, progressBar.iniIndex());
                progressDescView.setText(progressBar.tip);
            } else if ("3".equals(showProgressType)) {
                replaceLayout.setVisibility(VISIBLE);
                OrderDetailBean.OrderProgress.ProgressStatus progressStatus = orderProgress.progressStatus;
                replaceTitleView.setText(progressStatus.title);
                replaceDescView.setText(progressStatus.tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusLayout.setVisibility(GONE);
            progressLayout.setVisibility(GONE);
            replaceLayout.setVisibility(GONE);
        }
    }

    /**
     * A countdown is started only when isCountDown is exactly "1"; otherwise the tip is shown as
     * plain, centred text.
     */
    private void setCommonOrderTip(OrderDetailBean.OrderProgress.ProgressStatus progressStatus) {
        String tip = progressStatus.tip;
        if ("1".equals(progressStatus.isCountDown)) {
            int leaveTime = progressStatus.intLeaveTime();
            stopCountDown();
            // Clearing the cached template makes the first tick build it from this tip rather than
            // the previous one.
            timeTemplate = "";
            countDownTimer = new MinuteSecondTimer(leaveTime) {

                @Override
                public void onTick(int minutes, int second) {
                    String countDownText = formatCountDownTip(tip, minutes, second);
                    // the remaining time is wrapped in spaces and highlighted
                    int startPosition = countDownText.indexOf(" ");
                    int endPosition = countDownText.lastIndexOf(" ");
                    spannableText.clear();
                    spannableText.append(countDownText);
                    // An empty tip formats to "", so both indexes are -1 and no span is set.
                    if (startPosition >= 0 && endPosition > startPosition) {
                        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.f85453)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    descriptView.setText(spannableText);
                    descriptView.setGravity(Gravity.LEFT);
                }

                // Only notifies the listener; the view does not refresh itself when the time runs
                // out.
                @Override
                public void onFinish() {
                    if (timeOutListener != null) {
                        timeOutListener.onTimeOut();
                    }
                }
            };
            countDownTimer.start();
        } else {
            stopCountDown();
            descriptView.setText(tip);
            descriptView.setGravity(Gravity.CENTER);
        }
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Cancelling on detach stops ticks from updating a view that is no longer shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    /**
     * The template is built from the first non-empty tip of each countdown and cached in
     * timeTemplate for its later ticks. %02d pads seconds, so 7 becomes "07".
     */
    private String formatCountDownTip(String tip, int minutes, int second) {
        if (TextUtils.isEmpty(tip)) {
            return "";
        }
        String formatedTime;
        if (TextUtils.isEmpty(timeTemplate)) {
            // If the tip has no {leaveTime}, the template is the tip itself, and String.format
            // ignores the unused minute and second arguments.
            timeTemplate = tip.replace("{leaveTime}", " %d分 %02d秒 ");
            formatedTime = String.format(timeTemplate, minutes, second);
        } else {
            formatedTime = String.format(timeTemplate, minutes, second);
        }
        return formatedTime;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null is allowed because onFinish
     * checks for it.
     */
    public void setOnTimeOutListener(OnTimeOutListener listener) {
        timeOutListener = listener;
    }

    public interface OnTimeOutListener {
        void onTimeOut();
    }
}
