/*
 * Renders the header at the top of a friend home page or another user's profile and turns taps on
 * it into navigation, analytics events and callbacks. Views are looked up once at construction,
 * and bindHeaderModel fills them from a FriendHomePageHeaderModel, choosing which counters,
 * identity badge, action button and rank block to show from the model's identity predicates and
 * the selfView flag. bindHeaderModel also stores the model, the flag and the identity type, which
 * onClick and the action-button listener later read to pick router URLs and tracking keys. Hosts
 * receive taps through three listener interfaces and may set a scene type that changes what a rank
 * tap does.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYPersonalProfileActivity;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * FrameLayout that hosts the inflated header layout and serves as the shared click handler for the
 * counter texts, avatar, name and rank views.
 */
@NBSInstrumented
public class FriendProfileHeaderNewView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout layoutUserInfo;
    private BYCircleImageView avatar;
    private ImageView identityIcon;
    private TextView name;
    private TextView identity;
    private TextView description;
    private TextView actionButton;
    private LinearLayout nameBlock;
    private ImageView backgroundImage;

    private View selfAttentionLayout;
    private TextView friendDescText;
    private TextView attentionDescText;
    private TextView fansDescText;

    private Space topSpace;
    private Space leftSpace;
    private Space middleSpace;
    private View selfDividerLeft;
    private View selfDividerRight;

    private View profileAttentionLayout;
    private View profileDivider;
    private TextView taAttentionDescText;
    private TextView hisFansDescText;


    private View rankLayout;
    private TextView rankLabel;
    private TextView rankNum;
    private TextView subRankText;
    private TextView valueLabel;
    private TextView subValueText;
    private ImageView rankExplainIcon;

    /**
     * Set only by bindHeaderModel; the click handlers read it for router URLs, counts and identity
     * checks.
     */
    private FriendHomePageHeaderModel headerModel;
    /**
     * True for the user's own home page; it chooses the home-side URLs and the "home_*" tracking
     * keys, and false chooses the profile side and "profile_*".
     */
    private boolean selfView;
    /**
     * Only the value "1" matters here: a rank tap then finishes the host Activity instead of
     * opening the rank URL.
     */
    private String sceneType;

    /**
     * Copied from the model on each bind and sent as the mark parameter by getPclkp.
     */
    private String identityType;

    private OnBgClickListener bgClickListener;
    private OnActionClickListener actionClickListener;
    private OnDescribeClickListener describeClickListener;

    /**
     * Code-side constructor; passes null attributes down the chain so all setup happens in the
     * three-argument constructor.
     */
    public FriendProfileHeaderNewView(Context context) {
        this(context, null);
    }

    public FriendProfileHeaderNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; initViews must run before bindClickListeners because the
     * listeners are attached to views that initViews looks up.
     */
    public FriendProfileHeaderNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindClickListeners();
    }

    /**
     * Attaches the listeners that don't depend on the model; avatar, name and rank listeners are
     * attached later in bindHeaderModel.
     */
    private void bindClickListeners() {
        layoutUserInfo.setOnClickListener(v -> {
            if (bgClickListener != null) {
                bgClickListener.onBgClick();
            }
        });

        // Chooses the action code from the same conditions bindHeaderModel uses for the button's
        // label: 1 when home.isShowGive(), otherwise 3 if the profile is already followed and 2 if
        // not; if neither condition holds, no callback fires.
        actionButton.setOnClickListener(v -> {
            if (actionClickListener != null) {
                if (headerModel.home != null && headerModel.home.isShowGive()) {
                    actionClickListener.onActionClick(1);
                } else if (headerModel.profile != null && headerModel.profile.isShowAttention()) {
                    if (headerModel.profile.isAttention()) {
                        actionClickListener.onActionClick(3);
                    } else {
                        actionClickListener.onActionClick(2);
                    }
                }
            }
        });

        description.setOnClickListener(v -> {
            if (describeClickListener != null) {
                describeClickListener.onDescribeClick();
            }
        });

        // These five counter texts share onClick, which tells them apart by view id.
        friendDescText.setOnClickListener(this);
        attentionDescText.setOnClickListener(this);
        fansDescText.setOnClickListener(this);
        taAttentionDescText.setOnClickListener(this);
        hisFansDescText.setOnClickListener(this);

    }

    /**
     * Extra tracking parameters for head taps on another user's profile; an identityType of "2"
     * gives "is_profile=1&mark=2".
     */
    private String getPclkp(){
        return "is_profile=1&mark="+identityType;
    }

    /**
     * Inflates with attachToRoot true, so rootView is this view and every lookup below searches
     * the inflated header.
     */
    public void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.header_friend_profile_new_view, this, true);

        layoutUserInfo = rootView.findViewById(R.id.layout_user_info);
        // Top padding equal to the status-bar height moves the user-info block down, so it starts
        // below the status bar.
        int top = StatusBarUtil.getStatusBarHeight(context);
        layoutUserInfo.setPadding(0, top, 0, 0);

        avatar = rootView.findViewById(R.id.avatar);
        identityIcon = rootView.findViewById(R.id.imgVIcon);

        name = rootView.findViewById(R.id.name);
        identity = rootView.findViewById(R.id.identity);
        description = rootView.findViewById(R.id.description);
        actionButton = rootView.findViewById(R.id.tvActionBtn);
        nameBlock = rootView.findViewById(R.id.llNameBlock);
        backgroundImage = rootView.findViewById(R.id.ivBackground);

        selfAttentionLayout = rootView.findViewById(R.id.llSelfAttention);
        friendDescText = rootView.findViewById(R.id.tvFriendDesc);
        attentionDescText = rootView.findViewById(R.id.tvAttentionDesc);
        fansDescText = rootView.findViewById(R.id.tvFansDesc);

        topSpace = rootView.findViewById(R.id.vTopSpace);
        leftSpace = rootView.findViewById(R.id.vLeftSpace);
        middleSpace = rootView.findViewById(R.id.vMiddleSpace);
        selfDividerLeft = rootView.findViewById(R.id.vSelfDividerLeft);
        selfDividerRight = rootView.findViewById(R.id.vSelfDividerRight);

        profileAttentionLayout = rootView.findViewById(R.id.llProfileAttention);
        profileDivider = rootView.findViewById(R.id.vProfileDivider);
        taAttentionDescText = rootView.findViewById(R.id.tvTaAttentionDesc);
        hisFansDescText = rootView.findViewById(R.id.tvHisFansDesc);

        rankLayout = rootView.findViewById(R.id.rank_layout);
        rankLabel = rootView.findViewById(R.id.rank_label);
        rankNum = rootView.findViewById(R.id.rank_num);
        subRankText = rootView.findViewById(R.id.sub_rank_text);
        valueLabel = rootView.findViewById(R.id.value_label);
        subValueText = rootView.findViewById(R.id.sub_value_text);
        rankExplainIcon = rootView.findViewById(R.id.rank_explain);

    }

    /**
     * Single entry point for the counters, avatar, name and rank views; the instrumentation enter
     * call must be matched by an exit call on every return path, including the early ones.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Drops the tap when ReClickHelper.canClick() returns false, so rapid double taps don't
        // start two screens.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Stays null; each tracking call passes the Context instead whenever it is an
        // IBiParamSource.
        IBiParamSource fromIBi = null;
        switch (v.getId()) {
            // The info icon beside the rank fires action code 4 to the host instead of opening a
            // page itself.
            case R.id.rank_explain:
                if (actionClickListener != null){
                    actionClickListener.onActionClick(4);
                }
                break;
            // Tracks first, so the event is recorded even when the tap then finishes the Activity
            // or has no URL to open.
            case R.id.rank_layout:
                Utils.getBiUtils().getUbUtils().trackUb(selfView ? "home_charts" : "profile_charts", "", (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : fromIBi);
                // With scene type "1", tapping the rank finishes the host Activity rather than
                // opening the rank page again.
                if ("1".equals(sceneType)) {
                    ((Activity)getContext()).finish();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Navigation needs both rankInfo and a non-empty routerUrl; otherwise the tap is
                // only tracked.
                if (headerModel.rankInfo != null && !TextUtils.isEmpty(headerModel.rankInfo.routerUrl)){
                    Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.rankInfo.routerUrl);
                }
                break;
            // Avatar and name behave the same; their listeners are attached in bindHeaderModel, so
            // the model is set before these branches run.
            case R.id.avatar:
            case R.id.name:
                // The two checks are independent: a merchant viewing its own page also passes the
                // second check, which opens the supplier page and starts the personal-profile
                // screen on the same tap.
                if (headerModel.isMerchant()) {
                    openSupplierPage();
                }
                // Opens the personal-profile editor with request code 101, so the result comes
                // back to the host Activity's onActivityResult.
                if (selfView && !headerModel.isPlatform()) {
                    Intent intent = new Intent(getContext(), BYPersonalProfileActivity.class);
                    intent.putExtra("from", "friend");
                    ((Activity)getContext()).startActivityForResult(intent, 101);
                }
                // The extra parameters from getPclkp are sent only for another user's profile;
                // own-page taps send an empty string.
                Utils.getBiUtils().getUbUtils().trackUb(selfView ? "home_head" : "profile_head",(selfView ? "" : getPclkp()), (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : fromIBi);
                break;
            // Only the own-page friend count navigates; on another user's profile this tap does
            // nothing.
            case R.id.tvFriendDesc:
                if (selfView) {
                    // Unlike the other branches, this one also checks that the Context is an
                    // Activity before casting it.
                    if (headerModel != null && headerModel.home != null && !StringUtils.isEmpty((CharSequence)headerModel.home.friendListRouterUrl) && getContext() instanceof Activity) {
                        Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.home.friendListRouterUrl, 101);
                        Utils.getBiUtils().getUbUtils().trackUb("home_friend","" , (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : fromIBi);

                    }

                }
                break;
            // Both the own-page and profile follow counters land here; selfView picks between the
            // home and profile list URLs and tracking keys, and both open with request code 100.
            case R.id.tvAttentionDesc:
            case R.id.tvTaAttentionDesc:
                if (selfView) {
                    if (headerModel != null && headerModel.home != null && !StringUtils.isEmpty((CharSequence)headerModel.home.attentionListRouterUrl)) {
                        Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.home.attentionListRouterUrl, 100);
                        Utils.getBiUtils().getUbUtils().trackUb("home_focuson", "", (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : fromIBi);

                    }

                } else {
                    // Profile side: navigates only when the profile block carries a non-empty
                    // attention-list URL.
                    if (headerModel != null && headerModel.profile != null && !StringUtils.isEmpty((CharSequence)headerModel.profile.attentionListRouterUrl)) {
                        Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.profile.attentionListRouterUrl, 100);
                        Utils.getBiUtils().getUbUtils().trackUb("profile_focuson", "", (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : fromIBi);

                    }

                }
                break;
            // Always uses the home-side fans URL, whatever selfView is, and navigates only when
            // that URL is non-empty.
            case R.id.tvFansDesc:
                if (headerModel != null && headerModel.home != null && !StringUtils.isEmpty((CharSequence)headerModel.home.fanslistRouterUrl)) {
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.home.fanslistRouterUrl, 100);
                    Utils.getBiUtils().getUbUtils().trackUb("home_collect", "", (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : fromIBi);


                }
                break;
            // Tracked before the check, so a tap on a zero count still records "profile_fans"
            // without navigating.
            case R.id.tvHisFansDesc:
                Utils.getBiUtils().getUbUtils().trackUb("profile_fans", "", (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : fromIBi);
                // A fansNum of "0", empty or null blocks navigation; for example "0" records the
                // event but opens nothing, while "15" opens hisFansListRouterUrl.
                if (headerModel.profile != null && !TextUtils.isEmpty(headerModel.fansNum) && ! "0".equals(headerModel.fansNum)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.profile.hisFansListRouterUrl);
                }
                break;
            default:
                break;
        }
        // Normal exit that matches the enter call at the top.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fired by a tap on the user-info area behind the avatar and name.
     */
    public interface OnBgClickListener {
        void onBgClick();
    }

    /**
     * actionType carries the codes dispatched here: 1, 2 and 3 from the action button and 4 from
     * the rank info icon.
     */
    public interface OnActionClickListener {
        void onActionClick(int actionType);
    }

    public interface OnDescribeClickListener {
        void onDescribeClick();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        actionClickListener = listener;
    }

    public void setOnBgClickListener(OnBgClickListener listener) {
        bgClickListener = listener;
    }

    public void setOnDescClickListener(OnDescribeClickListener listener) {
        describeClickListener = listener;
    }

    /**
     * Stored only; onClick reads it when the rank block is tapped.
     */
    public void setSceneType(String sceneType){
        this.sceneType = sceneType;
    }

    /**
     * Joins a label and a value with one space and bolds only the value; ("X", "12") gives "X 12"
     * with "12" in bold.
     */
    public Spannable buildBoldText(String content1, String content2) {
        Spanny spanny = new Spanny();
        spanny.append(content1);
        spanny.append(" ");
        spanny.appendWithSpan(content2, new StyleSpan(Typeface.BOLD));
        return spanny;
    }

    /**
     * Same layout as buildBoldText, but the value is colored #F7A701 instead of bolded; used for
     * merchant scores and fans.
     */
    public Spannable buildHighlightText(String content1, String content2) {
        Spanny spanny = new Spanny();
        spanny.append(content1);
        spanny.append(" ");
        spanny.appendWithSpan(content2, new ForegroundColorSpan(Color.parseColor("#F7A701")));
        return spanny;
    }

    /**
     * Opens the supplier page only when the profile block and its supplierRouterUrl are both
     * present.
     */
    private void openSupplierPage() {
        if (headerModel.profile != null && !TextUtils.isEmpty(headerModel.profile.supplierRouterUrl)){
            Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.profile.supplierRouterUrl);
        }
    }

    /**
     * May be called again with a new model; each call rebuilds every visibility choice from the
     * reset defaults, so nothing from the previous identity carries over.
     */
    public void bindHeaderModel(boolean selfView, FriendHomePageHeaderModel headerModel) {
        // A null model hides the whole header and keeps the previously stored model and flag.
        if (headerModel == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.headerModel = headerModel;
        this.selfView = selfView;
        // Kept in a field because getPclkp is read later, at click time.
        identityType = headerModel.identityType;
        if (!TextUtils.isEmpty(headerModel.avatarUrl)) {
            GlideUtil.loadImageWithPlaceholderAndError(getContext(), headerModel.avatarUrl, avatar, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
        } else {
            avatar.setImageResource(R.mipmap.icon_personal_center_avatar_default);
        }

        // The first matching predicate wins, so a model that is normal or handsel gets no badge
        // even if a later predicate would also match.
        if (headerModel.isNormal() || headerModel.isHandsel()) {
            identityIcon.setVisibility(View.GONE);
        } else if (headerModel.isPlatform()) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_enterprise);
        } else if (headerModel.isBigV()) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_bigv);
        } else if (headerModel.isEnterprise()) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_enterprise);
        } else if (headerModel.isMerchant()) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setImageResource(R.mipmap.icon_friend_identity_shop);
        }

        // Loads the background through the blurred loader when a URL exists; the same default
        // image serves as placeholder and as the fallback for an empty URL.
        if (!StringUtils.isEmpty((CharSequence)headerModel.headBgImageUrl)) {
            BYImageLoaderUtil.loadBlurRoundImage(getContext(), headerModel.headBgImageUrl, backgroundImage, 0, 2, R.mipmap.image_friend_home_profile_default);
        } else {
            backgroundImage.setImageResource(R.mipmap.image_friend_home_profile_default);
        }

        // Avatar and name listeners are attached here, not at construction, because their handler
        // reads the model.
        name.setText(!TextUtils.isEmpty(headerModel.name) ? headerModel.name : "");
        avatar.setOnClickListener(this);
        name.setOnClickListener(this);

        // Merchants never show the sub-name, even when one is present.
        if (!TextUtils.isEmpty(headerModel.subName) && !headerModel.isMerchant()) {
            identity.setVisibility(View.VISIBLE);
            identity.setText(headerModel.subName);
        } else {
            identity.setVisibility(View.GONE);
        }

        // The description shows only when it is non-empty and the account is big-V, enterprise,
        // platform or merchant; a normal user's description stays hidden.
        if (TextUtils.isEmpty(headerModel.description)) {
            description.setVisibility(View.GONE);
        } else if (headerModel.isBigV() || headerModel.isEnterprise() || headerModel.isPlatform() || headerModel.isMerchant()) {
            description.setVisibility(View.VISIBLE);
            description.setText(headerModel.description);
        } else {
            description.setVisibility(View.GONE);
        }

        // --------------------- reset view ---------------------
        topSpace.setVisibility(View.VISIBLE);
        leftSpace.setVisibility(View.GONE);
        friendDescText.setVisibility(View.VISIBLE);
        selfDividerLeft.setVisibility(View.VISIBLE);
        attentionDescText.setVisibility(View.VISIBLE);
        middleSpace.setVisibility(View.GONE);
        selfDividerRight.setVisibility(View.VISIBLE);
        fansDescText.setVisibility(View.VISIBLE);
        taAttentionDescText.setVisibility(View.VISIBLE);
        hisFansDescText.setVisibility(View.VISIBLE);
        profileDivider.setVisibility(View.VISIBLE);

        // Both counter containers start hidden and each identity branch below re-shows only the
        // ones it fills; the visibility resets just above undo hides left by an earlier bind with
        // a different identity.
        selfAttentionLayout.setVisibility(View.GONE);
        profileAttentionLayout.setVisibility(View.GONE);

        // --------------------- reset view end ---------------------

        if (headerModel.isBigV() || headerModel.isEnterprise()) {
            // Big-V and enterprise show three bold counters on their own page and two on another
            // user's profile, each label falling back to a fixed default when the model's label is
            // empty.
            if (selfView) {
                selfAttentionLayout.setVisibility(View.VISIBLE);
                String friendStr = "好友";
                if (headerModel.home != null && !StringUtils.isEmpty((CharSequence)headerModel.home.friendStr)) {
                    friendStr = headerModel.home.friendStr;
                }
                friendDescText.setText(buildBoldText(friendStr, headerModel.friendsNum));

                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                attentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));

                String fanStr = !StringUtils.isEmpty((CharSequence)headerModel.fansStr) ? headerModel.fansStr : "粉丝";
                fansDescText.setText(buildBoldText(fanStr, headerModel.fansNum));
            } else {

                profileAttentionLayout.setVisibility(View.VISIBLE);
                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                taAttentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));

                String fanStr = !StringUtils.isEmpty((CharSequence)headerModel.fansStr) ? headerModel.fansStr : "粉丝";
                hisFansDescText.setText(buildBoldText(fanStr, headerModel.fansNum));

            }
        } else if (headerModel.isNormal()) {

            // Normal own page: friends and follows only, with the side spaces shown and the fans
            // item and right divider hidden.
            if (selfView) {
                selfAttentionLayout.setVisibility(View.VISIBLE);

                leftSpace.setVisibility(View.VISIBLE);
                middleSpace.setVisibility(View.VISIBLE);
                selfDividerRight.setVisibility(View.GONE);

                String friendStr = "好友";
                if (headerModel.home != null && !StringUtils.isEmpty((CharSequence)headerModel.home.friendStr)) {
                    friendStr = headerModel.home.friendStr;
                }

                friendDescText.setText(buildBoldText(friendStr, headerModel.friendsNum));

                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                attentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));
                fansDescText.setVisibility(View.GONE);
            } else {
                // Normal user seen by someone else: only the follow count remains, inside the self
                // layout with both dividers removed.
                selfAttentionLayout.setVisibility(View.VISIBLE);
                selfDividerLeft.setVisibility(View.GONE);
                selfDividerRight.setVisibility(View.GONE);
                friendDescText.setVisibility(View.GONE);
                fansDescText.setVisibility(View.GONE);

                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                attentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));

            }
        } else if (headerModel.isPlatform()) {
            // platform accounts keep the counters hidden
        } else if (headerModel.isHandsel()) {


            // Handsel own page shows both containers but hides every profile item and the top
            // space, leaving friends and follows in the self layout.
            if (selfView) {
                selfAttentionLayout.setVisibility(View.VISIBLE);
                profileAttentionLayout.setVisibility(View.VISIBLE);

                topSpace.setVisibility(View.GONE);
                leftSpace.setVisibility(View.VISIBLE);
                middleSpace.setVisibility(View.VISIBLE);
                selfDividerRight.setVisibility(View.GONE);
                fansDescText.setVisibility(View.GONE);
                taAttentionDescText.setVisibility(View.GONE);
                hisFansDescText.setVisibility(View.GONE);
                profileDivider.setVisibility(View.GONE);

                String friendStr = "好友";
                if (headerModel.home != null && !StringUtils.isEmpty((CharSequence)headerModel.home.friendStr)) {
                    friendStr = headerModel.home.friendStr;
                }

                friendDescText.setText(buildBoldText(friendStr, headerModel.friendsNum));

                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                attentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));

            } else {
                selfAttentionLayout.setVisibility(View.VISIBLE);
                selfDividerLeft.setVisibility(View.GONE);
                selfDividerRight.setVisibility(View.GONE);
                friendDescText.setVisibility(View.GONE);
                fansDescText.setVisibility(View.GONE);

                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                attentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));

            }
        } else if (headerModel.isMerchant()) {
            // Merchant counters appear only on another user's view; on its own page both
            // containers stay hidden after the reset.
            if (!selfView) {
                selfAttentionLayout.setVisibility(View.VISIBLE);

                // Both scores are needed: if either is missing, the two score items and both
                // dividers are hidden while the fans item stays.
                if (headerModel.profile == null || StringUtils.isEmpty((CharSequence)headerModel.profile.productScoreText)
                        || StringUtils.isEmpty((CharSequence)headerModel.profile.serviceScoreText)) {
                    friendDescText.setVisibility(View.GONE);
                    attentionDescText.setVisibility(View.GONE);
                    selfDividerLeft.setVisibility(View.GONE);
                    selfDividerRight.setVisibility(View.GONE);
                } else {
                    friendDescText.setText(buildHighlightText("商品质量", headerModel.profile.productScoreText));
                    attentionDescText.setText(buildHighlightText("服务态度", headerModel.profile.serviceScoreText));
                }

                // Fans use the highlight style here to match the score items, not the bold style
                // of other identities.
                String fanStr = !StringUtils.isEmpty((CharSequence)headerModel.fansStr) ? headerModel.fansStr : "粉丝";
                fansDescText.setText(buildHighlightText(fanStr, headerModel.fansNum));
            }
        } else if (headerModel.isWhiteListUser()) {
            // Whitelisted own page: all three bold counters, with spaces hidden and the fans item
            // shown explicitly.
            if (selfView) {
                selfAttentionLayout.setVisibility(View.VISIBLE);
                leftSpace.setVisibility(View.GONE);
                middleSpace.setVisibility(View.GONE);
                fansDescText.setVisibility(View.VISIBLE);
                String friendStr = "好友";
                if (headerModel.home != null && !StringUtils.isEmpty((CharSequence)headerModel.home.friendStr)) {
                    friendStr = headerModel.home.friendStr;
                }

                friendDescText.setText(buildBoldText(friendStr, headerModel.friendsNum));

                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                attentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));

                String fanStr = !StringUtils.isEmpty((CharSequence)headerModel.fansStr) ? headerModel.fansStr : "粉丝";
                fansDescText.setText(buildBoldText(fanStr, headerModel.fansNum));
            } else {
                // Whitelisted user seen by someone else: uses the profile container for follows
                // and fans, with the self-layout friend item and middle space hidden.
                profileAttentionLayout.setVisibility(View.VISIBLE);
                fansDescText.setVisibility(View.VISIBLE);
                friendDescText.setVisibility(View.GONE);
                middleSpace.setVisibility(View.GONE);
                String attentionStr = !StringUtils.isEmpty((CharSequence)headerModel.attentionStr) ? headerModel.attentionStr : "关注";
                taAttentionDescText.setText(buildBoldText(attentionStr, headerModel.attentionNum));

                String fanStr = !StringUtils.isEmpty((CharSequence)headerModel.fansStr) ? headerModel.fansStr : "粉丝";
                hisFansDescText.setText(buildBoldText(fanStr, headerModel.fansNum));
            }
        }

        // The button's condition order matches the click listener's, so the label shown always
        // agrees with the action code that is sent.
        if (headerModel.home != null && headerModel.home.isShowGive()) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("客户管理");
            actionButton.setTextColor(Color.parseColor("#FFFFFF"));
            actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn);
        } else if (headerModel.profile != null && headerModel.profile.isShowAttention()){
            actionButton.setVisibility(View.VISIBLE);

            if (headerModel.profile.isAttention()) {
                // Whitelisted users see a static "followed" label; others see an unfollow label,
                // with the same action code 3 either way.
                actionButton.setText(headerModel.isWhiteListUser() ? "已关注" : "取消关注");
                actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn_2);
            } else {
                actionButton.setText("关注");
                actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                actionButton.setBackgroundResource(R.drawable.bg_friend_home_page_action_btn);
            }

        } else {
            actionButton.setVisibility(View.GONE);
        }

        // The rank block shows only when isShowRank is the string "1"; any other value, null
        // included, hides it.
        if ("1".equals(headerModel.isShowRank)) {
            rankLayout.setVisibility(VISIBLE);
            // With rankInfo null the block is visible but keeps its old texts and gets no click
            // listeners.
            if (headerModel.rankInfo != null){
                rankLabel.setText(headerModel.rankInfo.rankName);
                rankNum.setText(headerModel.rankInfo.rankNum);
                subRankText.setText(headerModel.rankInfo.rankSubTitle);
                // Each subtitle is hidden when empty, so a missing value leaves no blank line.
                subRankText.setVisibility(TextUtils.isEmpty(headerModel.rankInfo.rankSubTitle) ? GONE : VISIBLE);
                valueLabel.setText(headerModel.rankInfo.valueDescribeTitle);
                subValueText.setText(headerModel.rankInfo.valueSubTitle);
                subValueText.setVisibility(TextUtils.isEmpty(headerModel.rankInfo.valueSubTitle) ? GONE : VISIBLE);
                rankExplainIcon.setVisibility("1".equals(headerModel.rankInfo.isShowTip) ? VISIBLE : GONE);
                // Attached on every bind with rankInfo present; attaching again just replaces the
                // same listener.
                rankExplainIcon.setOnClickListener(FriendProfileHeaderNewView.this);
                rankLayout.setOnClickListener(FriendProfileHeaderNewView.this);
            }

        } else {
            rankLayout.setVisibility(GONE);
        }

    }
}
