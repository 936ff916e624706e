/*
 * Renders the rebate channel header: a background image, a card that shows either a claim button
 * or a countdown for a card the user owns, and an optional rotating message bar. setData is the
 * single entry point. It hides the whole view when the model or its card is missing, and otherwise
 * fills each part from BuyTwoReturnOneChannelHeadModel. The card and milestone click handlers read
 * headModel at tap time, so they follow the latest setData. A finished countdown is passed on to
 * RefreshListener.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.adapter.MsgFlipAdapter;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 返利频道的头部view
 */

public class BuyTwoReturnOneChannelHeaderView extends FrameLayout {

    /**
     * Last model passed to setData, read by the click handlers; it is null before the first call.
     */
    private BuyTwoReturnOneChannelHeadModel headModel;

    private FlipView flipView;
    private MsgFlipAdapter msgAdapter;
    private RefreshListener refreshListener;

    private ImageView cardBg;
    private TextView cardSlogan;
    private TextView cardDesc;
    private TextView cardBtn;
    private ImageView headerBg;

    private RelativeLayout cardLayout;

    private BuyTwoReturnOneCountdownView countdownView;

    private RelativeLayout flipLayout;
    private TextView milestoneText;

    private TextView cardTitle;

    public interface RefreshListener {
        void onCountdownFinished();
    }

    public BuyTwoReturnOneChannelHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoReturnOneChannelHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BuyTwoReturnOneChannelHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindClickListeners();
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.header_buy_two_return_one_channel, this, true);
        cardSlogan = view.findViewById(R.id.cardSlogan);
        cardDesc = view.findViewById(R.id.cardDesc);
        cardBg = view.findViewById(R.id.cardBg);
        cardBtn = view.findViewById(R.id.cardBtn);
        headerBg = view.findViewById(R.id.headerBg);
        cardLayout = view.findViewById(R.id.cardLayout);
        countdownView = view.findViewById(R.id.countdownView);

        flipLayout = view.findViewById(R.id.flipLayout);
        flipView = view.findViewById(R.id.flipView);
        milestoneText = view.findViewById(R.id.tvMilestone);
        cardTitle = view.findViewById(R.id.cardTitle);

        // The adapter is bound to flipView once here; setData only changes the adapter's data.
        msgAdapter = new MsgFlipAdapter(getContext(), flipView);
        // 关闭启动翻页到第一页的动画
        flipView.setAnimateFirst(false);
        // 设置适配器
        flipView.setAdapter(msgAdapter);
        // 设置轮播的间隔时间
        flipView.setFlipInterval(2000L);

    }

    private void bindClickListeners() {
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_home.event_card_button", null, (IBiParamSource) (getContext() instanceof IBiParamSource ? getContext() : null));

                // The tap is always tracked, but routing happens only with an Activity context and
                // a stored model.
                if (getContext() instanceof Activity && headModel != null) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), headModel.twoBackOneCard.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        milestoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_home.event_message_bar_button", null, (IBiParamSource) (getContext() instanceof IBiParamSource ? getContext() : null));
                // Opens the milestone page from the model's own router URL rather than the card's.
                if (getContext() instanceof Activity && headModel != null) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), headModel.myMilestoneRouterUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 更新数据
     */
    public void setData(BuyTwoReturnOneChannelHeadModel data) {
        headModel = data;

        if (data == null || data.twoBackOneCard == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The placeholder and error drawables are the same local background, so a failed or empty
        // URL still shows the default image.
        GlideUtil.loadImageWithPlaceholderAndError(getContext(), data.headBGImage, headerBg, R.drawable.bg_mefy_header, R.drawable.bg_mefy_header);

        GlideUtil.loadImageWithPlaceholderAndError(getContext(), data.twoBackOneCard.cardBGImage, cardBg, R.drawable.bg_mefy_channel_card, R.drawable.bg_mefy_channel_card);
        // The card title is fixed text; only the slogan and description come from the model.
        cardTitle.setText("买2返1卡");
        cardSlogan.setText(data.twoBackOneCard.cardSlogan);
        cardDesc.setText(data.twoBackOneCard.cardDescription);

        // Only ownCard "1" counts as holding the card; any other value, including null, shows the
        // claim button with btnTitle.
        if ("1".equals(data.ownCard)) {
            //如果是已经领取了该卡券，则需要展示倒计时
            if (data.twoBackOneCard.getCountDownTime() == 0) {
                //倒计时已经结束，不展示倒计时和按钮
                countdownView.setVisibility(GONE);
                // With no time left, both the countdown and the button are hidden, leaving only
                // the card text.
                cardBtn.setVisibility(GONE);
            } else {
                // Otherwise the countdown takes the button's place and is given the card's
                // expireTime.
                countdownView.setVisibility(VISIBLE);
                cardBtn.setVisibility(GONE);
                countdownView.setTime(data.twoBackOneCard.expireTime);

                // Each setData installs a new finish listener. It reads refreshListener only when
                // the countdown finishes, so a listener set after setData is still reached.
                countdownView.setCountDownFinishListener(new BuyTwoReturnOneCountdownView.CountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        if (refreshListener != null) {
                            refreshListener.onCountdownFinished();
                        }
                    }
                });

                if(countdownView.getCountDown() != null && !countdownView.getCountDown().isStopped()){
                    countdownView.stopCountDown();
                }
            }
        } else {
            countdownView.setVisibility(GONE);
            cardBtn.setVisibility(VISIBLE);
            cardBtn.setText(data.twoBackOneCard.btnTitle);
        }

        // The message bar appears only when there is at least one entry; otherwise the whole flip
        // layout is hidden and the adapter keeps its earlier data.
        if (data.scrollBarList != null && data.scrollBarList.size() > 0) {
            flipLayout.setVisibility(VISIBLE);
            msgAdapter.setData(data.scrollBarList);
        } else {
            flipLayout.setVisibility(GONE);
        }
    }


    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }


}
