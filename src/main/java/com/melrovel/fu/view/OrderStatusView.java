/*
 * Shows an order's status header: a title, a tip line that may count down, an optional
 * auto-receive countdown line and a status badge. bindProgress stores the progress and order info
 * and calls refresh. refresh draws the tip according to showProgressType, then applies the badge
 * and the parent-order overrides. Two timers may run, one for the tip and one for auto receipt,
 * and both report expiry through OnTimeOutListener. Both are cancelled when a new tip countdown
 * starts and when the view leaves the window. The tip's format string is cached in a field and
 * reset for each countdown.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.domain.OrderDetailBean.OrderInfo;
import com.melrovel.fu.domain.OrderDetailBean.OrderProgress;
import com.melrovel.fu.domain.orderlist.OrderRelationEnum;
import com.melrovel.fu.domain.orderlist.OrderStatusEnum;
import com.melrovel.fu.utils.MinuteSecondTimer;
import com.melrovel.utils.BYCountDownTimer;
import com.blankj.utilcode.util.ConvertUtils;

public class OrderStatusView extends FrameLayout {

    private TextView titleView;
    private TextView tipView;
    private TextView autoReceiveView;
    private ImageView statusIcon;

    private OrderProgress progress;
    /**
     * Reused on every tip tick: it is cleared, refilled and handed to tipView.
     */
    private SpannableStringBuilder tipBuilder = new SpannableStringBuilder();

    private OnTimeOutListener timeOutListener;
    /**
     * Only setCommonOrderTip creates this tip countdown. refresh cancels it for show types "1" and
     * "3".
     */
    private MinuteSecondTimer leaveTimer;
    /**
     * setAutoReceive creates this countdown and stops the previous one first.
     */
    private BYCountDownTimer receiveTimer;

    public void setOnTimeOutListener(OnTimeOutListener onTimeOutListener) {
        timeOutListener = onTimeOutListener;
    }

    /**
     * Copied from orderInfo in bindProgress. refresh compares it with the closed and paid status
     * codes.
     */
    private String orderStatus;
    /**
     * Built from the first non-empty tip of each countdown and reused for its later ticks.
     */
    private String leaveTimeFormat = "";
    private OrderInfo orderInfo;

    public OrderStatusView(Context context) {
        this(context, null);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyjkle) {
        super(context, attrs, defStyjkle);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bill_status, this, true);

        titleView = (TextView) findViewById(R.id.tv_order_status_title);
        tipView = (TextView) findViewById(R.id.tv_order_status_descript);
        autoReceiveView = (TextView) findViewById(R.id.tvAutoReceive);
        statusIcon = (ImageView) findViewById(R.id.iv_order_status_isFinished);
    }

    /**
     * orderInfo must be non-null here because its status is read immediately. A later refresh
     * reads both stored fields.
     */
    public void bindProgress(OrderProgress progress, OrderInfo orderInfo) {
        this.progress = progress;
        this.orderStatus = orderInfo.orderStatus;
        this.orderInfo = orderInfo;

        refresh();
    }

    /**
     * Can be called again without new data to redraw from the stored progress. Show type "2" draws
     * the general tip, possibly as a countdown. Type "1" draws a fixed tip plus the auto-receive
     * line. Type "3" draws only a fixed tip. Any other type leaves the tip text unchanged.
     * Exceptions in this block are caught and printed, so the relation overrides below still run.
     */
    public void refresh() {
        try {
            String showType = progress.showProgressType;
            titleView.setText(progress.title);
            if ("2".equals(showType)) {
                setCommonOrderTip(progress);
            } else if ("1".equals(showType)) {
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                // Types "2" and "3" never change autoReceiveView. In type "1", the line is hidden
                // only when both its time and its text are empty; otherwise setAutoReceive chooses
                // between a countdown, static text or hiding it.
                this.tipView.setText(progress.tip);
                if (TextUtils.isEmpty(progress.autoReceiveTime) && TextUtils.isEmpty(progress.autoReceiveText)) {
                    this.autoReceiveView.setVisibility(GONE);
                } else {
                    setAutoReceive();
                }
            } else if ("3".equals(showType)) {
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                this.tipView.setText(progress.tip);
            }

            // labelShow "1" selects the unfinished badge and "2" the finished badge. Any other
            // value, or a null orderInfo, hides the badge.
            if (orderInfo != null && "1".equals(orderInfo.labelShow)) {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.mipmap.icon_order_status_unfinish);
            } else if (orderInfo != null && "2".equals(orderInfo.labelShow)) {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.mipmap.icon_order_status_finished);
            } else {
                statusIcon.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //母子单状态调整
        if (OrderRelationEnum.PARENT.equalsCode(orderInfo.orderRelation) && (OrderStatusEnum.CLOSED.equalsCode(orderStatus) || OrderStatusEnum.PAID.equalsCode(orderStatus))) {
            // Closed or paid parent orders show only the title. The tip and auto-receive lines are
            // hidden, and the title gets a 20 dp bottom margin instead. This runs after the
            // type-based drawing, so it overrides it.
            tipView.setVisibility(GONE);
            autoReceiveView.setVisibility(GONE);
            // The cast requires the title's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            params.bottomMargin = ConvertUtils.dp2px(20);
        }

        // 新人专享调整
        if (OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderInfo.orderRelation)) {
            // New-user discount parent orders collapse in the same way when closed or paid. They
            // also never show the status badge, whatever labelShow says.
            if (OrderStatusEnum.CLOSED.equalsCode(orderStatus) || OrderStatusEnum.PAID.equalsCode(orderStatus)) {
                tipView.setVisibility(GONE);
                autoReceiveView.setVisibility(GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                params.bottomMargin = ConvertUtils.dp2px(20);
            }
            statusIcon.setVisibility(GONE);
        }
    }

    /**
     * 最后用 SpannableStringBuilder 一块显示，只用一个 TextView
     */
    private void setCommonOrderTip(OrderProgress progress) {
        // Only show type "2" reaches this method. The tip text is forced to white. When
        // isCountDown is "1", both timers, including the auto-receive one, are stopped before a
        // new MinuteSecondTimer starts. Otherwise the timers stop and the tip is shown as plain
        // centred text.
        final String tip = progress.tip;

        this.tipView.setTextColor(getResources().getColor(R.color.white));

        if ("1".equals(progress.isCountDown)) {
            int leaveTime = progress.intLeaveTime();
            cancelTimers();
            // Clearing the cached format makes the first tick rebuild it from the current tip, so
            // a rebind with a new tip text does not keep the old pattern.
            leaveTimeFormat = "";
            leaveTimer = new MinuteSecondTimer(leaveTime) {
                @Override
                public void onTick(int minute, int second) {
                    //先变成文字
                    String display = formatLeaveTime(tip, minute, second);

                    //分布起始字符给上色
                    int start = display.indexOf(" ");
                    // The highlighted range runs from the first space to the last space in the
                    // whole string. For example, tip "{leaveTime}left" with 5 minutes 30 seconds
                    // gives " 05分 30秒 left", so start is 0, end is 8, and " 05分 30秒" is coloured.
                    // Any space in the tip's own text moves these bounds.
                    int end = display.lastIndexOf(" ");
                    tipBuilder.clear();
                    tipBuilder.append(display);
                    // start is -1 only when the display has no space at all, such as an empty tip
                    // for which formatLeaveTime returns "".
                    if (start >= 0) {
                        tipBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F7B747))
                                , start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tipView.setText(tipBuilder);
                    tipView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onFinish() {

                    // Expiry only notifies the listener; the tip keeps the last text drawn.
                    if (timeOutListener != null) {
                        timeOutListener.onTipTimeout();
                    }
                }

            };
            leaveTimer.start();
        } else {
            cancelTimers();
            this.tipView.setText(tip);
            this.tipView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Stops both timers when the view is detached. Reattaching does not restart them; the timers
     * start again only when refresh or bindProgress runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelTimers();

        super.onDetachedFromWindow();
    }

    /**
     * Replaces the {leaveTime} placeholder with a zero-padded minute and second pattern, padded by
     * a space on each side, once per countdown. Each tick is then formatted with that pattern. For
     * example, minute 5 and second 7 give 05 and 07. An empty tip returns "" without touching the
     * cache.
     */
    private String formatLeaveTime(String textFormat, int minute, int second) {
        if (TextUtils.isEmpty(textFormat)) {
            return "";
        }
        if (TextUtils.isEmpty(leaveTimeFormat)) {
            // Parent orders write minutes as 分钟 and others as 分. The choice is made with the first
            // tip of each countdown and kept for its later ticks.
            if (OrderRelationEnum.PARENT.equalsCode(orderInfo.orderRelation)) {
                leaveTimeFormat = textFormat.replace("{leaveTime}", " %02d分钟 %02d秒 ");
            } else {
                leaveTimeFormat = textFormat.replace("{leaveTime}", " %02d分 %02d秒 ");
            }
        }

        return String.format(leaveTimeFormat, minute, second);
    }

    /**
     * An empty, "0" or "00" field counts as zero. This is used to drop leading day, hour and
     * minute parts.
     */
    private boolean isZeroTime(String timeItem) {
        return TextUtils.isEmpty(timeItem) || "00".equals(timeItem) || "0".equals(timeItem);
    }

    /**
     * A positive autoReceiveTime takes priority over autoReceiveText. An empty, unparsable or
     * non-positive time falls back to the text, and with neither the line is hidden.
     */
    private void setAutoReceive() {

        long receiveTime = 0;
        try {
            if (!TextUtils.isEmpty(progress.autoReceiveTime)) {
                receiveTime = Long.valueOf(progress.autoReceiveTime);
            }
        } catch (NumberFormatException e) {
        }

        if (receiveTime > 0) {
            autoReceiveView.setVisibility(VISIBLE);
            // The earlier countdown is stopped so that two timers never write to the same view.
            if (receiveTimer != null) {
                receiveTimer.stop();
            }

            final Spanny receiveTimeTip = new Spanny();
            receiveTimer = new BYCountDownTimer(receiveTime) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second,String milliS) {
                    // Rebuilds the whole line on each tick. A leading unit is dropped while it and
                    // every larger unit are zero, but once a larger unit is non-zero the smaller
                    // ones still appear. For example, day 0, hour 2, minute 0, second 5 shows
                    // hours, a 0 minute and 5 seconds. Seconds always appear, and parseInt strips
                    // leading zeros, so "05" shows as 5.
                    receiveTimeTip.clear();
                    receiveTimeTip.appendWithSpan("还剩", new ForegroundColorSpan(Color.WHITE));
                    if (!isZeroTime(day)) {
                        receiveTimeTip.appendWithSpan(Integer.parseInt(day) + "天", new ForegroundColorSpan(0xFFF7B747));
                    }

                    if (!isZeroTime(day) || !isZeroTime(hour)) {
                        receiveTimeTip.appendWithSpan(Integer.parseInt(hour) + "时", new ForegroundColorSpan(0xFFF7B747));
                    }

                    if (!isZeroTime(day) || !isZeroTime(hour) || !isZeroTime(minute)) {
                        receiveTimeTip.appendWithSpan(Integer.parseInt(minute) + "分", new ForegroundColorSpan(0xFFF7B747));
                    }

                    receiveTimeTip.appendWithSpan(Integer.parseInt(second) + "秒", new ForegroundColorSpan(0xFFF7B747));

                    receiveTimeTip.appendWithSpan("自动确认收货", new ForegroundColorSpan(Color.WHITE));

                    autoReceiveView.setText(receiveTimeTip);
                }

                // Only notifies the listener; the line keeps its last text.
                @Override
                public void onFinish() {
                    if (timeOutListener != null) {
                        timeOutListener.onReceiveTimeout();
                    }
                }
            };
            receiveTimer.start();

        } else if (!TextUtils.isEmpty(progress.autoReceiveText)) {
            autoReceiveView.setText(progress.autoReceiveText);
            autoReceiveView.setTextColor(0xFFF7B747);
            autoReceiveView.setVisibility(VISIBLE);
        } else {
            autoReceiveView.setVisibility(GONE);
        }
    }

    /**
     * The null checks let this run before either timer exists. It is called from the tip path and
     * from onDetachedFromWindow.
     */
    private void cancelTimers() {

        if (leaveTimer != null) {
            leaveTimer.cancel();
        }

        if (receiveTimer != null) {
            receiveTimer.stop();
        }
    }

    /**
     * Each timer's onFinish calls one of these methods. With no listener set, expiry is silent.
     */
    public interface OnTimeOutListener {
        /**
         * 如果是没有Tip,就是显示自动确认收货的流程时，不会收到回调
         * 这个只针对tip倒计时
         */
        public void onTipTimeout();

        /**
         * Called when the auto-receive countdown started by setAutoReceive finishes.
         */
        public void onReceiveTimeout();
    }

}
