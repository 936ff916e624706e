/*
 * Base panel for lottery status screens: subclasses inflate their layout into this FrameLayout,
 * fill it through bind methods that delegate to a LotteryStatusViewHelper, and report button
 * actions through notify methods. Each notify method calls exactly one callback on the single
 * registered SimpleListener and does nothing while no listener is set, so panels work before a
 * listener is attached.
 */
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
    /**
     * Replaced by setListener; null silences every notify method.
     */
    private SimpleListener listener;
    /**
     * Created once in the constructor with this view's context and used by every bind method.
     */
    private LotteryStatusViewHelper viewHelper;

    public BaseLotteryStatusView(@NonNull Context context) {
        super(context);
        viewHelper = new LotteryStatusViewHelper(context);
    }

    /**
     * Reaches the listener's onUniversalPrice callback; SimpleListener has no dismiss callback of
     * its own.
     */
    protected void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onUniversalPrice();
        }
    }

    /**
     * How the countdown container is filled from the accept info is left entirely to the helper's
     * bindAcceptInfo.
     */
    protected void bindAcceptInfo(View countdownContainer, LotteryDetailBean.AcceptInfo mAcceptInfo) {
        viewHelper.bindAcceptInfo(countdownContainer, mAcceptInfo);
    }

    /**
     * Passes the list as given, with no size cap, whereas the status dialog base trims lists to 20
     * entries first.
     */
    protected void bindWinnerList(View noWinnerContainer, FlexboxLayout winnerContainer, List<LotteryDetailBean.WinnerArray> winnerArray) {
        viewHelper.bindWinners(noWinnerContainer, winnerContainer, winnerArray);
    }

    /**
     * Participant data fills both the attend title and the avatar flexbox in one helper call.
     */
    protected void bindParticipants(TextView txtAttendTitle, FlexboxLayout avatarContainer, LotteryDetailBean.ParticipantInfo participant) {
        viewHelper.bindParticipant(txtAttendTitle, avatarContainer, participant);
    }

    /**
     * Goes through the helper's setTextOrHide rather than setting text directly, so text binding
     * follows the same helper rule in every panel.
     */
    protected void bindText(TextView textView, CharSequence content) {
        viewHelper.setTextOrHide(textView, content);
    }

    /**
     * The flexbox is filled from a list of URL strings via the helper's bindPortraitUrls.
     */
    protected void bindTags(FlexboxLayout flavorTags, List<String> portraitUrls) {
        viewHelper.bindPortraitUrls(flavorTags, portraitUrls);
    }

    /**
     * Each notify method repeats the same null check, so adding an action means a new callback in
     * SimpleListener plus a matching notify method here.
     */
    protected void notifyEnterBrandExclusive() {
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
     * Kept apart from notifyShake: this one reaches onShakeClick, the other onShake.
     */
    protected void notifyShakeClick() {
        if (listener != null) {
            listener.onShakeClick();
        }
    }

    protected void notifyGetOtherClick() {
        if (listener != null) {
            listener.onGetOtherClick();
        }
    }

    protected void notifyContactClick() {
        if (listener != null) {
            listener.onContactClick();
        }
    }

    protected void notifyLogisticsClick() {
        if (listener != null) {
            listener.onLogisticsClick();
        }
    }

    protected void notifyAddAddress() {
        if (listener != null) {
            listener.onAddAddress();
        }
    }

    protected void notifyShake() {
        if (listener != null) {
            listener.onShake();
        }
    }

    protected void notifyPick() {
        if (listener != null) {
            listener.onPick();
        }
    }

    protected void notifyLotteryClick() {
        if (listener != null) {
            listener.onLotteryClick();
        }
    }

    protected void notifyExplainClick() {
        if (listener != null) {
            listener.onExplainClick();
        }
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setListener(SimpleListener listener) {
        this.listener = listener;
    }

    /**
     * All callbacks are empty, so a listener overrides just the actions its panel offers; being
     * protected, they are overridden in a subclass of SimpleListener.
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

        //摇一摇
        protected void onShakeClick() {
        }

        //领取其他奖品
        protected void onGetOtherClick() {
        }

        //联系客服
        protected void onContactClick() {
        }

        //查看物流
        protected void onLogisticsClick() {
        }

        //填写收货地址
        protected void onAddAddress() {
        }

        //中奖后再摇一次
        protected void onShake() {
        }

        //领取奖品
        protected void onPick() {
        }

        //参与抽奖
        protected void onLotteryClick() {
        }

        //查看说明
        protected void onExplainClick() {
        }
    }
}
