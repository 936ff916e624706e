/*
 * Runs the daily sign-in page. Each load posts to the sign-in home endpoint, keeps the parsed
 * SignInHomeModel in model, and rebuilds the page sections from it through bindHomeData.
 * Exchanging a privilege, claiming a task reward and using a shield each send their own request
 * and then reload the page. The push reminder switch only patches model.pushStatus and redraws its
 * icon. Below the collapsing app bar sits a paged gold-goods list; its sort tabs load only after
 * the first successful home load, and pageIndex advances its pages. After each bind, a posted
 * chain shows the grab-rule dialog and then, at most once per instance, the dig-success dialog.
 */
package com.melrovel.fu.business.signin.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceListBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.business.contact.ContactsUploader;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.business.gift.view.BYAvatarListView;
import com.melrovel.fu.business.signin.adapter.DigCalenderListAdapter;
import com.melrovel.fu.business.signin.adapter.GoldGoodsAdapter;
import com.melrovel.fu.business.signin.adapter.SignInEarnCoinTaskAdapter;
import com.melrovel.fu.business.signin.adapter.SignInHomeRewardListAdapter;
import com.melrovel.fu.business.signin.dialog.BaseRewardDialog;
import com.melrovel.fu.business.signin.dialog.ExchangeCardDialog;
import com.melrovel.fu.business.signin.dialog.ExchangePrivilegeDialog;
import com.melrovel.fu.business.signin.dialog.ExchangeShieldDialog;
import com.melrovel.fu.business.signin.dialog.GrabRuleDialogAction;
import com.melrovel.fu.business.signin.dialog.HelpDigListDialog;
import com.melrovel.fu.business.signin.dialog.RewardCardDialog;
import com.melrovel.fu.business.signin.dialog.RewardCoinsDialog;
import com.melrovel.fu.business.signin.dialog.RewardPrivilegeDialog;
import com.melrovel.fu.business.signin.dialog.SignInRuleDialog;
import com.melrovel.fu.business.signin.dialog.SigninClosePushDialog;
import com.melrovel.fu.business.signin.dialog.SigninOpenPushDialog;
import com.melrovel.fu.business.signin.dialog.SigninSuccessDialog;
import com.melrovel.fu.business.signin.dialog.SurprisingRewardDialog;
import com.melrovel.fu.business.signin.dialog.TaskListDialog;
import com.melrovel.fu.business.signin.model.CheckShieldStatusBean;
import com.melrovel.fu.business.signin.model.ConfirmUseShieldBean;
import com.melrovel.fu.business.signin.model.ExchangePrivilegeModel;
import com.melrovel.fu.business.signin.model.GoldGoodsListBean;
import com.melrovel.fu.business.signin.model.ShowSurprisingRewardAnimationEvent;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.fu.business.signin.model.SignInTaskReceiveRewardBean;
import com.melrovel.fu.business.signin.ui.PrivilegeDividerDecoration;
import com.melrovel.fu.business.signin.util.DigExecuteAnimatorManager;
import com.melrovel.fu.business.signin.util.GrabWelfareManager;
import com.melrovel.fu.business.signin.view.GrabFriendLayout;
import com.melrovel.fu.business.signin.view.SignInHomeViewFlipper;
import com.melrovel.fu.business.threeDaysVisit.util.PushPermissionManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.NewUserSortLayout;
import com.melrovel.fu.view.NumUpAnimTextView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareResultListener;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.templatelayout.SignInLongImageStyle;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.fu.activity.report.view.NoScrollRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path; setLayout calls ARouter inject on this instance before
 * inflating the layout.
 */
