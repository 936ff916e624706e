package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * 公用状态view
 */
public class BaseLotteryStatusView extends FrameLayout {
    private SimpleListener listener;
    private LotteryStatusViewHelper viewHelper;

    public BaseLotteryStatusView(@NonNull Context context) {
        super(context);
        viewHelper = new LotteryStatusViewHelper(context);
    }

    protected void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onUniversalPrice();
        }
    }

    protected void bindAcceptInfo(View countdownContainer, LotteryDetailBean.AcceptInfo mAcceptInfo) {
        viewHelper.bindAcceptInfo(countdownContainer, mAcceptInfo);
    }

    protected void bindWinnerList(View noWinnerContainer, FlexboxLayout winnerContainer, List<LotteryDetailBean.WinnerArray> winnerArray) {
        viewHelper.bindWinners(noWinnerContainer, winnerContainer, winnerArray);
    }

    protected void bindParticipants(TextView txtAttendTitle, FlexboxLayout avatarContainer, LotteryDetailBean.ParticipantInfo participant) {
        viewHelper.bindParticipant(txtAttendTitle, avatarContainer, participant);
    }

    protected void bindText(TextView textView, CharSequence content) {
        viewHelper.setTextOrHide(textView, content);
    }

    protected void bindTags(FlexboxLayout flavorTags, List<String> portraitUrls) {
        viewHelper.bindPortraitUrls(flavorTags, portraitUrls);
    }

    protected void notifyEnterBrandExclusive() {
        // Each notify method does nothing while no listener is set.
        if (listener != null) {
            listener.onEnterBrandExclusive();
        }
    }

    protected void notifyInviteFriends() {
        if (listener != null) {
            listener.onInviteFriends();
        }
    }

    protected void notifyLearnMore() {
        if (listener != null) {
            listener.onLearnMore();
        }
    }

    protected void notifyBrowseMore() {
        if (listener != null) {
            listener.onBrowseMore();
        }
    }

    protected void notifyRevealEarly() {
        if (listener != null) {
            listener.onRevealEarly();
        }
    }

    protected void notifyViewLotteryResult() {
        if (listener != null) {
            listener.onViewLotteryResult();
        }
    }

    protected void notifyViewWinningRules() {
        if (listener != null) {
            listener.onViewWinningRules();
        }
    }

    protected void notifyReceiveRedPacket() {
        if (listener != null) {
            listener.onReceiveRedPacket();
        }
    }

    /**
     * This replaces any earlier listener. Passing null silences all events.
     */
    public void setListener(SimpleListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback is an empty default, so a listener overrides only the buttons its view
     * actually has.
     */
    public static class SimpleListener {
        //提前揭晓
        protected void onRevealEarly() {

        }

        //领空气红包
        protected void onReceiveRedPacket() {

        }

        //进入品牌专享
        protected void onEnterBrandExclusive() {

        }

        //逛一逛更多好物
        protected void onBrowseMore() {

        }

        /**
         * 全场通用价
         */
        protected void onUniversalPrice() {

        }

        /**
         * 了解更多
         */
        protected void onLearnMore() {

        }

        /**
         * 查看抽奖结果
         */
        protected void onViewLotteryResult() {

        }

        /**
         * 邀请好友互助（砍1刀）
         */
        protected void onInviteFriends() {

        }

        /**
         * 查看中奖规则
         */
        protected void onViewWinningRules() {

        }
    }
}
