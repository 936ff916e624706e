/*
 * Keeps a draggable floating login entry on the current page for signed-out users. trackActivity
 * records the page id and a weak reference to the resolved host activity, then requestFloatLogin
 * decides. If no user is logged in, a page id is set and the host is not in the tracked
 * activityRefs list, it asks the server and, when the answer says show and the locally kept expiry
 * is still ahead, replaces any old float in the host's DecorView with a new one found again by
 * viewTag. Otherwise it removes the float and cancels the pending request. All requests share
 * requestTag, so each new decision cancels the previous one. Logout events, changes to tracked
 * activities and the float's own countdown expiry all run the decision again.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.BindPhoneActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.LoginSmsCodeActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.FloatLoginInfoBean;
import com.melrovel.fu.model.privilege.LogoutEvent;
import com.melrovel.fu.ui.FloatLoginView;
import com.melrovel.fu.ui.OnFloatDragListener;
import com.melrovel.fu.utils.magicwindow.HuaweiMagicHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 悬浮登录的管理者。负责悬浮登录的请求逻辑、展示逻辑。
 */
public class FloatLoginManager {

    /**
     * The constructor registers the single instance on EventBus, which is how onLogoutEvent
     * receives events.
     */
    private static volatile FloatLoginManager instance;
    /**
     * 唯一的标记, 用于在屏幕中 查找
     */
    private String viewTag = FloatLoginView.class.getSimpleName();
    /**
     * 网络请求标记，用于取消请求
     */
    private String requestTag = FloatLoginManager.class.getName();
    /**
     * 当前顶部 activity 的弱引用
     */
    private WeakReference<Activity> topActivity;
    /**
     * 悬浮登录PageId
     */
    private String pageId;
    /**
     * An elapsedRealtime deadline kept across requests; updateExpireTime moves it only after it
     * has passed.
     */
    private long expireTime;

    /**
     * Set to true only after a float is added, and reset to false on every outcome that does not
     * show one.
     */
    private boolean showing = false;

    /**
     * Weak references, so tracking does not keep activities alive; cleared entries are pruned
     * lazily during scans.
     */
    private List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    private FloatLoginManager() {
        EventBusUtil.register(this);
    }

    public static FloatLoginManager getInstance() {
        if (instance == null) {
            synchronized (FloatPrivilegeManager.class) {
                instance = new FloatLoginManager();
            }
        }
        return instance;
    }

    /**
     * 判断是不是 ActivityMain
     */
    private boolean isMainActivity(Activity activity) {
        if (activity instanceof ActivityMain) {
            return true;
        }
        return false;
    }

    private void removeActivity(Activity activity) {
        List<WeakReference<Activity>> removeList = new ArrayList<>();
        // Prunes cleared references met before the match, then stops at the first match, so
        // cleared references after it stay until a later scan.
        for (WeakReference<Activity> ref : activityRefs) {
            if (null == ref.get()) {
                removeList.add(ref);
            } else if (ref.get() == activity) {
                removeList.add(ref);
                break;
            }
        }
        activityRefs.removeAll(removeList);
    }

    private void removeFloatView(Activity activity) {
        if (activity == null) {
            return;
        }
        // Relies on the decor view being a FrameLayout, as it is on standard Android windows.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        View floatLoginView = decorView.findViewWithTag(viewTag);

        if (null != floatLoginView) {
            decorView.removeView(floatLoginView);
        }
    }

    /**
     * 监听登出事件, 监听退出登录
     * @param event 登出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // 登出的时候 进行重新更新该界面是否显示
        refresh();
    }

    /**
     * 返回顶部activity
     */
    private Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    /**
     * 顶部 activity 不在已跟踪的 activity 列表中时返回 true
     */
    private boolean isTopActivityDetached() {
        // A null or cleared top activity is never found in the list, so it counts as detached.
        return !containsActivity(getTopActivity());
    }
    /**
     * 重新判断并刷新悬浮登录的展示
     */
    public void refresh() {
        // Nothing happens when no top activity is held or its reference has been cleared.
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        requestFloatLogin(activity);
    }

    /**
     * 清除顶部 activity 引用
     */
    public void clearTopActivity() {
        topActivity = null;
    }

