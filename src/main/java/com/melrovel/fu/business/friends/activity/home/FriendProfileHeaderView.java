/*
 * Renders the top header of a friend's home or profile page and turns taps on it into host
 * callbacks, page navigation and tracking events. The constructor inflates the layout and then
 * binds listeners; the user info block gets top padding equal to the status bar height plus a 44
 * dp title bar. A tap on the background goes to OnBgClickListener. The action button and the rank
 * explanation icon send a numeric code to OnActionClickListener. onClick picks a branch by view id
 * and reads headerModel, isHomePage, sceneType and mark to choose route URLs and tracking names.
 */
package com.melrovel.fu.business.friends.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYPersonalProfileActivity;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FriendProfileHeaderView extends FrameLayout implements View.OnClickListener {
    /**
     * Whole user info block; tapping anywhere on it calls the background listener.
     */
    private RelativeLayout userInfoLayout;
    //用户头像
    private BYCircleImageView avatar;
    //小v图标
    private ImageView verifyIcon;
    //姓名or机构名
    private TextView nameText;
    //身份Tag
    private TextView identityText;
    //联系卡片按钮
    private TextView contactText;
    //简介
    private TextView descriptionText;
    //关注和赠送按钮
    private TextView actionButton;
    //是否是首页
    private boolean isHomePage;
    /**
     * Holds the data the taps read: the home part on one's own home page, the profile part on
     * someone else's page, and rankInfo for the rank row.
     */
    private FriendHomePageHeaderModel headerModel;
    /**
     * Receives action codes: 1 to give, 2 when not yet following, 3 when already following, 4 for
     * the rank explanation.
     */
    private OnActionClickListener actionClickListener;
    private OnBgClickListener bgClickListener;
    //从哪里进来的
    private String sceneType;
    private LinearLayout nameBlock;
    private View rankLayout;
    private TextView rankLabel;
    private TextView rankNum;
    private TextView subRankText;
    private TextView valueLabel;
    private TextView subValueText;
    private ImageView rankExplainIcon;
    /**
     * Appended as-is to the profile head tracking string; a null value is written as the text
     * "null".
     */
    private String mark;

    public FriendProfileHeaderView(Context context) {
        this(context, null);
    }

    public FriendProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, because bindListeners attaches listeners to the views it
        // finds.
        initViews(context);
        bindListeners();
    }

    private void bindListeners() {
        userInfoLayout.setOnClickListener(view ->{
            if(bgClickListener!=null){
                bgClickListener.onBgClick();
            }
        });

        // Home "give" takes priority over profile follow. If neither flag is set, no code is sent.
        // Nothing is sent while headerModel is unset.
        actionButton.setOnClickListener(view ->{
            if(actionClickListener!=null&&headerModel!=null){
                if(headerModel.home!=null&&headerModel.home.isShowGive()){
                    actionClickListener.onAction(1);
                }else if(headerModel.profile!=null&&headerModel.profile.isShowAttention()){
                    // The current attention state decides the code, so the host can toggle:
                    // already following gives 3, otherwise 2.
                    if(headerModel.profile.isAttention()){
                        actionClickListener.onAction(3);
                    }else {
                        actionClickListener.onAction(2);
                    }
                }
            }
        });

        // The rank explanation tap sends code 4 to the host.
        rankExplainIcon.setOnClickListener(this);
    }

    /**
     * Builds the extra tracking string for a profile head tap; for example, mark "abc" gives
     * "is_profile=1&mark=abc".
     */
    private String getPclkp(){
        StringBuilder builder = new StringBuilder();
        return builder.append("is_profile=1&mark=").append(mark).toString();
    }

    public void initViews(Context context) {
        // attachToRoot is true, so the inflated children go into this header and the later lookups
        // search them.
        View view = LayoutInflater.from(context).inflate(R.layout.header_friend_profile_2, this, true);

        userInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_user_info);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        int titleBarHeight = BYSystemHelper.dpToPx(44.0F);
        // 顶部留出状态栏和标题栏的高度
        userInfoLayout.setPadding(0, statusBarHeight +titleBarHeight, 0, 0);
        avatar = (BYCircleImageView) view.findViewById(R.id.avatar);
        verifyIcon = (ImageView) view.findViewById(R.id.imgVIcon);
        nameText = (TextView) view.findViewById(R.id.name);
        identityText = (TextView) view.findViewById(R.id.identity);
        contactText = (TextView) view.findViewById(R.id.contact_text);
        descriptionText = (TextView) view.findViewById(R.id.description);
        actionButton = (TextView) view.findViewById(R.id.tvActionBtn);
        nameBlock = (LinearLayout) view.findViewById(R.id.llNameBlock);

        rankLayout = view.findViewById(R.id.rank_layout);
        rankLabel= (TextView) view.findViewById(R.id.rank_label);
        rankNum = (TextView) view.findViewById(R.id.rank_num);
        subRankText=  (TextView) view.findViewById(R.id.sub_rank_text);
        valueLabel = (TextView) view.findViewById(R.id.value_label);
        subValueText = (TextView) view.findViewById(R.id.sub_value_text);
        rankExplainIcon  = (ImageView) view.findViewById(R.id.rank_explain);
    }

    @Override
    public void onClick(View v) {
        // Each exit path, including the early return in the rank branch, pairs this enter with
        // onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // When canClick returns false, the tap does nothing beyond the agent enter and exit calls.
        if (ReClickHelper.canClick()) {
            switch (v.getId()) {
                case R.id.layoutFriendHomeHeaderAttention:
                    // Tracking falls back to a null source when the context is not an
                    // IBiParamSource.
                    IBiParamSource source = null;
                    if(isHomePage){
                        // Casts the context to Activity, so the header must be hosted directly in
                        // an Activity; the list page opens with request code 100.
                        Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.home.attentionListRouterUrl, 100);
                        Utils.getBiUtils().getUbUtils().trackUb("home_focuson", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : source);
                    }else {
                        Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.profile.attentionListRouterUrl, 100);
                        Utils.getBiUtils().getUbUtils().trackUb("profile_focuson", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : source);
                    }
                    break;
                case R.id.layoutFriendHomeHeaderFans:
                    // The fans list always reads the home part, whatever isHomePage holds.
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(), headerModel.home.fanslistRouterUrl, 100);
                    Utils.getBiUtils().getUbUtils().trackUb("home_collect", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    break;
                case R.id.avatar:
                case R.id.name:
                    // Avatar and name share this branch: merchants open the supplier page. On
                    // one's own home page a non-platform user also opens the personal profile for
                    // result 101, so both pages can open in one tap.
                    if(headerModel.isMerchant()){
                        openSupplierPage();
                    }
                    if (isHomePage && !headerModel.isPlatform()) {
                        Intent intent = new Intent(getContext(), BYPersonalProfileActivity.class);
                        intent.putExtra("from", "friend");
                        ((Activity) getContext()).startActivityForResult(intent, 101);
                    }
                    IBiParamSource source1 = null;
                    String extra1 = "";

                    // Home page gives "home_head" with an empty extra; a profile page gives
                    // "profile_head" with the mark string.
                    String bizName = isHomePage ? "home_head": "profile_head";
                    String pclkp = isHomePage? extra1:getPclkp();
                    Utils.getBiUtils().getUbUtils().trackUb(bizName, pclkp, getContext() instanceof IBiParamSource ? (IBiParamSource)getContext() : source1);

                    break;
                case R.id.rank_explain:
                    if(actionClickListener!=null){
                        actionClickListener.onAction(4);
                    }

                    break;
                case R.id.rank_layout:
                    IBiParamSource source2 = null;
                    String extra2 = "";
                    String bizName2 = isHomePage ? "home_charts": "profile_charts";
                    Utils.getBiUtils().getUbUtils().trackUb(bizName2, extra2, getContext() instanceof IBiParamSource ? (IBiParamSource)getContext() : source2);


                    // With scene "1" the host Activity finishes instead of opening the rank page;
                    // tracking has already been sent by this point.
                    if("1".equals(sceneType)){
                        ((Activity)getContext()).finish();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // Navigates only when a rank route URL is present.
                    if(!TextUtils.isEmpty(headerModel.rankInfo.routerUrl)){
                        Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.rankInfo.routerUrl);
                    }
                   break;
                default:
                    break;
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Reads the profile part's supplier URL; an empty URL opens nothing.
     */
    private void openSupplierPage() {
        if(!TextUtils.isEmpty(headerModel.profile.supplierRouterUrl)){
            Utils.getRouterUtils().openUrl((Activity) getContext(), headerModel.profile.supplierRouterUrl);
        }
    }

    public interface OnActionClickListener{
        void onAction(int i);
    }

    public interface OnBgClickListener{
        void onBgClick();
    }

    public void setOnActionClickListener(OnActionClickListener listener){
        actionClickListener = listener;
    }

    public void setOnBgClickListener(OnBgClickListener listener){
        bgClickListener = listener;
    }

    /**
     * Scene "1" makes a rank row tap close the page.
     */
    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
