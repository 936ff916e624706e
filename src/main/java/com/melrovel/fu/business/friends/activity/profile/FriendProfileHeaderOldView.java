/*
 * Shows a user's profile header and fills a fixed layout from the model given to bindModel. Text,
 * icons and visibility change with the account kind and with whether the view shows the viewer's
 * own home page or someone else's profile. Taps on the avatar, name, follow count, fans count and
 * rank panel go through onClick, which opens routed pages and logs behaviour events. The action
 * button, background and description instead report to listeners set by the host. An interaction
 * board rotates through a list of items on a Handler timer, started by setInteractItems and
 * stopped by cancelInteractionTimer.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYPersonalProfileActivity;
import com.melrovel.fu.business.friends.bean.profile.FriendHomeModel;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.fu.business.friends.bean.profile.FriendProfileModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 简要身份信息布局
 */
@NBSInstrumented
public class FriendProfileHeaderOldView extends FrameLayout implements View.OnClickListener {

    /**
     * The model from the most recent non-null bindModel call; every click handler reads it at tap
     * time, so taps that reach it before a model is bound have nothing to read.
     */
    private FriendHomePageHeaderModel headerModel;

    /**
     * Selects the home-page or profile variant of labels, routes and behaviour event names
     * throughout the class.
     */
    private boolean isHomePage;
    /**
     * Copied from the model on each bind and used only to build the click parameter for profile
     * head taps.
     */
    private String identityType;
    /**
     * Set from outside; the value "1" makes a tap on the rank panel finish the host activity
     * instead of opening the rank page.
     */
    private String sceneType;

    private ImageView headerBg;

    /**
     * 用户基本信息
     */
    private BYCircleImageView avatar;
    private ImageView identityIcon;
    private TextView nameText;
    private TextView identityText;
    private TextView contactText;
    private TextView descriptionText;


    /**
     * 社交数据
     */
    private LinearLayout socialDataLayout;
    private TextView attentionLabel;
    private TextView attentionNumText;
    private TextView fansNumText;
    private View attentionLayout;
    private View fansLayout;

    /**
     * 咖啡馆
     */
    private View coffeeShopLayout;
    private TextView coffeeShopLabel;

    /**
     * 操作按钮
     */
    private TextView actionButton;

    private LinearLayout nameBlock;

    /**
     * 好友主页的互动版块
     */
    private LinearLayout interactBoard;
    private TextView interactLabel;
    private TextView interactNumText;
    private View divider;
    private FrameLayout interactContainer;
    /**
     * Created lazily by setInteractItems and set to null by cancelInteractionTimer;
     * showInteractionAt stops scheduling the next item once it is null.
     */
    private Handler handler;
    /**
     * The interaction item view now on screen; the next rotation animates it out, and
     * setInteractItems releases and removes it.
     */
    private InteractionInfoView currentInteractView;

    /**
     * 好友主页的榜单版块
     */
    private View rankLayout;
    private TextView rankLabel;
    private TextView rankNumText;
    private TextView subRankText;
    private TextView valueLabel;
    private TextView subValueText;
    private ImageView rankExplainIcon;


    /**
     * All three listeners are optional; while one is null the matching tap does nothing.
     */
    private OnActionClickListener actionClickListener;
    private OnBgClickListener bgClickListener;
    private OnDescribeClickListener describeClickListener;

    public FriendProfileHeaderOldView(Context context) {
        this(context, null);
    }

