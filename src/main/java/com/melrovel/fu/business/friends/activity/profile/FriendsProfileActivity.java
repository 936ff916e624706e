/*
 * Shows one user's profile page, either the signed-in user's own page or another user's page.
 * loadProfile fetches a FriendHomePageHeaderModel and stores it in headerModel, the state that
 * nearly every other method reads. From it the page picks one of three header views, sets the
 * title bar, bottom buttons, live list and coffee-shop entry, and rebuilds the design, select and
 * moment tabs through setupTabs and PageAdapter when asked. updateIsSelf must run before each full
 * refresh, because isSelf changes both the request parameters and the layout chosen. Screens
 * opened for result report back through request codes in onActivityResult, and most of them end in
 * another loadProfile call.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.util.UriUtils;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYScaleImageActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.face.ui.NoScrollViewPager;
import com.melrovel.fu.business.friends.bean.EventMessage;
import com.melrovel.fu.business.friends.bean.ProfileActionModel;
import com.melrovel.fu.business.friends.bean.ProfileLiveBean;
import com.melrovel.fu.business.friends.bean.RankExplainBean;
import com.melrovel.fu.business.friends.bean.SelectContentItemBean;
import com.melrovel.fu.business.friends.bean.profile.CheckJumpRespBean;
import com.melrovel.fu.business.friends.bean.profile.FocusOnRespBean;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.fu.business.friends.dialog.BigVHeaderBgDialog;
import com.melrovel.fu.business.friends.dialog.BigVHeaderBgWrongDialog;
import com.melrovel.fu.business.friends.dialog.FriendProfileMorePopUpWindow;
import com.melrovel.fu.business.friends.dialog.RankExplainDialog;
import com.melrovel.fu.business.friends.fragment.MomentListFragment;
import com.melrovel.fu.business.friends.fragment.SelectContentListFragment;
import com.melrovel.fu.business.friends.view.ProfileLiveListView;
import com.melrovel.fu.business.share.dialog.QRCodeShareDialog;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.strategy.TimelineStrategyFactory;
import com.melrovel.fu.business.share.strategy.WechatStrategyFactory;
import com.melrovel.fu.business.share.strategy.WeiboStrategyFactory;
import com.melrovel.fu.business.signin.dialog.GrabRuleDialogAction;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * The router opens this screen at this path. ARouter.inject in onCreate fills the four public
 * String fields from the intent extras.
 */
@Route(path = "/friend/moment/profile")
@NBSInstrumented
public class FriendsProfileActivity extends BYBaseActivity implements IFriendsProfile, ShareLoadingView {
    /**
     * setGlobalData turns a missing extra into "". An empty friendId makes updateIsSelf treat the
     * page as the signed-in user's own page.
     */
    public String friendId; //朋友id
    public String identityType; //好友类型
    /**
     * pushSelectTab and sceneType are passed unchanged to getFriendHome on every load. A sceneType
     * of "1" also triggers the rank-explain request once, in setGlobalData.
     */
    public String pushSelectTab;
    public String sceneType;
    /**
     * Sent as "1" only on the first request for another user's page. Both callbacks of loadProfile
     * set it to "0", and so does loading one's own page, so every later request sends "0".
     */
    private String loadType = "1";

    /**
     * Recomputed only in refresh(). After the user logs in, it stays stale until the next refresh.
     */
    private boolean isSelf;
    /**
     * Set when setupTabs itself jumps to the select tab, so that the onPageSelected caused by that
     * jump logs no select-tab view. The next page selection clears it.
     */
    private boolean skipTabTrack = false;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Blocks overlapping share-image requests. Both callbacks in doShare reset it, so a new share
     * can start only after the previous response has arrived.
     */
    private boolean isSharing;

    /**
     * Stays null until the first successful load. Each later success replaces the whole object
     * rather than merging into it.
     */
    private FriendHomePageHeaderModel headerModel;

    private ProfileTitleBar titleBar;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout topView;
    private LinearLayout bottomBtnLayout;
    private FrameLayout settleLayout;
    private TextView settleText;
    private FrameLayout distributeLayout;
    private FrameLayout releaseLayout;
    private FrameLayout designLayout;
    private AppBarLayout appBarLayout;
    private BYLoadingProgressBar loadingBar;
    private NetErrorView netErrorView;
    /**
     * After a load with profile data, exactly one of these three headers is visible; loadProfile
     * picks it from isSpecialIdentity and hasInteraction. All three are wired to the same handlers
     * in setEvent.
     */
    private FriendProfileHeaderNewView headerNewView;
    private FriendProfileHeaderView headerView;
    private FriendProfileHeaderOldView headerOldView;
    private FriendProfileInteractionView interactionView;
    private FriendHomeEntryView homeEntryView;
    private PagerSlidingTabStrip tabStrip;
    private View indicatorDivider;
    private View indicatorDivider1;
    private NoScrollViewPager viewPager;
    private PageAdapter pageAdapter;
    private View forbidView;
    private ProfileLiveListView liveListView;
    /**
     * These are built by loadProfile only when the select tab is shown. The select-tab list
     * obtains them through getLiveListView and getHomeEntryView instead of using the views laid
     * out in the page.
     */
    private ProfileLiveListView selectTabLiveList;
    private FriendHomeEntryView selectTabHomeEntry;
    private View viewTopBg;
    private ImageView headerBgImage;
    private View coffeeShopView;
    private TextView coffeeShopTitle;

