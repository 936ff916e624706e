/*
 * Shows a coin bubble of one of two kinds, a grab bubble with an avatar or a compensation bubble,
 * with an optional expiry countdown and a vertical bounce. setData picks the kind from bubbleType
 * and starts or cancels a BYCountDownTimer. Detaching from the window stops the timer, and
 * attaching rebuilds it from the stored bean. The bounce runs only while the view is attached,
 * startBounce has been called and the view is shown. onAttachedToWindow, onDetachedFromWindow and
 * startBounce each re-check these conditions through updateBounceAnimation.
 */
package com.melrovel.fu.business.friends.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.CoinBubbleBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;

public class CoinBubbleView extends RelativeLayout {

    private Context context;
    private TextView coinText;
    private RelativeLayout grabTagLayout;
    private TextView compensationText;
    private ImageView avatarImage;
    private RelativeLayout coinLayout;
    private TextView timerText;
    private RelativeLayout avatarLayout;
    private TextView grabTagText;
    /**
     * The last non-null bean given to setData; onAttachedToWindow reads it to rebuild the
     * countdown.
     */
    private CoinBubbleBean coinBubbleBean;
    private BYCountDownTimer countDownTimer;
    private ValueAnimator bounceAnimator;
    /**
     * Together with isShown, attached and animReady decide in updateBounceAnimation whether the
     * bounce runs; animReady stays true once startBounce has been called.
     */
    private boolean attached;
    private boolean animReady;
    private long animStartDelay;

    public CoinBubbleView(Context context) {
        super(context);
        initView(context);
    }

