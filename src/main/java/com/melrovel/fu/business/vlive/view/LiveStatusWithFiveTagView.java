/*
 * Overlay tag that shows an icon, a status text and a description for one of five state codes, and
 * runs a countdown in the description for the not-started state. setTagInfo stores the bean,
 * cancels any running timer and picks the styling for the code. In the not-started state the timer
 * restarts when the view is attached and stops when it is detached. When the remaining time is
 * zero or runs out, the nested CountDownTimer listener is called.
 */
package com.melrovel.fu.business.vlive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;
import com.melrovel.utils.BYCountDownTimer;

/**
 * Description : 直播状态浮层.
 **/
public class LiveStatusWithFiveTagView extends RelativeLayout {

    private TextView descText;
    private MaxWidthLayout tagLayout;
    private ImageView tagIcon;
    private TextView tagText;

    /**
     * Non-null only while a countdown exists; stopCountDown cancels it and sets it back to null.
     */
    private BYCountDownTimer countDownTimer;
    /**
     * May be null, in which case a finished countdown notifies no one.
     */
    private CountDownTimer countDownListener;

    /**
     * Null until setTagInfo gets a bean with a non-empty state, so attach and detach do nothing
     * before then.
     */
    private LiveStateBaseBean stateBean;

    /**
     * Goes through init, which passes null attrs, so no max widths are read.
     */
    public LiveStatusWithFiveTagView(Context context) {
        super(context);

        init(context);
    }