    /**
     * This is the horizontal inset of the tab indicator. For example, on a 1080 px wide screen at
     * density 3, (540 - 30) / 2 = 255 px.
     */
    private int tabPadding;
    /**
     * The first onResume follows the refresh already run by setGlobalData, so that resume skips
     * its reload.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 15 and 16 pass a picture path to BYScaleImageActivity. Code 17 receives
        // the resulting background URL. Codes 100 to 106 come from screens this activity opens.
        // Codes 201 and 202 resume actions that were waiting for a login.
        switch (requestCode){
            case 15:
                if(resultCode == RESULT_OK){
                    // The picture for code 15 is read from the fixed file bigVHead.jpg in the
                    // app's external files directory, not from the returned intent.
                    File file = new File(getExternalFilesDir(null), "bigVHead.jpg");
                    BYScaleImageActivity.startWithSource(ct, file.getAbsolutePath(), "fromFriend");
                }
                break;
            case 16:
                if(resultCode == RESULT_OK){
                    // The content Uri in data.getData() is turned into a file path before it is
                    // handed to the scaling screen.
                    String photoPath = UriUtils.getPathFromUri(getContentResolver(), data.getData());
                    BYScaleImageActivity.startWithSource(ct, photoPath, "fromFriend");
                }
                break;
            case 17:
                // Result code 100 carries an imgUrl extra. The literal "auditNotPassed" opens the
                // error dialog instead of loading an image. Otherwise the URL is loaded into the
                // header background that belongs to the current layout. Special identities do not
                // take this path at all.
                if(resultCode == 100){
                    String imgUrl = data.getStringExtra("imgUrl");
                    if ("auditNotPassed".equals(imgUrl)) {
                        BigVHeaderBgWrongDialog.Action dialogAction =
                                new BigVHeaderBgWrongDialog.Action(this);
                        dialogAction.setClickListener(v -> {
                            dialogAction.dismissDialog();
                        });
                        dialogAction.execute();
                    } else if (!isSpecialIdentity()) {
                        if(hasInteraction()){
                            loadHeaderBg(imgUrl);
                        }else{
                            headerOldView.loadHeadBg(imgUrl);
                        }
                    }
                }
                break;
            case 100:
                // The return from the message screen (request 100, opened by the title-bar action
                // on one's own page) reloads with a spinner but keeps the current tabs.
                loadProfile(false, true);
                break;
            case 101:
                // 备注、设置返回后刷新，不显示loading
                loadProfile(true, false);
                break;
            case 102:
                // Request 102 is the login started by onProfileChanged. refresh() recomputes
                // isSelf, because the user who just logged in may be the owner of this page.
                if(resultCode == 6003){
                    refresh();
                }
                break;
            case 103:
                // A result of -1 equals RESULT_OK. Request 103 is the URL opened by checkJump.
                if(resultCode == -1){
                    refresh();
                }
                break;
            case 104:
                // Request 104 is the login opened by onHeaderUpdated. The page reloads only when
                // the user who logged in is the one shown, since only then does isSelf change.
                if(resultCode == 6003 && !TextUtils.isEmpty(friendId) &&
                        friendId.equals(LoginUser.getInstance(ct).getUserInfo().userID)){
                    refresh();
                }
                break;
            case 105:
                // 管理页返回后刷新，不显示loading
                loadProfile(true, false);
                break;
            case 106:
                // 发放返回处理
                if (resultCode == RESULT_OK) {
                    // Request 106 is the distribute screen opened from the bottom bar. On success,
                    // only the cached fragments reload their lists; the header is not fetched
                    // again.
                    pageAdapter.refreshFragments();
                }
                break;
            case 40961:
            case 40962:
            case 40963:
                // These request codes are forwarded to the select fragment, so pageAdapter and its
                // selectFragment must already exist when they arrive.
                pageAdapter.selectFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 201:
                if (requestCode == 201
                        && LoginUser.getInstance(getContext()).isLoggedIn()
                        && MomentListFragment.pendingMomentItemView != null
                        && MomentListFragment.pendingMomentInfo != null) {
                    // MomentListFragment leaves the pending card and view in static fields before
                    // it asks for login. Here the card opens only if the login succeeded and both
                    // fields are still set.
                    MomentListFragment.pendingMomentItemView.jumpToCard(MomentListFragment.pendingMomentInfo);
                }
                break;
            case 202:
                if (requestCode == 202
                        && LoginUser.getInstance(getContext()).isLoggedIn()
                        && !TextUtils.isEmpty(MomentListFragment.pendingRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, MomentListFragment.pendingRouterUrl);
                    // The URL is cleared after opening, so a later result with code 202 cannot
                    // open it a second time.
                    MomentListFragment.pendingRouterUrl = "";
                }
                break;
        }
    }

    /**
     * Reloads the profile with tabs reset, both for the first load and after the first onResume.
     */
    private void refresh() {
        // Sets the app bar behavior's offset to minus the coordinator's Y position. With the
        // coordinator at y 0, the offset becomes 0, which is the fully expanded header, before the
        // new data arrives.
        resetAppBarOffset();
        // Must come before loadProfile, because isSelf decides whether friendId or "" is sent and
        // which header layout is chosen.
        updateIsSelf();
        loadProfile(true, true);
    }

    /**
     * Called only from loadProfile after headerModel has been assigned, so headerModel is non-null
     * here. The right-hand slot holds at most one icon: the message icon when home allows it,
     * otherwise the more icon, otherwise none.
     */
    private void updateTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        String titleName = "";
        if (!TextUtils.isEmpty(headerModel.name)) {
            titleName = headerModel.name;
        }
        titleBar.setNormalTitle(titleName);
        if (headerModel.isShowShare()) {
            titleBar.setShareVisible(true);
        } else {
            titleBar.setShareVisible(false);
        }

