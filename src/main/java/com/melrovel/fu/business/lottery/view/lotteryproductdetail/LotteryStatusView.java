/*
 * Renders the lottery status block of a product detail page from a LotteryInfoModel. setData picks
 * by currentStatus between an empty state (status 1, status 2, or status 3 with no time left) and
 * the normal content, which refreshContent fills in a fixed order: status label and price roll,
 * highlighted subtitle, team rows, progress thumb, prices, countdown, then the share area or the
 * action button. Three AnimatorSet fields and a self-reposting handler loop of messages 1 and 2
 * drive the looping effects. Detaching cancels them, and attaching restarts the share loop for
 * status 4. Taps go to clickListener for lottery, share and reload, or open routerUrl through the
 * router.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.fu.business.lottery.view.LimitLotteryCountDownView;
import com.melrovel.fu.business.lottery.view.LotteryProgressBar;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 采购抽奖抽奖模块 状态View
 */
@NBSInstrumented
public class LotteryStatusView extends LotteryStatusBaseView implements View.OnClickListener {

    /**
     * UI
     */
    private TextView            statusLabel;
    private TextView            priceUnitLabel; // 价格单位"元" label
    private TextView            priceBackText;
    private TextView            priceText;
    private TextView            subTitleText;
    private LinearLayout        teamInfoContainer; //团队信息的容器
    private LotteryProgressBar  progressBar;
    private TextView            originalPriceText; //原价
    private TextView            lowPriceText; //最低价
    private LinearLayout        timeDownContainer;
    private TextView            timeDownLabel;
    private LimitLotteryCountDownView countDownView;
    private LinearLayout        shareContainer;
    private ImageView           shareWeChatImage;
    private ImageView           shareFriendsImage;
    private TextView            actionButton;
    private TextView            statusText;
    private ImageView           statusImage;
    private LinearLayout        normalModuleContainer; //有效
    private LinearLayout        emptyModuleContainer; //无效，已抢光，活动未开始

    /**
     * 动画
     */
    private AnimatorSet countAnimator;
    private AnimatorSet buttonAnimator;
    private AnimatorSet shareAnimator;

    /**
     * model
     */
    private LotteryInfoModel lotteryInfo;

    /**
     * Message 1 highlights the WeChat share image and message 2 the friends image. Each
     * playShareAnimation call reposts the same message 3600 ms later, so once started the two keep
     * looping until their messages are removed. Returning true marks the message as handled.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    playShareAnimation(shareWeChatImage);
                    break;
                case 2:
                    playShareAnimation(shareFriendsImage);
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    public LotteryStatusView(@NonNull Context context) {
        super(context);
    }

    /**
     * Switches from the empty container to the normal one, then fills every part from lotteryInfo.
     * It reads progressInfo fields directly, so the model passed to setData must carry
     * progressInfo.
     */
    private void refreshContent() {
        emptyModuleContainer.setVisibility(GONE);
        normalModuleContainer.setVisibility(VISIBLE);
        //  -- 抽奖文字、返现按钮大字、抽奖动画
        updateStatusText();
        //  -- 抽奖说明
        updateSubTitle();
        //  -- 抽奖信息
        updateTeamInfo();
        //  -- 拼团进度
        updateProgress();
        //  -- 原价
        originalPriceText.setText("¥" + lotteryInfo.progressInfo.originalPrice);
        //  -- 底价
        lowPriceText.setText("¥" + lotteryInfo.progressInfo.lotteryPrice);
        //  -- 倒计时
        updateCountDown();
        //  -- 分享分享下状态
        updateShareState();
    }

    /**
     * 拼团进度
     */
    private void updateProgress() {
        // The rate is set for every status, but updateThumb runs only for status 3 (unpaid icon)
        // or statuses 4, 5 and 6 (paid icon), placing the thumb at rateMe.
        progressBar.setProgress(lotteryInfo.progressInfo.rate);
        if (lotteryInfo.currentStatus == 3) {
            progressBar.updateThumb(lotteryInfo.progressInfo.rateMe, getResources().getDrawable(R.mipmap.icon_progress_bar_unpaid));
        } else if (lotteryInfo.currentStatus == 4|| lotteryInfo.currentStatus == 6|| lotteryInfo.currentStatus == 5) {
            progressBar.updateThumb(lotteryInfo.progressInfo.rateMe, getResources().getDrawable(R.mipmap.icon_progress_bar_paid));
        }
    }