    /**
     * Restarts the countdown from obtainRemainTime, so after reattaching the display shows the
     * real time left, not the full starting time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateBean == null) {
            return;
        }
        if (LiveStateBaseBean.STATUS_UNSTART.equals(stateBean.liveState)) {
            startCountDown();
        }
    }

    /**
     * Stops the timer so a detached view is no longer updated.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateBean == null) {
            return;
        }
        if (LiveStateBaseBean.STATUS_UNSTART.equals(stateBean.liveState)) {
            stopCountDown();
        }
    }

    public void setCountDownTimer(CountDownTimer countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setDescMaxWidth(int width) {
        descText.setMaxWidth(width);
    }

    public void setTagInfo(LiveStateBaseBean stateBean) {
        // Returns before the bean is stored or any timer is stopped.
        if (stateBean == null || TextUtils.isEmpty(stateBean.liveState)) {
            setVisibility(GONE);
            return;
        }
        this.stateBean = stateBean;
        // Cancels the previous bean's countdown before new text is written.
        stopCountDown();
        setVisibility(VISIBLE);
        tagText.setText(stateBean.liveStateText);
        // Clears any Glide load on tagIcon, such as the live GIF, so it cannot later overwrite the
        // icon set below.
        GlideUtil.clearTarget(getContext(), tagIcon);
        if (LiveStateBaseBean.STATUS_LIVING.equals(stateBean.liveState)) {
            GlideUtil.loadGifResourceCached(getContext(), R.mipmap.gif_vlive_white, tagIcon);
            tagLayout.setBackgroundResource(R.drawable.bg_live_channel_tag_playing_big);
            if (!TextUtils.isEmpty(stateBean.onlineNums)) {
                descText.setVisibility(VISIBLE);
                descText.setText(stateBean.onlineNums);
            } else {
                descText.setVisibility(GONE);
            }
        } else if (LiveStateBaseBean.STATUS_PREVIEW.equals(stateBean.liveState)) {
            tagIcon.setImageResource(R.drawable.ic_live_channel_pre_tag_item);
            tagLayout.setBackgroundResource(R.drawable.bg_live_channel_tag_unstart_big);
            if (!TextUtils.isEmpty(stateBean.onlineNums)) {
                descText.setVisibility(VISIBLE);
                descText.setText(stateBean.onlineNums);
            } else {
                descText.setVisibility(GONE);
            }
        } else if (LiveStateBaseBean.STATUS_UNSTART.equals(stateBean.liveState)) {
            tagIcon.setImageResource(R.drawable.ic_live_channel_pre_tag_item);
            tagLayout.setBackgroundResource(R.drawable.bg_live_tag_unstart_blue);
            // The description is always shown here; its text comes from the countdown.
            descText.setVisibility(VISIBLE);
            startCountDown();
        } else if (LiveStateBaseBean.STATUS_END.equals(stateBean.liveState)) {
            tagIcon.setImageResource(R.drawable.ic_live_channel_back_tag_item);
            tagLayout.setBackgroundResource(R.drawable.bg_live_channel_tag_back_big);
            if (!TextUtils.isEmpty(stateBean.onlineNums)) {
                descText.setVisibility(VISIBLE);
                descText.setText(stateBean.onlineNums);
            } else {
                descText.setVisibility(GONE);
            }
        } else if (LiveStateBaseBean.STATUS_BREAK_CONTRACT.equals(stateBean.liveState)) {
            // The whole view is hidden. A code outside the five sets only tagText and leaves the
            // background and description from before.
            setVisibility(GONE);
        }
    }

    public void setTagMaxWidth(int width) {
        tagLayout.setMaxWidth(width);
    }

    public void setTextSize(float size) {
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private void init(Context context) {
        initViews(context, null);
    }


    /**
     * Safe to call when no timer exists.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public LiveStatusWithFiveTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_live_status_tag, this);
        descText = findViewById(R.id.tagDescText);
        tagLayout = findViewById(R.id.tagContentLayout);
        tagIcon = findViewById(R.id.tagIv);
        tagText = findViewById(R.id.tagText);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveStatusTagView);
        // Read by styleable index with a default of -1, so only a positive dimension sets a max
        // width.
        int maxDescWidth = typedArray.getDimensionPixelOffset(1, -1);
        int maxTagWidth = typedArray.getDimensionPixelOffset(2, -1);
        if (maxDescWidth > 0) {
            setDescMaxWidth(maxDescWidth);
        }
        if (maxTagWidth > 0) {
            setTagMaxWidth(maxTagWidth);
        }
        typedArray.recycle();
    }

    public LiveStatusWithFiveTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Uses stateBean, so callers run it only after the bean is stored. Any previous timer is
     * cancelled first, so only one timer runs at a time.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // When no time is left, the listener is called at once and no timer is created. For
        // example, obtainRemainTime returning 0 leads straight to onFinish.
        if (stateBean.obtainRemainTime() <= 0) {
            if (countDownListener != null) {
                countDownListener.onFinish();
            }
            return;
        }
        countDownTimer = new BYCountDownTimer(stateBean.obtainRemainTime()) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String singleMsec) {
                // The state is rechecked so that this timer never writes while another state is
                // shown. Without the check, it would overwrite that description.
                if (LiveStateBaseBean.STATUS_UNSTART.equals(stateBean.liveState)) {
                    // An empty, "0" or "00" day gives hour:minute:second. singleMsec is passed,
                    // but no format specifier uses it.
                    if (TextUtils.isEmpty(day) || "0".equals(day) || "00".equals(day)) {
                        descText.setText(String.format("%1$s:%2$s:%3$s", hour, minute, second, singleMsec));
                    } else {
                        // Strips the leading zero, for example "05" becomes "5", giving
                        // "5天03:20:10". replace removes every "0" in the string.
                        if (day.startsWith("0")) {
                            day = day.replace("0", "");
                        }
                        descText.setText(String.format("%1$s天%2$s:%3$s:%4$s", day, hour, minute, second, singleMsec));
                    }
                }

            }

            // Forwards the end of the countdown to the listener, which LiveItemView uses to fetch
            // the state again.
            @Override
            public void onFinish() {
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            }
        };
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Listener told when the countdown ends or finds no time left; it is this class's own
     * interface, not android.os.CountDownTimer.
     */
    public interface CountDownTimer {
        void onFinish();
    }
}
