/*
 * Builds the header of an interaction track page: the target's avatar, names and identity icon,
 * interaction counts, and four action buttons. setShowData stores the bean and inflates either the
 * viewer's own info block or another user's info block into infoContainer. Until setShowData has
 * been called, button taps do nothing. Each handled button tap sends a tracking event and opens
 * the bean's matching route URL.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.TrackHeaderBean;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TrackHeaderView extends FrameLayout implements View.OnClickListener {
    
    /**
     * Kept so the info block can be inflated again on each setShowData call.
     */
    private LayoutInflater inflater;
    /**
     * Stays null until setShowData receives a non-null bean; onClick ignores taps while it is
     * null.
     */
    private TrackHeaderBean headerBean;
    private ViewGroup infoContainer;
    private TextView interactNumView;
    private TextView interactRankView;
    private TextView mutualFriendView;
    private TextView coffeeView;
    private TextView giftView;
    private TextView groupOrbView;
    private TextView groupView;

    public TrackHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public TrackHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.view_interact_track_header, this);

        infoContainer = findViewById(R.id.infoContainer);
        interactNumView = findViewById(R.id.tvInteractNum);
        interactRankView = findViewById(R.id.tvInteractRankNum);
        mutualFriendView = findViewById(R.id.tvCommonFriendNum);
        coffeeView = findViewById(R.id.tvCustomCoffee);
        coffeeView.setOnClickListener(this);
        giftView = findViewById(R.id.tvGift);
        giftView.setOnClickListener(this);
        groupOrbView = findViewById(R.id.tvGroupOrb);
        groupOrbView.setOnClickListener(this);
        groupView = findViewById(R.id.tvGroup);
        groupView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Coffee, gift, group orb and group each map to one tracking event and one route field of
        // the bean.
        if (headerBean != null) {
            String targetRouter = "";
            if(ReClickHelper.canClick()){
                if(v == coffeeView){
                    trackEvent("interactive_send_coffee");
                    targetRouter = headerBean.coffeeRouter;
                }else if(v == giftView){
                    trackEvent("interactive_send_gift");
                    targetRouter = headerBean.qualityGoodsRouter;
                }else if(v == groupOrbView){
                    trackEvent("interactive_signin");
                    targetRouter = headerBean.groupOrdRouter;
                }else if(v == groupView){
                    trackEvent("interactive_spell");
                    targetRouter = headerBean.groupRouter;
                }

                // With an empty route or a context that is not an Activity, only the tracking
                // event is sent.
                if(!TextUtils.isEmpty(targetRouter) && getContext() instanceof Activity){
                    Utils.getRouterUtils().openUrl((Activity) getContext(), targetRouter);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setShowData(TrackHeaderBean headerBean) {
        if (headerBean == null) {
            return;
        }

        this.headerBean = headerBean;

        // Clears the previous block so that repeated calls do not stack layouts.
        infoContainer.removeAllViews();

        // When isShowProfileEntry is false, the viewer's own layout is used and the block is not
        // tappable; when it is true, the other-user layout is used and a tap opens profileRouter.
        if (!this.headerBean.isShowProfileEntry()) {
            //自己
            inflater.inflate(R.layout.view_interact_track_header_mine_info, infoContainer);

            // Clears the listener left by an earlier other-user call.
            infoContainer.setOnClickListener(null);
        } else {
            //别人
            inflater.inflate(R.layout.view_interact_track_header_other_info, infoContainer);

            infoContainer.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    if (this.headerBean != null && !TextUtils.isEmpty(this.headerBean.profileRouter) && getContext() instanceof Activity) {
                        trackEvent("interactive_profile");
                        Utils.getRouterUtils().openUrl((Activity) getContext(), this.headerBean.profileRouter);
                    }
                }
            });
        }

        // These are looked up after inflation, so they come from whichever layout was just
        // inflated; both layouts need these ids.
        ImageView avatarView = findViewById(R.id.circleImageView);
        ImageView identifyIcon = findViewById(R.id.ivIdentify);
        TextView nickNameView = findViewById(R.id.tvNickName);
        TextView subNameView = findViewById(R.id.tvSubName);

        GlideUtil.loadCircleImage(getContext(), this.headerBean.avatarUrl, avatarView, R.mipmap.icon_personal_center_avatar_default);
        identifyIcon.setImageDrawable(FriendUtil.getIdentityDrawable(getContext(), this.headerBean.identityType));

        nickNameView.setText(this.headerBean.name);

        subNameView.setText(this.headerBean.subName);

        interactNumView.setText(this.headerBean.interactNum);
        interactRankView.setText(this.headerBean.interactRank);
        mutualFriendView.setText(this.headerBean.mutualFriend);
    }

    /**
     * The source is null when the context is not an IBiParamSource; the second instanceof check
     * gives the same result.
     */
    private void trackEvent(String eventName) {
        IBiParamSource source = getContext()
                instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        Utils.getBiUtils().getUbUtils().trackUb(eventName, "", source instanceof IBiParamSource ? (IBiParamSource) source : null);
    }
}
