/*
 * Process-wide coordinator for the popups shown on the home page at launch and for the bottom
 * coupon float. dispatchAlerts runs only when no chain is active, no entry route was set, and the
 * home and recommend fragments are both on screen. SceneManager then picks either a deep-link
 * chain or the regular chain: update, old visitor, login reward, first obtain, and an optional
 * second red packet. Every dialog dismissal and each chain's end node call onChainFinished, which
 * clears the running flag and refreshes the bottom float. The home screens register their
 * fragments, which are held weakly.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeObtainDialog;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeVisitorDialog;
import com.melrovel.fu.business.deeplink.DeepLinkChannelDialog;
import com.melrovel.fu.business.deeplink.SceneManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.fragment.home.HomeAllFragment;
import com.melrovel.fu.fragment.home.HomeRecommendFragment;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.model.privilege.LoginEntryRouteBean;
import com.melrovel.fu.model.privilege.PrivilegeBottomFloatingBean;
import com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert.AppUpdateUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class AlertPrivilegeManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AlertPrivilegeManager instance = null;
    public static int shownCount = 0;
    /**
     * True while a privilege dialog (SharePrivilegeDialog) is on screen; at most one shows at a
     * time.
     */
    public static boolean isShowing = false;

    /**
     * Set when a chain starts and cleared in onChainFinished; it blocks a second dispatch in
     * between.
     */
    private boolean alertRunning = false;
    /**
     * Set by setEntry; while true, dispatchAlerts returns at once.
     */
    public boolean routeSet = false;
    public boolean ready = false;
    /**
     * Cleared when the login-reward dialog closes.
     */
    private boolean showUpdate = false;

    /**
     * Weak references let the fragments be collected, so every use checks get() for null.
     */
    private WeakReference<HomeAllFragment> allFragmentRef;
    private WeakReference<HomeRecommendFragment> recommendFragmentRef;

    // 第二次进入app 弹窗 - 系统红包
    private ActionChain redpacketChain;
    // 首入app 弹窗 - 打开app
    private ActionChain obtainChain;
    // 首入app 弹窗 - 登录奖励金
    private ActionChain visitorChain;
    // 首入app 弹窗 - 非首入app(之后入app)老用户登录奖励金
    private ActionChain oldVisitorChain;
    //deepLink 当日新品 等链路
    private ActionChain deepLinkChain;
    //app更新 强更则end
    private ActionChain appUpdateChain;

    //领取所需的路由参数
    private String entryPage;
    private String entryId;

    /**
     * Only the first caller that still finds the field null under the lock creates the instance.
     */
    public static AlertPrivilegeManager getInstance() {
        if (instance == null) {
            synchronized (AlertPrivilegeManager.class) {
                if (instance == null) {
                    instance = new AlertPrivilegeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the route parameters that fetchRoute later sends.
     */
    public void setEntry(String entryPage, String entryId) {
        this.entryPage = entryPage;
        this.entryId = entryId;
        routeSet = true;
    }

    //是否展示 引导领券气泡
    private boolean isFirstShowBottomFloating() {
        //获取领券引导气泡展示记录
        if (recommendFragmentRef == null || recommendFragmentRef.get() == null) {
            return false;
        }
        SharedPrefInfo sharedPrefInfo = SharedPrefInfo.getInstance(recommendFragmentRef.get().getActivity());
        return sharedPrefInfo.getPrivilegeFirstShowBottomFloating();
    }

    //领券 引导
    static void requestBottomFloating() {
        // Logged-out users skip the request and have the float cleared; on the request path,
        // success applies the model and failure also clears it.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            getInstance().applyBottomFloating(null);
            return;
        }
        TextSignParams params = new TextSignParams();
        Net.post(API.privilegeBottomFloating, params, new GsonCallback2<PrivilegeBottomFloatingBean>(PrivilegeBottomFloatingBean.class) {

            @Override
            public void onSuccess(PrivilegeBottomFloatingBean model) {
                getInstance().applyBottomFloating(model);
            }

            @Override
            public void onFail(BYError error) {
                getInstance().applyBottomFloating(null);
            }
        });

    }

    //展示弹框弹窗 红包/领取奖励金/登录奖励金/
    public void showAlerts(Activity activity, String netTag) {
        // BYBaseActivity hosts supply their own net tag; the netTag argument is used only for
        // other activities.
        dispatchAlerts(activity, false, activity instanceof BYBaseActivity ? ((BYBaseActivity) activity).getNetTag() : netTag);
    }

    public boolean isHomeVisible() {
        // True only when both fragments are alive, resumed and visible and the all fragment has
        // its first tab selected; any failing check returns false.
        if (allFragmentRef == null || allFragmentRef.get() == null
                || !allFragmentRef.get().isResumed()
                || !allFragmentRef.get().isVisible()
                || !allFragmentRef.get().isFirstTabSelected()
                || recommendFragmentRef == null || recommendFragmentRef.get() == null
                || !recommendFragmentRef.get().isResumed()
                || !recommendFragmentRef.get().isVisible()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    //弹窗调用
    private void dispatchAlerts(final Activity activity, final boolean qfDialog, final String netTag) {
        //用户触发唤醒 已显示弹窗
        if (alertRunning || routeSet || !isHomeVisible()) {
            return;
        }
        // Set before the asynchronous SceneManager wait, so a second call during the wait is
        // rejected.
        alertRunning = true;
        SceneManager.getInstance().waitForConfirm(new SceneManager.Callback() {
            @Override
            public void confirm(boolean handle) {
                // handle true runs the deep-link chain alone; otherwise the regular chain starts
                // at its update node.
                if (handle) {
                    buildDeepLinkChain(activity, netTag);
                    deepLinkChain.execute();
                } else {
                    buildChains(activity, qfDialog, netTag);
                    appUpdateChain.execute();
                }
            }
        });
    }

    //刷新推荐页
    public void refreshRecommend() {
        if (recommendFragmentRef == null || recommendFragmentRef.get() == null) {
            return;
        }
        recommendFragmentRef.get().clearPrivilegeViews();
    }

    public void setAllFragment(HomeAllFragment fragment) {
        // The reference is replaced only for a different or a cleared fragment, so registering the
        // same fragment again keeps the existing one.
        if (allFragmentRef == null || allFragmentRef.get() == null || !allFragmentRef.get().equals(fragment)) {
            allFragmentRef = new WeakReference<>(fragment);
        }
    }

    public void setRecommendFragment(HomeRecommendFragment fragment) {
        if (recommendFragmentRef == null || recommendFragmentRef.get() == null || !recommendFragmentRef.get().equals(fragment)) {
            recommendFragmentRef = new WeakReference<>(fragment);
        }
    }

    //登录判断
    void checkLoginAndRequest() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            requestBottomFloating();
        } else {
            applyBottomFloating(null);
        }
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    //用户触发的唤醒
    private void buildDeepLinkChain(Activity activity, final Object extra) {
        // The end node asks for the floating privilege only if none is showing, then finishes the
        // chain.
        ActionChain end = new ActionChain() {
            @Override
            public void execute() {
                // deepLink 引导浮动领券
                if (!FloatPrivilegeManager.getInstance().isFloatShowing()) {
                    EventBusUtil.post(new FloatPrivilegeManager.RefreshFloatPrivilegeEvent());
                }
                onChainFinished();
            }
        };
        DeepLinkChannelDialog.Action action = new DeepLinkChannelDialog.Action(activity, extra);
        // Dismissal also finishes the chain, so alertRunning clears even when the end node is
        // never reached.
        action.setOnDismissListener(dialog -> onChainFinished());
        action.setNext(end);
        deepLinkChain = action;
    }


    private void buildChains(final Activity activity, boolean qfDialog, final String netTag) {
        // Nodes are built from the end backwards because each one needs its next node already
        // made. The resulting order is update, old visitor, login reward, first obtain, then the
        // second red packet when qfDialog is true, then end.
        ActionChain end = new ActionChain() {
            @Override
            public void execute() {
                //悬浮弹窗
                if (!FloatPrivilegeManager.getInstance().isFloatShowing()) {
                    EventBusUtil.post(new FloatPrivilegeManager.RefreshFloatPrivilegeEvent());
                }
                onChainFinished();
            }
        };
        // 如果首日红包成功了, 展示二次弹窗
        if (qfDialog) {
            // Built only for qfDialog; otherwise redpacketChain keeps any earlier value, but the
            // obtain node links straight to end.
            PrivilegeRedpacketSecondDialog.Action redDialog = new PrivilegeRedpacketSecondDialog.Action(activity, netTag);
            redDialog.setOnDismissListener(dialog -> onChainFinished());
            redpacketChain = redDialog;
            redpacketChain.setNext(end);
        }

        // 首次进入分，展示首次领取弹窗
        PrivilegeObtainDialog.Action obtainDialog = new PrivilegeObtainDialog.Action(activity, netTag);
        obtainDialog.setOnDismissListener(dialog -> onChainFinished());
        // 首次领取弹窗 如果领取奖励金成功 就展示 qfDialog
        obtainDialog.setNext(qfDialog ? redpacketChain : end);
        obtainChain = obtainDialog;

        // 登录奖励金弹窗
        PrivilegeVisitorDialog.Action visitorDialog = new PrivilegeVisitorDialog.Action(activity, "1", netTag);
        // After the login-reward dialog closes, the update check runs here with the current update
        // info and install state.
        visitorDialog.setDismissListener(dialog -> {
            onChainFinished();
            showUpdate = false;
            //登录奖励金弹窗 优先级 app弹窗
            BYAppUpdateInfo updateInfo = BYAppUpdateHelper.getInstance().getUpdateInfo();
            AppUpdateUtil.getInstance().checkUpdate(activity, updateInfo, BYAppUpdateHelper.getInstance().getInstallState());
        });
        // 登录奖励弹窗 展示以后 展示首次领取弹窗
        visitorDialog.setNext(obtainChain);
        visitorChain = visitorDialog;

        //处理老用户首次启动APP场景 领取奖励金
        ActionChain giveOldVisitorPrivilegeAction = new GiveOldVisitorPrivilegeAction(netTag);
        giveOldVisitorPrivilegeAction.setNext(visitorChain);
        oldVisitorChain = giveOldVisitorPrivilegeAction;

        //app更新节点
        AppUpdateAction appUpdateAction = new AppUpdateAction();
        appUpdateAction.setNext(oldVisitorChain);
        appUpdateChain = appUpdateAction;

    }

    /**
     * Each dialog dismissal and each end node calls this, so it can run several times per chain.
     * Repeating it only clears the flag again and re-requests the float.
     */
    public void onChainFinished() {
        alertRunning = false;
        // 如果整个链路都结束了, 尝试请求领券引导
        checkLoginAndRequest();
    }


    //底部领券信息
    private void applyBottomFloating(PrivilegeBottomFloatingBean bottomFloatingModel) {
        if (!isHomeVisible()) {
            return;
        }
        // Shows the float only when there is a model and the preference flag is false; otherwise
        // clears it. isHomeVisible has already ensured the recommend fragment is alive, so the
        // first branch can use it directly.
        boolean canApply = bottomFloatingModel != null && !isFirstShowBottomFloating();
        if (!canApply) {
            recommendFragmentRef.get().updateBottomFloat(null);
        } else {
            if (recommendFragmentRef != null && recommendFragmentRef.get() != null) {
                recommendFragmentRef.get().updateBottomFloat(bottomFloatingModel);
            }
        }
    }

    /**
     * Takes the bottom coupon float off the home page, e.g. once the float privilege ball is
     * attached. Nothing happens while the recommend fragment is gone.
     */
    public void hideAlert() {
        if (recommendFragmentRef != null && recommendFragmentRef.get() != null) {
            recommendFragmentRef.get().updateBottomFloat(null);
        }
    }

    /**
     * Another dialog came on screen: the bottom coupon float gives way to it.
     */
    public void onDialogShow() {
        hideAlert();
    }

    /**
     * Same dispatch with qfDialog true, which appends the second red-packet dialog after the
     * first-obtain dialog.
     */
    public void showRedpacketAlerts(Activity activity, String netTag) {
        dispatchAlerts(activity, true, netTag);
    }

    /**
     * Uses the values stored by setEntry; before that call, both are null.
     */
    public void fetchRoute(String netTag) {
        requestRoute(entryPage, entryId, netTag);
    }


    //根据参数获取路由信息
    public void requestRoute(String entryPage, String entryId, String netTag) {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            return;
        }

        NetApi.requestLoginEntryRoute(entryPage, entryId, new GsonCallback2<LoginEntryRouteBean>(LoginEntryRouteBean.class) {

            @Override
            public void onSuccess(LoginEntryRouteBean loginEntryRouteBean) {
                // The fragment may be gone when the reply arrives; the result is then dropped.
                HomeRecommendFragment fragment = recommendFragmentRef == null ? null : recommendFragmentRef.get();
                if (loginEntryRouteBean == null || fragment == null)
                    return;
                // The toast and the navigation are independent: either, both or neither happen,
                // depending on which strings are non-empty.
                if (!TextUtils.isEmpty(loginEntryRouteBean.privilegeText)) {
                    BYMyToast.makeShortToast(fragment.getContext(), loginEntryRouteBean.privilegeText).show();
                }
                if (!TextUtils.isEmpty(loginEntryRouteBean.routerUrl)) {

                    Utils.getRouterUtils().openUrl(fragment.getActivity(), loginEntryRouteBean.routerUrl);
                }
            }

            // Failures are ignored.
            @Override
            public void onFail(BYError byError) {

            }
        }, netTag);
    }

}