    public FriendProfileHeaderOldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here; views must be found by initViews before bindClickListeners,
     * which dereferences those fields.
     */
    public FriendProfileHeaderOldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        bindClickListeners();
    }

    /**
     * Sets the listeners that stay fixed for the life of the view; listeners that depend on the
     * model are set in bindModel.
     */
    private void bindClickListeners() {
        headerBg.setOnClickListener(v -> {
            if (bgClickListener != null) {
                bgClickListener.onBgClicked();
            }
        });

        // The code is chosen at tap time in the same order bindModel uses for the button text: the
        // home give flag wins, then the follow state. For example, a profile with isShowAttention
        // and isAttention both true reports 3, and the same profile not yet followed reports 2.
        actionButton.setOnClickListener(v -> {
            if (actionClickListener != null) {
                if (headerModel.home != null && headerModel.home.isShowGive()) {
                    actionClickListener.onActionClicked(1);
                }
                else if (headerModel.profile != null && headerModel.profile.isShowAttention()) {
                    if (headerModel.profile.isAttention()) {
                        actionClickListener.onActionClicked(3);
                    }
                    else {
                        actionClickListener.onActionClicked(2);
                    }
                }
            }
        });

        descriptionText.setOnClickListener(v -> {
            if (describeClickListener != null) {
                describeClickListener.onDescribeClicked();
            }
        });

        // Only merchant accounts react here, and openSupplierPage still does nothing without a
        // supplier route.
        nameBlock.setOnClickListener(v -> {
            if (headerModel.isMerchant()) {
                openSupplierPage();
            }
        });
    }

    /**
     * Builds the parameter string sent with profile head taps; identityType is concatenated as is,
     * so a null type yields the text "null".
     */
    private String getPclkp(){
        return "is_profile=1&mark=" + identityType;
    }

    /**
     * Inflates with attachToRoot set to true, so the layout becomes a child of this FrameLayout
     * and each field below is looked up in it.
     */
    public void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.header_friend_profile_old, this, true);
        headerBg = view.findViewById(R.id.header_bg);
        avatar = view.findViewById(R.id.avatar);
        identityIcon = view.findViewById(R.id.imgVIcon);
        nameText = view.findViewById(R.id.name);
        identityText = view.findViewById(R.id.identity);
        contactText = view.findViewById(R.id.contact_text);
        descriptionText = view.findViewById(R.id.description);

        socialDataLayout = view.findViewById(R.id.llFriendHomeHeaderSocialData);
        attentionLabel = view.findViewById(R.id.tvFriendHomeHeaderAttention);
        attentionNumText = view.findViewById(R.id.tvFriendHomeHeaderAttentionNum);
        fansNumText = view.findViewById(R.id.tvFriendHomeHeaderFansNum);
        attentionLayout = view.findViewById(R.id.layoutFriendHomeHeaderAttention);
        fansLayout = view.findViewById(R.id.layoutFriendHomeHeaderFans);

        coffeeShopLayout = view.findViewById(R.id.layoutCoffeeShop);
        coffeeShopLabel = view.findViewById(R.id.tvCoffeeShopLabel);

        actionButton = view.findViewById(R.id.tvActionBtn);

        nameBlock = view.findViewById(R.id.llNameBlock);

        interactBoard = view.findViewById(R.id.interactBoardView);
        interactLabel = view.findViewById(R.id.tvInteractionLabel);
        interactNumText = view.findViewById(R.id.tvInteractionNum);
        divider = view.findViewById(R.id.divider);
        // Gives the interaction count label a white rounded background with a 3 dp corner radius.
        interactNumText.setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, BYSystemHelper.dp2px(context, 3.0F)));
        interactContainer = view.findViewById(R.id.flScrollArea);

        rankLayout = view.findViewById(R.id.rank_layout);
        rankLabel = view.findViewById(R.id.rank_label);
        rankNumText = view.findViewById(R.id.rank_num);
        subRankText = view.findViewById(R.id.sub_rank_text);
        valueLabel = view.findViewById(R.id.value_label);
        subValueText = view.findViewById(R.id.sub_value_text);
        rankExplainIcon = view.findViewById(R.id.rank_explain);
    }

    /**
     * Handles the views registered with this as listener in bindModel; each branch reads
     * headerModel and casts the context to Activity.
     */
    @Override
    public void onClick(View v) {
        // Taps that ReClickHelper rejects as too soon are dropped before any branch runs.
        if (!ReClickHelper.canClick()) {
            return;
        }
        switch (v.getId()) {
            // Avatar and name share one handler.
            case R.id.avatar:
            case R.id.name:
                // A merchant with a supplier page opens only that page; otherwise the home page
                // opens the personal profile.
                if (headerModel.isMerchant() && headerModel.profile != null && !TextUtils.isEmpty(headerModel.profile.supplierRouterUrl)) {
                    openSupplierPage();
                } else if (isHomePage && !headerModel.isPlatform()) {
                    Intent intent = new Intent(getContext(), BYPersonalProfileActivity.class);
                    intent.putExtra("from", "friend");
                    ((Activity)getContext()).startActivityForResult(intent, 101);
                }

                // The event is logged whether or not a page opened; home-page taps send an empty
                // parameter, while profile taps send the getPclkp string.
                Utils.getBiUtils().getUbUtils().trackUb(isHomePage ? "home_head" : "profile_head",isHomePage ? "":getPclkp(), getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() :null );
                break;

            // The follow list route comes from the home part of the model on the home page and
            // from the profile part otherwise; the result returns to the host activity with
            // request code 100.
            case R.id.layoutFriendHomeHeaderAttention:
                if (isHomePage){
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(),headerModel.home.attentionListRouterUrl,100);
                    Utils.getBiUtils().getUbUtils().trackUb("home_focuson","", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() :null);
                }else {
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(),headerModel.profile.attentionListRouterUrl,100);
                    Utils.getBiUtils().getUbUtils().trackUb("profile_focuson","", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() :null);
                }
                break;

            // bindModel registers this layout only on the home page, which is why this branch
            // reads model.home without checking isHomePage.
            case R.id.layoutFriendHomeHeaderFans:
                Utils.getRouterUtils().openUrlForResult((Activity) getContext(),headerModel.home.fanslistRouterUrl,100);
                Utils.getBiUtils().getUbUtils().trackUb("home_collect","", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() :null);
                break;

            // The rank explanation icon has no page of its own; it reports code 4 to the action
            // listener.
            case R.id.rank_explain:
                if (actionClickListener != null) {
                    actionClickListener.onActionClicked(4);
                }
                break;

            case R.id.rank_layout:
                // The event is logged before the scene check, so it is recorded even when the tap
                // only finishes the activity.
                Utils.getBiUtils().getUbUtils().trackUb(isHomePage ? "home_charts" : "profile_charts", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null );
                if("1".equals(sceneType)){
                    ((Activity)getContext()).finish();
                    return;
                }
                // Without rank info or a non-empty route, the tap only logs the event.
                if (headerModel.rankInfo != null && !TextUtils.isEmpty(headerModel.rankInfo.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.rankInfo.routerUrl);
                }
                break;
        }
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        actionClickListener = listener;
    }

    public void setOnBgClickListener(OnBgClickListener listener) {
        bgClickListener = listener;
    }

    public void setOnDescClickListener(OnDescribeClickListener clickListener) {
        describeClickListener = clickListener;
    }

    public void setSceneType(String type){
        this.sceneType = type;
    }

    /**
     * Opens the supplier page only when the profile part exists and carries a non-empty supplier
     * route.
     */
    private void openSupplierPage() {
        if (headerModel.profile != null && !TextUtils.isEmpty(headerModel.profile.supplierRouterUrl)) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.profile.supplierRouterUrl);
        }
    }

    /**
     * Adds the first item with no animation, with 14 dp side margins; the cast works because
     * addView gives the child the FrameLayout's own default params. The timer is scheduled only
     * when there are at least two items, so a single item stays still.
     */
    private void showFirstInteraction() {
        if (interactItems != null && interactItems.size() > 0) {
            InteractionInfoView view = new InteractionInfoView(getContext());
            interactContainer.addView(view);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(ConvertUtils.dp2px(14), 0, ConvertUtils.dp2px(14), 0);
            view.setLayoutParams(layoutParams);
            currentInteractView = view;
            view.bindData(interactItems.get(0), isHomePage);
            if (interactItems.size() > 1) {
                handler.postDelayed(() -> showInteractionAt(1), 3000);
            }
        }
    }

    /**
     * Each call adds a new item view, animates the current one out and the new one in over the
     * container's measured height, and then schedules the next call after 3300 ms.
     */
    private void showInteractionAt(int startIndex) {
        if (interactItems != null && interactItems.size() > 0) {
            // The modulo wraps the counter; with three items, calls for 1, 2 and 3 show indexes 1,
            // 2 and 0.
            int index = startIndex % interactItems.size();
            InteractionInfoView view = new InteractionInfoView(getContext());
            // The new view starts invisible so that it first appears through showWithAnimation.
            view.setVisibility(View.INVISIBLE);
            interactContainer.addView(view);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(ConvertUtils.dp2px(14), 0, ConvertUtils.dp2px(14), 0);
            view.setLayoutParams(layoutParams);
            // The next index is taken from the wrapped index, so the value passed on never exceeds
            // the list size; with three items, index 2 schedules 3, which wraps back to 0.
            int nextIndex = index + 1;

            if (currentInteractView != null) {
                currentInteractView.hideWithAnimation(this, interactContainer.getMeasuredHeight());
            }
            view.showWithAnimation(interactItems.get(index), interactContainer.getMeasuredHeight(), isHomePage);
            currentInteractView = view;

            // After cancelInteractionTimer the handler is null, so no further item is scheduled
            // and the rotation ends.
            if (handler != null) {
                handler.postDelayed(() -> showInteractionAt(nextIndex), 3300);
            }
        }
    }

    /**
     * A null model only hides the header and leaves the fields and views from any previous bind
     * unchanged; otherwise every section below is refilled from the new model.
     */
    public void bindModel(boolean isHome, FriendHomePageHeaderModel model) {
        if (model == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        headerModel = model;
        isHomePage = isHome;
        identityType = model.identityType;

        /**
         * 头图
         */
        GlideUtil.loadImageWithPlaceholderAndError(getContext(), model.headBgImageUrl, headerBg, R.mipmap.image_friend_feed_card, R.mipmap.image_friend_feed_card);

        /**
         * 头像
         */
        GlideUtil.loadImageWithPlaceholderAndError(getContext(), model.avatarUrl, avatar, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);

        /**
         * 昵称
         */
        nameText.setText(TextUtils.isEmpty(model.name) ? "" : model.name);

        /**
         * 咖啡馆信息
         */
        if (model.isHasCoffeeShop()) {
            // The listener is set again on each bind and captures this bind's model and isHome
            // value.
            coffeeShopLayout.setVisibility(View.VISIBLE);
            coffeeShopLabel.setText(isHome ? "我的咖啡馆" : "TA的咖啡馆");
            coffeeShopLayout.setOnClickListener((view) -> {
                if (getContext() instanceof Activity && ReClickHelper.canClick()) {
                    Utils.getRouterUtils().openUrl((Activity)getContext(), model.coffeeShopRouterUrl);
                    Utils.getBiUtils().getUbUtils().trackUb(isHome ? "home_coffee" : "profile_coffee", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }
            });
        }
        else {
            coffeeShopLayout.setVisibility(View.GONE);
        }

        /**
         * 身份信息、地址
         */
        if (TextUtils.isEmpty(model.subName)) {
            // 身份信息与联系信息都为空，均隐藏
            identityText.setVisibility(View.GONE);
            contactText.setVisibility(View.GONE);
        }
        else {
            // An account that matches neither group below leaves both the identity and the contact
            // view as they were.
            if ((model.isBigV() || model.isEnterprise() || model.isPlatform())) {
                // 对于大V、商户、平台账号，subName表示身份信息
                identityText.setVisibility(View.VISIBLE);
                identityText.setText(model.subName);
                contactText.setVisibility(View.GONE);
            }
            else if (model.isNormal() || model.isHandsel()) {
                // 对于普通用户、赠币红包用户，subName表示联系方式
                contactText.setVisibility(View.VISIBLE);
                contactText.setText(model.subName);
                identityText.setVisibility(View.GONE);
            }

        }

        /**
         * 简介
         */
        if (TextUtils.isEmpty(model.description)) {
            descriptionText.setVisibility(View.GONE);
        }
        else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(model.description);
        }

        /**
         * 社交信息
         * 平台账号和商户账号不展示
         */
        if (model.isPlatform() || model.isMerchant()) {
            socialDataLayout.setVisibility(View.GONE);
        }
        else {
            socialDataLayout.setVisibility(View.VISIBLE);
            if (model.isNormal() || model.isEnterprise() || model.isBigV() || model.isHandsel()) {
                // 普通用户、商户、大V能力者、赠币红包用户都展示关注数
                attentionLayout.setVisibility(View.VISIBLE);
                attentionLabel.setText(isHome ? "我的关注" : "TA的关注");
                attentionNumText.setText(TextUtils.isEmpty(model.attentionNum) ? "" : model.attentionNum);
            }
            else {
                attentionLayout.setVisibility(View.GONE);
            }

            // Fans are shown only on the home page, and only for enterprise and big V accounts;
            // every other case hides them.
            if (isHome && (model.isEnterprise() || model.isBigV())) {
                // 商户、大V能力者主页，展示粉丝数
                fansLayout.setVisibility(View.VISIBLE);
                fansNumText.setText(TextUtils.isEmpty(model.fansNum) ? "" : model.fansNum);
            }
            else {
                fansLayout.setVisibility(View.GONE);
            }
        }

        // Listeners are added on every bind; the fans listener is set only for the home page, and
        // a later profile bind does not remove one set earlier.
        avatar.setOnClickListener(this);
        nameText.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        if (isHome) {
            // 粉丝数布局在好友主页才能点
            fansLayout.setOnClickListener(this);
        }

        // Normal and handsel accounts hide the icon; otherwise the first matching kind picks it,
        // checked as platform, big V, enterprise, then merchant. An account matching none of these
        // keeps the icon from the previous bind.
        if(model.isNormal() || model.isHandsel()){
            identityIcon.setVisibility(View.GONE);
        }else {
            if (model.isPlatform()) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.mipmap.icon_friend_identity_enterprise);
            }
            else if (model.isBigV()) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.mipmap.icon_friend_identity_bigv);
            }
            else if (model.isEnterprise()) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.mipmap.icon_friend_identity_enterprise);
            }else if(model.isMerchant()){
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.mipmap.icon_friend_identity_shop);
            }
        }

        /**
         * 操作按钮
         */
        if (model.home != null && model.home.isShowGive()) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("客户管理");
            actionButton.setTextColor(Color.parseColor("#FFFFFF"));
            actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn);
        }
        else if (model.profile != null && model.profile.isShowAttention()) {
            actionButton.setVisibility(View.VISIBLE);
            if (model.profile.isAttention()) {
                actionButton.setText("已关注");
                actionButton.setTextColor(Color.parseColor("#784CFA"));
                actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn_2_old);
            }
            else {
                actionButton.setText("关注");
                actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn);
            }
        }
        else {
            actionButton.setVisibility(View.GONE);
        }

        /**
         * 互动信息
         */
        if (model.isShowInteractBoard()) {
            interactBoard.setVisibility(View.VISIBLE);
            bindInteractInfo(model, isHome);
        }
        else {
            interactBoard.setVisibility(View.GONE);
        }

        /**
         * 好友榜单入口
         */
        if("1".equals(model.isShowRank)){
            rankLayout.setVisibility(View.VISIBLE);
            if(model.rankInfo!=null){
                rankLabel.setText(model.rankInfo.rankName);
                rankNumText.setText(model.rankInfo.rankNum);
                subRankText.setText(model.rankInfo.rankSubTitle);
                subRankText.setVisibility(TextUtils.isEmpty(model.rankInfo.rankSubTitle) ? GONE : VISIBLE);
                valueLabel.setText(model.rankInfo.valueDescribeTitle);
                subValueText.setText(model.rankInfo.valueSubTitle);
                subValueText.setVisibility(TextUtils.isEmpty(model.rankInfo.valueSubTitle) ? GONE : VISIBLE);
                rankExplainIcon.setVisibility("1".equals(model.rankInfo.isShowTip) ? VISIBLE : GONE);
                rankExplainIcon.setOnClickListener(this);
                rankLayout.setOnClickListener(this);
            }
        }else{
            rankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty url is ignored, so the current background image stays in place.
     */
    public void loadHeadBg(String url){
        if(!TextUtils.isEmpty(url)){
            GlideUtil.loadImageWithPlaceholder(getContext(), url, headerBg, R.mipmap.image_friend_feed_card);
        }
    }

    /**
     * Clearing the label listener first means a profile bind does not keep the label click set by
     * an earlier home-page bind.
     */
    public void bindInteractInfo(@NonNull FriendHomePageHeaderModel model, boolean homePage) {
        interactLabel.setOnClickListener(null);
        if (homePage) {
            if (model.home != null) {
                FriendHomeModel.HomeInteractInfoBean bean = model.home.homeInteractInfo;

                if (bean != null) {
                    interactLabel.setText(bean.titleStr);
                    interactLabel.setOnClickListener((view) -> {
                        if (getContext() instanceof Activity && ReClickHelper.canClick()) {
                            Utils.getRouterUtils().openUrlForResult((Activity) getContext(), model.home.homeInteractInfo.friendRouterUrl,100);
                            Utils.getBiUtils().getUbUtils().trackUb( "home_friend","", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() :null);
                        }
                    });

                    // With no home interactions, the count label reads as a call to interact, the
                    // scrolling area hides and no rotation is started.
                    if (bean.interactArray == null || bean.interactArray.size() == 0) {
                        interactNumText.setText("立即互动");
                        divider.setVisibility(View.GONE);
                        interactContainer.setVisibility(View.GONE);
                        interactNumText.setOnClickListener((view) -> {
                            if (getContext() instanceof Activity && ReClickHelper.canClick()) {
                                Utils.getRouterUtils().openUrl((Activity) getContext(), model.home.homeInteractInfo.trackDetailRouterUrl);
                            }
                        });
                    }
                    else {
                        // For example, a total of "5" gives the text 共5次互动.
                        interactNumText.setText(String.format("共%s次互动", model.home.homeInteractInfo.totalInteractNum));
                        divider.setVisibility(View.VISIBLE);
                        interactContainer.setVisibility(View.VISIBLE);
                        setInteractItems(model.home.homeInteractInfo.interactArray);
                        interactNumText.setOnClickListener((view) -> {
                            if (getContext() instanceof Activity && ReClickHelper.canClick()) {
                                Utils.getBiUtils().getUbUtils().trackUb( "home_interactive_num",null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() :null);
                                Utils.getRouterUtils().openUrl((Activity) getContext(), model.home.homeInteractInfo.friendRouterUrl);
                            }
                        });
                    }
                }
            }
        }
        else if (model.profile != null) {
            FriendProfileModel.ProfileInteractInfoBean bean = model.profile.profileInteractInfo;

            if (bean != null) {
                interactLabel.setText(bean.titleStr);
                // hasInteraction on the profile bean chooses between the empty and the filled
                // state.
                if (!bean.hasInteraction()) {
                    // 暂时无互动
                    interactNumText.setText("立即互动");
                    divider.setVisibility(View.GONE);
                    interactContainer.setVisibility(View.GONE);
                }
                else {
                    interactNumText.setText("查看全部");
                    divider.setVisibility(View.VISIBLE);
                    interactContainer.setVisibility(View.VISIBLE);
                    setInteractItems(model.profile.profileInteractInfo.interactArray);
                }

                // The listener is set in both states and always opens the detail route, but it
                // logs the event only when there are interactions.
                interactNumText.setOnClickListener((view) -> {
                    if (getContext() instanceof Activity && ReClickHelper.canClick()) {
                        Utils.getRouterUtils().openUrl((Activity)getContext(), model.profile.profileInteractInfo.trackDetailRouterUrl);
                        if(model.profile.profileInteractInfo.hasInteraction()){
                            Utils.getBiUtils().getUbUtils().trackUb("profile_interactive_all",null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() :null);
                        }
                    }
                });
            }
        }
    }

    /**
     * The list the rotation reads by index on each tick; setInteractItems replaces it.
     */
    private List<FriendHomePageHeaderModel.InteractItemBean> interactItems;

    /**
     * Pending ticks are cancelled first, or a Handler is created on first use, so no tick from an
     * earlier list runs against the new one. The visible item is then released and removed before
     * the first new item is added.
     */
    private void setInteractItems(List<FriendHomePageHeaderModel.InteractItemBean> items) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        else {
            handler = new Handler();
        }
        if (currentInteractView != null) {
            currentInteractView.release();
            interactContainer.removeView(currentInteractView);
        }
        interactItems = items;
        showFirstInteraction();
    }

    /**
     * Drops all pending ticks and the Handler itself; a later setInteractItems creates a new
     * Handler, so a fresh bind can start the rotation again.
     */
    public void cancelInteractionTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Told when the header background image is tapped.
     */
    public interface OnBgClickListener {
        void onBgClicked();
    }

    /**
     * Told which action applies, with codes chosen from the model at tap time.
     */
    public interface OnActionClickListener {
        /**
         * @param type: 1 客户管理
         *              2 关注
         *              3 已关注
         *              4 榜单说明
         */
        void onActionClicked(int type);
    }

    /**
     * Told when the description text is tapped.
     */
    public interface OnDescribeClickListener {
        void onDescribeClicked();
    }

}
