/*
 * Shows a floating privilege ball on the current page's window, chosen by the server for the
 * current page id. The manager is a single instance registered on EventBus and keeps the host page
 * weakly in activityRef. onPageEnter, updateFromBiSource, registration changes, expiry callbacks
 * and RefreshFloatPrivilegeEvent all go through refreshFloatView. refreshFloatView cancels
 * requests tagged with className, removes the old ball and posts FLOAT_PRIVILEGE_INFO. On success
 * it builds one of four view kinds by floatBallType and adds it to the decor view under viewTag.
 * Any activity held in activityRefs suppresses the ball while it is the current page, and it stays
 * suppressed until it is unregistered.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.FloatPrivilegeInfoBean;
import com.melrovel.fu.model.privilege.PrivilegeSendBean;
import com.melrovel.fu.ui.OnFloatDragListener;
import com.melrovel.fu.ui.floatball.FloatAllowanceView;
import com.melrovel.fu.ui.floatball.FloatPrivilegeView;
import com.melrovel.fu.ui.floatball.FloatSuperWelfareView;
import com.melrovel.fu.ui.floatball.FloatYqpCardView;
import com.melrovel.fu.utils.magicwindow.HuaweiMagicHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatPrivilegeManager {
    private static volatile FloatPrivilegeManager instance;
    /**
     * Tag that marks the ball in the decor view; removeFloatView, notifyVisibilityChanged and
     * setFloatViewVisibility find the ball only through it.
     */
    private String viewTag = FloatPrivilegeView.class.getSimpleName();
    /**
     * While the current activity appears in this list, refreshFloatView removes the ball instead
     * of requesting one; cleared references are pruned lazily during lookups.
     */
    private List<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * The page that hosts the ball; held weakly, so a finished page does not stay reachable
     * through the singleton.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Page id sent with both requests; an empty value makes refreshFloatView remove the ball.
     */
    private String pageId;
    /**
     * Type ("0" to "4") of the last ball built; isFloatShowingFor and the card click tracking read
     * it.
     */
    private String ballType;

    /**
     * Request tag: the float info request is posted with it, so Net.cancelRequests(className)
     * drops a pending response before it can add a stale ball.
     */
    private String className = FloatPrivilegeManager.class.getName();
    private boolean floatShowing = false;
    private OnFloatVisibleChangeListener visibleChangeListener;

    public interface OnFloatVisibleChangeListener {
        void onFloatVisibleChanged(boolean visible);
    }


    /**
     * Registration is needed for onRefreshPrivilegeEvent to receive events.
     */
    private FloatPrivilegeManager() {
        EventBusUtil.register(this);
    }

    /**
     * Creates the instance lazily on the first call.
     */
    public static FloatPrivilegeManager getInstance() {
        if (instance == null) {
            synchronized (FloatPrivilegeManager.class) {
                instance = new FloatPrivilegeManager();
            }
        }
        return instance;
    }

    /**
     * The page id is read from the activity as entered, and the ball is hosted on the activity
     * that resolveMainActivity returns. The call cancels requests from the previous page before
     * choosing how to refresh.
     */
    public void onPageEnter(Activity activity) {
        if (activity == null) {
            return;
        }
        pageId = HuaweiMagicHelper.getBiPageId2(activity);
        activity = HuaweiMagicHelper.resolveMainActivity(activity);
        activityRef = new WeakReference<>(activity);
        Net.cancelRequests(className);
        // For a non-main page that supplies BI params, pageId is replaced by getBiPageId, and the
        // refresh then runs on activityRef, which is this same resolved activity.
        if (!isMainActivity(activity) && activity instanceof IBiParamSource) {
            updateFromBiSource((IBiParamSource) activity);
        } else {
            refreshFloatView(activity);
        }
    }

    /**
     * A null source clears pageId, so the refresh that follows only removes the ball.
     */
    public void updateFromBiSource(IBiParamSource source) {
        if (source != null) {
            pageId = source.getBiPageId();
        } else {
            pageId = "";
        }
        refreshFloatView(getCurrentActivity());
    }


    /**
     * When logged out, this does nothing and sends no request.
     */
    public void requestPrivilege(String pageId) {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            return;
        }
        sendPrivilege(pageId);
    }

    /**
     * Reports the page id and the registration flag to PRIVILEGE_SEND; isRegisted falls back to
     * "1" when there is no user info or the field is empty. A failure is ignored and leaves the
     * ball as it is.
     */
    private void sendPrivilege(String pageId) {
        UserInfo info = LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo();
        String isReg = "1";
        if (info != null && !TextUtils.isEmpty(info.isRegistered)) {
            isReg = info.isRegistered;
        }
        TextSignParams params = new TextSignParams();
        params.put("isRegisted", isReg);
        params.put("pageId", pageId);
        Net.post(API.PRIVILEGE_SEND, params, new GsonCallback2<PrivilegeSendBean>(PrivilegeSendBean.class) {
            @Override
            public void onSuccess(PrivilegeSendBean bean) throws Exception {
                // The toast and the router jump need both a live current page and a bean. The ball
                // refresh runs even without them, and refreshFloatView returns at once for a null
                // page.
                Activity act = getCurrentActivity();
                if (act != null && bean != null) {
                    if (!TextUtils.isEmpty(bean.receivingStatusToast)) {
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), bean.receivingStatusToast).show();
                    }
                    if (!TextUtils.isEmpty(bean.routerUrl)) {
                        Utils.getRouterUtils().openUrl(act, bean.routerUrl);
                    }
                }
                refreshFloatView(act);
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        });
    }


    /**
     * Each call replaces the ball: stale requests are cancelled and the old view is removed before
     * the new request. The ball therefore disappears at once and reappears only if the response
     * still qualifies.
     */
    private void refreshFloatView(Activity activity) {
        if (activity == null) {
            return;
        }

        // This checks the page from getCurrentActivity, not the argument, against activityRefs, so
        // a registered current page hides the ball on the passed activity.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()
                || TextUtils.isEmpty(pageId)
                || !isActivityUnregistered()) {
            removeFloatView(activity);
            Net.cancelRequests(className);
            return;
        }


        // 先取消之前的浮球网络请求
        Net.cancelRequests(className);

        // 立即隐藏之前的浮球
        removeFloatView(activity);

        // The request uses only pageId; the response callback reads the field again, so a page
        // change while the request is in flight is seen there.
        TextSignParams params = new TextSignParams();
        params.put("pageId", pageId);
        Net.postWithTag(API.FLOAT_PRIVILEGE_INFO, params, new GsonCallback2<FloatPrivilegeInfoBean>(FloatPrivilegeInfoBean.class) {
            @Override
            public void onSuccess(FloatPrivilegeInfoBean bean) throws Exception {
                // Runs first on every response, even when no ball is then shown.
                FloatLoginManager.getInstance().setShowing(false);
                // Login, pageId and registration can change while the request is in flight, so
                // they are checked again before anything is added.
                if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()
                        || TextUtils.isEmpty(pageId)
                        || !isActivityUnregistered()) {
                    removeFloatView(activity);
                    floatShowing = false;
                    return;
                }
                // A ball appears only when isShowPrivalegeFloat is "1" and the host page is not
                // destroyed.
                if (bean == null || !"1".equals(bean.isShowPrivalegeFloat) || activity.isDestroyed()) {
                    floatShowing = false;
                    return;
                }

                // localEndTime becomes a deadline on the elapsedRealtime clock, which stays
                // unaffected by wall-clock changes.
                computeLocalEndTime(bean);
                // Type "3" cannot be shown without a routerUrl.
                if ("3".equals(bean.floatBallType) && TextUtils.isEmpty(bean.routerUrl)) {
                    floatShowing = false;
                    return;
                }
                // Types "3" and "4" skip the deadline check. Other types are dropped once the
                // deadline has passed; for example, a deadline of 1,060,000 checked at elapsed
                // 1,070,000 shows nothing.
                if (!"3".equals(bean.floatBallType) && !"4".equals(bean.floatBallType) && bean.localEndTime < SystemClock.elapsedRealtime()) {
                    floatShowing = false;
                    return;
                }

                // 再次移除之前的浮球
                removeFloatView(activity);

                // An empty or unknown floatBallType gives null; floatShowing is then left
                // unchanged.
                View view = createFloatView(bean, activity);
                if (view == null) {
                    return;
                }
                view.setTag(viewTag);
                view.setOnTouchListener(new OnFloatDragListener());
                // The ball is added straight to the window's decor FrameLayout, so it floats above
                // the page content.
                FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
                // 浮球顶部位于屏幕高度的 68% 处
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // For example, a screen height of 2400 px gives topMargin 1632.
                params.topMargin = (int) (BYSystemHelper.getScreenHeight(BYApplication.getAppContext()) * 0.68);
                rootView.addView(view, params);
                // Listeners get visibility from the decor view search, so this call does not
                // depend on the floatShowing assignment after it.
                notifyVisibilityChanged();
                floatShowing = true;

                AlertPrivilegeManager.getInstance().hideAlert();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // After a failure the old ball has already been removed, so this reports whatever
                // tagged view the current page still holds.
                notifyVisibilityChanged();
            }
        }, className);
    }

    /**
     * remainTime is treated as milliseconds: "60000" at elapsed 1,000,000 gives 1,060,000. A
     * missing or non-numeric value throws, and the exception is swallowed, leaving localEndTime as
     * it was.
     */
    private void computeLocalEndTime(FloatPrivilegeInfoBean bean) {
        try {
            bean.localEndTime = SystemClock.elapsedRealtime() + Long.valueOf(bean.remainTime);
        } catch (Exception e) {
        }
    }

    /**
     * The visible state comes from searching the current page's decor view for viewTag, and it is
     * false when there is no current page.
     */
    private void notifyVisibilityChanged() {
        if (visibleChangeListener != null) {
            boolean isAdd = false;
            if (getCurrentActivity() != null) {
                isAdd = getCurrentActivity().getWindow().getDecorView().findViewWithTag(viewTag) != null;
            }
            visibleChangeListener.onFloatVisibleChanged(isAdd);
        }
    }

    /**
     * ballType is updated only for a recognised type. Types "1" and "2" build the same card, and
     * only its click tracking tells them apart.
     */
    @Nullable
    private View createFloatView(final FloatPrivilegeInfoBean bean, final Activity activity) {
        if (TextUtils.isEmpty(bean.floatBallType)) {
            return null;
        }
        View view = null;
        switch (bean.floatBallType) {
            case "0":
                ballType = "0";
                view = createPrivilegeView(bean, activity);
                break;
            case "1":
                ballType = "1";
                FloatYqpCardView card = createYqpCard(bean, activity);
                view = card;
                break;
            case "2":
                ballType = "2";
                FloatYqpCardView card2 = createYqpCard(bean, activity);
                view = card2;
                break;
            case "3":
                ballType = "3";
                FloatSuperWelfareView superView = createSuperWelfareView(bean, activity);
                view = superView;
                break;
            case "4":
                ballType = "4";
                FloatAllowanceView allowanceView = createAllowanceView(bean, activity);
                view = allowanceView;
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Clicks track an event with the host activity cast as the BI source, then open routerUrl when
     * it is present; expiry asks for a fresh ball on the current page.
     */
    private FloatAllowanceView createAllowanceView(final FloatPrivilegeInfoBean bean, final Activity activity) {
        FloatAllowanceView.Builder builder = new FloatAllowanceView.Builder(activity);
        builder.setClickListener(new FloatAllowanceView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getBiUtils().getUbUtils().trackUb("shouye_jintiefuqiu", null, (IBiParamSource) activity);
                if (!TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(activity, bean.routerUrl);
                }
            }
        });
        builder.setExpireListener(new FloatAllowanceView.OnAllowanceExpireListener() {
            @Override
            public void onExpire() {
                refreshFloatView(getCurrentActivity());
            }
        });
        return builder.build(bean);
    }

    /**
     * The show event is tracked each time this view is built, which happens on every successful
     * refresh of type "3".
     */
    private FloatSuperWelfareView createSuperWelfareView(final FloatPrivilegeInfoBean bean, final Activity activity) {
        FloatSuperWelfareView.Builder builder = new FloatSuperWelfareView.Builder(activity);
        builder.setClickListener(new FloatSuperWelfareView.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(activity, bean.routerUrl);
                }
                Utils.getBiUtils().getUbUtils().trackUb("dyfl_main.event_entry_button", "", getCurrentActivity() instanceof IBiParamSource ? (IBiParamSource) getCurrentActivity() : null);
            }

        });
        FloatSuperWelfareView welfareView = builder.build(bean);
        Utils.getBiUtils().getUbUtils().trackUb("dyfl_main.event_entry_show", "", getCurrentActivity() instanceof IBiParamSource ? (IBiParamSource) getCurrentActivity() : null);
        return welfareView;
    }

    /**
     * On expiry a new request is made only while the page that owns this view is still current, so
     * an old view cannot refresh a different page.
     */
    private FloatPrivilegeView createPrivilegeView(final FloatPrivilegeInfoBean bean, final Activity activity) {
        FloatPrivilegeView privilegeView = new FloatPrivilegeView(activity);
        privilegeView.setOnPrivilegeExpireListener(new FloatPrivilegeView.OnPrivilegeExpireListener() {
            @Override
            public void onExpire() {
                if (getCurrentActivity() == activity) {
                    refreshFloatView(activity);
                }
            }
        });
        privilegeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click handling is wrapped in enter and exit instrumentation calls so the
                // monitoring agent can time the click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(activity, bean.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        privilegeView.setData(bean);
        return privilegeView;
    }

    /**
     * Expiry of a card only removes the ball from the current page without a new request, and it
     * leaves floatShowing unchanged.
     */
    private FloatYqpCardView createYqpCard(final FloatPrivilegeInfoBean bean, final Activity activity) {
        FloatYqpCardView.Builder builder = new FloatYqpCardView.Builder(activity);
        builder.setExpireListener(new FloatYqpCardView.OnPrivilegeExpireListener() {
            @Override
            public void onExpire() {
                removeFloatView(getCurrentActivity());
            }
        });
        builder.setClickListener(new FloatYqpCardView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(activity, bean.routerUrl);
                }
                // ballType is read at click time, so the tracked event follows the type of the
                // most recently built ball.
                if ("1".equals(ballType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("yqp_page.event_ktball_button", null, getCurrentActivity() instanceof IBiParamSource ? (IBiParamSource) getCurrentActivity() : null);
                } else if ("2".equals(ballType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("yqp_page.event_ctball_button", null, getCurrentActivity() instanceof IBiParamSource ? (IBiParamSource) getCurrentActivity() : null);
                }
            }
        });
        return builder.build(bean);
    }

    /**
     * Duplicates are kept, and removeActivityRef drops only one match per call, so each
     * registration needs its own unregister. Registering the current page makes its refresh remove
     * the ball.
     */
    public void registerActivity(Activity activity) {
        activityRefs.add(new WeakReference<>(activity));
        if (getCurrentActivity() == activity) {
            refreshFloatView(activity);
        }
    }

    /**
     * When the current page leaves the list, its refresh can request a ball again.
     */
    public void unregisterActivity(Activity activity) {
        removeActivityRef(activity);
        if (getCurrentActivity() == activity) {
            refreshFloatView(activity);
        }
    }

    /**
     * Returns null after clearActivityRef or once the page has been garbage-collected.
     */
    private Activity getCurrentActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Removes cleared references found before the first match, and that match itself; references
     * after the match are left for a later pass.
     */
    private void removeActivityRef(Activity activity) {
        List<WeakReference<Activity>> needRemove = new ArrayList<>();
        for (WeakReference<Activity> activityRef : activityRefs) {
            if (activityRef.get() == null) {
                needRemove.add(activityRef);
            } else if (activityRef.get() == activity) {
                needRemove.add(activityRef);
                break;
            }
        }
        activityRefs.removeAll(needRemove);
    }

    /**
     * A null activity matches no entry, because cleared references go to the prune branch, so the
     * result is false.
     */
    private boolean isActivityRegistered(Activity activity) {
        List<WeakReference<Activity>> needRemove = new ArrayList<>();
        boolean isRegistered = false;
        for (WeakReference<Activity> actRef : activityRefs) {
            if (actRef.get() == null) {
                needRemove.add(actRef);
            } else if (actRef.get() == activity) {
                isRegistered = true;
                break;
            }
        }
        activityRefs.removeAll(needRemove);
        return isRegistered;
    }

    /**
     * refreshFloatView shows a ball only when this is true, that is, when the current page is not
     * in activityRefs.
     */
    private boolean isActivityUnregistered() {
        return !isActivityRegistered(getCurrentActivity());
    }

    /**
     * Removes only the first view found with viewTag; a null activity is ignored.
     */
    private void removeFloatView(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        View oldView = rootView.findViewWithTag(viewTag);
        if (oldView != null) {
            rootView.removeView(oldView);
        }
    }

    /**
     * After this call, refreshes that go through getCurrentActivity return without doing anything.
     */
    public void clearActivityRef() {
        activityRef = null;
    }

    /**
     * Posting this on EventBus makes the current page refresh its ball on the main thread.
     */
    public static class RefreshFloatPrivilegeEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPrivilegeEvent(RefreshFloatPrivilegeEvent event) {
        refreshFloatView(getCurrentActivity());
    }


    private boolean isMainActivity(Activity activity) {
        if (activity instanceof ActivityMain) {
            return true;
        }
        return false;
    }

    public boolean isFloatShowing() {
        return floatShowing;
    }

    /**
     * Lets callers override the flag; the flag is not checked against the decor view.
     */
    public void setFloatShowing(boolean floatShowing) {
        this.floatShowing = floatShowing;
    }

    /**
     * Before any ball has been built, the plain flag is returned. After that, the flag counts only
     * for a matching type: with ballType "3", a query for "0" gives false.
     */
    public boolean isFloatShowingFor(String ballType) {
        if (TextUtils.isEmpty(this.ballType)) {
            return floatShowing;
        }
        if (this.ballType.equals(ballType)) {
            return floatShowing;
        }
        return false;
    }

    /**
     * While another dialog is on screen the float on that page is hidden; {@link #onDialogDismiss}
     * shows it again. The float sits on the page resolveMainActivity gives, as in onPageEnter.
     */
    public void onDialogShow(Activity activity) {
        setFloatViewVisibility(activity, View.GONE);
    }

    public void onDialogDismiss(Activity activity) {
        setFloatViewVisibility(activity, View.VISIBLE);
    }

    /**
     * The view is hidden, not removed, so floatShowing stays as it was. A refresh while the ball
     * is GONE replaces it with a new view, which is visible.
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