    /**
     * 请求是否展示悬浮登录，并据此展示或移除浮层
     * @param activity 当前页面
     */
    private void requestFloatLogin(Activity activity) {

        if (activity == null) {
            return;
        }

        // 没有登录(未登录)
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn() == false
                && TextUtils.isEmpty(pageId) == false // 有页面 id
                && isTopActivityDetached() // 顶部 activity 不在跟踪列表中
        ) {
            // The old float is removed and the prior request cancelled before asking again, so a
            // stale response cannot add a second float.
            removeFloatView(activity);
            Net.cancelRequests(requestTag);
            TextSignParams textSignParams = new TextSignParams();
            textSignParams.put("pageId", pageId);
            // post 请求
            Net.postWithTag(API.FLOAT_LOGIN_INFO, textSignParams,
                    new GsonCallback2<FloatLoginInfoBean>(FloatLoginInfoBean.class) {
                @Override
                public void onSuccess(FloatLoginInfoBean bean) throws Exception {
                    // 更改悬浮特权的显示状态
                    FloatPrivilegeManager.getInstance().setFloatShowing(false);
                    // The conditions are checked again because login state, page id or the tracked
                    // list may have changed while the request was in flight.
                    if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()
                            || TextUtils.isEmpty(pageId)
                            || !isTopActivityDetached()) {
                        removeFloatView(activity);
                        showing = false;
                        return;
                    }

                    // A destroyed activity gets no float added to its window.
                    if (bean == null || !"1".equals(bean.isShow)
                        || activity.isDestroyed()) {
                        showing = false;
                        return;
                    }
                    updateExpireTime(bean);

                    // Example: with now 1000000 and remainTime "30000", localEndTime is 1030000,
                    // so a float is shown until then.
                    if (bean.localEndTime < SystemClock.elapsedRealtime()) {
                        showing = false;
                        return;
                    }

                    // 移除旧浮层
                    removeFloatView(activity);

                    FloatLoginView loginView = createFloatView(bean, activity);
                    // 打唯一的标记
                    loginView.setTag(viewTag);

                    // 设置触摸监听
                    loginView.setOnTouchListener(new OnFloatDragListener());

                    FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // 距顶部为屏幕高度的 68%
                    lp.topMargin = (int) (BYSystemHelper.getScreenHeight(BYApplication.getAppContext()) * 0.68);

                    // 添加到 DecorView
                    decorView.addView(loginView, lp);

                    // 刷新展示逻辑 展示
                    showing = true;

                    // Runs only after a float was actually added.
                    AlertPrivilegeManager.getInstance().checkLoginAndRequest();
                }

                @Override
                public void onFail(BYError error) throws Exception {

                }
            }, requestTag);
        } else {
            // 已登录或不满足展示条件
            removeFloatView(activity);
            // Cancelling here drops any in-flight request, so a late response cannot add a float
            // after the conditions have failed.
            Net.cancelRequests(requestTag);
            // 悬浮登录取消显示
            showing = false;
        }
    }

    /**
     * 开始跟踪activity
     */
    public void addActivity(Activity activity) {
        // The activity is always tracked, but the decision runs again only when it is the current
        // top.
        activityRefs.add(new WeakReference<Activity>(activity));
        // 判断是否 顶部activity
        if (getTopActivity() == activity) {
            requestFloatLogin(activity);
        }
    }

    /**
     * 移除对 activity 的跟踪
     */
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        // The top reference may still point at the destroyed activity, so the decision runs again
        // for it.
        if (getTopActivity() == activity) {
            requestFloatLogin(activity);
        }
    }
    /**
     * 是否包含该 activity集合
     */
    private boolean containsActivity(Activity activity) {
        boolean find = false;
        List<WeakReference<Activity>> removeList = new ArrayList<>();

        for (WeakReference<Activity> ref : activityRefs) {
            if (ref.get() == null) {
                removeList.add(ref);
            } else if (ref.get() == activity) {
                find = true;
                break;
            }
        }
        // 移除所有可以回收的引用
        activityRefs.removeAll(removeList);
        return find;
    }

    public void trackActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        // The page id is set from the helper first; updatePageId may overwrite it for
        // IBiParamSource pages.
        pageId = HuaweiMagicHelper.getBiPageId2(activity);
        // 获取实际承载的 activity
        Activity topActivity = HuaweiMagicHelper.resolveMainActivity(activity);
        // Cancelling before switching the top drops a response meant for the previous page.
        Net.cancelRequests(requestTag);
        this.topActivity = new WeakReference<>(topActivity);

        if (isMainActivity(topActivity)) {
            // 是主页面, 请求悬浮登录
            requestFloatLogin(topActivity);
        } else if (topActivity instanceof IBiParamSource) {
            // 进行 PageId 更新
            updatePageId((IBiParamSource) topActivity);
        } else {
            // Non-main pages that are not IBiParamSource use the helper's page id as they are.
            requestFloatLogin(topActivity);
        }
    }

    /**
     * 将要显示的界面 的page Id进行更新操作
     * @param biParamSource 页面埋点参数来源
     */
    public void updatePageId(IBiParamSource biParamSource) {
        if (biParamSource != null) {
            // A null source clears the page id, which makes the next decision remove the float.
            pageId = biParamSource.getBiPageId();
        } else {
            pageId = "";
        }
        // 重新请求float Login
        requestFloatLogin(getTopActivity());
    }

    /**
     * 创建悬浮登录视图
     */
    private FloatLoginView createFloatView(FloatLoginInfoBean bean, Activity activity) {
        FloatLoginView loginView = new FloatLoginView(activity);
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openRouter(bean.routerUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        loginView.setOnCountDownExpirListener(new FloatLoginView.OnCountDownExpireListener() {
            @Override
            public void onCountDownExpired() {
                // Runs the decision again only if that page is still on top; otherwise the expired
                // float is left as it is.
                if (activity == getTopActivity()) {
                    requestFloatLogin(activity);
                }
            }
        });
        loginView.setData(bean);
        return loginView;
    }

    /**
     * 顶部页面不是登录相关页面时，打开悬浮登录承载页
     */
    private void openRouter(String routerUrl) {
        Activity topActivity = getTopActivity();
        // Nothing opens when there is no top activity or it is already the login, SMS-code or
        // phone-binding page.
        if (topActivity != null && !(topActivity instanceof LoginActivity)
                && !(topActivity instanceof LoginSmsCodeActivity)
                && !(topActivity instanceof BindPhoneActivity)) {
            Utils.getBiUtils().getUbUtils().trackUb("Login_move_icon", "", null);

            FloatLoginActivity.start(topActivity, routerUrl, pageId);
        }
    }

    private void updateExpireTime(FloatLoginInfoBean bean) {
        long currentTime = SystemClock.elapsedRealtime();
        try {
            // Example: expireTime 1030000 and a second response at 1010000 keeps 1030000, so
            // repeated requests do not extend the countdown.
            if (expireTime < currentTime) {
                expireTime = currentTime + Long.valueOf(bean.remainTime);
            }
            // If remainTime does not parse, the exception skips this assignment and localEndTime
            // keeps whatever value the bean already held.
            bean.localEndTime = expireTime;
        } catch (Exception e) {

        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * While another dialog is on screen the float on that page is hidden; {@link #onDialogDismiss}
     * shows it again. The float sits on the page resolveMainActivity gives, as in trackActivity.
     */
    public void onDialogShow(Activity activity) {
        setFloatViewVisibility(activity, View.GONE);
    }

    public void onDialogDismiss(Activity activity) {
        setFloatViewVisibility(activity, View.VISIBLE);
    }

    /**
     * Changing visibility does not touch the showing flag; only the first view carrying viewTag on
     * the resolved host is affected, and nothing happens if there is none.
     */
    private void setFloatViewVisibility(Activity activity, int visibility) {
        if (activity == null) {
            return;
        }
        Activity host = HuaweiMagicHelper.resolveMainActivity(activity);
        if (host == null) {
            return;
        }
        View floatView = host.getWindow().getDecorView().findViewWithTag(viewTag);
        if (floatView != null) {
            floatView.setVisibility(visibility);
        }
    }
}