    /**
     * 抽奖超时
     */
    private void updateCountDown() {
        // The countdown shows only for status 3 or 4 with a non-empty leftTime; any other case
        // hides the whole time row.
        if ((lotteryInfo.currentStatus == 3 || lotteryInfo.currentStatus == 4)
            && !TextUtils.isEmpty(lotteryInfo.leftTime)) {
            timeDownContainer.setVisibility(VISIBLE);
            countDownView.setTextSize(12);
            countDownView.startCountDown(lotteryInfo.leftTime, false);
            // The new timer is only created; it starts here, as a resume on attach would end a
            // timer that never started at once (and reload again and again).
            countDownView.pauseCountDown();
            // The lambda reads the lotteryInfo field when the timer ends, not when it is set, so
            // after a later setData it checks the new model's status. Statuses 3 and 4 both ask
            // clickListener to reload; any other status is ignored.
            countDownView.setCountDownFinishListener(() -> {
                if (lotteryInfo.currentStatus == 3) {
                    clickListener.onReload();
                } else if (lotteryInfo.currentStatus == 4) {
                    clickListener.onReload();
                }
            });
        } else {
            timeDownContainer.setVisibility(GONE);
        }
    }

    /**
     * 抽奖说明
     */
    private void updateSubTitle() {
        // Colors only the first occurrence of param1 and of param2 in 0xFFF84242. For example,
        // subtitle "ab12cd" with param1 "12" gives index1 = 2 and a span over characters 2 to 4.
        SpannableStringBuilder builder = new SpannableStringBuilder(lotteryInfo.subtitle);
        if (lotteryInfo.subtitle.contains(lotteryInfo.param1)) {
            int index1 = lotteryInfo.subtitle.indexOf(lotteryInfo.param1);
            builder.setSpan(new ForegroundColorSpan(0xFFF84242), index1, index1 + lotteryInfo.param1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (lotteryInfo.subtitle.contains(lotteryInfo.param2)) {
            int index2 = lotteryInfo.subtitle.indexOf(lotteryInfo.param2);
            builder.setSpan(new ForegroundColorSpan(0xFFF84242), index2, index2 + lotteryInfo.param2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        subTitleText.setText(builder);
    }

    private void updateTeamInfo () {
        // Clearing first keeps repeated setData calls from stacking rows built from earlier
        // models.
        teamInfoContainer.removeAllViews();
        for (LotteryInfoModel.TeamInfoModel teamInfo : lotteryInfo.teamInfo) {
            LotteryStatusTeamView teamView = new LotteryStatusTeamView(getContext());
            LinearLayout.LayoutParams teamParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(getContext(), 45));
            teamParam.gravity = Gravity.CENTER;
            teamParam.weight = 1;
            teamView.setLayoutParams(teamParam);
            // indexOf scans the list for the first equal element, so two entries that are equal by
            // equals both get the first one's position.
            teamView.setTeamInfo(teamInfo, lotteryInfo.currentStatus, lotteryInfo.teamInfo.indexOf(teamInfo));
            teamInfoContainer.addView(teamView, teamParam);
            // Only empty slots get a tap handler: status 3 starts the lottery flow with this row
            // as the view, and status 4 shares on channel 1, the same channel as the WeChat
            // button.
            if (teamInfo.isEmpty() && lotteryInfo.currentStatus == 3) {
                teamView.setOnClickListener((View view) -> clickListener.onLotteryClick(view, lotteryInfo));
            }
            if (teamInfo.isEmpty() && lotteryInfo.currentStatus == 4) {
                teamView.setOnClickListener((View view) -> clickListener.onShareClick(1));
            }
        }
    }

    /**
     * Always swaps to the empty container; only values 1 and 2 set the text and image, and setData
     * passes only those.
     */
    private void setEmptyViewData(int currentStatus) {
        emptyModuleContainer.setVisibility(VISIBLE);
        normalModuleContainer.setVisibility(GONE);
        switch (currentStatus) {
            case 1://未开始
                statusText.setText("本场活动尚未开始");
                statusImage.setImageResource(R.mipmap.img_lottery_time_none);
                break;
            case 2://已抢光
                statusText.setText("抱歉，已被抢光了");
                statusImage.setImageResource(R.mipmap.img_lottery_product_none);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only wraps the instrumentation hooks; the real tap handling is in the lambdas set in
        // initViews.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the animators and dropping messages 1 and 2 stops the self-reposting share
        // loop while the view is off the window.
        super.onDetachedFromWindow();
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
        }
        if (shareAnimator != null) {
            shareAnimator.cancel();
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach removed the pending messages, so the loop must be restarted for status 4.
        // lotteryInfo is null until the first non-null setData.
        if (lotteryInfo != null && lotteryInfo.currentStatus == 4) {
            startShareHighlight();
        }
    }

    /**
     * Starts the share highlight loop afresh; messages already queued are dropped first.
     */
    private void startShareHighlight() {
        // Removing first keeps a single loop when both updateShareState and onAttachedToWindow
        // start it. WeChat lights at once and friends 600 ms later, so the two highlights
        // alternate.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 600);
    }

    public void setBottomButtonEnable(boolean enable) {
        // Enabling starts the pulse whatever the status; disabling stops it and swaps to the
        // disabled background.
        if (enable) {
            actionButton.setEnabled(true);
            actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_button_9d6ac1));
            startButtonPulse();
        } else {
            actionButton.setEnabled(false);
            actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_button_bbbbbb));
            if (buttonAnimator != null) {
                buttonAnimator.cancel();
            }
        }
    }