@Route(
        path = "/market/signIn/home"
)
@NBSInstrumented
public class SignInHomeActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this page shares it. setGlobalData clears it and the first
     * successful home load sets it. While it is false, a successful load also fetches the
     * gold-goods sort tabs, and a failed load clears it again so the next success retries that
     * fetch. Task and goods clicks also set it before leaving the page.
     */
    public static boolean needRefresh;

    private AppBarLayout appBarLayout;

    private LinearLayout headLayout;

    private ImageView backgroundImage;

    private View earnCoinLayout;

    /**
     * Latest home response, replaced as a whole by bindHomeData. It stays null until the first
     * successful load, which is why toggleRemindPush and showHelpDigList check it before use.
     */
    private SignInHomeModel model;


    /**
     * Gate for requestShare. It is cleared when a share-source request starts and set again 300 ms
     * after that request's response by enableShareAfterDelay, so taps in between start nothing.
     */
    private boolean canRequestShare = true;

    /**
     * Only the first loadSignInHome hides the app bar. A non-null response makes it visible again,
     * so later reloads keep the current content on screen while they run.
     */
    private boolean firstLoad = true;

    /**
     * Set once the dig-success dialog has been shown. Later reloads then skip that dialog and only
     * post the animation event, so it appears at most once per instance.
     */
    private boolean surprisingShown = false;

    /**
     * True while a home request is pending. setGlobalData and onResume can both call
     * loadSignInHome at start-up, and this flag drops the second call until a callback clears it.
     */
    private boolean isLoading;

    private TaskListDialog taskListDialog;

    @Deprecated
    String coinNum;

    /**
     * Sent as the isSignIn parameter of the home request; an empty value is sent as "0".
     */
    String isDigSuc;
    /**
     * When "1", scrollToExternalCoin scrolls the page once to the privilege area or the goods
     * title, and the success dialog receives true as its last argument.
     */
    String isExternalGetCoin;

    private SignInRuleDialog ruleDialog;
    private HelpDigListDialog helpDigListDialog;
    private SigninSuccessDialog successDialog;
    private SigninOpenPushDialog openPushDialog;
    private SigninClosePushDialog closePushDialog;
    private ExchangePrivilegeDialog exchangePrivilegeDialog;
    private ExchangeShieldDialog exchangeShieldDialog;
    private ExchangeCardDialog exchangeCardDialog;

    private View errorLayout;

    private ImageView backToTopIcon;

    /**
     * 吸顶标题容器
     */
    private RelativeLayout goldGoodsTitleLayout;

    /**
     * 金币商品专区
     **/
    private PullRecyclerView goldGoodsList;
    private NewUserSortLayout sortLayout;
    private GoldGoodsAdapter goldGoodsAdapter;

    /**
     * Together with sortId, passed unchanged to loadFilterProducts; onCategoryChanged replaces
     * both and restarts paging.
     */
    private String sortType = "-1";

    /**
     * Keeps the last task-reward dialog so onDestroy can dismiss it if it is still showing.
     */
    private BaseRewardDialog rewardDialog;


    private View helpDigLayout;

    private View shareLayout;

    private TextView shareText;

    private ImageView shareLightIcon;

    private ImageView pushStatusIcon;

    private TextView pushStatusText;


    private RecyclerView digCalendarList;
    private DigCalenderListAdapter digCalendarAdapter;

    private RelativeLayout calendarLayout;

    private TextView digTitleText;
    private TextView rewardExchangedText;
    private TextView rewardShieldExchangedText;
    private View rewardShieldLayout;
    private TextView rewardShieldText;
    private TextView ruleText;
    private NumUpAnimTextView todayHighestCoinText;
    private ViewGroup totalCoinLayout;
    private ImageView checkDetailIcon;
    private TextView todayCoinsText;
    private ImageView helpBestIcon;
    private ImageView helpTipsIcon;
    private ImageView avatarImage1;
    private ImageView avatarImage2;
    private ImageView avatarImage3;

    private View privilegeLayout;
    private ImageView privilegeHelpIcon;
    private RecyclerView rewardList;
    private SignInHomeRewardListAdapter rewardListAdapter;

    private TextView earnCoinEntranceText;
    private TextView friendRewardText;
    private TextView inviteRewardText;
    private View inviteRewardLayout;
    private View inviteRewardRedDot;
    private TextView dynamicInfoText;

    private TextView earnCoinTitleText;
    private ImageView earnCoinDetailIcon;

    private View earnCoinDynamicLayout;//赚金币动态区
    private GrabFriendLayout grabFriendLayout;//抢好友福利
    private ImageView earnCoinNoFriendGuideIcon;//无好友引导图
    private View earnCoinNoGrabFriendLayout;
    private TextView earnCoinMoreText;
    private BYAvatarListView earnCoinAvatars;
    private NoScrollRecyclerView earnCoinTaskList;
    private TextView earnCoinTaskMoreText;
    private SignInEarnCoinTaskAdapter earnCoinTaskAdapter;
    private SignInHomeViewFlipper earnCoinDynamicFlipper;//信息动态轮播


    /**
     * Created lazily by enableShareAfterDelay or the tab-click listener. onDestroy removes all of
     * its pending callbacks so none of them runs after the page is gone.
     */
    private Handler handler;

    /**
     * Called after each goods page response, on success and on failure, but it acts only once
     * because of externalCoinHandled. It moves the app bar without animation, to the privilege
     * section when that is visible and otherwise to the goods title.
     */
    private void scrollToExternalCoin() {
        if (!externalCoinHandled && "1".equals(isExternalGetCoin)) {
            externalCoinHandled = true;

            if (privilegeLayout.getVisibility() == View.VISIBLE) {
                setAppBarOffset(privilegeLayout.getTop());
            } else {
                setAppBarOffset(goldGoodsTitleLayout.getTop());
            }
        }
    }

    /**
     * Set by the first scrollToExternalCoin that acts; later goods loads then leave the scroll
     * position alone.
     */
    private boolean externalCoinHandled = false;

    /**
     * Color of the title bar while the header is near the top. It starts white and is replaced by
     * the server topBarColor when that parses. The offset listener reapplies it whenever the
     * scroll is under 49 dp.
     */
    private int titleBarColor = Color.WHITE;

    /**
     * While true, onClick drops every tap before dispatching on the view id.
     */
    private boolean clickLocked = false;

    /**
     * When the reminder is on ("1"), this asks for confirmation in a close dialog whose action
     * turns it off and shows toasts on errors. When it is off and system notifications are
     * enabled, the reminder is switched on directly. Otherwise only the open-push dialog is shown
     * and no request is sent.
     */
    private void toggleRemindPush() {
        if (model == null) {
            return;
        }

        if ("1".equals(model.pushStatus)) {
            Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_close_signremind_button", null, this);

            // A close dialog still open from an earlier tap is cancelled before the new one is
            // built, so at most one is on screen.
            if (closePushDialog != null && closePushDialog.isShowing()) {
                closePushDialog.cancel();
            }
            closePushDialog = new SigninClosePushDialog(this);
            closePushDialog.setOnCloseClickListener(() -> setRemindPush("0", true));
            closePushDialog.setCancelable(true);
            closePushDialog.show();
        } else {
            Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_open_signremind_button", null, this);

            if (PushPermissionManager.getInstance().isNotificationEnabled(this)) {
                setRemindPush("1", true);
            } else {
                if (openPushDialog != null && openPushDialog.isShowing()) {
                    openPushDialog.cancel();
                }
                openPushDialog = new SigninOpenPushDialog(this);
                openPushDialog.setCancelable(true);
                openPushDialog.show();
            }
        }
    }

    /**
     * Called from bindHomeData. When the server flags the first fetch (isFirstGetPush "1"), it
     * reports the current system notification permission as the reminder state, with toasts off;
     * the request's success then updates model.pushStatus and the icon.
     */
    private void syncFirstPushStatus() {
        if ("1".equals(model.isFirstGetPush)) {
            if (PushPermissionManager.getInstance().isNotificationEnabled(this)) {
                setRemindPush("1", false);
            } else {
                setRemindPush("0", false);
            }
        }
    }

    /**
     * Reached from the shield button when its status is "1". The user is asked first only when the
     * server says a shield can be used, is not already covering and sends a confirmAlert; the
     * right button then calls confirmUseShield. In every other case the home data reloads at once
     * and errorToast shows if present. A null body does nothing.
     */
    private void checkShieldStatus() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "1");
        Net.postWithTag(API.SIGN_IN_CHECK_SHIELD_STATUS, params, new GsonCallback2<CheckShieldStatusBean>(CheckShieldStatusBean.class) {
            @Override
            public void onSuccess(CheckShieldStatusBean model) throws Exception {
                if (model == null) {
                    return;
                }
                if ("1".equals(model.couldUse) && !"1".equals(model.alreadyCover) && model.confirmAlert != null) {

                    CommonTextDialog.Action action = new CommonTextDialog.Action(getContext());
                    action.setTitle(model.confirmAlert.title);
                    action.setContent(model.confirmAlert.content, 6);
                    // Cancel only tracks the tap and closes the dialog; the page is not reloaded
                    // on this path.
                    action.setLeftButton(model.confirmAlert.leftBtnText, v -> {
                                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_shiyongbaohuzhao_quxiao", "", getBiParamSource());
                                action.dismissDialog();
                            }
                    );
                    action.setRightButton(model.confirmAlert.rightBtnText, v -> {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_shiyongbaohuzhao_queding", "", getBiParamSource());
                        confirmUseShield();
                        action.dismissDialog();
                    });
                    action.setCancelable(true);
                    action.execute();

                } else {
                    loadSignInHome();
                    if (!TextUtils.isEmpty(model.errorToast)) {
                        BYMyToast.makeShortToast(getContext(), model.errorToast).show();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, getNetTag());
    }

    /**
     * Reloads the home page whether or not isSuccess is "1", so the shield area shows what the
     * server now holds. errorToast appears only on failure when it has text. A null body stops
     * before the reload.
     */
    private void confirmUseShield() {

        TextSignParams params = new TextSignParams();
        params.put("pageType", "1");
        Net.postWithTag(API.SIGN_IN_CONFIRM_USE_SHIELD, params, new GsonCallback2<ConfirmUseShieldBean>(ConfirmUseShieldBean.class) {
            @Override
            public void onSuccess(ConfirmUseShieldBean model) throws Exception {
                if (model == null) {
                    return;
                }
                if (!"1".equals(model.isSuccess) && !TextUtils.isEmpty(model.errorToast)) {
                    BYMyToast.makeShortToast(getContext(), model.errorToast).show();
                }
                loadSignInHome();

            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, getNetTag());
    }

    /**
     * Single entry point that refreshes the whole page. It reports the current contacts and
     * notification permissions with the request. On success it hands the model to bindHomeData; a
     * null body or a failure shows the network error view, whose retry comes back here through
     * onNetRetry.
     */
    private void loadSignInHome() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (firstLoad) {
            appBarLayout.setVisibility(View.INVISIBLE);
            firstLoad = false;
        }
        hideNetErrorView();
        showLoading3();

        // Reads the permission straight from PackageManager; the result goes out as "1" or "0"
        // under addressBook.
        boolean hasContactPermission = getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, getPackageName()) == PackageManager.PERMISSION_GRANTED ? true
                : false;


        boolean notifyEnabled = AndPermissionUtils.getInstance().hasNotificationPermission(this);
        TextSignParams params = new TextSignParams();
        params.put("isSignIn", TextUtils.isEmpty(isDigSuc) ? "0" : isDigSuc);
        params.put("notify", notifyEnabled ? "1" : "0");
        params.put("addressBook", hasContactPermission ? "1" : "0");
        Net.postWithTag(API.SIGN_IN_HOME, params, new GsonCallback2<SignInHomeModel>(SignInHomeModel.class) {
            @Override
            public void onSuccess(SignInHomeModel model) {
                hideLoading();
                isLoading = false;
                if (model != null) {
                    appBarLayout.setVisibility(View.VISIBLE);
                    bindHomeData(model);
                    // needRefresh is still false only for the first success after setGlobalData or
                    // after a failure, so the sort tabs load once rather than on every onResume
                    // reload.
                    if (!needRefresh) {
                        loadNewUserSort();
                    }
                    needRefresh = true;

                } else {
                    showNetErrorView();
                }

            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                isLoading = false;
                showError(error);
                showNetErrorView();
                needRefresh = false;
            }
        }, getNetTag());
    }

    /**
     * 加载金币产品列表
     */
    private void loadGoldGoods() {
        // pageIndex holds the last page received, so this asks for the next one; after a reset to
        // 0 it requests "1". The response's own pageIndex then replaces the counter. A counter of
        // 0 marks the first page, whose items replace the adapter contents; later pages are
        // appended.
        String nextPageIndex = String.valueOf(pageIndex + 1);
        NetApi.loadFilterProducts(nextPageIndex, sortId, sortType, new GsonCallback2<GoldGoodsListBean>(GoldGoodsListBean.class) {
            @Override
            public void onSuccess(GoldGoodsListBean model) throws Exception {
                hideLoading();
                // The footer spinner is stopped before the null check, so a null body does not
                // leave the list stuck in its loading state.
                goldGoodsList.finishLoading();
                if (model == null) {
                    return;
                }

                // An empty first page swaps the list for the error layout, while an empty later
                // page only marks the end of the data.
                if (pageIndex == 0) {
                    if (model != null && model.productList != null && model.productList.size() != 0) {
                        goldGoodsAdapter.replaceItems(model.productList);
                        if (goldGoodsList.getVisibility() == View.GONE) {
                            goldGoodsList.setVisibility(View.VISIBLE);
                        }
                        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                            errorLayout.setVisibility(View.GONE);
                        }
                        if (model != null && model.productList != null && model.productList.size() < 7) {
                            /**
                             * 第一页数量少于7条时，认为数据已经加载完毕
                             * */
                            goldGoodsList.finishLoading();
                            goldGoodsList.showNoMoreData();
                        }

                    } else {
                        showGoldGoodsError();
                    }

                } else {
                    if (model != null && model.productList != null && model.productList.size() != 0) {
                        goldGoodsAdapter.appendItems(model.productList);

                    } else {
                        goldGoodsList.finishLoading();
                        goldGoodsList.showNoMoreData();
                    }
                }
                // Taken from the server rather than incremented here, so the next load-more asks
                // for model.pageIndex + 1.
                pageIndex = model.pageIndex;
                scrollToExternalCoin();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                goldGoodsList.finishLoading();
                scrollToExternalCoin();
                showError(error);
                // Only a failed first page replaces the list with the error view; a failed later
                // page keeps the items already shown.
                if (pageIndex == 0) {
                    showGoldGoodsError();
                }
            }
        }, getNetTag());
    }

    /**
     * Builds the analytics string for the grab section. Index 0 is read without a check, so
     * friendArray must be non-empty; bindEarnCoin calls this only in that branch. Example: two
     * friends with ids 11 and 22 and contents "5" and "8" give
     * friendNum=2&friendUid={11,22}&jinbiNum={5,8}.
     */
    private String buildGrabBiParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("friendNum=");
        sb.append(model.earnCoin.friendArray.size());
        sb.append("&friendUid={");
        sb.append(model.earnCoin.friendArray.get(0).friendId);
        for (int i = 1; i < model.earnCoin.friendArray.size(); i++) {
            sb.append("," + model.earnCoin.friendArray.get(i).friendId);
        }
        sb.append("}&jinbiNum={");
        sb.append(model.earnCoin.friendArray.get(0).content);
        for (int i = 1; i < model.earnCoin.friendArray.size(); i++) {
            sb.append("," + model.earnCoin.friendArray.get(i).content);
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * Fetches the sort tabs for the goods area. With no tabs, the whole goods section is hidden
     * and the header's minimum height is set to the content layout's measured height, so the
     * header is at least as tall as the content area. With tabs, the section is shown, the minimum
     * height is reset and the tabs go to sortLayout. Goods pages themselves are requested from its
     * onCategoryChanged callback.
     */
    private void loadNewUserSort() {
        NetApi.requestNewUserSort(new GsonCallback2<NewUserSortModel>(NewUserSortModel.class) {
            @Override
            public void onSuccess(NewUserSortModel model) throws Exception {
                if (model == null || model.tabList == null || model.tabList.size() == 0) {
                    goldGoodsTitleLayout.setVisibility(View.GONE);
                    backToTopIcon.setVisibility(View.GONE);
                    sortLayout.setVisibility(View.GONE);
                    goldGoodsList.setVisibility(View.GONE);
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    headLayout.setMinimumHeight(contentLayout.getMeasuredHeight());

                } else {
                    goldGoodsTitleLayout.setVisibility(View.VISIBLE);
                    backToTopIcon.setVisibility(View.VISIBLE);
                    sortLayout.setVisibility(View.VISIBLE);
                    headLayout.setMinimumHeight(0);
                    sortLayout.setData(model);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                // On failure here the app bar is hidden and the network error view is shown, even
                // though the home data has already loaded.
                showNetErrorView();
                showError(error);
                appBarLayout.setVisibility(View.GONE);
            }
        }, getNetTag());
    }

    /**
     * First step of the account-binding task (taskType "11"). The id from WXLogin is checked by
     * checkThirdPartyRegistered as type 5, and only an unregistered account goes on to
     * bindThirdPartyAccount, which reloads the page. When the client is unavailable it shows a
     * message and stops; login errors are ignored.
     */
    private void bindWeChatAccount() {
        if (!WXLogin.isWeChatAvailable()) {
            showMessage("未安装微信客户端");
            return;
        }

        WXLogin.login(new WXLogin.LoginListener() {
            @Override
            public void onComplete(String backId) {
                checkThirdPartyRegistered(5, backId, null, null);
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    /**
     * 绑定第三方帐号
     */
    private void bindThirdPartyAccount(String auth, int type) {
        // Shows the server message from the response and reloads the home data so the task state
        // updates; a null body skips both. On failure only a non-empty error message is shown.
        showLoading3();
        NetApi.bindByAuth(auth, type, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                hideLoading();
                if (data != null) {
                    String toastMsg = data.optString("message");
                    showMessage(toastMsg);
                    loadSignInHome();
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    private void setupRecyclerViews() {

        // Runs after findViews, which assigns both lists. The calendar uses a seven-column grid,
        // so each row holds seven calendar items; the rewards scroll horizontally with a 4 dp
        // divider.
        digCalendarList.setLayoutManager(new GridLayoutManager(this, 7));
        digCalendarList.addItemDecoration(new GridDividerItemDecoration(this, BYSystemHelper.dp2px(this, 13), 0));

        LinearLayoutManager rewardManager = new LinearLayoutManager(this);
        rewardManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardList.setLayoutManager(rewardManager);
        rewardList.addItemDecoration(new PrivilegeDividerDecoration(BYSystemHelper.dp2px(getContext(), 4)));

    }


    /**
     * 查找view
     */
    private void findViews() {
        // Only wires views and adapters; the data arrives later in bindHomeData. The task and
        // gold-goods adapters are created here once, while the calendar and reward adapters are
        // created on their first bind.
        appBarLayout = findViewById(R.id.mainAppBarLayout);
        headLayout = findViewById(R.id.layoutSignInHomeHead);
        backgroundImage = findViewById(R.id.ivSignInHomeBackground);

        rollLayout = findViewById(R.id.rollLayout);
        rollFlipper = findViewById(R.id.signInHomeViewFlipper);
        ruleText = findViewById(R.id.tvRule);
        totalCoinLayout = findViewById(R.id.layoutTotalCoin);
        todayHighestCoinText = findViewById(R.id.tvTodayHighestCoin);

        shieldInfoLayout = findViewById(R.id.layout_shield_info);
        shieldContentText = findViewById(R.id.tvShieldContent);
        shieldCountdownText = findViewById(R.id.tvShieldCountdown);
        shieldButton = findViewById(R.id.tvShieldBtn);

        helpDigLayout = findViewById(R.id.helpDigLayout);
        shareLayout = findViewById(R.id.shareLayout);
        shareText = findViewById(R.id.tvShare);
        shareLightIcon = findViewById(R.id.imgShareLight);
        pushStatusIcon = findViewById(R.id.imgSignInHomeCanlendarPushStatus);
        pushStatusText = findViewById(R.id.tvSignInHomeCanlendarPushStatus);
        calendarLayout = findViewById(R.id.layoutCalendar);
        digCalendarList = findViewById(R.id.rvDigCalender);
        rewardList = findViewById(R.id.rvSignInHomeReward);
        privilegeLayout = findViewById(R.id.privilegeLayout);

        digTitleText = findViewById(R.id.tvDigTitle);
        privilegeHelpIcon = findViewById(R.id.ivSignInHomePrivilegeHelp);
        rewardExchangedText = findViewById(R.id.tvSignInHomeRewardAlreadyExchange);
        rewardShieldExchangedText = findViewById(R.id.tvSignInHomeRewardAlreadyExchangeWithShield);
        rewardShieldLayout = findViewById(R.id.layoutSignInHomeRewardAlreadyExchangeWithShield);
        rewardShieldText = findViewById(R.id.tvSignInHomeRewardShield);
        checkDetailIcon = findViewById(R.id.ivSignInHomeCheckDetail);
        todayCoinsText = findViewById(R.id.tvSignInHomeCanlendarTodayCoins);

        helpTipsIcon = findViewById(R.id.ivSignInHomeHelpTips);
        helpBestIcon = findViewById(R.id.ivSignInHomeHelpBest);
        avatarImage1 = findViewById(R.id.ivSignInHomeAvatar);
        avatarImage2 = findViewById(R.id.ivSignInHomeAvatar2);
        avatarImage3 = findViewById(R.id.ivSignInHomeAvatar3);
        earnCoinEntranceText = findViewById(R.id.tvSignInHomeZhuanJinBi);
        friendRewardText = findViewById(R.id.tvSignInHomeHaoYouFuLi);
        inviteRewardText = findViewById(R.id.tvSignInHomeYaoXinJiang);
        inviteRewardLayout = findViewById(R.id.vSignInHomeYaoXinJiang);
        inviteRewardRedDot = findViewById(R.id.vSignInHomeYaoXinJiangRedDot);
        dynamicInfoText = findViewById(R.id.tvSignInHomeDynamicInfo);

        earnCoinLayout = findViewById(R.id.layout_signIn_earnCoin);
        earnCoinTitleText = findViewById(R.id.tv_signIn_earnCoin_title);
        earnCoinDetailIcon = findViewById(R.id.iv_signIn_earnCoin_detail);
        earnCoinNoFriendGuideIcon = findViewById(R.id.iv_signIn_earnCoin_noFriendGuide);
        earnCoinNoGrabFriendLayout = findViewById(R.id.layout_signIn_earnCoin_noGrabFriend);
        earnCoinAvatars = findViewById(R.id.view_signIn_earnCoin_noGrabFriend_avatars);
        earnCoinMoreText = findViewById(R.id.tv_signIn_earnCoin_noGrabFriend_more);
        grabFriendLayout = findViewById(R.id.view_signIn_earnCoin_grabFriends);
        earnCoinTaskList = findViewById(R.id.rv_signIn_earnCoin_taskList);
        earnCoinTaskAdapter = new SignInEarnCoinTaskAdapter(getContext());
        // Task rows share onTaskClick with the task list dialog, so both entry points follow the
        // same taskState rules.
        earnCoinTaskAdapter.setOnItemClickListener(task -> {
            onTaskClick(task);
        });
        earnCoinTaskList.setAdapter(earnCoinTaskAdapter);
        LinearLayoutManager taskListManager = new LinearLayoutManager(this);
        taskListManager.setOrientation(LinearLayoutManager.VERTICAL);
        earnCoinTaskList.setLayoutManager(taskListManager);
        earnCoinTaskMoreText = findViewById(R.id.tv_signIn_earnCoin_task_more);
        earnCoinDynamicLayout = findViewById(R.id.layout_signIn_earnCoin_dynamic);
        earnCoinDynamicFlipper = findViewById(R.id.flipper_signIn_earnCoin_dynamic);

        goldGoodsTitleLayout = (RelativeLayout) findViewById(R.id.layout_sign_in_goods_title);
        sortLayout = (NewUserSortLayout) findViewById(R.id.goldGoodsSortView);

        goldGoodsList = (PullRecyclerView) findViewById(R.id.listGoldGoods);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh is off, so the only PullListener callback that does work is onLoadMore,
        // wired in setEvent.
        goldGoodsList.setRefreshEnabled(false);
        SimpleRefreshMoreView footer = new SimpleRefreshMoreView(this);
        goldGoodsList.setLoadMoreView(footer);
        goldGoodsList.setLoadMoreEnabled(true);
        goldGoodsList.setLayoutManager(manager);
        goldGoodsAdapter = new GoldGoodsAdapter();
        // A goods click only sets needRefresh here.
        goldGoodsAdapter.setClickListener(productId -> {
            needRefresh = true;

        });
        goldGoodsList.setAdapter(goldGoodsAdapter);
        backToTopIcon = (ImageView) findViewById(R.id.ivBackToTop);
        // The offset listener and animateAppBarOffset both switch this tag as the scroll crosses
        // the goods title, and onClick picks the button's action from it.
        backToTopIcon.setTag("ANCHOR_TO_PRODUCT");// 标记返回置顶按钮显示的场景，有两个场景：ANCHOR_TO_PRODUCT，BACK_TO_TOP

    }


    /**
     * 抢福利规则弹框，之后展示挖宝成功弹框
     */
    private void showGrabRuleDialog() {
        // Runs the grab-rule dialog action with showSuccessDialog set as its next link. It is
        // started from a posted runnable after every bindHomeData, so the chain restarts on each
        // reload and showSuccessDialog decides whether anything more appears.
        GrabRuleDialogAction actionChain = new GrabRuleDialogAction(this);
        actionChain.setNext(new ActionChain() {
            @Override
            public void execute() {
                showSuccessDialog();
            }
        });


        actionChain.execute();
    }

    /**
     * 邀请新人分享
     */
    private void requestShare(final String type) {
        // Without network it returns before the gate closes. Type "1" (invite button, help list)
        // opens the full share dialog. Type "2" (success dialog) uses the plain share list, and
        // only when exactly one share item comes back. Each response path, including a null body
        // and a failure, calls enableShareAfterDelay so the gate reopens.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }

        if (canRequestShare && !TextUtils.isEmpty(type)) {
            showLoading3();
            canRequestShare = false;
            TextSignParams params = new TextSignParams();
            params.put("type", type);
            Net.postWithTag(API.SIGN_IN_SHARE_SOURCE, params, new GsonCallback2<ShareSourceListBean>(ShareSourceListBean.class) {
                @Override
                public void onSuccess(ShareSourceListBean model) throws Exception {
                    hideLoading();
                    if (model == null) {
                        enableShareAfterDelay();
                        return;
                    }
                    if ("1".equals(type)) {
                        showShareDialog(model);
                    } else if ("2".equals(type)) {
                        if (model.shareInfoList != null && model.shareInfoList.size() == 1) {
                            ShareUtils.getInstance().showShareListDialogWithListener(SignInHomeActivity.this, model.shareInfoList, (shareType, container, view) -> false, true, (ShareResultListener) null);
                        }
                    }
                    enableShareAfterDelay();
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    hideLoading();
                    enableShareAfterDelay();

                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(SignInHomeActivity.this, error.getMessage()).show();
                    }
                }
            }, getNetTag());
        }

    }

    /**
     * Reopens the share gate 300 ms after the response rather than at once, so taps that arrive
     * within that time are still ignored.
     */
    private void enableShareAfterDelay() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> canRequestShare = true, 300L);
    }

    /**
     * Finds the error layout and wires its retry button only on the first call, since errorLayout
     * stays set afterwards. Retry is debounced by ReClickHelper, needs network, and restarts
     * paging at page 1 by resetting pageIndex to 0.
     */
    private void showGoldGoodsError() {
        if (errorLayout == null) {
            errorLayout = findViewById(R.id.errorLayout);
            TextView btnRetry = findViewById(R.id.tv_retry_btn);
            btnRetry.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (!BYNetworkHelper.isNetworkAvailable(this)) {
                    BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
                    return;
                }
                pageIndex = 0;
                showLoading3();
                loadGoldGoods();
            });
        }

        goldGoodsList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Claims a finished task's reward (taskState "1"). The home data reloads before the type is
     * examined, so the task list updates even when no dialog follows. Types "1" to "3" share the
     * card dialog and "4" uses the privilege dialog; both open the reward's routerUrl on submit.
     * "5" is coins with a submit that does nothing. Any other type returns without a dialog. On
     * failure the page also reloads.
     */
    private void receiveTaskReward(String taskId) {
        showLoading3();
        NetApi.receiveTaskReward(taskId, new GsonCallback2<SignInTaskReceiveRewardBean>(SignInTaskReceiveRewardBean.class) {
            @Override
            public void onSuccess(SignInTaskReceiveRewardBean model) throws Exception {
                hideLoading();
                loadSignInHome();
                if (model == null || model.type == null) {
                    return;
                }

                switch (model.type) {
                    case "1":
                    case "2":
                    case "3":
                        rewardDialog = new RewardCardDialog(SignInHomeActivity.this);
                        rewardDialog.setSubmitListener(model1 -> Utils.getRouterUtils().openUrl(SignInHomeActivity.this, model1.routerUrl));
                        rewardDialog.setRewardBean(model);
                        break;
                    case "4":
                        rewardDialog = new RewardPrivilegeDialog(SignInHomeActivity.this);
                        rewardDialog.setSubmitListener(model12 -> Utils.getRouterUtils().openUrl(SignInHomeActivity.this, model12.routerUrl));
                        rewardDialog.setRewardBean(model);
                        break;
                    case "5"://金币
                        rewardDialog = new RewardCoinsDialog(SignInHomeActivity.this);
                        rewardDialog.setSubmitListener(model13 -> {

                        });
                        rewardDialog.setRewardBean(model);
                        break;
                    default:
                        return;
                }

                rewardDialog.setCancelable(true);
                rewardDialog.show();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
                loadSignInHome();
            }
        }, getNetTag());
    }


    /**
     * Rebuilt on each call from the current model, cancelling a dialog that is still open. Its
     * action reads model.inviteButtonInfo when tapped rather than when built, and starts an invite
     * share only when isEnable is "1".
     */
    private void showHelpDigList() {
        if (model == null || model.helpDigListInfo == null) {
            return;
        }
        if (helpDigListDialog != null && helpDigListDialog.isShowing()) {
            helpDigListDialog.cancel();
        }
        helpDigListDialog = new HelpDigListDialog(this);
        helpDigListDialog.setCancelable(true);
        helpDigListDialog.setListInfo(model.helpDigListInfo);
        helpDigListDialog.setInviteButtonInfo(model.inviteButtonInfo);
        helpDigListDialog.setOnActionListener(() -> {
            SignInHomeModel.InviteButtonInfo inviteButtonInfo = model.inviteButtonInfo;
            if (inviteButtonInfo != null && "1".equals(inviteButtonInfo.isEnable)) {
                requestShare("1");
            }
        });
        helpDigListDialog.show();
    }

    /**
     * Last link of the chain started by showGrabRuleDialog. The dig-success dialog appears at most
     * once per instance, and only when showDigAlert is "1" and coinNum has text. Every other path
     * posts ShowSurprisingRewardAnimationEvent(false) through ruleText instead. Dismissing the
     * dialog stops the dig animations and opens the surprise reward dialog.
     */
    private void showSuccessDialog() {

        // The chain starts from a posted runnable, so the activity may already be finishing when
        // it gets here.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (surprisingShown) {
            ruleText.post(new Runnable() {
                @Override
                public void run() {
                    EventBusUtil.post(new ShowSurprisingRewardAnimationEvent(false));
                }
            });
            return;
        }

        if (model.digSuccessDialogInfo != null && "1".equals(model.digSuccessDialogInfo.showDigAlert) && !TextUtils.isEmpty(model.digSuccessDialogInfo.coinNum)) {
            if (successDialog != null && successDialog.isShowing()) {
                successDialog.cancel();
            }
            successDialog = new SigninSuccessDialog(this);
            successDialog.setData(model.digSuccessDialogInfo.bottomText, model.digSuccessDialogInfo.buttonText, model.digSuccessDialogInfo.coinNum, "1".equals(isExternalGetCoin));
            successDialog.setOnShareClickListener(() -> {
                requestShare("2");
            });

            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DigExecuteAnimatorManager.stopAllAnimations();
                    DigExecuteAnimatorManager.stopExtraAnimation();
                    showSurprisingRewardDialog();
                }
            });
            successDialog.setCancelable(true);
            successDialog.show();

            surprisingShown = true;

            // Animates the today-highest text from the total before this dig up to the current
            // total. Example: currentTotalCoin "120" with coinNum "20" animates from 100 to 120. A
            // non-numeric value or a missing currentHighestInfo throws and is only logged, leaving
            // the text that bindHighestInfo set.
            try {
                NumUpAnimTextView.NumUpParams todayHighestParams = new NumUpAnimTextView.NumUpParams();
                todayHighestParams.to = Integer.valueOf(model.currentHighestInfo.currentTotalCoin);
                todayHighestParams.from = todayHighestParams.to - Integer.valueOf(model.digSuccessDialogInfo.coinNum);
                todayHighestCoinText.setAnimParams(todayHighestParams);
                todayHighestCoinText.startAnimation();
            } catch (Exception e) {
                Utils.getLogUtils().logException(e);
            }

        } else {
            //不展示挖宝成功弹窗的时候，直接抛出事件
            ruleText.post(new Runnable() {
                @Override
                public void run() {
                    EventBusUtil.post(new ShowSurprisingRewardAnimationEvent(false));
                }
            });
        }

    }

    /**
     * 惊喜签到金币弹窗
     */
    private void showSurprisingRewardDialog() {
        // Scans the whole calendar without breaking, so when several items have digStatus "3" and
        // an additionalCoin, the last one supplies the amount. Nothing is shown when no item
        // matches.
        boolean hasSigned = false;
        String coinNum = "";
        if (model != null && model.digCalendarInfo != null && model.digCalendarInfo.calendarList != null) {
            for (SignInHomeModel.CalendarListitemInfo info : model.digCalendarInfo.calendarList) {
                if ("3".equals(info.digStatus) && !TextUtils.isEmpty(info.additionalCoin)) {
                    hasSigned = true;
                    coinNum = info.additionalCoin;
                }
            }
        }

        if (hasSigned) {
            SurprisingRewardDialog surprisingRewardDialog = new SurprisingRewardDialog(getContext());
            surprisingRewardDialog.setRewardText(coinNum);
            // This runs from the success dialog's dismiss listener, and onDestroy dismisses that
            // dialog, so the check keeps a new dialog from opening on an activity being torn down.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            surprisingRewardDialog.show();
        }
    }

    /**
     * 实际绑定页面数据
     *
     */
    private void bindHomeData(SignInHomeModel model) {
        // Stores the model first because every bind step reads the field rather than a parameter.
        // syncFirstPushStatus runs after bindPushStatus, so its request's success can update the
        // icon afterwards. The grab-rule chain is posted to the content layout so it starts after
        // this pass of binding, and refreshTaskListDialog pushes the new tasks into an open task
        // dialog.
        if (model == null) {
            return;
        }
        this.model = model;

        bindPageBackground();
        bindShield();
        bindRollTips();
        bindHighestInfo();
        bindInviteButton();
        bindPushStatus();
        syncFirstPushStatus();
        bindDigCalendar();
        bindEarnCoin();
        bindEntrances();
        bindPrivilege();
        getContentLayout().post(new Runnable() {
            @Override
            public void run() {
                showGrabRuleDialog();
            }
        });
        refreshTaskListDialog();
    }

    private View rollLayout;
    private SignInHomeViewFlipper rollFlipper;

    private LinearLayout shieldInfoLayout;
    private TextView shieldContentText;
    private TextView shieldCountdownText;
    private TextView shieldButton;
    /**
     * Each bind replaces this timer; the previous one is stopped first so only one of them writes
     * the countdown text.
     */
    private BYCountDownTimer shieldCountDownTimer;
    private BYCountDownTimer privilegeCountDownTimer;

    /**
     * Null until the first category change; passed unchanged to loadFilterProducts.
     */
    private String sortId;

    /**
     * Last goods page received; 0 means nothing has loaded yet or paging was reset.
     */
    private int pageIndex = 0;


    /**
     * Only a resumed dialog is updated here; a closed dialog gets fresh tasks from setTaskListInfo
     * when it is next opened.
     */
    private void refreshTaskListDialog() {
        if (model.taskListInfo != null && model.taskListInfo.size() > 0) {
            if (taskListDialog != null && taskListDialog.isResumed()) {
                taskListDialog.setTaskListInfo(model.taskListInfo);
            }
        }
    }


    /**
     * The shield status picks the layout. Null or "3" hides it. "0" shows the protect icon, the
     * shield background and a live countdown. Any other status shows the action button: without an
     * arrow for "1", which onClick treats as use now, and with a right arrow otherwise.
     */
    private void bindShield() {
        if (model.shieldInfo == null || "3".equals(model.shieldInfo.status)) {
            shieldInfoLayout.setVisibility(View.GONE);

        } else {
            shieldInfoLayout.setVisibility(View.VISIBLE);
            shieldContentText.setText(model.shieldInfo.content);
            if ("0".equals(model.shieldInfo.status)) {
                Drawable leftDrawable = getResources().getDrawable(R.mipmap.icon_protect);
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
                shieldContentText.setCompoundDrawables(leftDrawable, null, null, null);
                shieldButton.setVisibility(View.GONE);
                shieldCountdownText.setVisibility(View.VISIBLE);
                totalCoinLayout.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.bg_shield_open));
                if (shieldCountDownTimer != null && !shieldCountDownTimer.isStopped()) {
                    shieldCountDownTimer.stop();
                }
                // An unparsable countdown is logged and leaves time at 0, so the timer starts from
                // zero.
                long time = 0;
                try {
                    time = Long.valueOf(model.shieldInfo.countdown);
                } catch (Exception e) {
                    Utils.getLogUtils().logException(e);
                }
                shieldCountDownTimer = new BYCountDownTimer(time) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String ten_millisecond) {
                        // Without days the text is hours:minutes:seconds followed by the
                        // ten-millisecond field. With days, leading zeros are stripped first, so a
                        // day value "03" shows as 3 before the 天 suffix.
                        if (TextUtils.isEmpty(day)) {
                            shieldCountdownText.setText(String.format("%1$s:%2$s:%3$s.%4$s", hour, minute, second, ten_millisecond));

                        } else {
                            //去掉天数前面的0
                            while (!TextUtils.isEmpty(day) && day.charAt(0) == '0') {
                                day = day.substring(1);
                            }
                            shieldCountdownText.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s", day, hour, minute, second, ten_millisecond));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                shieldCountDownTimer.start();

            } else {
                shieldContentText.setCompoundDrawables(null, null, null, null);
                shieldButton.setVisibility(View.VISIBLE);
                shieldCountdownText.setVisibility(View.GONE);
                shieldButton.setText(model.shieldInfo.btnText);
                totalCoinLayout.setBackground(null);
                if ("1".equals(model.shieldInfo.status)) {
                    shieldButton.setCompoundDrawables(null, null, null, null);

                } else {
                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_more_red);
                    rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                    shieldButton.setCompoundDrawables(null, null, rightDrawable, null);
                }
            }

        }
    }


    /**
     * An empty roll list makes the row INVISIBLE rather than GONE, so it keeps its space in the
     * header.
     */
    private void bindRollTips() {
        if (model.rollTipInfo == null || model.rollTipInfo.rollList == null || model.rollTipInfo.rollList.size() <= 0) {
            rollLayout.setVisibility(View.INVISIBLE);

        } else {
            rollLayout.setVisibility(View.VISIBLE);
            rollFlipper.setRollList(model.rollTipInfo.rollList, model.rollTipInfo.interval);
        }

    }

    /**
     * Empty totals show "---". onGrabSuccess later parses this same text, so while it reads "---"
     * a grab is logged without any count-up.
     */
    private void bindHighestInfo() {
        if (model.currentHighestInfo != null) {

            if (TextUtils.isEmpty(model.currentHighestInfo.currentTotalCoin)) {
                todayHighestCoinText.setText("---");

            } else {
                todayHighestCoinText.setText(model.currentHighestInfo.currentTotalCoin);
            }

            if (TextUtils.isEmpty(model.currentHighestInfo.coin)) {
                todayCoinsText.setText("---");

            } else {
                todayCoinsText.setText(model.currentHighestInfo.coin);
            }

            if(!TextUtils.isEmpty(model.currentHighestInfo.coinHint)){
                digTitleText.setText(model.currentHighestInfo.coinHint);
            }else{
                digTitleText.setText("今日挖宝金币");
            }

            // One provider is shared by the three avatars; it computes the oval from each view's
            // own width and height when asked.
            ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());

                }
            };
            avatarImage1.setOutlineProvider(outlineProvider);
            avatarImage2.setOutlineProvider(outlineProvider);
            avatarImage3.setOutlineProvider(outlineProvider);

            if ("1".equals(model.currentHighestInfo.isHasHelpDig)) {
                helpBestIcon.setVisibility(View.VISIBLE);
                helpTipsIcon.setVisibility(View.VISIBLE);

                Drawable arrowDrawable = getResources().getDrawable(R.mipmap.icon_signin_home_arrow_right_grey);
                arrowDrawable.setBounds(0, 0, BYSystemHelper.dp2px(this, 12), BYSystemHelper.dp2px(this, 12));

                // The list size picks how many avatars to show, and each avatar loads with
                // icon_user_image as both placeholder and error image. Only sizes 1, 2 and 3 have
                // cases.
                switch (model.currentHighestInfo.headerUrlArray.size()) {
                    case 1:
                        avatarImage1.setVisibility(View.VISIBLE);
                        avatarImage2.setVisibility(View.GONE);
                        avatarImage3.setVisibility(View.GONE);
                        GlideUtil.loadImageWithPlaceholderAndError(this, model.currentHighestInfo.headerUrlArray.get(0), avatarImage1, R.drawable.icon_user_image,
                                R.drawable.icon_user_image);


                        break;

                    case 2:

                        avatarImage1.setVisibility(View.VISIBLE);
                        avatarImage2.setVisibility(View.VISIBLE);
                        avatarImage3.setVisibility(View.GONE);
                        GlideUtil.loadImageWithPlaceholderAndError(this, model.currentHighestInfo.headerUrlArray.get(0), avatarImage1, R.drawable.icon_user_image,
                                R.drawable.icon_user_image);
                        GlideUtil.loadImageWithPlaceholderAndError(this, model.currentHighestInfo.headerUrlArray.get(1), avatarImage2, R.drawable.icon_user_image,
                                R.drawable.icon_user_image);

                        break;
                    case 3:

                        avatarImage1.setVisibility(View.VISIBLE);
                        avatarImage2.setVisibility(View.VISIBLE);
                        avatarImage3.setVisibility(View.VISIBLE);
                        GlideUtil.loadImageWithPlaceholderAndError(this, model.currentHighestInfo.headerUrlArray.get(0), avatarImage1, R.drawable.icon_user_image,
                                R.drawable.icon_user_image);
                        GlideUtil.loadImageWithPlaceholderAndError(this, model.currentHighestInfo.headerUrlArray.get(1), avatarImage2, R.drawable.icon_user_image,
                                R.drawable.icon_user_image);
                        GlideUtil.loadImageWithPlaceholderAndError(this, model.currentHighestInfo.headerUrlArray.get(2), avatarImage3, R.drawable.icon_user_image,
                                R.drawable.icon_user_image);

                        break;
                }

                // Avatar and tip taps go through onClick to showHelpDigList.
                avatarImage1.setOnClickListener(this);
                avatarImage2.setOnClickListener(this);
                avatarImage3.setOnClickListener(this);
                helpTipsIcon.setOnClickListener(this);
            } else {
                avatarImage1.setVisibility(View.GONE);
                avatarImage2.setVisibility(View.GONE);
                avatarImage3.setVisibility(View.GONE);
                helpBestIcon.setVisibility(View.GONE);
                helpTipsIcon.setVisibility(View.GONE);


            }

        }
    }


    /**
     * With the invite info missing or isEnable not "1", the share layout is disabled but still
     * shows the server text when there is any. When enabled, the light icon pulses across the
     * screen width minus 115 dp and 94 dp; for a 1080 px screen at density 3 that is 1080 − 345 −
     * 282 = 453 px.
     */
    private void bindInviteButton() {

        if (model.inviteButtonInfo == null || !"1".equals(model.inviteButtonInfo.isEnable)) {
            shareLayout.setEnabled(false);
            if (model.inviteButtonInfo != null) {
                shareText.setText(model.inviteButtonInfo.buttonText);
            }
            shareLightIcon.setVisibility(View.GONE);

        } else {
            shareLayout.setEnabled(true);
            shareText.setText(model.inviteButtonInfo.buttonText);
            shareLightIcon.setVisibility(View.VISIBLE);
            int parentWidth = BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dp2px(getContext(), 115) - BYSystemHelper.dp2px(getContext(), 94);
            DigExecuteAnimatorManager.playPulseAnimation(shareLightIcon, parentWidth);

        }
    }


    /**
     * The adapter is set again on every bind along with the new calendarList. A missing
     * digCalendarInfo leaves the previous calendar in place.
     */
    private void bindDigCalendar() {
        if (model.digCalendarInfo != null) {
            if (digCalendarAdapter == null) {
                digCalendarAdapter = new DigCalenderListAdapter(this);
            }
            digCalendarAdapter.replaceItems(model.digCalendarInfo.calendarList);
            digCalendarList.setAdapter(digCalendarAdapter);
            digCalendarAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the earn-coin card in three independent parts: the dynamic flipper, the friend grab
     * area and the task preview. The friend area shows one of three views: the no-friend guide
     * when there are no friends and no contacts permission, the grab layout when couldRobCoin is
     * "1", or else an avatar row with a see-more link.
     */
    private void bindEarnCoin() {
        if (model.earnCoin == null || !"1".equals(model.earnCoin.isShow)) {
            earnCoinLayout.setVisibility(View.GONE);

        } else {
            earnCoinLayout.setVisibility(View.VISIBLE);
            earnCoinTitleText.setText(model.earnCoin.title);
            //动态
            if (model.earnCoin.dynamicArray == null || model.earnCoin.dynamicArray.size() == 0) {
                earnCoinDynamicLayout.setVisibility(View.GONE);

            } else {
                earnCoinDynamicLayout.setVisibility(View.VISIBLE);
                earnCoinDynamicLayout.setOnClickListener(this);
                earnCoinDynamicFlipper.setDynamicList(model.earnCoin.dynamicArray, null);
            }
            //抢福利
            if (model.earnCoin.friendArray == null || model.earnCoin.friendArray.size() == 0) {
                // With contacts already granted and no friends, all three friend views are hidden;
                // the guide image below still loads but stays hidden.
                if (AndPermissionUtils.getInstance().hasContactsPermission(this)) {//授权情况
                    earnCoinNoFriendGuideIcon.setVisibility(View.GONE);
                    earnCoinNoGrabFriendLayout.setVisibility(View.GONE);
                    grabFriendLayout.setVisibility(View.GONE);

                } else {
                    earnCoinNoFriendGuideIcon.setVisibility(View.VISIBLE);
                    earnCoinNoGrabFriendLayout.setVisibility(View.GONE);
                    grabFriendLayout.setVisibility(View.GONE);
                }
                GlideUtil.loadImageWithPlaceholder(this, model.earnCoin.noneFriendGuideImgUrl, earnCoinNoFriendGuideIcon, R.mipmap.img_sign_in_no_friend_guide);

            } else {
                if ("1".equals(model.earnCoin.couldRobCoin)) {
                    grabFriendLayout.setVisibility(View.VISIBLE);
                    earnCoinNoFriendGuideIcon.setVisibility(View.GONE);
                    earnCoinNoGrabFriendLayout.setVisibility(View.GONE);
                    // Tracked on each bind of the grab layout, so every reload that shows it logs
                    // it again.
                    Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_qiangduo_show", buildGrabBiParams(), this);
                    grabFriendLayout.setData(model.earnCoin.getFriendList());
                    grabFriendLayout.showGrabGuide();
                    grabFriendLayout.setListener(new GrabFriendLayout.IGrabListener() {
                        @Override
                        public void onGrabSuccess(int coinReward) {
                            // Counts up from the number currently shown by coinReward; for
                            // example, text 150 and a reward of 30 animate from 150 to 180. A
                            // non-numeric text such as "---" is logged and the method returns
                            // without animating.
                            NumUpAnimTextView.NumUpParams params = new NumUpAnimTextView.NumUpParams();
                            try {
                                params.from = Integer.valueOf(todayHighestCoinText.getText().toString());
                            } catch (NumberFormatException e) {
                                Utils.getLogUtils().logException(e);
                                return;
                            }
                            params.to = params.from + coinReward;
                            todayHighestCoinText.setAnimParams(params);
                            try {
                                todayHighestCoinText.startAnimation();
                            } catch (Exception e) {
                                Utils.getLogUtils().logException(e);
                            }
                        }

                        @Override
                        public void onMoreClick() {
                            // Reads model at tap time, so after a reload it uses the newer
                            // routerUrl.
                            if (model.earnCoin != null && !TextUtils.isEmpty(model.earnCoin.routerUrl)) {
                                Utils.getRouterUtils().openUrl(SignInHomeActivity.this, model.earnCoin.routerUrl);
                            }
                        }
                    });
                } else {
                    earnCoinNoFriendGuideIcon.setVisibility(View.GONE);
                    earnCoinNoGrabFriendLayout.setVisibility(View.VISIBLE);
                    grabFriendLayout.setVisibility(View.GONE);
                    ArrayList<String> avatarList = new ArrayList<>();
                    for (SignInHomeModel.GrabFriendInfo info : model.earnCoin.friendArray) {
                        avatarList.add(info.avatar);
                    }
                    earnCoinAvatars.setAvatarImgUrlList(avatarList);
                    earnCoinMoreText.setText(model.earnCoin.watchMoreBtn);

                }

            }
            //任务列表
            if (model.earnCoin.taskList == null || model.earnCoin.taskList.size() == 0) {
                earnCoinTaskList.setVisibility(View.GONE);
                earnCoinTaskMoreText.setVisibility(View.GONE);

            } else {
                earnCoinTaskList.setVisibility(View.VISIBLE);
                earnCoinTaskAdapter.setTasks(model.earnCoin.taskList);
                // The more link depends on the first group in taskListInfo, not on
                // earnCoin.taskList, and appears when that group holds more than two tasks.
                if (model.taskListInfo != null && model.taskListInfo.size() > 0 && model.taskListInfo.get(0).taskList.size() > 2) {
                    earnCoinTaskMoreText.setVisibility(View.VISIBLE);
                } else {
                    earnCoinTaskMoreText.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * entranceList is read by position: index 0 names the task-list entry, index 1 the friend
     * reward entry and index 2 the invite reward entry, each falling back to default text when its
     * name is empty. The click handlers check model and the list size again when tapped, because
     * they see whatever model the latest load stored.
     */
    private void bindEntrances() {
        //元素展示
        if (model.entranceInfo == null || !"1".equals(model.entranceInfo.isShow)) {
            findViewById(R.id.llSignInHomeEntries).setVisibility(View.GONE);
            dynamicInfoText.setVisibility(View.GONE);

        } else {
            findViewById(R.id.llSignInHomeEntries).setVisibility(View.VISIBLE);
            String entranceContent = "赚金币";
            if (model.entranceInfo != null && model.entranceInfo.entranceList != null && model.entranceInfo.entranceList.size() > 0) {
                if (!TextUtils.isEmpty(model.entranceInfo.entranceList.get(0).entranceName)) {
                    entranceContent = model.entranceInfo.entranceList.get(0).entranceName;
                }
            }
            earnCoinEntranceText.setText(entranceContent);
            // One TaskListDialog per page is reused, with its tasks refreshed before each show;
            // with no task groups only a toast appears. The tap is tracked either way.
            earnCoinEntranceText.setOnClickListener(v -> {
                if (model.taskListInfo == null || model.taskListInfo.size() == 0) {
                    BYMyToast.makeShortToast(this, "任务正在维护中，敬请期待！").show();
                } else {
                    if (taskListDialog == null) {
                        taskListDialog = new TaskListDialog();
                        taskListDialog.setPageContainer(this);
                        taskListDialog.setOnTaskEventListener(task -> onTaskClick(task));
                    }
                    taskListDialog.setTaskListInfo(model.taskListInfo);
                    taskListDialog.show(getSupportFragmentManager(), TaskListDialog.class.getSimpleName());
                }
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_renwuliebiao_button", null, this);
            });

            String friendRewardContent = "抢一抢";
            if (model.entranceInfo != null && model.entranceInfo.entranceList != null && model.entranceInfo.entranceList.size() > 1) {
                if (!TextUtils.isEmpty(model.entranceInfo.entranceList.get(1).entranceName)) {
                    friendRewardContent = model.entranceInfo.entranceList.get(1).entranceName;
                }
            }
            friendRewardText.setText(friendRewardContent);
            friendRewardText.setOnClickListener(v -> {
                if (model != null && model.entranceInfo != null && model.entranceInfo.entranceList != null && model.entranceInfo.entranceList.size() > 1) {
                    if (!TextUtils.isEmpty(model.entranceInfo.entranceList.get(1).jumpRouter)) {
                        Utils.getRouterUtils().openUrl(this, model.entranceInfo.entranceList.get(1).jumpRouter);
                    }
                }
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_haoyouliebiao_button", null, this);

            });
            if (model.entranceInfo != null && model.entranceInfo.entranceList != null && model.entranceInfo.entranceList.size() > 2) {
                String inviteRewardText = model.entranceInfo.entranceList.get(2).entranceName;
                if (TextUtils.isEmpty(inviteRewardText)) {
                    inviteRewardText = "邀新奖";
                }
                this.inviteRewardLayout.setVisibility(View.VISIBLE);
                this.inviteRewardText.setText(inviteRewardText);
                this.inviteRewardText.setOnClickListener(v -> {
                    if (model != null && model.entranceInfo != null && model.entranceInfo.entranceList != null && model.entranceInfo.entranceList.size() > 2) {
                        if (!TextUtils.isEmpty(model.entranceInfo.entranceList.get(2).jumpRouter)) {
                            Utils.getRouterUtils().openUrl(this, model.entranceInfo.entranceList.get(2).jumpRouter);
                        }
                    }

                    // Sends an entrance request for type "24" with no callback, alongside the
                    // navigation.
                    NetApi.getEntranceByType(null, "24", getNetTag());
                    Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_laokelaxin_button", null, this);

                });
                String inviteRewardRedDotText = model.entranceInfo.entranceList.get(2).redPoint;
                // The red dot shows only when redPoint is "1".
                inviteRewardRedDot.setVisibility("1".equals(inviteRewardRedDotText) ? View.VISIBLE : View.GONE);

            } else {
                inviteRewardLayout.setVisibility(View.GONE);
            }
            String dynamicText = "";
            if (model.entranceInfo != null && !TextUtils.isEmpty(model.entranceInfo.dynamicInfo)) {
                dynamicText = model.entranceInfo.dynamicInfo;
            }
            dynamicInfoText.setText(dynamicText);
        }

    }


    /**
     * The section is hidden when privilegeList is empty. The exchanged-tips area has three states:
     * no tips hides both texts; alreadyShield "1" shows the shield row, whose countdown text is
     * shieldStatus followed by the remaining time; otherwise the plain exchanged text shows. Both
     * exchanged texts open exchangeRouterUrl through onClick.
     */
    private void bindPrivilege() {

        if (model.privilegeInfo == null || model.privilegeInfo.privilegeList == null || model.privilegeInfo.privilegeList.size() <= 0) {
            privilegeLayout.setVisibility(View.GONE);

        } else {
            privilegeLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(model.privilegeInfo.exchangeTips)) {
                rewardExchangedText.setVisibility(View.GONE);
                rewardShieldLayout.setVisibility(View.GONE);

            } else if ("1".equals(model.privilegeInfo.alreadyShield)) {
                rewardExchangedText.setVisibility(View.GONE);
                rewardShieldLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(model.privilegeInfo.exchangeTips)) {
                    rewardShieldExchangedText.setVisibility(View.GONE);
                } else {
                    rewardShieldExchangedText.setVisibility(View.VISIBLE);
                    rewardShieldExchangedText.setText(model.privilegeInfo.exchangeTips);
                }
                // The previous timer is stopped first, so only one writes to the text. It stops
                // itself on its first tick after the activity is destroyed. shieldCountdown must
                // be a decimal number string.
                if (privilegeCountDownTimer != null && !privilegeCountDownTimer.isStopped()) {
                    privilegeCountDownTimer.stop();
                }
                privilegeCountDownTimer = new BYCountDownTimer(Long.valueOf(model.privilegeInfo.shieldCountdown)) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String ten_millisecond) {
                        if (isDestroyed()) {
                            stop();
                        }
                        if (TextUtils.isEmpty(day)) {
                            rewardShieldText.setText(model.privilegeInfo.shieldStatus + String.format("  %1$s:%2$s:%3$s.%4$s", hour, minute, second, ten_millisecond));
                        } else {
                            rewardShieldText.setText(model.privilegeInfo.shieldStatus + String.format("  %1$s天%2$s:%3$s:%4$s.%5$s", day, hour, minute, second, ten_millisecond));
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                };
                privilegeCountDownTimer.start();

            } else {
                rewardShieldLayout.setVisibility(View.GONE);
                rewardExchangedText.setText(model.privilegeInfo.exchangeTips);
                rewardExchangedText.setVisibility(View.VISIBLE);

            }

            if (TextUtils.isEmpty(model.privilegeInfo.infoText)) {
                privilegeHelpIcon.setVisibility(View.GONE);

            } else {
                privilegeHelpIcon.setVisibility(View.VISIBLE);
            }

            if (model.privilegeInfo.privilegeList == null || model.privilegeInfo.privilegeList.size() <= 0) {
                rewardList.setVisibility(View.GONE);
            } else {
                rewardList.setVisibility(View.VISIBLE);
                if (rewardListAdapter == null) {
                    rewardListAdapter = new SignInHomeRewardListAdapter(this);
                    rewardListAdapter.setPageContainer(this);
                }

                // Items and the click listener are set again on every bind. The listener's
                // parameter is the tapped item and hides the field of the same name, which is why
                // the page model is reached as this.model inside it.
                rewardListAdapter.setItems(model.privilegeInfo.privilegeList);
                rewardListAdapter.setOnItemClickListener(model -> {
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    // Items where isOldSpecial() holds are only tracked. Items where
                    // isCanConvert() holds open a dialog chosen by rewardType ("4" privilege, "8"
                    // shield, any other a card) whose confirm calls exchangePrivilege. Any other
                    // item shows a toast and reloads the page.
                    if (model != null && model.isOldSpecial()) {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_award_noexchange_button", null, this);

                    } else if (model != null && model.isCanConvert()) {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_award_exchange_button", null, this);
                        if ("4".equals(model.rewardType)) {
                            if (exchangePrivilegeDialog != null && exchangePrivilegeDialog.isShowing()) {
                                exchangePrivilegeDialog.cancel();
                            }
                            exchangePrivilegeDialog = new ExchangePrivilegeDialog(this);
                            exchangePrivilegeDialog.setPrivilegeAndTips(model, this.model.privilegeInfo.dialogTips);
                            exchangePrivilegeDialog.setSubmitListener(model1 -> {
                                exchangePrivilege(model1);
                            });
                            exchangePrivilegeDialog.setCancelable(true);
                            exchangePrivilegeDialog.show();

                        } else if ("8".equals(model.rewardType)) {
                            Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_baohuzhao_duihuan", null, this);
                            //保护罩
                            if (exchangeShieldDialog != null && exchangeShieldDialog.isShowing()) {
                                exchangeShieldDialog.cancel();
                            }
                            exchangeShieldDialog = new ExchangeShieldDialog(getContext());
                            exchangeShieldDialog.setHint(model.alertText);
                            exchangeShieldDialog.loadImage(this.model.privilegeInfo.alertImageUrl);
                            exchangeShieldDialog.setConfirmButton(model.alertBottomBtn, v -> {
                                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_baohuzhao_duihuantanchuang_queding", null, this);
                                exchangePrivilege(model);
                                exchangeShieldDialog.cancel();
                            });
                            exchangeShieldDialog.show();


                        } else {
                            if (exchangeCardDialog != null && exchangeCardDialog.isShowing()) {
                                exchangeCardDialog.cancel();
                            }
                            exchangeCardDialog = new ExchangeCardDialog(this);
                            exchangeCardDialog.setPrivilegeInfo(model);
                            exchangeCardDialog.setSubmitListener(model12 -> {
                                exchangePrivilege(model12);
                            });
                            exchangeCardDialog.setCancelable(true);
                            exchangeCardDialog.show();
                        }

                    } else {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_invalidprivilege_icon", null, this);
                        BYMyToast.makeShortToast(this, "金币数量不足，再接再厉").show();

                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_award_noexchange_button", null, this);

                        loadSignInHome();

                    }

                });
                rewardList.setAdapter(rewardListAdapter);
                rewardListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With no image URL, or when the image fails to load, the bundled top background is used. A
     * topBarColor that Color.parseColor rejects is printed and ignored, so titleBarColor keeps its
     * last value; the scroll listener reapplies titleBarColor near the top.
     */
    public void bindPageBackground() {
        String imageUrl = null;
        String barBackgroundColor = null;
        if (model.pageBackgroundInfo != null) {
            imageUrl = model.pageBackgroundInfo.backgroundImageUrl;
            barBackgroundColor = model.pageBackgroundInfo.topBarColor;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            backgroundImage.setBackgroundResource(R.mipmap.bg_signin_home_top);

        } else {
            GlideUtil.loadImageWithCallback(this, imageUrl, new GlideUtil.LoadImageResult() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    backgroundImage.setBackground(new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onLoadFailed() {
                    backgroundImage.setBackgroundResource(R.mipmap.bg_signin_home_top);
                }
            });
        }

        if (!TextUtils.isEmpty(barBackgroundColor)) {
            try {
                titleBarColor = Color.parseColor(barBackgroundColor);
                getTitleBar().setTitleBarBackgroundColor(titleBarColor);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Acts on taskState: "0" starts the task, "1" claims its reward, "3" opens the router URL when
     * present, and any other state is ignored. Permission tasks branch on taskType: "11" binds an
     * account through WXLogin, "6" requests the notification permission, and "12" requests
     * contacts with a callback that reloads and uploads contacts.
     */
    private void onTaskClick(SignInHomeModel.SignInTask task) {
        if ("0".equals(task.taskState)) {
            if (task.isPermissionTask()) {
                // 权限类任务
                if ("11".equals(task.taskType)) {
                    needRefresh = true;
                    bindWeChatAccount();
                } else if ("6".equals(task.taskType)) {
                    needRefresh = true;
                    PushPermissionManager.getInstance().requestPermission(this);
                } else if ("12".equals(task.taskType)){
                    AndPermissionUtils.getInstance().requestContactsPermission(this, ()->{
                        loadSignInHome();
                        new ContactsUploader(this).upload();
                    });
                }
            } else {
                needRefresh = true;
                Utils.getRouterUtils().openUrl(this, task.taskRouterUrl);
            }
        } else if ("1".equals(task.taskState)) {
            // 领奖
            receiveTaskReward(task.taskId);
        } else if ("3".equals(task.taskState)) {
            if (!TextUtils.isEmpty(task.taskRouterUrl)) {
                Utils.getRouterUtils().openUrl(this, task.taskRouterUrl);
            }
        }
    }

    /**
     * Only pushStatus "1" counts as on; any other value, null included, shows the off icon with
     * white text.
     */
    private void bindPushStatus() {
        if ("1".equals(model.pushStatus)) {
            pushStatusIcon.setBackgroundResource(R.mipmap.icon_signin_home_push_on);
            pushStatusText.setTextColor(Color.parseColor("#FFFF5B1A"));
        } else {
            pushStatusIcon.setBackgroundResource(R.mipmap.icon_signin_home_push_off);
            pushStatusText.setTextColor(Color.parseColor("#FFFFFFFF"));
        }
    }

    /**
     * Without network it returns before the request, showing a toast only when showToast is true.
     * On success it sets model.pushStatus locally and redraws the icon instead of reloading the
     * page. On failure the model keeps its old status.
     */
    private void setRemindPush(final String isOn, final boolean showToast) {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            if (showToast) {
                BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            }
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("isOn", isOn);
        showLoading3();
        Net.postWithTag(API.SIGN_IN_PUSH_SWITCH, params, new GsonCallback2<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                hideLoading();
                model.pushStatus = isOn;
                bindPushStatus();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage()) && showToast) {
                    BYMyToast.makeShortToast(SignInHomeActivity.this, error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Shared by the three exchange dialogs. It sends the item's reward fields with the fixed scene
     * "2". Success shows a toast, opens the returned routerUrl and reloads; failure shows any
     * message and reloads too. A null item or no network stops before the request.
     */
    private void exchangePrivilege(SignInHomeModel.PrivilegeListItemInfo info) {
        if (info == null) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("rewardType", info.rewardType);
        params.put("rewardScene", info.rewardScene);
        params.put("privilegePriceStr", info.privilegePriceStr);
        params.put("costCoin", info.costCoin);
        params.put("scene", "2");
        showLoading3();
        Net.postWithTag(API.SIGN_IN_EXCHANGE_PRIVILEGE, params, new GsonCallback2<ExchangePrivilegeModel>(ExchangePrivilegeModel.class) {
            @Override
            public void onSuccess(ExchangePrivilegeModel data) throws Exception {
                hideLoading();
                if (data != null) {
                    BYMyToast.makeShortToast(SignInHomeActivity.this, "兑换成功").show();
                    Utils.getRouterUtils().openUrl(SignInHomeActivity.this, data.routerUrl);
                    loadSignInHome();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(SignInHomeActivity.this, error.getMessage()).show();
                }
                loadSignInHome();
            }
        }, getNetTag());
    }


    /**
     * isRegistered 1 stops with a message. Any other value, including a missing field that optInt
     * reads as 0, passes the returned auth token to bindThirdPartyAccount with the same type.
     */
    private void checkThirdPartyRegistered(final int type, String openId, String name, String imgUrl) {
        showLoading3();
        NetApi.checkThirdAccountRegistered(type, openId, name, imgUrl, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                hideLoading();
                if (data == null) {
                    return;
                }
                int isRegistered = data.optInt("isRegistered");
                String authToken = data.optString("auth");

                if (isRegistered == 1) {
                    showMessage("该第三方账号已注册示例商城，不可绑定");
                } else {
                    bindThirdPartyAccount(authToken, type);
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * 点击处理
     */
    @Override
    public void onClick(View view) {
        // Both return paths pair onClickEventEnter with onClickEventExit. Taps rejected by
        // ReClickHelper.canClick(300L), or made while clickLocked is set, are dropped before
        // dispatch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (!ReClickHelper.canClick(300L) || clickLocked) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.tvSignInHomeCanlendarPushStatus:
            case R.id.imgSignInHomeCanlendarPushStatus:
                this.toggleRemindPush();
                break;
            case R.id.tvRule:
                if (model != null) {
                    showActivityRule(model.activityRuleText);
                    Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_rule_button", null, this);
                }
                break;
            case R.id.ivSignInHomeCheckDetail:
                // Several cases below read model and its sections without a null check, so they
                // expect a home load to have bound the page first.
                Utils.getRouterUtils().openUrl(this, model.currentHighestInfo.billRouterUrl);
                break;
            case R.id.helpDigLayout:
                // The help-dig area reacts only when isHasHelpDig is "1", the same condition under
                // which bindHighestInfo shows the avatars and tips.
                if (!"1".equals(model.currentHighestInfo.isHasHelpDig)) {
                    break;
                }
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_ranking_button", null, this);
                showHelpDigList();
                break;
            case R.id.ivSignInHomeAvatar:
            case R.id.ivSignInHomeAvatar2:
            case R.id.ivSignInHomeAvatar3:
            case R.id.ivSignInHomeHelpTips:
                showHelpDigList();
                break;
            case R.id.shareLayout:
                requestShare("1");
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_again_button", null, this);
                break;
            case R.id.ivSignInHomePrivilegeHelp:
                if (model.privilegeInfo != null && !TextUtils.isEmpty(model.privilegeInfo.infoText)) {
                    PromptManager.showOnlyConfirmListenerDialog(this, model.privilegeInfo.infoText, "确定", Dialog::dismiss).show();
                }
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_award_info_button", null, this);
                break;
            case R.id.tvSignInHomeRewardAlreadyExchange:
            case R.id.tvSignInHomeRewardAlreadyExchangeWithShield:
                needRefresh = true;
                Utils.getRouterUtils().openUrl(this, model.privilegeInfo.exchangeRouterUrl);
                break;
            case R.id.iv_signIn_earnCoin_detail:
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_zhuanjinbi_icon", "", this);

                SignInRuleDialog detailDialog = new SignInRuleDialog(getContext(), 1,
                        model.earnCoin.detailAlertText, "知道了");
                detailDialog.setBiEventName("qiandao_normal.event_zhuanjinbi_tanchuang_button");
                detailDialog.show();
                break;
            case R.id.tv_signIn_earnCoin_noGrabFriend_more:
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_pengyou_more", "", getBiParamSource());
                if (model.earnCoin != null && !TextUtils.isEmpty(model.earnCoin.routerUrl)) {
                    Utils.getRouterUtils().openUrl(this, model.earnCoin.routerUrl);
                }
                break;
            case R.id.iv_signIn_earnCoin_noFriendGuide:
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_kaiqishouquan", "", getBiParamSource());
                AndPermissionUtils.getInstance().requestContactsPermission(this, () -> {
                    Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_kaiqishouquan_yunxu", "", getBiParamSource());
                    loadSignInHome();
                });
                break;
            case R.id.layout_signIn_earnCoin_dynamic:
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_dongtai", "", getBiParamSource());
                if (model.earnCoin != null && !TextUtils.isEmpty(model.earnCoin.routerUrl)) {
                    Utils.getRouterUtils().openUrl(this, model.earnCoin.routerUrl);
                }
                break;
            case R.id.tv_signIn_earnCoin_task_more:
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_renwu_more", "", getBiParamSource());
                if (model.taskListInfo == null || model.taskListInfo.size() == 0) {
                    BYMyToast.makeShortToast(this, "任务正在维护中，敬请期待！").show();
                } else {
                    if (taskListDialog == null) {
                        taskListDialog = new TaskListDialog();
                        taskListDialog.setPageContainer(this);
                        taskListDialog.setOnTaskEventListener(task -> onTaskClick(task));
                    }
                    taskListDialog.setTaskListInfo(model.taskListInfo);
                    taskListDialog.show(getSupportFragmentManager(), TaskListDialog.class.getSimpleName());
                }
                break;
            case R.id.tvShieldBtn:
                // Status "1" goes through checkShieldStatus; any other status scrolls the app bar,
                // with animation, to the privilege section.
                if ("1".equals(model.shieldInfo.status)) {//立即使用
                    Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_shiyongbaohuzhao", "", this);
                    checkShieldStatus();
                } else {//去兑换
                    animateAppBarOffset(privilegeLayout.getTop());
                }
                break;
            case R.id.ivBackToTop:
                // The tag set during scrolling picks the action. BACK_TO_TOP scrolls the list to
                // its start and expands the header; ANCHOR_TO_PRODUCT scrolls the header up to the
                // goods title.
                if ("BACK_TO_TOP".equals(backToTopIcon.getTag())) {
                    goldGoodsList.scrollToPosition(0);
                    appBarLayout.setExpanded(true);
                } else if ("ANCHOR_TO_PRODUCT".equals(backToTopIcon.getTag())) {
                    animateAppBarOffset(goldGoodsTitleLayout.getTop());
                    Utils.getBiUtils().getUbUtils().trackUb("taskcenter_buoy_click", "", this);
                }

                break;
            case R.id.view_avatar_click:// 跳转到更多抢福利页面
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_qiangduo_wupengyou", "", getBiParamSource());
                if (model.earnCoin != null && !TextUtils.isEmpty(model.earnCoin.routerUrl)) {
                    Utils.getRouterUtils().openUrl(this, model.earnCoin.routerUrl);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    protected void onDestroy() {
        // Stops the shared dig and pulse animations, drops pending handler callbacks such as the
        // share gate reset and the tab-click runnable, and dismisses each stored dialog that is
        // still showing.
        super.onDestroy();
        DigExecuteAnimatorManager.stopAllAnimations();

        DigExecuteAnimatorManager.stopPulseAnimation();

        if (null != this.handler) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }

        if (helpDigListDialog != null && helpDigListDialog.isShowing()) {
            helpDigListDialog.dismiss();
        }

        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }

        if (openPushDialog != null && openPushDialog.isShowing()) {
            openPushDialog.dismiss();
        }
        if (closePushDialog != null && closePushDialog.isShowing()) {
            closePushDialog.dismiss();
        }
        if (exchangePrivilegeDialog != null && exchangePrivilegeDialog.isShowing()) {
            exchangePrivilegeDialog.dismiss();
        }

        if (exchangeShieldDialog != null && exchangeShieldDialog.isShowing()) {
            exchangeShieldDialog.dismiss();
        }

        if (exchangeCardDialog != null && exchangeCardDialog.isShowing()) {
            exchangeCardDialog.dismiss();
        }

        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }
        if (taskListDialog != null && taskListDialog.isAdded()) {
            taskListDialog.dismiss();
        }
        if (shieldCountDownTimer != null && !shieldCountDownTimer.isStopped()) {
            shieldCountDownTimer.stop();
        }
    }

    @Override
    protected void onNetRetry() {
        // Retry from the base class's network error view runs the full home load again.
        super.onNetRetry();
        loadSignInHome();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SignInHomeActivity.class.getName());
        super.onResume();
        // Reloads on every resume so the page shows tasks, exchanges or bindings done on other
        // pages; isLoading drops this call if the start-up load is still pending.
        loadSignInHome();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        // Registers the click targets for onClick and the listeners for sorting, scrolling and
        // paging. These use views assigned in findViews, so this has to run after setLayout.
        ruleText.setOnClickListener(this);
        helpDigLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        pushStatusIcon.setOnClickListener(this);
        pushStatusText.setOnClickListener(this);
        checkDetailIcon.setOnClickListener(this);
        privilegeHelpIcon.setOnClickListener(this);
        rewardExchangedText.setOnClickListener(this);
        rewardShieldExchangedText.setOnClickListener(this);

        this.backToTopIcon.setOnClickListener(this);// 回到顶部/置顶商品列表事件

        earnCoinDetailIcon.setOnClickListener(this);
        earnCoinNoFriendGuideIcon.setOnClickListener(this);
        findViewById(R.id.view_avatar_click).setOnClickListener(this);// 更多抢福利点击事件

        earnCoinMoreText.setOnClickListener(this);
        shieldButton.setOnClickListener(this);
        earnCoinTaskMoreText.setOnClickListener(this);

        sortLayout.setListener(new NewUserSortLayout.OnSortClickListener() {
            @Override
            public void onCategoryChanged(String type, String sortId) {
                // Changing category restarts paging: pageIndex goes back to 0, so the next request
                // asks for page 1 and its response replaces the list.
                showLoading3();
                SignInHomeActivity.this.sortId = sortId;
                SignInHomeActivity.this.sortType = type;
                pageIndex = 0;// 重置起始index
                loadGoldGoods();
            }

            @Override
            public void onTabClick(final YqpChannelSortItemView itemView) {
                // Collapses the header without animation. After 20 ms, category tabs open their
                // panel; the null check covers the runnable firing once sortLayout is gone.
                appBarLayout.setExpanded(false, false);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sortLayout == null) {
                            return;
                        }
                        if (itemView.isCategory()) {
                            sortLayout.showCategoryFlow(itemView.panelInfo);
                        }
                    }
                }, 20);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Under 49 dp of scroll (147 px at density 3) the title bar uses titleBarColor;
                // beyond that it turns white.
                if (Math.abs(verticalOffset) < BYSystemHelper.dp2px(SignInHomeActivity.this, 49)) {
                    getTitleBar().setTitleBarBackgroundColor(titleBarColor);
                } else {
                    getTitleBar().setTitleBarBackgroundRes(R.color.white);
                }
                // Switches the floating button between its two modes as the scroll passes the
                // goods title's top: at or beyond it the button becomes back-to-top, above it the
                // anchor to the goods. Each branch checks the current tag, so the image changes
                // only on a crossing, and nothing changes while the goods title is hidden.
                if ("ANCHOR_TO_PRODUCT".equals(backToTopIcon.getTag()) && goldGoodsTitleLayout.getVisibility() == View.VISIBLE && Math.abs(verticalOffset) >= goldGoodsTitleLayout
                        .getTop()) {
                    backToTopIcon.setImageResource(R.mipmap.sign_in_home_back_to_top);
                    backToTopIcon.setTag("BACK_TO_TOP");
                } else if ("BACK_TO_TOP".equals(backToTopIcon.getTag()) && goldGoodsTitleLayout.getVisibility() == View.VISIBLE && Math.abs(verticalOffset) < goldGoodsTitleLayout
                        .getTop()) {
                    backToTopIcon.setImageResource(R.mipmap.icon_anchor_coin_product_title);
                    backToTopIcon.setTag("ANCHOR_TO_PRODUCT");
                }
            }
        });

        // Each load-more requests the page after pageIndex.
        goldGoodsList.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                loadGoldGoods();
            }

            @Override
            public void onRefresh() {
            }
        });

    }

    @Override
    protected void setGlobalData() {
        // Clears needRefresh so the first successful load fetches the sort tabs, starts that load,
        // and passes "5" to uploadPageStats for this page.
        needRefresh = false;
        loadSignInHome();
        GrabWelfareManager.getInstance().uploadPageStats("5", this);
    }

    @Override
    protected void setLayout() {
        // Injection runs before inflation. findViews runs before setupRecyclerViews because the
        // latter configures lists that findViews assigns. The title bar starts in titleBarColor,
        // which is white until a server color arrives.
        ARouter.getInstance().inject(this);
        setSwipeBackEnable(false);
        hideSoftInputFromWindow = false;
        inflateContent(R.layout.activity_sign_in_home);
        getTitleBar().setTitleBarBackgroundColor(titleBarColor);
        getTitleBar().setLeftBtnImageResource(R.drawable.common_icon_back_black);
        setTitle("每日签到");
        getTitleBar().setTitleColor(getResources().getColor(R.color.color_4a4a4a));
        getTitleBar().setTitleTextSize(16f);
        getTitleBar().setDividerShow(false);

        findViews();
        setupRecyclerViews();

    }


    /**
     * The dialog is built on first use and reused afterwards, so it keeps the content passed the
     * first time; a call while it is showing does nothing.
     */
    private void showActivityRule(String content) {
        if (ruleDialog == null) {
            ruleDialog = new SignInRuleDialog(SignInHomeActivity.this, "每日挖宝活动规则", content);
        }
        if (ruleDialog.isShowing()) {
            return;
        }
        ruleDialog.show();

    }


    /**
     * Sets the behavior offset to minus the given distance, so passing a view's top scrolls the
     * header up by that many pixels; for example, 600 sets the offset to -600. Nothing happens
     * when the app bar has another behavior.
     */
    private void setAppBarOffset(int topAndBottomOffset) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-topAndBottomOffset);
        }
    }

    /**
     * Animates over 300ms from the current distance (the behavior's offset negated) to
     * targetOffset, passing each frame through setAppBarOffset, which negates it. While it runs,
     * the title bar uses color_ffce57 near the top instead of the server color, and the floating
     * button mode is updated the same way as in the scroll listener.
     */
    private void animateAppBarOffset(int targetOffset) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ValueAnimator va = ValueAnimator.ofInt(-((AppBarLayout.Behavior) behavior).getTopAndBottomOffset(), targetOffset);
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isDestroyed()) {
                        animation.cancel();
                    }
                    setAppBarOffset((Integer) animation.getAnimatedValue());
                    int verticalOffset = (Integer) animation.getAnimatedValue();
                    if (Math.abs(verticalOffset) < BYSystemHelper.dp2px(SignInHomeActivity.this, 49)) {
                        getTitleBar().setTitleBarBackgroundRes(R.color.color_ffce57);
                    } else {
                        getTitleBar().setTitleBarBackgroundRes(R.color.white);
                    }
                    if ("ANCHOR_TO_PRODUCT".equals(backToTopIcon.getTag()) && goldGoodsTitleLayout.getVisibility() == View.VISIBLE && Math.abs(verticalOffset) >= goldGoodsTitleLayout
                            .getTop()) {
                        backToTopIcon.setImageResource(R.mipmap.sign_in_home_back_to_top);
                        backToTopIcon.setTag("BACK_TO_TOP");
                    } else if ("BACK_TO_TOP".equals(backToTopIcon.getTag()) && goldGoodsTitleLayout.getVisibility() == View.VISIBLE && Math.abs(verticalOffset) < goldGoodsTitleLayout
                            .getTop()) {
                        backToTopIcon.setImageResource(R.mipmap.icon_anchor_coin_product_title);
                        backToTopIcon.setTag("ANCHOR_TO_PRODUCT");
                    }

                }
            });
            va.start();
        }
    }



    /**
     * The share callback returns true only for the timeline target, which shareLongImage handles
     * here. The chat target is only tracked and, like every other target, returns false to the
     * share utility.
     */
    private void showShareDialog(ShareSourceListBean model) {
        Utils.getShareUtils().showShareListDialogWithTop((Activity) ct, model.shareInfoList, model, (shareType, container, view) -> {
            if (shareType == ShareUtils.wechatTimeLineShareId) {
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_share_pyq_button", null, this);
                shareLongImage(model.shareInfoList);
                return true;
            } else if (shareType == ShareUtils.wechatShareId) {
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_share_wx_button", null, this);
            }
            return false;
        }, null, false);
    }

    /**
     * Picks the first item whose shareType is "3" and renders it from bgImgUrl and firstImgUrl. A
     * missing item, an empty URL or a failed render each share the bundled default long image
     * instead, so the timeline share gets a bitmap in every case.
     */
    private void shareLongImage(List<ShareSourceSyntheticImgBean> shareInfoList) {
        ShareSourceSyntheticImgBean longImageData = null;
        for (ShareSourceSyntheticImgBean bean : shareInfoList) {
            if (bean != null && String.valueOf(3).equals(bean.shareType)) {
                longImageData = bean;
                break;
            }
        }
        SignInLongImageStyle longImage = null;
        if (longImageData != null && !TextUtils.isEmpty(longImageData.bgImgUrl) && !TextUtils.isEmpty(longImageData.firstImgUrl)) {
            longImage = new SignInLongImageStyle(this);
            showLoading3();
            longImage.render(longImageData.bgImgUrl, longImageData.firstImgUrl, (isSuccess, bitmap) -> {
                hideLoading();
                if (isSuccess && bitmap != null) {
                    ShareUtils.getInstance().shareBitmap(this, bitmap);
                } else {
                    Bitmap bg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_longimg_signin_default);
                    ShareUtils.getInstance().shareBitmap(this, bg);
                }
            });
        } else {
            Bitmap bg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_longimg_signin_default);
            ShareUtils.getInstance().shareBitmap(this, bg);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on only wrap the base class calls with trace hooks;
        // the page logic lives in setLayout, setEvent, setGlobalData and onResume.
        NBSTraceEngine.startTracing(SignInHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SignInHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SignInHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SignInHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SignInHomeActivity.class.getName());
        super.onStop();
    }
}
