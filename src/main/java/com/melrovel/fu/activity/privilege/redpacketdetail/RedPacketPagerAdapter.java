/*
 * Builds the pages of a swipeable red-packet detail view from one base reward and a list of invite
 * rewards, inflating each page on demand and using it as its own pager key. Binding a page loads
 * its background, adds a coupon, card or gold detail block with an expiry countdown into
 * flTopLayout, fills avatars and tip text, and styles the action button. Countdown expiry, or a
 * disabled result from the server status check, greys the page. The button either shares or
 * redeems, sometimes after that check. The host activity supplies the context, the network tag and
 * the share entry point, and pageSource goes into every share.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.redpacketdetail.views.CountDownCardView;
import com.melrovel.fu.activity.privilege.redpacketdetail.views.CountDownView;
import com.melrovel.fu.activity.privilege.redpacketdetail.views.HeaderIconLayout;
import com.melrovel.fu.activity.privilege.redpacketdetail.views.IRedPacketCountDown;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.red_packet.BaseRewardInfoBean;
import com.melrovel.fu.model.privilege.red_packet.CheckRewadStatusBean;
import com.melrovel.fu.model.privilege.red_packet.InviteRewardListBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * Page 0 is always the base-reward page, and page p ≥ 1 shows inviteRewards[p − 1]. The count is
 * one for the base page, when there is a base reward or any invite reward, plus the invite list size.
 */
public class RedPacketPagerAdapter extends PagerAdapter {

    /**
     * Called only on a successful check, before the reply's toast and route are handled.
     */
    public interface ICheckCallback {
        void onCheckResult(CheckRewadStatusBean bean);
    }

    /**
     * Serves as the context for inflation and images, the source of the network tag, and the share
     * entry point.
     */
    private PrivilegeRedPacketDetailActivity activity;
    private BaseRewardInfoBean baseReward;
    private List<InviteRewardListBean> inviteRewards;
    private String pageSource;