    public void setData(LotteryInfoModel lotteryInfoModel) {
        // A null model is ignored and the previous content stays.
        if (lotteryInfoModel == null) {
            return;
        }
        lotteryInfo = lotteryInfoModel;
        // Status 3 needs a non-empty leftTime that is not zero, else it shows the status-2 empty
        // state; e.g. leftTime "0" gives the empty state. Long.valueOf throws
        // NumberFormatException on non-numeric text. Any value other than 1, 2 and 3 gets the
        // normal content.
        switch(lotteryInfo.currentStatus) {
            case 1://未开始
                setEmptyViewData(1);
                break;
            case 2://已抢光
                setEmptyViewData(2);
                break;
            case 3:
                if (TextUtils.isEmpty(lotteryInfoModel.leftTime) || Long.valueOf(lotteryInfo.leftTime) == 0) {
                    setEmptyViewData(2);
                } else {
                    refreshContent();
                }
                break;
            default:
                refreshContent();
                break;
        }
    }

    private void updateStatusText() {
        // Only statuses 3 to 6 set the label, so other statuses keep the earlier text. The unit
        // and the returned price are always set, and the roll animation then runs.
        switch (lotteryInfo.currentStatus) {
            case 3:
                statusLabel.setText("抽中");
                break;
            case 4:
                statusLabel.setText("可返现");
                break;
            case 5:
            case 6:
                statusLabel.setText("本单返现");
                break;
        }
        priceUnitLabel.setText("元");
        priceBackText.setText(lotteryInfo.lotteryPrice);
        playPriceAnimation();
    }

    private void updateShareState() {
        // Status 4 swaps the action button for the share area and starts the highlight loop. Every
        // other status shows the button with buttonText, and only status 3 pulses it.
        if (lotteryInfo.currentStatus == 4) {
            shareContainer.setVisibility(VISIBLE);
            actionButton.setVisibility(GONE);
            //分享动画
            startShareHighlight();
        } else {
            shareContainer.setVisibility(GONE);
            actionButton.setVisibility(VISIBLE);
            actionButton.setText(lotteryInfo.buttonText);
            if (lotteryInfo.currentStatus == 3) {
                startButtonPulse();
            }
        }
    }