        //右侧最多显示一个图标：消息优先，其次更多
        if (headerModel != null && headerModel.home != null && headerModel.home.isShowMessage()) {
            titleBar.setActionVisible(true);
            titleBar.setNewsIcon(true);
        } else if (headerModel.profile != null && headerModel.profile.isShowMore()) {
            titleBar.setActionVisible(true);
            titleBar.setMoreIcon(true);
        } else {
            titleBar.setActionVisible(false);
        }
    }

    /**
     * Ends the friendship with friendId. On success it reloads with a spinner and resets the tabs,
     * so the header and tabs are rebuilt from fresh data. On failure it shows only the server's
     * message, if there is one.
     */
    private void relieveFriend() {
        setLoadingVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        Net.postWithTag(API.relieveFriend, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }

            @Override
            public void onSuccess(Object data) {
                setLoadingVisible(false);
                BYMyToast.makeShortToast(getApplicationContext(), "解除成功").show();
                loadProfile(true, true);
            }
        }, getNetTag());
    }

    /**
     * Logged in with an empty friendId means the own page; logged in with a friendId equal to the
     * current userID also means the own page. A logged-out user never owns the page, whatever
     * friendId holds.
     */
    private void updateIsSelf() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            String userId = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID;
            if(TextUtils.isEmpty(friendId)){
                isSelf  = true;
            }else{
                isSelf = userId.equals(friendId);
            }
        } else {
            isSelf = false;
        }
    }

    /**
     * Logs a share event only for other users' pages. null2Length0 and Uri.encode keep null or
     * reserved characters out of the query string. A logged-out user is sent to login instead.
     * Otherwise the share sheet is built from headerModel.shareTypeInfoList, and each chosen
     * channel is mapped to a share type code and passed to doShare.
     */
    private void onShareClick() {
        if (!isSelf) {
            String params = "special_friend_id=" + Uri.encode(StringUtils.null2Length0(friendId))
                    + "&commoditydentity_type=" + Uri.encode(StringUtils.null2Length0(identityType));
            Utils.getBiUtils().getUbUtils().trackUb("profile_vtransmit", params, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        }
        // 如果未登录, 弹登录
        if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
            onProfileChanged();
            return;
        }
        if (headerModel == null) {
            return;
        }
        List typeInfoList = headerModel.shareTypeInfoList;
        Utils.getShareUtils().showShareListDialogWithCancel((Activity) ct, typeInfoList, (shareChannel, container, loader) -> {
            int shareType = Utils.getShareUtils().getShareTypeCodeWithSource(shareChannel, typeInfoList);
            doShare(shareType, shareChannel, loader);
            return true;
        }, true, (OnShareCancleClickListener) null);
    }

    /**
     * There are three exclusive states. With publish or design enabled, the release, distribute
     * and design buttons are shown as flagged. Otherwise, with investment enabled, only the settle
     * button is shown with investmentStr. Otherwise the whole bar is hidden. Release and
     * distribute get a 30 dp right margin only when the design button follows them; otherwise
     * their margin is 0.
     */
    private void updateBottomButtons() {
        if (headerModel != null && headerModel.home != null &&
                (headerModel.home.isShowPublishMoment() || headerModel.home.isShowDesignGoods())) {
            bottomBtnLayout.setVisibility(View.VISIBLE);
            releaseLayout.setVisibility(headerModel.home.isShowPublishMoment() ? View.VISIBLE : View.GONE);
            distributeLayout.setVisibility(headerModel.home.isShowDistribute() ? View.VISIBLE : View.GONE);
            designLayout.setVisibility(headerModel.home.isShowDesignGoods() ? View.VISIBLE : View.GONE);
            settleLayout.setVisibility(View.GONE);
            if (headerModel.home.isShowPublishMoment()) {
                if (headerModel.home.isShowDesignGoods()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) releaseLayout.getLayoutParams();
                    layoutParams.rightMargin = BYSystemHelper.dpToPx(30);
                    releaseLayout.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) releaseLayout.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    releaseLayout.setLayoutParams(layoutParams);
                }
            }
            if (headerModel.home.isShowDistribute()) {
                if (headerModel.home.isShowDesignGoods()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) distributeLayout.getLayoutParams();
                    layoutParams.rightMargin = BYSystemHelper.dpToPx(30);
                    distributeLayout.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) distributeLayout.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    distributeLayout.setLayoutParams(layoutParams);
                }
            }
        } else if (headerModel != null && headerModel.profile != null && headerModel.profile.isShowInvestment()) {
            bottomBtnLayout.setVisibility(View.VISIBLE);
            releaseLayout.setVisibility(View.GONE);
            distributeLayout.setVisibility(View.GONE);
            designLayout.setVisibility(View.GONE);
            settleLayout.setVisibility(View.VISIBLE);
            settleText.setText(headerModel.profile.investmentStr);
        } else {
            bottomBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to build a share image for friendId, or for the current user's ID when
     * friendId is empty. isSharing makes a second tap a no-op until a response arrives.
     */
    private void doShare(int shareType, int shareChannel, ShareDataLoaderV2 loader) {
        if (isSharing) {
            return;
        }
        isSharing = true;
        TextSignParams params = new TextSignParams();
        params.put("friendId", TextUtils.isEmpty(friendId)?
                LoginUser.getInstance(getContext()).getUserInfo().userID:friendId);
        params.put("shareType", String.valueOf(shareType));
        Net.postWithTag(API.profileShareImage, params, new GsonCallback2<ShareSourceSyntheticImgBean>(ShareSourceSyntheticImgBean.class) {

            @Override
            public void onFail(BYError error) throws Exception {
                isSharing = false;
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                }
                // Error code 605031 also triggers a full refresh, in addition to the toast.
                if (error.getCode() == 605031) {
                    refresh();
                }
            }

            @Override
            public void onSuccess(ShareSourceSyntheticImgBean data) throws Exception {
                isSharing = false;
                if (data == null) {
                    return;
                }
                // The bean is wrapped in a one-element list, because ShareSourceParser and
                // loadShareData take lists. The loader receives the parsed share info before any
                // strategy uses it.
                List<ShareSourceSyntheticImgBean> list = new ArrayList<>();
                list.add(data);
                loader.setShareInfo(ShareSourceParser.toShareInfo(list));
                // Four channels use a strategy chosen from the returned bean. Both QR-code
                // channels show QRCodeShareDialog with the share title and URL. Any other channel
                // goes to loadShareData with a fresh loader built from the same list.
                if (shareChannel == ShareUtils.qrLongShareId) {
                    TimelineStrategyFactory.selectTimelineStrategy(data)
                            .shareSyntheticImage(ct, data, shareChannel, loader, FriendsProfileActivity.this, null);
                } else if (shareChannel == ShareUtils.wechatMiniShareId) {
                    WechatStrategyFactory.selectWechatStrategy(data)
                            .shareSyntheticImage(ct, data, shareChannel, loader, FriendsProfileActivity.this, null);
                } else if (shareChannel == ShareUtils.weiboShareId) {
                    WeiboStrategyFactory.getStrategy(data)
                            .shareSyntheticImage(ct, data, shareChannel, loader, FriendsProfileActivity.this, null);
                } else if (shareChannel == ShareUtils.friendShareId) {
                    MelrovelFriendStrategyFactory.createStrategy(data)
                            .shareSyntheticImage(ct, data, shareChannel, loader, FriendsProfileActivity.this, null);
                } else if (shareChannel == ShareUtils.miniCodeShareId) {
                    QRCodeShareDialog qrCodeShareDialog = new QRCodeShareDialog(ct, data.shareTitle, data.shareUrl);
                    qrCodeShareDialog.show();
                } else if (shareChannel == ShareUtils.qrCodeShareId) {
                    QRCodeShareDialog qrCodeShareDialog = new QRCodeShareDialog(ct, data.shareTitle, data.shareUrl);
                    qrCodeShareDialog.show();
                } else {
                    Utils.getShareUtils().loadShareData(list, new ShareDataLoaderV2((Activity) ct, ShareSourceParser.toShareInfo(list)));
                }
            }
        }, getNetTag());
    }

    /**
     * The entry is visible only when the page has a coffee shop and the user type qualifies: for
     * other users, normal, handsel or whitelist; for one's own page, normal or whitelist. Even
     * then it is hidden while the select tab is on screen.
     */
    private void updateCoffeeShopEntry() {
        if (headerModel == null || !headerModel.isHasCoffeeShop() ||
                !((!isSelf && (headerModel.isNormal() || headerModel.isHandsel() || headerModel.isWhiteListUser()))
                || (isSelf && (headerModel.isNormal() || headerModel.isWhiteListUser())))) {
            coffeeShopView.setVisibility(View.GONE);
        } else {
            // 当前为精选tab时不展示咖啡馆入口
            boolean onSelectTab = false;
            // The select tab sits at index 1 when the design tab comes first, and at index 0
            // otherwise. For example, with design and select both shown and current item 1,
            // onSelectTab is true and the entry is hidden.
            if (viewPager.getCurrentItem() == 0) {
                onSelectTab = !headerModel.isShowDesignTab() && headerModel.isShowSelectTab();
            } else if(viewPager.getCurrentItem() == 1){
                onSelectTab = headerModel.isShowDesignTab() && headerModel.isShowSelectTab();
            }
            if (onSelectTab) {
                coffeeShopView.setVisibility(View.GONE);
            } else {
                coffeeShopView.setVisibility(View.VISIBLE);
            }
            coffeeShopTitle.setText(isSelf ? "我的咖啡馆" : "TA的咖啡馆");
            // The listener is rebound on each call and reads headerModel when tapped, so a click
            // always uses the latest coffeeShopRouterUrl.
            coffeeShopView.setOnClickListener(v -> {
                if(headerModel != null && !StringUtils.isEmpty(headerModel.coffeeShopRouterUrl)){
                    Utils.getRouterUtils().openUrl(this, headerModel.coffeeShopRouterUrl);
                }
            });
        }
    }

    private void updateHomeEntry() {
        // The entry is shown only when isShowFriendHome is exactly the string "1". Any other
        // value, or missing home data, hides it.
        if(headerModel.home != null && headerModel.home.linkFriendHomeInfo != null
                && "1".equals(headerModel.home.linkFriendHomeInfo.isShowFriendHome)){
            homeEntryView.setVisibility(View.VISIBLE);
            homeEntryView.setData(headerModel.home.linkFriendHomeInfo);
        }else {
            homeEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server whether the release ("1") or design ("2") flow may start. A non-empty
     * routerUrl is opened with request code 103, and a non-empty toast also triggers a refresh.
     * Both can happen in the same response.
     */
    private void checkJump(String requestType){
        NetApi.checkJump(requestType, new GsonCallback2<CheckJumpRespBean>(CheckJumpRespBean.class) {
            @Override
            public void onSuccess(CheckJumpRespBean result) {
                if(!TextUtils.isEmpty(result.routerUrl)){
                    Utils.getRouterUtils().openUrlForResult(FriendsProfileActivity.this, result.routerUrl, 103);
                }
                if(!TextUtils.isEmpty(result.toast)){
                    refresh();
                    BYMyToast.makeShortToast(BYApplication.getContext(), result.toast).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                if(!TextUtils.isEmpty(error.getMessage())){
                    BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                }
            }
        },getNetTag());
    }

    private void shareProfile(String friendId) {
        onShareClick();
    }

    /**
     * 添加关注 / 取消关注
     * @param actionType
     */
    private void focusOn(String actionType) {
        // actionType is "1" or "0", coming from header action types 2 and 3 in onActionClick. A
        // logged-out user is sent to login before any request is made.
        if (!LoginUser.getInstance(this).isLoggedIn()) {
            onProfileChanged();
            return;
        }

        setLoadingVisible(true);

        NetApi.followFriend("5", headerModel.identityType, friendId, actionType,
                new GsonCallback2<FocusOnRespBean>(FocusOnRespBean.class) {

                    @Override
                    public void onFail(BYError error) throws Exception {
                        setLoadingVisible(false);
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(FriendsProfileActivity.this, error.getMessage()).show();
                        }
                        // On error code 605031, only whitelist users get a full reload; everyone
                        // else sees only the toast.
                        if (605031 == error.getCode() && headerModel.isWhiteListUser()) {
                            loadProfile(true, true);
                        }
                    }

                    @Override
                    public void onSuccess(FocusOnRespBean respBean) throws Exception {
                        setLoadingVisible(false);
                        if (!TextUtils.isEmpty(respBean.successMessage)) {
                            BYMyToast.makeShortToast(FriendsProfileActivity.this, respBean.successMessage).show();
                        }
                        // Whitelist users get a full reload and return early. Everyone else has
                        // the attention flag toggled locally, and whichever of headerView or
                        // headerNewView is visible is rebound. headerOldView is not rebound here.
                        if (headerModel.isWhiteListUser()) {
                            loadProfile(true, true);
                            return;
                        } else {
                            headerModel.profile.toggleAttention();
                            if(headerView.getVisibility() == View.VISIBLE){
                                headerView.bindData(isSelf, headerModel);
                                headerView.setSceneType(sceneType);
                            }else if(headerNewView.getVisibility() == View.VISIBLE){
                                headerNewView.bindHeaderModel(isSelf, headerModel);
                                headerNewView.setSceneType(sceneType);
                            }
                        }

                        // The more icon's visibility follows the isShowMore value in the response,
                        // but only on the non-whitelist path, because the whitelist path has
                        // already returned.
                        headerModel.profile.isShowMore = respBean.isShowMore;
                        titleBar.setActionVisible(headerModel.profile.isShowMore());
                        if (!isSelf) {
                            EventBusUtil.post(new BYRNEventBean("event.friend.bigVRefresh", BYRNEventBean.generateParams()));
                        }
                    }
                }, getNetTag());
    }
    /**
     * Fetches the more-menu entries for friendId and shows them in a dropdown only when the list
     * is non-empty. The dropdown sits under the title bar, shifted right by the screen width minus
     * 120 dp and up by 18 dp. For example, a 1080 px screen at density 3 gives x = 720 px and y =
     * -54 px.
     */
    private void showMoreMenu(){
        setLoadingVisible(true);

        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        Net.postWithTag(API.profileMoreAction, params, new GsonCallback2<ProfileActionModel>(ProfileActionModel.class) {
            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }

            @Override
            public void onSuccess(ProfileActionModel model) {
                setLoadingVisible(false);
                if (model != null && model.moreData != null && !model.moreData.isEmpty()) {
                    int dropDownWidth =
                            BYSystemHelper.getScreenWidth(ct)
                                    - BYSystemHelper.dp2px(ct, 120f);
                    new FriendProfileMorePopUpWindow(getContext(),
                            model.moreData, (parentView, view, position, id) -> {
                        ProfileActionModel.ActionModel action = model.moreData.get(position);
                        // Action types "1" and "2" open their URL with request code 101, which
                        // reloads without a spinner on return. Type "3" asks for confirmation
                        // before relieveFriend. Type "4" calls submitProfileAction for friendId.
                        // Other types do nothing.
                        if ("1".equals(action.type)) {
                            if (!TextUtils.isEmpty(action.routerUrl)) {
                                Utils.getRouterUtils().openUrlForResult(FriendsProfileActivity.this, action.routerUrl, 101);
                            }
                            Utils.getBiUtils().getUbUtils().trackUb("profile_remark", buildBiParams(), FriendsProfileActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsProfileActivity.this : null);
                        } else if ("2".equals(action.type)) {
                            if (!TextUtils.isEmpty(action.routerUrl)) {
                                Utils.getRouterUtils().openUrlForResult(FriendsProfileActivity.this, action.routerUrl, 101);
                            }
                            Utils.getBiUtils().getUbUtils().trackUb("profile_set", buildBiParams(), FriendsProfileActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsProfileActivity.this : null);
                        } else if ("3".equals(action.type)) {
                            PromptManager.showNoTitleTwoButtonListenerDialog(getContext(), "确认解除好友关系么?", "取消", dialog -> dialog.dismiss(), "确认", dialog -> {
                                relieveFriend();
                                dialog.dismiss();
                            }).show();
                            Utils.getBiUtils().getUbUtils().trackUb("profile_relieve", buildBiParams(), FriendsProfileActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsProfileActivity.this : null);
                        } else if ("4".equals(action.type)) {
                            //拉黑
                            submitProfileAction(friendId,"");
                        }
                    }).showAsDropDown(titleBar, dropDownWidth,
                            -BYSystemHelper.dp2px(ct, 18f));
                }
            }
        }, getNetTag());
    }

    /**
     * Requires headerModel to be loaded. For example, identityType "3" gives
     * "is_profile=1&mark=3".
     */
    private String buildBiParams(){
        return "is_profile=1&mark="+ headerModel.identityType;
    }

    /**
     * 自己的主页点击头部背景时弹出背景图弹窗
     */
    private void showBigVHeaderDialog() {
        // ReClickHelper drops rapid repeat taps. The background dialog opens only on one's own
        // page, and only when the profile is not a platform account.
        if (!ReClickHelper.canClick()) {
            return;
        }
        if (isSelf && !headerModel.isPlatform()) {
            new BigVHeaderBgDialog(this).show();
        }
    }

    private void openSupplierInfo() {
        // Only identity type "4" opens the supplier page. Descriptions of every other identity
        // type ignore the tap.
        if ("4".equals(getIdentityType())) {
            Utils.getRouterUtils().openUrl(this, headerModel.profile.supplierInfoRouterUrl);
        }
    }

    @Override
    public void onHeaderUpdated() {
        // The login result comes back as request 104, which refreshes only if the user who logged
        // in owns this page.
        LoginActivity.startLoginForResult(this, 104);
    }

    @Override
    public String getProfileType() {
        // "2" on one's own page, "3" on anyone else's.
        return isSelf ? "2" : "3";
    }

    public void loadHeaderBg(String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.loadImageWithPlaceholder(getContext(), url, headerBgImage, R.mipmap.image_friend_feed_card);
        }
    }

    @Override
    public boolean isPrivateProfile() {
        if (headerModel != null) {
            // Before the first load there is no model, and the answer is false.
            return headerModel.isHasCoffeeShop();
        }
        return false;
    }

    /**
     * 使用新版头部展示的身份类型
     */
    public boolean isSpecialIdentity() {
        // Types 1, 2, 3, 5, 6 and 7 always count. Type 4 counts only on someone else's page.
        // getIdentityType falls back to the intent value before the first load.
        return getIdentityType().equals("1")
                || getIdentityType().equals("2")
                || getIdentityType().equals("3")
                || getIdentityType().equals("5")
                || (getIdentityType().equals("4") && !isSelf)
                || getIdentityType().equals("6")
                || getIdentityType().equals("7");
    }

    /**
     * 跳转登录
     */
    @Override
    public void onProfileChanged() {
        LoginActivity.startLoginForResult(this, 102);
    }

    @Override
    public ProfileLiveListView getLiveListView() {
        // The select-tab copies are handed out only while the select tab is enabled. Otherwise
        // null is returned, and the page's own liveListView and homeEntryView are used instead.
        if (headerModel != null && headerModel.isShowSelectTab()) {
            return selectTabLiveList;
        }
        return null;
    }

    @Override
    public FriendHomeEntryView getHomeEntryView() {
        if (headerModel != null && headerModel.isShowSelectTab()) {
            return selectTabHomeEntry;
        }
        return null;
    }

    @Override
    public boolean hasInteraction() {
        // Types 2, 3 and 6 always count; type 5 counts only on one's own page.
        return getIdentityType().equals("2")
                || getIdentityType().equals("3")
                || (getIdentityType().equals("5") && isSelf)
                || getIdentityType().equals("6");
    }

    @Override
    public String getFriendId() {
        if(headerModel != null){
            return headerModel.coffeeShopRouterUrl;
        }
        return "";
    }

    @Override
    public String getIdentityType() {
        // The server's identity type wins once a model exists. Before that, the value from the
        // intent is used.
        if(headerModel != null){
            return headerModel.identityType;
        }
        return identityType;
    }

    @Override
    public void refreshHeader() {
        if (headerModel == null) {
            return;
        }
        // Lowers the design-goods count by one, clamped at zero. For example, 1 becomes 0, and 0
        // becomes -1 and is then reset to 0.
        --headerModel.tabDesignGoodsNum;
        if(headerModel.tabDesignGoodsNum <= 0){
            headerModel.tabDesignGoodsNum = 0;
        }
    }

    @Override
    public int getPageCount() {
        if(headerModel != null){
            return headerModel.tabDesignGoodsNum;
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Fills the route fields from the intent before super.onCreate runs. setGlobalData later
        // reads the same extras again and replaces null values.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops headerOldView's interaction timer and undoes the EventBus registration made in
        // setEvent.
        headerOldView.cancelInteractionTimer();
        EventBusUtil.unregister(this);
    }

    @Subscribe
    public void onReceiveEvent(EventMessage message) {
        // A message of type 1 reloads without a spinner but rebuilds the tabs.
        if (message != null && message.type == 1) {
            loadProfile(true, false);
        }
    }

    @Subscribe
    public void onRemoveSelectItemEvent(SelectContentItemBean selectContentItemBean) {
        // Only eventType 1 removes the item, and only once the adapter has created the select
        // fragment.
        if (selectContentItemBean != null && 1 == selectContentItemBean.eventType) {
            if (pageAdapter != null && pageAdapter.selectFragment != null) {
                pageAdapter.selectFragment.removeItem(selectContentItemBean.selectId);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns((this.getClass().getName()));
        super.onResume();
        // Every resume after the first reloads quietly, without a spinner and without resetting
        // tabs, so returning from another screen shows current data while keeping the chosen tab.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            loadProfile(false, false);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);
        // The content is laid out under a transparent status bar with dark status icons, which
        // lets the header background reach the top of the screen.
        Window window = getWindow();
        View decorView = window.getDecorView();
        //让应用的主体内容占用系统状态栏的空间，状态栏使用深色图标
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // For example, a 1080 px screen at density 3 gives (540 - 30) / 2 = 255 px. setupTabs
        // recomputes this once the tabs are known.
        tabPadding = (BYSystemHelper.getScreenWidth(ct) / 2 -
                BYSystemHelper.dp2px(ct, 10)) / 2;
    }

    @Override
    public FriendProfileInteractionView getInteractionView() {
        return interactionView;
    }

    @Override
    protected void setEvent() {
        // Retry performs a full refresh, including recomputing isSelf and resetting the tabs.
        netErrorView.setRetryClickListener(v -> {refresh();});

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // progress runs from 0 when expanded to 1 when fully collapsed. For example, an offset
            // of -150 with a scroll range of 300 gives 0.5, which drives the title bar's fade.
            float progress = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            titleBar.setScrollProgress(progress);
        });

        titleBar.setOnBtnClickListener(new ProfileTitleBar.OnBtnClickListener() {

            @Override
            public void onBackClick() {
                FriendsProfileActivity.this.onBackPressed();
            }

            @Override
            public void onActionClick() {
                // On one's own page, the action button opens messages with request 100 and logs
                // home_news. On someone else's page it requires login and then fetches the more
                // menu, logging profile_all in both cases.
                if (isSelf) {
                    if (headerModel != null && headerModel.home != null && !TextUtils.isEmpty(headerModel.home.messageRouterUrl)) {
                        Utils.getRouterUtils().openUrlForResult(FriendsProfileActivity.this, headerModel.home.messageRouterUrl, 100);
                    }
                    Utils.getBiUtils().getUbUtils().trackUb("home_news","",FriendsProfileActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsProfileActivity.this : null);
                } else {
                    if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        onProfileChanged();
                    } else {
                        showMoreMenu();
                    }
                    Utils.getBiUtils().getUbUtils().trackUb("profile_all",buildBiParams(),FriendsProfileActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsProfileActivity.this : null);
                }
            }

            @Override
            public void onShareClick() {
                // 如果未登录, 弹登录
                if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                    onProfileChanged();
                    return;
                }

                // Shares the current user's page when isSelf or friendId is empty, and friendId's
                // page otherwise. Both paths end in onShareClick.
                if (isSelf || TextUtils.isEmpty(friendId)) {
                    String userId = LoginUser.getInstance(ct).getUserInfo().userID;
                    shareProfile(userId);
                } else {
                    shareProfile(friendId);
                }
            }
        });

        // All three header variants get the same background, action and description handlers, so
        // whichever one loadProfile shows behaves the same.
        headerNewView.setOnBgClickListener(() -> showBigVHeaderDialog());
        headerView.setOnBgClickListener(() -> showBigVHeaderDialog());
        headerOldView.setOnBgClickListener(() -> showBigVHeaderDialog());
        headerNewView.setOnActionClickListener(type -> onActionClick(type));
        headerView.setOnActionClickListener(type -> onActionClick(type));
        headerOldView.setOnActionClickListener(type -> onActionClick(type));
        headerNewView.setOnDescClickListener(() -> openSupplierInfo());
        headerView.setOnDescClickListener(() -> openSupplierInfo());
        headerOldView.setOnDescClickListener(() -> openSupplierInfo());
        // Design and release go through the server's checkJump first, with types "2" and "1",
        // rather than opening a screen directly.
        designLayout.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            checkJump("2");
            Utils.getBiUtils().getUbUtils().trackUb("home_customization","",FriendsProfileActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsProfileActivity.this : null);
        });
        releaseLayout.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            checkJump("1");
            Utils.getBiUtils().getUbUtils().trackUb("home_issue","",FriendsProfileActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsProfileActivity.this : null);
        });
        distributeLayout.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            // The distribute button is visible only when headerModel.home exists, so this click
            // reads home's URL and opens it with request 106.
            Utils.getRouterUtils().openUrlForResult(FriendsProfileActivity.this, headerModel.home.distributeRouterUrl, 106);
        });
        settleLayout.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            // The settle button is visible only in the investment state, which requires
            // headerModel.profile.
            Utils.getRouterUtils().openUrl((Activity) ct, headerModel.profile.investmentRouterUrl);
        });
        // Registered here and unregistered in onDestroy, so onReceiveEvent and
        // onRemoveSelectItemEvent work while the activity exists.
        EventBusUtil.register(this);
    }

    @Override
    protected void setGlobalData() {
        // Re-reads the extras and replaces null: friendId, identityType and pushSelectTab become
        // "", and sceneType becomes "0". This keeps later equals calls and request parameters from
        // seeing null.
        friendId = getIntent().getStringExtra("friendId");
        friendId = friendId == null ? "" : friendId;
        identityType = getIntent().getStringExtra("identityType");
        identityType = identityType == null ? "" : identityType;
        pushSelectTab = getIntent().getStringExtra("pushSelectTab");
        pushSelectTab = pushSelectTab == null ? "" : pushSelectTab;
        sceneType = getIntent().getStringExtra("sceneType");
        sceneType = sceneType == null ? "0" : sceneType;
        // Swiping between pages is disabled, so tabs change only through tab clicks or
        // setCurrentItem.
        viewPager.setNoScroll(true);
        tabStrip.setIndicatorPadding(tabPadding);
        tabStrip.setTextColor(0xFF333333);
        tabStrip.setSelectBoldEnable(true);

        // This performs the first load; the first onResume then skips its own reload.
        refresh();

        // The grab-rule dialog action runs first. Its next step fetches the rank explanation,
        // silently on failure because fromType is 2, only when sceneType is "1" and the user is
        // logged in.
        ActionChain dialogAction = new GrabRuleDialogAction(getContext());
        dialogAction.setNext(new ActionChain() {
            @Override
            public void execute() {
                if ("1".equals(sceneType) && LoginUser.getInstance(getContext()).isLoggedIn()) {
                    fetchRankExplain(2);
                }
            }
        });
        dialogAction.execute();
    }

    @Override
    protected void setLayout() {
        // Binds every view once. interactionView is built in code rather than taken from the
        // layout, and getInteractionView hands it out.
        setContentView(R.layout.activity_friend_profile_home_and_other);
        viewTopBg = findViewById(R.id.viewTopBg);
        viewTopBg.setVisibility(View.GONE);
        headerBgImage = findViewById(R.id.header_bg);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        topView = findViewById(R.id.llTopView);
        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.setBackgroundResource(R.color.transparent);
        headerNewView = findViewById(R.id.headerNewView);
        headerView = findViewById(R.id.headerView);
        headerOldView = findViewById(R.id.headerOldView);
        homeEntryView = findViewById(R.id.layout_home_entry);
        tabStrip = findViewById(R.id.indicator);
        indicatorDivider = findViewById(R.id.viewIndicatorDivider);
        indicatorDivider1 = findViewById(R.id.viewIndicatorDivider1);
        viewPager = findViewById(R.id.viewPager);

        titleBar = findViewById(R.id.titleBar);

        loadingBar = findViewById(R.id.loading_bar);
        netErrorView = findViewById(R.id.net_error_view);
        netErrorView.setBackIconVisible(true);

        bottomBtnLayout = findViewById(R.id.llBottomBtn);
        settleLayout = findViewById(R.id.ffSettle);
        settleText = findViewById(R.id.tvSettle);
        distributeLayout = findViewById(R.id.ffDistribute);
        releaseLayout = findViewById(R.id.ffRelease);
        designLayout = findViewById(R.id.ffDesign);

        forbidView = findViewById(R.id.llForbidFriendProfile);
        coffeeShopView = findViewById(R.id.layoutCoffeeShopNew);
        coffeeShopTitle = findViewById(R.id.tvCoffeeShopNewTitle);

        interactionView = new FriendProfileInteractionView(ct);
        liveListView = findViewById(R.id.liveListView);
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void hideLoading4() {
        hideLoading();
    }

    @Override
    public boolean isBlankVisible() {
        // True exactly when the bottom bar is in its publish/design state, which is the same test
        // as the first branch of updateBottomButtons.
        if (headerModel != null && headerModel.home != null && (
                headerModel.home.isShowPublishMoment() ||
                        headerModel.home.isShowDesignGoods())
                ) {
            return true;
        } else {
            return false;
        }
    }

    public void resetAppBarOffset() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior barLayoutBehavior = (AppBarLayout.Behavior) behavior;
            barLayoutBehavior.setTopAndBottomOffset((int) -coordinatorLayout.getY());
        }
    }

    private void setLoadingVisible(boolean visible) {
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showNetError(boolean isShow) {
        netErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Tabs are always in the order design, select, moment, each present only when its flag is set.
     * getItem and getItemPosition walk that same order. Each fragment is created once and cached
     * in a field, so notifyDataSetChanged after a reload reuses the same instances.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private List<String> tabTitles;

        private FriendsMomentListFragment momentFragment;
        private SelectContentListFragment selectFragment;
        private DesignProductListFragment designFragment;

        @Override
        public int getCount() {
            // Before any titles are set, the adapter reports one page.
            return tabTitles == null ? 1 : tabTitles.size();
        }

        /**
         * Walks the enabled tabs to map a position to a fragment. For example, with design off and
         * select and moment on, position 0 is select and 1 is moment. Any position that matches no
         * enabled tab falls back to the moment fragment.
         */
        @Override
        public Fragment getItem(int position) {
            int index = 0;
            if (headerModel.isShowDesignTab()) {
                if (position == 0) {
                    return getDesignFragment();
                } else {
                    index = 1;
                }
            }

            if (headerModel.isShowSelectTab()) {
                if (index == position) {
                    return getSelectFragment();
                }
                index += 1;
            }

            if (headerModel.isShowMomentTab()) {
                if (index == position) {
                    return getMomentFragment();
                }
            }

            return getMomentFragment();
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the fragment instance rather than the position, so a fragment
            // keeps the same id even when earlier tabs appear or disappear.
            return getItem(position).hashCode();
        }

        /**
         * Returns a cached fragment's index in the current tab set, or POSITION_NONE when its tab
         * is no longer enabled. That lets notifyDataSetChanged move fragments or drop them.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = 0;
            if (headerModel.isShowDesignTab()) {
                if (object instanceof DesignProductListFragment) {
                    return 0;
                } else {
                    index = 1;
                }
            }
            if (headerModel.isShowSelectTab()) {
                if (object instanceof SelectContentListFragment) {
                    return index;
                }
                index += 1;
            }
            if (headerModel.isShowMomentTab()) {
                if (object instanceof FriendsMomentListFragment) {
                    return index;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles == null ? "" : tabTitles.get(position);
        }

        private PageAdapter(FragmentManager fm, List<String> tabTitles) {
                // Only the visible page's fragment reaches the resumed state.
                super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        /**
         * Each fragment that already exists reloads its content. Fragments never created are
         * skipped.
         */
        private void refreshFragments() {
            if (momentFragment != null) {
                momentFragment.reloadData();
            }
            if (selectFragment != null) {
                selectFragment.scrollToTopAndRefresh();
            }
            if (designFragment != null) {
                designFragment.refreshData();
            }
        }

        private void refreshMomentFragment(){
            if(momentFragment != null){
                momentFragment.notifyAdapterChanged();
            }
        }

        private void setTabTitles(List<String> tabTitles) {
            this.tabTitles = tabTitles;
        }


        /**
         * 设计展示界面
         * @return
         */
        private Fragment getDesignFragment() {
            // Built on first use with the friendId held at that moment. Later loads reuse it
            // unchanged.
            if (designFragment == null) {
                designFragment = new DesignProductListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("friendId", friendId);
                designFragment.setArguments(bundle);
            }
            return designFragment;
        }

        /**
         * 精选界面
         * @return
         */
        private Fragment getSelectFragment(){
            // fromType is "1" on one's own page and "2" otherwise, decided by isSelf at creation.
            // pauseLoading is called before the fragment is returned to the pager.
            if(selectFragment == null){
                selectFragment = new SelectContentListFragment();
                selectFragment.setFriendId(friendId);
                if(isSelf){
                    selectFragment.setFromType("1");
                }else{
                    selectFragment.setFromType("2");
                }
                selectFragment.pauseLoading();
            }
            return selectFragment;
        }

        /**
         * 动态展示界面
         * @return
         */
        private Fragment getMomentFragment(){
            if(momentFragment == null){
                // Needs headerModel to be loaded, for the identity type passed to the new
                // fragment.
                momentFragment = FriendsMomentListFragment.newInstance(friendId,headerModel.identityType);
            }
            return momentFragment;
        }
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns((this.getClass().getName()));
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * 根据接口数据设置tab
     * @param data
     */
    private void setupTabs(FriendHomePageHeaderModel data) {

        // Builds the titles in design, select, moment order. When both design and select are
        // shown, the select settings run later and win. On a 1080 px screen at density 3, that
        // gives (540 - 60) / 2 = 240 px.
        if (data == null) {
            return;
        }

        String designTitle = data.tabDesignGoodsStr;
        String momentsTitle = data.tabMomentStr;
        String selectTitle = data.selectTabContent;

        List<String> tabTitles = new ArrayList<>();
        if (data.isShowDesignTab()) {
            tabPadding = (BYSystemHelper.getScreenWidth(ct) / 2 -
                    BYSystemHelper.dp2px(ct, 10)) / 2 ;
            tabStrip.setIndicatorPadding(tabPadding);
            tabTitles.add(designTitle);
        }
        if (data.isShowSelectTab()) {
            tabPadding = (BYSystemHelper.getScreenWidth(ct) / 2 -
                    BYSystemHelper.dp2px(ct, 20)) / 2 ;
            tabStrip.setIndicatorPadding(tabPadding);
            tabStrip.setIndicatorColor(0xFFFFD682);
            tabStrip.setTextColor(0xFF666666);
            tabStrip.setTextSelectColor(0xFF333333);
            tabTitles.add(selectTitle);
        }
        if (data.isShowMomentTab()) {
            tabTitles.add(momentsTitle);
        }

        // More than one tab shows the strip and its divider and gives topView a minimum height of
        // the title bar plus 54 dp. Otherwise the strip is hidden, indicatorDivider1 is shown only
        // for non-special identities with interaction, and the minimum height drops to 0.
        if (headerModel.showTagNum() > 1) {
            tabStrip.setVisibility(View.VISIBLE);
            indicatorDivider.setVisibility(View.VISIBLE);
            indicatorDivider1.setVisibility(View.GONE);
            topView.setMinimumHeight(titleBar.getTitleHeight()+BYSystemHelper.dp2px(ct, 54));
        } else {
            tabStrip.setVisibility(View.GONE);
            indicatorDivider.setVisibility(View.GONE);
            if(isSpecialIdentity()){
                indicatorDivider1.setVisibility(View.GONE);
            }else if(hasInteraction()){
                indicatorDivider1.setVisibility(View.VISIBLE);
            }else{
                indicatorDivider1.setVisibility(View.GONE);
            }
            topView.setMinimumHeight(0);
        }

        // The first call creates and attaches the adapter. Later calls swap the titles, notify the
        // adapter and the strip, reselect the current tab, and refresh the cached fragments.
        if (pageAdapter == null) {
            pageAdapter = new PageAdapter(getSupportFragmentManager(), tabTitles);
            viewPager.setAdapter(pageAdapter);
            tabStrip.setViewPager(viewPager);
        } else {
            pageAdapter.setTabTitles(tabTitles);
            pageAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
            tabStrip.updateSelectedTab(viewPager.getCurrentItem());
            pageAdapter.refreshMomentFragment();
            pageAdapter.refreshFragments();
        }

        //默认切到精选tab时，跳过这次切换的精选track
        if (headerModel.isShowSelectTab() && 2 == data.selectTab) {
            if (viewPager.getCurrentItem() != (headerModel.isShowDesignTab() ? 1 : 0)) {
                skipTabTrack = true;
            }
            viewPager.setCurrentItem(headerModel.isShowDesignTab() ? 1 : 0,false);
        } else if (headerModel.isShowDesignTab()) {
            // With a design tab, selectTab is used as an index when it is in range, else 0. For
            // example, selectTab 1 with three tabs gives 1, and selectTab 5 gives 0. Without a
            // design tab, only select enabled plus selectTab 1 gives index 1.
            viewPager.setCurrentItem(data.selectTab < tabTitles.size() ? data.selectTab : 0);
        } else {
            viewPager.setCurrentItem(data.isShowSelectTab() && 1 == data.selectTab ? 1 : 0);
        }
        // The listener from a previous call to setupTabs is replaced by a new one.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The coffee-shop entry depends on the current tab, so it is re-evaluated on every
                // page change.
                updateCoffeeShopEntry();
                //精选tab查看track
                if (headerModel.isShowSelectTab() && position == (headerModel.isShowDesignTab() ? 1 : 0)) {
                    // Logs a select-tab view unless the jump made by setupTabs set skipTabTrack;
                    // that skipped jump clears the flag instead.
                    if(!skipTabTrack){
                        Utils.getBiUtils().getUbUtils().trackUb(
                                isSelf ? "home_tab_jingxuan" : "profile_tab_jingxuan",
                                "",getBiParamSource() instanceof IBiParamSource ? (IBiParamSource) getBiParamSource() : null);
                    }else{
                        skipTabTrack = false;
                    }
                } else {
                    //设计/动态 tab，切换不track
                    skipTabTrack = false;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabStrip.setOnTabClickListener((tabView, tabPosition) -> {
            // Identity types 2, 3 and 4 map to the same type number, while type 6 is sent as
            // "type=5". Other types send an empty source. Tab 0 logs goods when a design tab
            // exists; every other tab logs trends.
            String source = "";
            if ("2".equals(getIdentityType())) {
                source = "type=2";
            } else if ("3".equals(getIdentityType())) {
                source = "type=3";
            } else if ("4".equals(getIdentityType())) {
                source = "type=4";
            } else if ("6".equals(getIdentityType())) {
                source = "type=5";
            }
            if (tabPosition == 0 && headerModel.isShowDesignTab()) {
                Utils.getBiUtils().getUbUtils().trackUb("profile_tab_goods", source, this instanceof IBiParamSource ? (IBiParamSource) this : null);
            } else {
                Utils.getBiUtils().getUbUtils().trackUb("profile_tab_trends", source, this instanceof IBiParamSource ? (IBiParamSource) this : null);
            }
        });
    }

    private void loadProfile(boolean isResetTab, boolean isShowLoading) {
        // Shows the spinner only when asked. isResetTab decides whether setupTabs runs after the
        // data arrives.
        setLoadingVisible(isShowLoading);
        if(isSelf){
            loadType = "0";
        }
        // friendId is sent as "" on one's own page, so the server resolves the owner from the
        // login.
        NetApi.getFriendHome(isSelf ? "" : friendId, loadType, identityType, pushSelectTab, sceneType, new GsonCallback2<FriendHomePageHeaderModel>(FriendHomePageHeaderModel.class) {
            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                // Any failure shows the error view, whose retry performs a full refresh.
                showNetError(true);
                loadType = "0";
            }

            @Override
            public void onSuccess(FriendHomePageHeaderModel data) {
                setLoadingVisible(false);
                showNetError(false);
                coordinatorLayout.setVisibility(View.VISIBLE);
                loadType = "0";
                // A null body returns after hiding the spinner and error view, leaving the
                // previous headerModel and views untouched.
                if (data == null) {
                    return;
                }
                headerModel = data;
                updateTitleBar();

                // A forbidden profile shows the blocking view and stops here, so the headers, tabs
                // and bottom bar are not updated by this response.
                if (headerModel.profile != null && headerModel.profile.isShowNothingView()) {
                    forbidView.setVisibility(View.VISIBLE);
                    return;
                }

                // Special identities take the new header; the interaction test comes next; every
                // remaining type uses the old header. Each branch hides the other headers and
                // shows viewTopBg only for the interaction header.
                if (isSpecialIdentity()) {
                    headerView.setVisibility(View.GONE);
                    headerOldView.setVisibility(View.GONE);
                    viewTopBg.setVisibility(View.GONE);
                    interactionView.bindData(isSelf, data);
                    FriendProfileHeaderNewView headerNewView = findViewById(R.id.headerNewView);
                    headerNewView.setVisibility(View.VISIBLE);
                    headerNewView.bindHeaderModel(isSelf, data);
                    headerNewView.setSceneType(sceneType);
                }else if (hasInteraction()) {
                    headerView.setVisibility(View.VISIBLE);
                    headerOldView.setVisibility(View.GONE);
                    viewTopBg.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageWithPlaceholderAndError(getContext(), data.headBgImageUrl, headerBgImage, R.mipmap.image_friend_feed_card, R.mipmap.image_friend_feed_card);

                    interactionView.bindData(isSelf, data);
                    headerView.bindData(isSelf, data);
                    headerView.setSceneType(sceneType);
                } else {
                    headerView.setVisibility(View.GONE);
                    headerOldView.setVisibility(View.VISIBLE);
                    viewTopBg.setVisibility(View.GONE);
                    headerOldView.bindModel(isSelf, data);
                    headerOldView.setSceneType(sceneType);
                }

                // With the select tab on, the page's own entry and live list are hidden, and new
                // instances are built for the select list to fetch through the getters. Without
                // it, the page's own live list and entry are filled directly.
                if (headerModel.isShowSelectTab()) {
                    // 精选tab时入口和直播列表交给列表展示
                    homeEntryView.setVisibility(View.GONE);
                    liveListView.setVisibility(View.GONE);
                    if(headerModel.home != null
                            && headerModel.home.linkFriendHomeInfo != null
                            && "1".equals(headerModel.home.linkFriendHomeInfo.isShowFriendHome)){
                        selectTabHomeEntry = new FriendHomeEntryView(getContext());
                        selectTabHomeEntry.setData(headerModel.home.linkFriendHomeInfo);
                    }
                    List<ProfileLiveBean> vLiveList = data.vLiveList;
                    if(vLiveList != null && vLiveList.size() > 0){
                        selectTabLiveList = new ProfileLiveListView(getContext());
                        selectTabLiveList.setFriendId(friendId);
                        selectTabLiveList.setData(data.vLiveList);
                    }
                } else {
                    liveListView.setFriendId(friendId);
                    liveListView.setData(data.vLiveList);
                    updateHomeEntry();
                }

                updateBottomButtons();

                // A profile toast also broadcasts the same refresh event that focusOn posts.
                if (data.profile != null && !TextUtils.isEmpty(data.profile.toast)) {
                    BYMyToast.makeShortToast(FriendsProfileActivity.this, data.profile.toast).show();
                    // 通知刷新
                    EventBusUtil.post(new BYRNEventBean("event.friend.bigVRefresh", BYRNEventBean.generateParams()));
                }
                // Tabs are rebuilt only on resetting loads. onResume and the code-100 result keep
                // the current tab set.
                if (isResetTab) {
                    setupTabs(headerModel);
                }

                // Runs last, because setupTabs may have just changed the current page that this
                // check reads.
                updateCoffeeShopEntry();
            }
        }, getNetTag());
    }

    /**
     * 拉黑
     * @param identityId 好友id
     */
    private void submitProfileAction(String identityId, String toast) {
        setLoadingVisible(true);
        // Sends request type "3" for identityId. On success it shows the optional toastMsg string
        // from the response and reloads with a spinner and a tab reset. The reload's response
        // hides the spinner shown here.
        NetApi.sendFriendRequest("3", "", identityId, new GsonCallback2<JsonObject>(JsonObject.class) {
            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                if (error != null && error.getMessage() != null) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }

            @Override
            public void onSuccess(JsonObject data) throws Exception {

                if (data != null) {
                    JSONObject obj = new JSONObject(data.toString());
                    String toastMsg = obj.optString("toastMsg");
                    BYMyToast.makeShortToast(getApplicationContext(), toastMsg).show();
                }
                loadProfile(true, true);
            }
        }, getNetTag());
    }

    /**
     * fromType 2 is the automatic call from setGlobalData and stays silent on failure; fromType 1
     * comes from a header tap and shows the error. scene is "1" on one's own page and "2"
     * otherwise. The dialog opens only when isShow is "1".
     */
    private void fetchRankExplain(int fromType){
        setLoadingVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("fromType", ""+fromType);
        params.put("scene", isSelf?"1":"2");
        Net.postWithTag(API.rankExplain, params, new GsonCallback2<RankExplainBean>(RankExplainBean.class) {
            @Override
            public void onFail(BYError error) throws Exception {
                setLoadingVisible(false);
                if(fromType != 2){
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                    }
                }
            }

            @Override
            public void onSuccess(RankExplainBean rankExplainBean) throws Exception {
                setLoadingVisible(false);
                if(rankExplainBean != null && "1".equals(rankExplainBean.isShow)){
                    RankExplainDialog dialog = new RankExplainDialog(getContext(),rankExplainBean.imageUrl);
                    dialog.show();
                }
            }
        }, getNetTag());
    }

    private void onActionClick(int type){
        // Type 1 opens the manage screen with request 105, guarded against repeat taps. Types 2
        // and 3 follow and unfollow. Type 4 shows the rank explanation. Any other type is ignored.
        switch (type){
            case 1:
                if (!ReClickHelper.canClick()) {
                    return;
                }
                Utils.getBiUtils().getUbUtils().trackUb("friend_personal_administration","",this instanceof IBiParamSource ? (IBiParamSource) this : null);
                if(headerModel != null && headerModel.home != null && !TextUtils.isEmpty(headerModel.home.manageRouterUrl)){
                    Utils.getRouterUtils().openUrlForResult(this, headerModel.home.manageRouterUrl, 105);
                }
                break;
            case 2:
                focusOn("1");
                break;
            case 3:
                focusOn("0");
                break;
            case 4:
                fetchRankExplain(1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode,event);
    }
}