    public RedPacketPagerAdapter(PrivilegeRedPacketDetailActivity activity,
                                 String pageSource,
                                 BaseRewardInfoBean baseReward,
                                 List<InviteRewardListBean> inviteRewards) {

        this.activity = activity;
        this.pageSource = pageSource;
        this.baseReward = baseReward;
        this.inviteRewards = inviteRewards;
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity is the test.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {

        // With no base reward and two invite rewards the count is 3, and page 0 is inflated but
        // left unbound. With both null or empty the count is 0.
        int count = 0;

        if (baseReward != null || (inviteRewards != null && !inviteRewards.isEmpty())) {
            count++;
        }
        if (inviteRewards != null) {
            count += inviteRewards.size();
        }

        return count;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view;

        if (position == 0) {
            //基础奖励
            view = LayoutInflater.from(activity).inflate(R.layout.layout_redpacket_base_award,
                    container, false);
            bindBaseReward(view, baseReward);
        } else {
            //邀请奖励
            view = LayoutInflater.from(activity).inflate(R.layout.layout_redpacket_invite_award,
                    container, false);
            //去掉pager中的基础奖励,才是邀请奖励的index
            int index = position - 1;
            // Index position − 1 maps page 1 to list item 0. The pager position, not the index,
            // goes on into share and tracking names.
            bindInviteReward(view, inviteRewards.get(index), position);
        }

        // Inflation above does not attach the view, so the page is added to the container here.
        container.addView(view);

        return view;

    }

    /**
     * 绑定基础奖励数据
     */
    private void bindBaseReward(View view, BaseRewardInfoBean reward) {

        // A null base reward leaves the inflated page with its layout defaults.
        if (reward == null) {
            return;
        }

        ImageView imageBg = view.findViewById(R.id.imageBg);
        FrameLayout flTopLayout = view.findViewById(R.id.flTopLayout);
        HeaderIconLayout layoutHeader = view.findViewById(R.id.layoutHeader);
        TextView tvTipsStr = view.findViewById(R.id.tvTipsStr);
        TextView tvBtn = view.findViewById(R.id.tvBtn);
        CountDownCardView countDownView = view.findViewById(R.id.countDownView);

        //背景图
        GlideUtil.loadImage(activity, reward.bgImageUrl, imageBg);

        // The detail block and its expiry countdown are added only when the status is not "0".
        // With "0" the page has no such countdown and the button shares.
        if (!"0".equals(reward.rewardReachStatus)) {
            addBaseRewardDetail(flTopLayout, reward, () -> {
                //倒计时结束,活动过期
                tvBtn.setEnabled(false);
                if ("5".equals(reward.rewardType)) {
                    tvBtn.setText("已清零");
                } else {
                    tvBtn.setText("已过期");
                }

                tvBtn.setTextColor(Color.parseColor("#666666"));
                tvBtn.setBackgroundResource(R.drawable.shape_gra_ededed_bbbbbb_22_corner_22);

                GlideUtil.loadImage(activity, reward.bgGrayImageUrl, imageBg);
            });
        }

        //头像
        layoutHeader.setHeaderIcons(reward.avatarImageUrls, reward.avatarNum, 0);
        // The empty avatar slot shares with index 0, the base page. setHeaderIcons gets 0 here and
        // 1 on invite pages.
        layoutHeader.setNullHeaderIconClickListener(() -> {
            //最后一个分享icon
            PrivilegeRedPacketDetailActivity.shareRedPacketWithTracking(activity, pageSource,
                    activity.getNetTag(), 0);
            Utils.getBiUtils().getUbUtils().trackUb("hb_information_sharei", "", activity);
        });

        //文案
        if (!TextUtils.isEmpty(reward.tipStr)) {
            tvTipsStr.setVisibility(View.VISIBLE);
            tvTipsStr.setText(reward.tipStr);
        } else {
            tvTipsStr.setVisibility(View.GONE);
        }

        //倒计时卡片
        if (reward.leftTimeForNotSend > 0) {
            //leftTimeForNotSend大于0
            countDownView.setVisibility(View.VISIBLE);
            // This card countdown has a null finish callback, so reaching zero changes nothing
            // else. Its id differs from countDown, so the check handler never finds or cancels it.
            countDownView.start(reward.leftTimeForNotSend, null);
            countDownView.setLastText("后发到账户");
        } else {
            countDownView.setVisibility(View.GONE);
        }

        //按钮
        tvBtn.setText(reward.btnText);
        styleButton(tvBtn, reward.btnEnable, 0);
        // Reward fields are read at click time. Status "0" shares; any other value, null included,
        // takes the redeem path.
        tvBtn.setOnClickListener(v -> {
            if ("0".equals(reward.rewardReachStatus)) {
                //分享
                Utils.getBiUtils().getUbUtils().trackUb("hb_information_sharei", "", activity);
                PrivilegeRedPacketDetailActivity.shareRedPacketWithTracking(activity, pageSource,
                        activity.getNetTag(), 0);
            } else {
                //使用
                if ("1".equals(reward.isNeedCheck)) {
                    //发请求
                    checkRewardStatus(reward.checkId, reward.rewardType, bean -> {
                        // The button's text and state now follow the server reply, not the bound
                        // reward.
                        tvBtn.setText(bean.btnText);
                        styleButton(tvBtn, bean.btnEnable, 0);
                        if ("0".equals(bean.btnEnable)) {
                            //不能使用
                            GlideUtil.loadImage(activity, reward.bgGrayImageUrl, imageBg);
                        }

                        // Finds the detail block's countdown by id inside flTopLayout. It is null
                        // when no block was added, for example with an unknown type or a missing
                        // sub-object.
                        IRedPacketCountDown countDown = (IRedPacketCountDown) flTopLayout.findViewById(R.id.countDown);
                        // Without this, a countdown still running would later fire the expiry
                        // handler and overwrite the server's button text.
                        if ("0".equals(bean.btnEnable)
                                && countDown != null && !countDown.isFinished()) {
                            //如果不能使用,并且倒计时还没结束,就取消倒计时并隐藏
                            countDown.cancel();
                            countDown.hide();
                        }
                    });
                } else {
                    //不需要检查校验的,直接强跳
                    Utils.getRouterUtils().openUrl(activity, reward.routerUrl);
                }

                // Tracked at once on every redeem click, whether or not a check is pending or
                // later fails.
                Utils.getBiUtils().getUbUtils().trackUb("hb_information_usei", "", activity);

            }
        });

    }

    /**
     * 绑定邀请奖励数据
     *
     * @param position pager的位置
     */
    private void bindInviteReward(View view, InviteRewardListBean reward, int position) {

        if (reward == null) {
            return;
        }

        ImageView imageBg = view.findViewById(R.id.imageBg);
        FrameLayout flTopLayout = view.findViewById(R.id.flTopLayout);
        HeaderIconLayout layoutHeader = view.findViewById(R.id.layoutHeader);
        TextView tvTipsStr = view.findViewById(R.id.tvTipsStr);
        TextView tvBtn = view.findViewById(R.id.tvBtn);

        //背景图
        GlideUtil.loadImage(activity, reward.bgImageUrl, imageBg);

        // Unlike the base page, the detail block is added whatever rewardReachStatus is.
        addInviteRewardDetail(flTopLayout, reward, () -> {
            //倒计时结束,活动过期
            if ("5".equals(reward.rewardType)) {
                tvBtn.setText("已清零");
            } else {
                tvBtn.setText("已过期");
            }
            // Gives the same grey disabled look as the base page's hand-written expiry styling.
            styleButton(tvBtn, "0", 1);
            GlideUtil.loadImage(activity, reward.bgGrayImageUrl, imageBg);
        });

        //头像
        layoutHeader.setHeaderIcons(reward.avatarImageUrls, reward.avatarNum, 1);
        // Invite pages pass their pager position, so page 2 shares with index 2 and tracks
        // "hb_information_shareii_2".
        layoutHeader.setNullHeaderIconClickListener(() -> {
            //分享
            PrivilegeRedPacketDetailActivity.shareRedPacketWithTracking(activity, pageSource,
                    activity.getNetTag(), position);
            Utils.getBiUtils().getUbUtils().trackUb("hb_information_shareii_" + position, "", activity);
        });

        //文案
        if (!TextUtils.isEmpty(reward.tipStr)) {
            tvTipsStr.setVisibility(View.VISIBLE);
            tvTipsStr.setText(reward.tipStr);
        } else {
            tvTipsStr.setVisibility(View.GONE);
        }

        //按钮
        tvBtn.setText(reward.btnText);
        styleButton(tvBtn, reward.btnEnable, 1);
        tvBtn.setOnClickListener(v -> {
            if ("0".equals(reward.rewardReachStatus)) {
                //分享
                Utils.getBiUtils().getUbUtils().trackUb("hb_information_shareii_" + position, "", activity);
                PrivilegeRedPacketDetailActivity.shareRedPacketWithTracking(activity, pageSource,
                        activity.getNetTag(), position);
            } else {
                //使用
                if ("1".equals(reward.isNeedCheck)) {
                    //发请求
                    checkRewardStatus(reward.checkId, reward.rewardType, (bean) -> {
                        // As on the base page, the button takes its text and state from the check
                        // reply.
                        tvBtn.setText(bean.btnText);
                        styleButton(tvBtn, bean.btnEnable, 1);
                        if ("0".equals(bean.btnEnable)) {
                            //不能使用
                            GlideUtil.loadImage(activity, reward.bgGrayImageUrl, imageBg);
                        }

                        IRedPacketCountDown countDown = (IRedPacketCountDown) flTopLayout.findViewById(R.id.countDown);
                        if ("0".equals(bean.btnEnable)
                                && countDown != null && !countDown.isFinished()) {
                            //如果不能使用,并且倒计时还没结束,就取消倒计时并隐藏
                            countDown.cancel();
                            countDown.hide();
                        }
                    });
                } else {
                    //不需要检查校验的,直接强跳
                    Utils.getRouterUtils().openUrl(activity, reward.routerUrl);
                }

                // The event name carries the pager position, such as "hb_information_useii_1" for
                // the first invite page.
                Utils.getBiUtils().getUbUtils().trackUb("hb_information_useii_" + position, "", activity);

            }
        });

    }


    /**
     * 设置按钮样式
     */
    private void styleButton(TextView view, String btnEnable, int type) {

        // Only the string "1" enables the button. Null, "0" or any other value gives the grey
        // disabled style, which ignores type. type 0 picks base-page colours, and any other value
        // picks invite-page colours.
        if ("1".equals(btnEnable)) {
            view.setEnabled(true);
            if (type == 0) {
                view.setBackgroundResource(R.drawable.shape_gra_ffdb94_eedb60_corner_22);
                view.setTextColor(Color.parseColor("#A21D26"));
            } else {
                view.setBackgroundResource(R.drawable.shape_gra_ffe9be_ffc862_corner_22);
                view.setTextColor(Color.parseColor("#7F4B00"));
            }

        } else {
            view.setEnabled(false);
            view.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundResource(R.drawable.shape_gra_ededed_bbbbbb_22_corner_22);
        }
    }

    /**
     * 发请求检查是否可用
     */
    private void checkRewardStatus(String rewardId, String rewardType, ICheckCallback callback) {
        // The reward's checkId is sent under the "rewardId" key along with its type. The request
        // carries the activity's net tag.
        TextSignParams urlParams = new TextSignParams();
        urlParams.put("rewardId", rewardId);
        urlParams.put("rewardType", rewardType);
        Net.postWithTag(API.RED_PACKET_REWARD_STATUS, urlParams, new GsonCallback2<CheckRewadStatusBean>(CheckRewadStatusBean.class) {
            @Override
            public void onSuccess(CheckRewadStatusBean checkRewadStatusBean) throws Exception {
                // The callback runs first, then a toast if the reply has text. The reply's
                // routerUrl is opened after every successful check, even one that disables the
                // button.
                if (callback != null) {
                    callback.onCheckResult(checkRewadStatusBean);
                }
                if (!TextUtils.isEmpty(checkRewadStatusBean.toast)) {
                    BYMyToast.makeShortToast(activity, checkRewadStatusBean.toast).show();
                }
                Utils.getRouterUtils().openUrl(activity, checkRewadStatusBean.routerUrl);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Failures only show a toast, using the application context; no callback runs and
                // the button keeps its state.
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
            }
        }, activity.getNetTag());
    }

    /**
     * 添加基础奖励内容布局
     */
    private void addBaseRewardDetail(@NonNull FrameLayout parentLayout, BaseRewardInfoBean reward, BYCountDownTimer.OnCountDownFinish countDownFinish) {

        // A null type, or one other than "1" to "5", adds nothing. Then there is no countDown view
        // and the expiry callback never fires.
        if (reward == null || reward.rewardType == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        switch (reward.rewardType) {
            case "1": {
                //优惠券
                if (reward.privilege == null) {
                    return;
                }
                // With attachToRoot true, inflate returns parentLayout itself, so lookups below
                // search the whole top layout. All three detail layouts use the id countDown,
                // which the check handler later looks up.
                View privilegeLayoutView =
                        inflater.inflate(R.layout.layout_red_packet_detail_privilege, parentLayout, true);
                CountDownView countDownView = privilegeLayoutView.findViewById(R.id.countDown);
                TextView tvPrivilegePrice = privilegeLayoutView.findViewById(R.id.tvPrivilegePrice);

                tvPrivilegePrice.setText(reward.privilege.privilegePrice);

                // A leftTime of zero or less hides the countdown and never calls countDownFinish,
                // so the button keeps its bound style.
                if (reward.privilege.leftTime > 0) {
                    countDownView.start(reward.privilege.leftTime, () -> {
                        // The countdown hides itself and reports expiry only when a handler was
                        // given; both callers pass one.
                        if (countDownFinish != null) {
                            countDownView.setVisibility(View.GONE);
                            countDownFinish.onFinish();
                        }
                    });
                } else {
                    countDownView.setVisibility(View.GONE);
                }
                break;
            }
            // Types "2", "3" and "4" share one card layout and differ only in the text they set.
            case "2":
            case "3":
            case "4": {
                //任意门,实物卡,现金卡
                if (reward.card == null) {
                    return;
                }
                View cardLayoutView = inflater.inflate(R.layout.layout_red_packet_detail_card,
                        parentLayout, true);
                CountDownCardView countDownView = cardLayoutView.findViewById(R.id.countDown);
                TextView tvCardName = cardLayoutView.findViewById(R.id.cardName);
                TextView tvCardDes = cardLayoutView.findViewById(R.id.tvCardDes);

                tvCardName.setText(reward.card.cardName);
                tvCardDes.setText(reward.card.cardDescribe);

                if (reward.card.leftTime > 0) {
                    countDownView.start(reward.card.leftTime, () -> {
                        if (countDownFinish != null) {
                            countDownView.setVisibility(View.GONE);
                            countDownFinish.onFinish();
                        }
                    });
                } else {
                    countDownView.setVisibility(View.GONE);
                }

                break;
            }
            // Gold rewards follow the same countdown pattern as coupons, with their own layout.
            case "5":
                //金币
                if (reward.gold == null) {
                    return;
                }
                View goldLayoutView = inflater.inflate(R.layout.layout_red_packet_detail_gold,
                        parentLayout, true);
                CountDownView countDownView = goldLayoutView.findViewById(R.id.countDown);
                TextView tvGold = goldLayoutView.findViewById(R.id.tvGold);

                tvGold.setText(reward.gold.goldValue);

                if (reward.gold.leftTime > 0) {
                    countDownView.start(reward.gold.leftTime, () -> {
                        if (countDownFinish != null) {
                            countDownView.setVisibility(View.GONE);
                            countDownFinish.onFinish();
                        }
                    });
                } else {
                    countDownView.setVisibility(View.GONE);
                }
                break;
        }


    }

    /**
     * 添加邀请奖励内容布局
     */
    private void addInviteRewardDetail(FrameLayout parentLayout, InviteRewardListBean reward, BYCountDownTimer.OnCountDownFinish countDownFinish) {

        // Mirrors addBaseRewardDetail for invite beans, with the same type mapping, layouts and
        // expiry rules.
        if (reward == null || reward.rewardType == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        switch (reward.rewardType) {
            case "1": {
                //优惠券
                if (reward.privilege == null) {
                    return;
                }
                View privilegeLayoutView =
                        inflater.inflate(R.layout.layout_red_packet_detail_privilege, parentLayout, true);
                CountDownView countDownView = privilegeLayoutView.findViewById(R.id.countDown);
                TextView tvPrivilegePrice = privilegeLayoutView.findViewById(R.id.tvPrivilegePrice);

                tvPrivilegePrice.setText(reward.privilege.privilegePrice);

                if (reward.privilege.leftTime > 0) {
                    countDownView.start(reward.privilege.leftTime, () -> {
                        if (countDownFinish != null) {
                            countDownView.setVisibility(View.GONE);
                            countDownFinish.onFinish();
                        }
                    });
                } else {
                    countDownView.setVisibility(View.GONE);
                }
                break;
            }
            case "2":
            case "3":
            case "4": {
                //任意门,实物卡,现金卡
                if (reward.card == null) {
                    return;
                }
                View cardLayoutView = inflater.inflate(R.layout.layout_red_packet_detail_card,
                        parentLayout, true);
                CountDownCardView countDownView = cardLayoutView.findViewById(R.id.countDown);
                TextView tvCardName = cardLayoutView.findViewById(R.id.cardName);
                TextView tvCardDes = cardLayoutView.findViewById(R.id.tvCardDes);

                tvCardName.setText(reward.card.cardName);
                tvCardDes.setText(reward.card.cardDescribe);

                if (reward.card.leftTime > 0) {
                    countDownView.start(reward.card.leftTime, () -> {
                        if (countDownFinish != null) {
                            countDownView.setVisibility(View.GONE);
                            countDownFinish.onFinish();
                        }
                    });
                } else {
                    countDownView.setVisibility(View.GONE);
                }

                break;
            }
            case "5":
                //金币
                if (reward.gold == null) {
                    return;
                }
                View goldLayoutView = inflater.inflate(R.layout.layout_red_packet_detail_gold,
                        parentLayout, true);
                CountDownView countDownView = goldLayoutView.findViewById(R.id.countDown);
                TextView tvGold = goldLayoutView.findViewById(R.id.tvGold);

                tvGold.setText(reward.gold.goldValue);

                if (reward.gold.leftTime > 0) {
                    countDownView.start(reward.gold.leftTime, () -> {
                        if (countDownFinish != null) {
                            countDownView.setVisibility(View.GONE);
                            countDownFinish.onFinish();
                        }
                    });
                } else {
                    countDownView.setVisibility(View.GONE);
                }
                break;

        }

    }
}