    public CoinBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CoinBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_coin_bubble, this);
        coinLayout = findViewById(R.id.coinLayout);
        coinText = findViewById(R.id.coinText);
        grabTagLayout = findViewById(R.id.grabTag);
        compensationText = findViewById(R.id.compensationTag);
        avatarImage = findViewById(R.id.avatarIv);
        timerText = findViewById(R.id.timerText);
        avatarLayout = findViewById(R.id.avatarLayout);
        grabTagText = findViewById(R.id.grabTagText);

        // The cast requires avatarLayout's parent in the layout to be a LinearLayout. Its params
        // are changed in place to 20dp plus 2px in each direction before the first layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();
        layoutParams.width = BYSystemHelper.dpToPx(20f) + 2;
        layoutParams.height = BYSystemHelper.dpToPx(20f) + 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 过期提示
        if (coinBubbleBean != null && !TextUtils.isEmpty(coinBubbleBean.remainingTime) &&
                !"0".equals(coinBubbleBean.remainingTime) && StringUtil.isNumeric(coinBubbleBean.remainingTime)&&
                "2".equals(coinBubbleBean.bubbleType)) {
            // The countdown is rebuilt only for a type "2" bubble whose remainingTime is numeric
            // and not "0". If obtainRemainTime is no longer positive, a fixed zero text is shown
            // instead of starting a timer.
            timerText.setVisibility(VISIBLE);
            if (coinBubbleBean.obtainRemainTime() > 0) {
                startCountDown(coinBubbleBean.obtainRemainTime());
            } else {
                timerText.setText("00:00:00后过期");
            }
        } else {
            timerText.setVisibility(GONE);
        }
        // attached is set only after the timer work, and the bounce is then re-evaluated with the
        // new state.
        attached = true;
        updateBounceAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped and dropped on detach, so it never updates the view off screen;
        // onAttachedToWindow creates a new one.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
        attached = false;
        updateBounceAnimation();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }
    
    private void startCountDown(long time) {
        // Any running timer is stopped first, so two timers never write to timerText at once.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        // 剩余一天及以上时不展示倒计时
        long day = time / 86400000L;
        if (day >= 1) {
            timerText.setVisibility(GONE);
        } else {
            timerText.setVisibility(VISIBLE);
        }
        // Ticks every 100 ms. The text is visible only while dd is empty, and reads hh:mm:ss in
        // the same form as the fixed zero text.
        countDownTimer = new BYCountDownTimer(time, 100) {
            @Override
            protected void updateDisplay(String dd, String hh, String mm, String ss, String fraction) {
                if (TextUtils.isEmpty(dd)) {
                    timerText.setVisibility(VISIBLE);
                    String timeString = hh + ":" + mm + ":" + ss + "后过期";
                    timerText.setText(timeString);
                } else {
                    timerText.setVisibility(GONE);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    public void setData(CoinBubbleBean coinBubbleBean) {
        // A null bean hides the whole view and keeps the previous bean, timer and bounce
        // unchanged.
        if (coinBubbleBean == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        this.coinBubbleBean = coinBubbleBean;
        // bubbleType "1" shows the grab tag with an avatar and "2" shows the compensation tag. Any
        // other value leaves both tag views as they were and only updates the coin text.
        if ("1".equals(coinBubbleBean.bubbleType)) {
            grabTagLayout.setVisibility(VISIBLE);
            compensationText.setVisibility(GONE);
            grabTagText.setText(this.coinBubbleBean.bubbleName);
            // The avatar is loaded only while the context is still alive; otherwise the image view
            // keeps what it had.
            if (BYImageLoaderUtil.isContextAlive(context)) {
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, this.coinBubbleBean.avatar, avatarImage, BYSystemHelper.dpToPx(10f), R.mipmap.icon_personal_center_avatar_default);
            }
            coinLayout.setBackgroundResource(R.drawable.bg_coin_bubble_grab);
        } else if ("2".equals(coinBubbleBean.bubbleType)) {
            grabTagLayout.setVisibility(GONE);
            compensationText.setVisibility(VISIBLE);
            compensationText.setText(this.coinBubbleBean.bubbleName);
            coinLayout.setBackgroundResource(R.drawable.bg_coin_bubble_compensation);
        }
        coinText.setText(this.coinBubbleBean.bubbleContent);

        // 过期提示
        if (!TextUtils.isEmpty(coinBubbleBean.remainingTime) &&
                !"0".equals(coinBubbleBean.remainingTime) && StringUtil.isNumeric(coinBubbleBean.remainingTime) &&
                "2".equals(this.coinBubbleBean.bubbleType) && coinBubbleBean.obtainRemainTime() > 0) {
            // This is the same check as in onAttachedToWindow plus a positive remaining time. In
            // every other case any timer from an earlier bean is cancelled, so a reused view does
            // not count down a stale time.
            timerText.setVisibility(VISIBLE);
            startCountDown(this.coinBubbleBean.obtainRemainTime());
        } else {
            cancelCountDown();
            timerText.setVisibility(GONE);
        }
    }

    public void startBounce(long startDelay) {
        animReady = true;
        animStartDelay = startDelay;
        updateBounceAnimation();
    }

    private void updateBounceAnimation() {
        if (attached && animReady && this.isShown()) {
            if (bounceAnimator != null) {
                bounceAnimator.cancel();
            }
            // The offset runs 0, then −6dp, then 0 over 2000 ms and repeats forever. Each frame
            // sets Y to getTop() plus the offset, so the bubble rises 6dp above its laid-out top
            // and returns. Any previous animator was cancelled first, so restarts do not stack.
            bounceAnimator = ValueAnimator.ofFloat(0, -BYSystemHelper.dpToPx(6f), 0);
            bounceAnimator.setDuration(2000);
            // ValueAnimator applies the start delay once, before the first cycle, not between
            // repeats.
            bounceAnimator.setStartDelay(animStartDelay);
            bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bounceAnimator.setRepeatMode(ValueAnimator.RESTART);
            bounceAnimator.addUpdateListener(animation -> CoinBubbleView.this.setY(getTop() + (Float) animation.getAnimatedValue()));
            bounceAnimator.start();
        } else {
            if (bounceAnimator != null && bounceAnimator.isRunning()) {
                bounceAnimator.cancel();
            }
        }
    }

    public CoinBubbleBean getCoinBubbleBean() {
        return coinBubbleBean;
    }


}
