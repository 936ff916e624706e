/*
 * Renders the header of a friend's home or profile page from a FriendHomePageHeaderModel and turns
 * taps on it into navigation, tracking events or listener callbacks. The constructors inflate the
 * layout and attach the fixed listeners (background, action button, description). bindData must
 * run before any tap that reads headerModel, and it also registers the avatar, name and rank
 * listeners. The host Context must be an Activity, because every route casts it. The mode flags
 * isHomePage, identityType and sceneType are shared with onClick and choose the routes and
 * tracking names there.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYPersonalProfileActivity;
import com.melrovel.fu.business.friends.bean.profile.FriendHomeModel;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.fu.business.friends.bean.profile.FriendProfileModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 用户信息模块
 */
@NBSInstrumented
public class FriendProfileHeaderView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by bindData; picks the home-model or profile-model route and the "home_" or "profile_"
     * tracking event names in onClick.
     */
    private boolean isHomePage;
    /**
     * Set only through setSceneType; when it equals "1", a tap on the rank layout finishes the
     * host activity instead of opening the rank route.
     */
    private String sceneType;

    private RelativeLayout userInfoLayout; //个人信息

    private BYCircleImageView avatarView; //头像展示区域
    private ImageView identityIcon; //身份图标（4种）
    private TextView nameView; //名字
    private TextView identityView; //身份
    private TextView contactView; //普通用户的副名称
    private TextView descriptionView; //个人简介

    //客户管理
    private TextView actionButton; //客户管理/取消关注/关注
    /**
     * Receives integer codes: 1 for customer management, 2 for follow, 3 for unfollow and 4 for
     * the rank explain icon.
     */
    private OnActionClickListener actionClickListener;

    //个人榜单信息
    private View rankLayout;
    private LinearLayout nameBlock; //名称
    private TextView rankLabelView; //榜单名称
    private TextView rankNumView; //榜单排名
    private TextView subRankView; //榜单副标题
    private TextView valueLabelView; //数值描述
    private TextView subValueView; //数值副标题
    private ImageView rankExplainIcon; //榜单说明图标

    /**
     * Holds the last non-null model passed to bindData; click handlers read it at tap time.
     */
    private FriendHomePageHeaderModel headerModel;
    private OnDescribeClickListener describeClickListener; //点击个人介绍的回调
    /**
     * Copied from the model in bindData and used only to build the tracking parameter in getPclkp.
     */
    private String identityType;

    public FriendProfileHeaderView(Context context) {
        this(context, null);
    }


    public FriendProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The other constructors delegate here. The views must be looked up before bindListeners runs,
     * because it attaches listeners to those fields.
     */
    public FriendProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        // Every exit path, including the early return below, closes the instrumentation enter with
        // onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // When ReClickHelper.canClick() returns false, the tap is dropped with no routing or
        // tracking.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.layoutFriendHomeHeaderFans: //粉丝列表
                // Opens the fans list for a result with request code 100. The tracker gets the
                // context as IBiParamSource only if it implements that interface, otherwise null.
                Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.home.fanslistRouterUrl, 100);
                Utils.getBiUtils().getUbUtils().trackUb("home_collect","",getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                break;
            case R.id.avatar:
            case R.id.name:
                // A merchant with a supplier page opens only that page; otherwise the home page
                // opens the personal center.
                if (headerModel.isMerchant() && headerModel.profile != null && !TextUtils.isEmpty(headerModel.profile.supplierRouterUrl)) {
                    //供应商首页
                    openSupplierPage();
                } else if (isHomePage && !headerModel.isPlatform()) {
                    //个人中心
                    Intent intent = new Intent(getContext(), BYPersonalProfileActivity.class);
                    // Opens the personal center with extra from=friend and request code 101.
                    // Platform accounts and profile pages get no navigation here but are still
                    // tracked below.
                    intent.putExtra("from", "friend");
                    ((Activity)getContext()).startActivityForResult(intent, 101);
                }
                // On a profile page with identityType "2", the click parameter becomes
                // "is_profile=1&mark=2"; on the home page it is empty.
                Utils.getBiUtils().getUbUtils().trackUb(isHomePage ? "home_head" : "profile_head",isHomePage ? "" : getPclkp(),getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                break;
            case R.id.rank_explain:
                if (actionClickListener != null) {
                    // The explain icon does not navigate itself; code 4 leaves the reaction to the
                    // listener.
                    actionClickListener.onActionClick(4);
                }
                break;
            case R.id.rank_layout:
                Utils.getBiUtils().getUbUtils().trackUb(isHomePage ? "home_charts" : "profile_charts","",getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                // The rank tap is tracked first. Then sceneType "1" closes the host activity;
                // otherwise the rank route opens only when rankInfo has a non-empty routerUrl.
                if ("1".equals(sceneType)) {
                    ((Activity) getContext()).finish();
                } else {
                    if (headerModel.rankInfo != null && !TextUtils.isEmpty(headerModel.rankInfo.routerUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.rankInfo.routerUrl);
                    }
                }
                break;
            case R.id.layoutFriendHomeHeaderAttention://关注列表
                if (isHomePage) {
                    // Both branches open the attention list for a result with code 100; only the
                    // model the URL comes from and the event name differ.
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.home.attentionListRouterUrl, 100);
                    Utils.getBiUtils().getUbUtils().trackUb("home_focuson","",getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else {
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.profile.attentionListRouterUrl, 100);
                    Utils.getBiUtils().getUbUtils().trackUb("profile_focuson","",getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private String getPclkp() {
        // identityType is concatenated as is, so a null value yields "mark=null".
        return "is_profile=1&mark="+identityType;
    }

    private void bindListeners() {
        // The background tap is forwarded only if a listener is set; the field is read at tap
        // time, so the setter may be called after construction.
        userInfoLayout.setOnClickListener(view-> {
            if (bgClickListener != null) {
                bgClickListener.onBgClick();
            }
        });
        /**
         * 客户管理、取消关注、关注
         */
        actionButton.setOnClickListener(view -> {
            if (actionClickListener != null) {
                // Uses the same priority as bindData, with home.isShowGive ahead of the profile
                // follow state, so the emitted code matches the label shown.
                if (headerModel.home != null && headerModel.home.isShowGive()) {
                    //客户管理
                    actionClickListener.onActionClick(1);

                } else if (headerModel.profile != null && headerModel.profile.isShowAttention()) {
                    //关注 或者 取消关注
                    if (headerModel.profile.isAttention()) {
                        // When already following, code 3 (unfollow) is sent, otherwise 2 (follow).
                        // The label changes only on the next bindData call.
                        actionClickListener.onActionClick(3);
                    } else {
                        actionClickListener.onActionClick(2);
                    }
                }
            }
        });

        descriptionView.setOnClickListener(view-> {
            if (describeClickListener != null) {
                describeClickListener.onDescribeClick();
            }
        });
    }

    /**
     * With attachToRoot true, the layout's children are added to this FrameLayout, and the
     * returned root is this view.
     */
    public void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.header_friend_profile, this, true);

        userInfoLayout = rootView.findViewById(R.id.layout_user_info);
        int statusHeight = StatusBarUtil.getStatusBarHeight(context);
        int toolHeight = BYSystemHelper.dpToPx(44.0F);
        // Top padding is the status bar height plus 44dp. For example, a 72px status bar plus 44dp
        // converted to 132px gives 204px.
        userInfoLayout.setPadding(0, statusHeight + toolHeight, 0 ,0);

        avatarView = rootView.findViewById(R.id.avatar);
        identityIcon = rootView.findViewById(R.id.imgVIcon);
        nameView = rootView.findViewById(R.id.name);
        identityView = rootView.findViewById(R.id.identity);
        contactView = rootView.findViewById(R.id.contact_text);
        descriptionView = rootView.findViewById(R.id.description);

        actionButton = rootView.findViewById(R.id.tvActionBtn);
        nameBlock = rootView.findViewById(R.id.llNameBlock);

        rankLayout = rootView.findViewById(R.id.rank_layout);
        rankLabelView = rootView.findViewById(R.id.rank_label);
        rankNumView = rootView.findViewById(R.id.rank_num);
        subRankView = rootView.findViewById(R.id.sub_rank_text);
        valueLabelView = rootView.findViewById(R.id.value_label);
        subValueView = rootView.findViewById(R.id.sub_value_text);
        rankExplainIcon = rootView.findViewById(R.id.rank_explain);
    }

    /**
     * 打开供应商首页
     */
    private void openSupplierPage() {
        // Checks for an empty URL again, so a call without a supplier URL does nothing.
        String url = headerModel.profile.supplierRouterUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Utils.getRouterUtils().openUrl((Activity)getContext(), url);
    }

    /**
     * 绑定用户信息数据
     * @param headerModel
     */
    public void bindData(boolean isForHome, FriendHomePageHeaderModel headerModel) {
        // A null model hides the whole header and keeps the previous headerModel for click
        // handlers.
        if (headerModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.headerModel = headerModel;
        this.isHomePage = isForHome;
        identityType = headerModel.identityType;
        //基本信息
        GlideUtil.loadImageWithPlaceholderAndError(getContext(), headerModel.avatarUrl, avatarView,
                R.mipmap.icon_personal_center_avatar_default,
                R.mipmap.icon_personal_center_avatar_default);

        // A null or empty name shows as an empty string.
        nameView.setText(TextUtils.isEmpty(headerModel.name) ? "" : headerModel.name);
        // With an empty subName, both sub-lines are hidden. Big V, enterprise and platform show it
        // in identityView; normal and handsel show it in contactView. Any other type leaves both
        // views as the last bind set them.
        if (TextUtils.isEmpty(headerModel.subName)) {
            identityView.setVisibility(GONE);
            contactView.setVisibility(GONE);
        } else if (headerModel.isBigV() || headerModel.isEnterprise() || headerModel.isPlatform()) {
            identityView.setVisibility(VISIBLE);
            identityView.setText(headerModel.subName);
            contactView.setVisibility(GONE);
        } else if (headerModel.isNormal() || headerModel.isHandsel()) {
            contactView.setVisibility(VISIBLE);
            contactView.setText(headerModel.subName);
            identityView.setVisibility(GONE);
        }
        // The text is set only when the description is non-empty, so a hidden view keeps its old
        // text.
        descriptionView.setVisibility(TextUtils.isEmpty(headerModel.description) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(headerModel.description)) {
            descriptionView.setVisibility(TextUtils.isEmpty(headerModel.description) ? GONE : VISIBLE);
            descriptionView.setText(headerModel.description);
        }


        //绑定操作
        avatarView.setOnClickListener(this);
        // These listeners are registered here rather than in bindListeners, so avatar and name
        // taps are handled only after data is bound.
        nameView.setOnClickListener(this);

        // Platform is tested before big V, enterprise and merchant. A type matching none of the
        // branches keeps the icon from the previous bind.
        if (headerModel.isNormal() || headerModel.isHandsel()) {
            identityIcon.setVisibility(GONE);
        } else if (headerModel.isPlatform()) {
            identityIcon.setVisibility(VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_enterprise);
        } else if (headerModel.isBigV()) {
            identityIcon.setVisibility(VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_bigv);
        } else if (headerModel.isEnterprise()) {
            identityIcon.setVisibility(VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_enterprise);
        } else if (headerModel.isMerchant()) {
            identityIcon.setVisibility(VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_shop);
        }

        FriendHomeModel home = headerModel.home;
        // Four button states result: customer management, unfollow (btn_2 background), follow, or
        // hidden when neither home nor profile allows an action.
        if (home != null && home.isShowGive()) {
            //客户管理
            actionButton.setVisibility(VISIBLE);
            actionButton.setText("客户管理");
            actionButton.setTextColor(Color.parseColor("#FFFFFF"));
            actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn);
        } else {
            FriendProfileModel profile = headerModel.profile;
            if (profile != null && profile.isShowAttention()) {
                //关注关系 -- 关注 或者 取消关注
                actionButton.setVisibility(VISIBLE);
                if (headerModel.profile.isAttention()) {
                    actionButton.setText("取消关注");
                    actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                    actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn_2);
                } else {
                    actionButton.setText("关注");
                    actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                    actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn);
                }
            } else {
                actionButton.setVisibility(GONE);
            }
        }

        //  榜单
        if ("1".equals(headerModel.isShowRank)) {
            rankLayout.setVisibility(VISIBLE);
            if (headerModel.rankInfo != null) {
                rankLabelView.setText(headerModel.rankInfo.rankName);
                rankNumView.setText(headerModel.rankInfo.rankNum);
                subRankView.setText(headerModel.rankInfo.rankSubTitle);
                subRankView.setVisibility(TextUtils.isEmpty(headerModel.rankInfo.rankSubTitle) ? GONE : VISIBLE);
                valueLabelView.setText(headerModel.rankInfo.valueDescribeTitle);
                subValueView.setText(headerModel.rankInfo.valueSubTitle);
                subValueView.setVisibility(TextUtils.isEmpty(headerModel.rankInfo.valueSubTitle) ? GONE : VISIBLE);
                // The explain icon appears only when isShowTip equals "1".
                rankExplainIcon.setVisibility("1".equals(headerModel.rankInfo.isShowTip) ? VISIBLE : GONE);
                rankExplainIcon.setOnClickListener(this);
                rankLayout.setOnClickListener(this);
            }
        } else {
            rankLayout.setVisibility(GONE);
        }

    }

    private OnBgClickListener bgClickListener;

    public interface OnBgClickListener {
        void onBgClick();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }

    public void setOnBgClickListener(OnBgClickListener listener) {
        this.bgClickListener = listener;
    }

    public interface OnActionClickListener {
        void onActionClick(int action);
    }

    /**
     * 个人介绍点击事件
     */
    public interface OnDescribeClickListener {
        void onDescribeClick();
    }

    public void setOnDescClickListener(OnDescribeClickListener listener) {
        this.describeClickListener = listener;
    }

    /**
     * sceneType is read at tap time, so it may be set before or after bindData.
     */
    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