    public void playPriceAnimation() {
        // Integer.valueOf throws NumberFormatException on text that is not a whole number, such as
        // "3.5". A price up to 3 rolls from 0 in a single animator at 80 ms a step, e.g. 3 takes
        // 240 ms and 0 takes 0 ms.
        int price = Integer.valueOf(lotteryInfo.lotteryPrice);
        if (price <= 3) {
            ValueAnimator priceAnimator = ValueAnimator.ofInt(0,price);
            priceAnimator.setDuration(80 * price);
            priceAnimator.addUpdateListener((animation) -> {
                int value = (int) animation.getAnimatedValue();
                priceText.setText(String.valueOf(value));
            });
            priceAnimator.start();
        } else {
            //快速滚动动画
            int priceToSlow = price - 2;
            int slowDuration = priceToSlow * 40;
            int slowAnimationDuration = 80 + 120 + slowDuration;
            if (slowAnimationDuration > 3000) {
                slowAnimationDuration = 3000;
            }
            ValueAnimator priceFastAnimator = ValueAnimator.ofInt(0, priceToSlow);
            priceFastAnimator.setDuration(slowAnimationDuration - 80 - 120);
            priceFastAnimator.addUpdateListener((animation) -> {
                int value = (int) animation.getAnimatedValue();
                priceText.setText(String.valueOf(value));
            });

            //倒数第二个数字滚动动画
            ValueAnimator priceFast2Animator = ValueAnimator.ofInt(priceToSlow, price - 1);
            priceFast2Animator.setDuration(80);
            priceFast2Animator.addUpdateListener((animation) -> {
                int value = (int) animation.getAnimatedValue();
                priceText.setText(String.valueOf(value));
            });

            //最后一个数字滚动动画
            ValueAnimator priceSlowAnimator = ValueAnimator.ofInt(price-1, price);
            priceSlowAnimator.setDuration(120);
            priceSlowAnimator.addUpdateListener((animation) -> {
                int value = (int) animation.getAnimatedValue();
                priceText.setText(String.valueOf(value));
            });

            // The two before() links make the stages run one after another. Keeping the set in a
            // field lets onDetachedFromWindow cancel it.
            countAnimator = new AnimatorSet();
            countAnimator.play(priceFastAnimator).before(priceFast2Animator);
            countAnimator.play(priceFast2Animator).before(priceSlowAnimator);
            countAnimator.start();
        }
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so rootView is this view and lookups search the
        // inflated children.
        View rootView = inflater.inflate(R.layout.layout_lottery_product_detail_lottery_module_status, this, true);
        statusLabel = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailStatusPriceLabel1);
        priceUnitLabel = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailStatusPriceLabel2);
        priceBackText = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailStatusPriceBack);
        priceText = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailStatusPrice);
        subTitleText = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailStatusSubTitle);
        teamInfoContainer = (LinearLayout) rootView.findViewById(R.id.llLotteryProductDetailStatusTeamInfo);
        progressBar = (LotteryProgressBar) rootView.findViewById(R.id.progressBarLotteryProductDetailStatus);
        originalPriceText = (TextView) rootView.findViewById(R.id.tvHeightPriceLotteryProductDetail);
        lowPriceText = (TextView) rootView.findViewById(R.id.tvLowPriceLotteryProductDetail);
        timeDownContainer = (LinearLayout) rootView.findViewById(R.id.llLotteryProductDetailTimeDown);
        timeDownLabel = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailTimeDownLabel);
        countDownView = (LimitLotteryCountDownView) rootView.findViewById(R.id.countDownViewLotteryProductDetail);
        shareContainer = (LinearLayout) rootView.findViewById(R.id.llLotteryProductDetailStatusShare);
        shareWeChatImage = (ImageView) rootView.findViewById(R.id.imgLotteryProductDetailStatusShareWeChatLight);
        shareFriendsImage = (ImageView) rootView.findViewById(R.id.imgLotteryProductDetailStatusShareFriendsLight);
        actionButton = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailStatusButton);
        statusText = (TextView) rootView.findViewById(R.id.tvLotteryProductDetailStatus);
        statusImage = (ImageView) rootView.findViewById(R.id.imgLotteryProductDetailStatus);
        normalModuleContainer = (LinearLayout) rootView.findViewById(R.id.llLotteryProductDetailLotteryModuleNormal);
        emptyModuleContainer = (LinearLayout) rootView.findViewById(R.id.llLotteryProductDetailLotteryModuleEmpty);

        // The share buttons send channel 1 (WeChat) or 2 (friends) to clickListener and log an
        // event. The context is passed as the BI source only when it implements IBiParamSource.
        rootView.findViewById(R.id.tvLotteryProductDetailStatusShareWeChat).setOnClickListener((View v) -> {
            clickListener.onShareClick(1);
            Utils.getBiUtils().getUbUtils().trackUb("cj_flg_details_page.event_share_wx", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        });
        rootView.findViewById(R.id.tvLotteryProductDetailStatusShareFriends).setOnClickListener((View v) -> {
            clickListener.onShareClick(2);
            Utils.getBiUtils().getUbUtils().trackUb("cj_flg_details_page.event_share_pyq", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        });
        // Status 3 starts the lottery flow and logs an event, but only when clickListener is set.
        // Statuses 5 and 6 open routerUrl, which needs the context to be an Activity for the cast.
        // Other statuses do nothing.
        actionButton.setOnClickListener((View v) -> {
            if (lotteryInfo.currentStatus == 3 && clickListener != null) {
                clickListener.onLotteryClick(actionButton, lotteryInfo);
                Utils.getBiUtils().getUbUtils().trackUb("cj_flg_details_page.event_next1_button", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            } else if (lotteryInfo.currentStatus == 5 || lotteryInfo.currentStatus == 6) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), lotteryInfo.routerUrl);
            }
        });
    }

    public void startButtonPulse() {
        // Cancelling the previous set keeps a single pulse running. A repeat count of -1 repeats
        // forever, and the set's 600 ms duration applies to each child, giving one 1.0→1.1→1.0
        // swell every 600 ms.
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
        }
        buttonAnimator = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(actionButton, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(actionButton, "scaleY", 1.0f, 1.1f, 1.0f);
        buttonAnimator.setDuration(600);
        animX.setRepeatMode(ObjectAnimator.RESTART);
        animX.setRepeatCount(-1);
        animY.setRepeatMode(ObjectAnimator.RESTART);
        animY.setRepeatCount(-1);
        buttonAnimator.play(animX).with(animY);
        buttonAnimator.start();
    }

    public void playShareAnimation(View view) {
        ObjectAnimator translationXAnimator = new ObjectAnimator();
        // The light moves diagonally from 0 to 72 dp on both axes while fading in and out over 600
        // ms. Comparing ids then picks which message to repost 3600 ms later, which keeps the loop
        // going.
        ObjectAnimator translationXObAnim = ObjectAnimator.ofFloat(view, "translationX",
                0.0f, BYSystemHelper.dp2px(getContext(), 36), BYSystemHelper.dp2px(getContext(), 72));
        ObjectAnimator translationYAnimator = new ObjectAnimator();
        ObjectAnimator translationYObAnim =  ObjectAnimator.ofFloat(view, "translationY",
                0.0f, BYSystemHelper.dp2px(getContext(), 36), BYSystemHelper.dp2px(getContext(), 72));
        ObjectAnimator alphaAnimator = new ObjectAnimator();
        ObjectAnimator alphaObAnim = ObjectAnimator.ofFloat(view, "alpha",
                0.0f, 1.0f, 0.0f);
        shareAnimator = new AnimatorSet();
        shareAnimator.play(translationXObAnim).with(translationYObAnim).with(alphaObAnim);
        shareAnimator.setDuration(600);
        shareAnimator.start();
        if (view.getId() == shareWeChatImage.getId()) {
            handler.sendEmptyMessageDelayed(1, 3600);
        } else if (view.getId() == shareFriendsImage.getId()) {
            handler.sendEmptyMessageDelayed(2, 3600);
        }
    }
}
