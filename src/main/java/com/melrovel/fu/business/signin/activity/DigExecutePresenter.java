/*
 * Drives the treasure-dig execute screen by sending two signed POST requests and passing each
 * outcome to the view. loadPage fetches page data: the result either forwards to a URL, shows the
 * page and starts the opening animation, or clears the page, and the rule text is kept for later.
 * onDigClick gates a dig on login, an idle secondary animation and network, then tells the view to
 * continue. onDigFinished, once called, requests the dig result and picks the view's reaction by
 * status. Every failure path falls back to a fail message plus the start animation, or to a null
 * page.
 */
package com.melrovel.fu.business.signin.activity;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.business.signin.model.DigExecuteBean;
import com.melrovel.fu.business.signin.model.ExecutePageDataBean;
import com.melrovel.fu.business.signin.util.DigExecuteAnimatorManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class DigExecutePresenter implements DigExecuteContract.IPresenter {

    /**
     * The activity supplies the context for toasts, login, network checks and request tags; the
     * view receives every outcome and is null-checked before each use.
     */
    private DigExecuteActivity activity;
    private DigExecuteContract.IView view;
    /**
     * Rule text from the last page-data response that had a non-empty one. It stays null until
     * then, so a rule tap before loading passes null to the dialog.
     */
    private String ruleText;

    public DigExecutePresenter(DigExecuteActivity activity, DigExecuteContract.IView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Maps the dig status. "1" hands the bean to onRouterReady and plays the mound animation, and
     * "2" opens the router directly. An empty or unknown status, a null bean or a failed call all
     * show the fail message and replay the start animation, so the user can try again.
     */
    private void requestDigState() {
        TextSignParams params = new TextSignParams();

        Net.postWithTag(API.DIG_EXECUTE, params,
                new GsonCallback2<DigExecuteBean>(DigExecuteBean.class) {

                    @Override
                    public void onSuccess(DigExecuteBean digExecuteBean) throws Exception {
                        if (view != null && digExecuteBean != null) {
                            if (TextUtils.isEmpty(digExecuteBean.status)) {
                                // 挖宝失败，弹出失败弹框
                                view.showFailMessage(digExecuteBean);
                                view.playDigStartAnimation();
                            } else if ("1".equals(digExecuteBean.status)) {
                                view.onRouterReady(digExecuteBean);
                                view.playMoundAnimation();
                            } else if ("2".equals(digExecuteBean.status)) {
                                view.openRouter(digExecuteBean);
                            } else {
                                // 挖宝失败，弹出失败弹框
                                view.showFailMessage(digExecuteBean);
                                view.playDigStartAnimation();
                            }
                        } else if (view != null) {
                            // 挖宝失败，弹出失败弹框
                            view.showFailMessage(null);
                            view.playDigStartAnimation();
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        // The server message is toasted only when present; the fail dialog is
                        // shown with null either way.
                        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                            BYMyToast.makeShortToast(activity, byError.getMessage()).show();
                        }
                        if (view != null) {
                            // 挖宝失败，弹出失败弹框
                            view.showFailMessage(null);
                            view.playDigStartAnimation();
                        }
                    }


                }, activity.getTag());
    }

    /**
     * Checks run in order and each one stops the tap. A logged-out user is sent to login with
     * request code 13, and a tap while the shared secondary animator set is started is silently
     * ignored. With no network, a toast is shown. Only after all checks pass is the tap tracked
     * and the view told to go on.
     */
    private void performDig() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult(activity, 13);
            return;
        }

        // 当running，不做任何处理
        if (DigExecuteAnimatorManager.getInstance().secondaryAnimatorSet != null && DigExecuteAnimatorManager.getInstance().secondaryAnimatorSet.isStarted()) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        Utils.getBiUtils().getUbUtils().trackUb("qiandao_do.event_do_button", null, activity);
        if (view != null) {
            view.onDigAnimationEnd();
        }
    }

    /**
     * Maps isDigged. "1" forwards to routerUrl, and "0" shows the page and plays the start
     * animation. Any other value, a null bean or a failed call shows a null page.
     */
    private void requestPageData() {
        TextSignParams params = new TextSignParams();


        Net.postWithTag(API.DIG_EXECUTE_PAGE_DATA, params,
                new GsonCallback2<ExecutePageDataBean>(ExecutePageDataBean.class) {

                    @Override
                    public void onSuccess(ExecutePageDataBean executePageDataBean) throws Exception {
                        if (view != null && executePageDataBean != null) {
                            if (!TextUtils.isEmpty(executePageDataBean.isDigged)) {
                                if ("1".equals(executePageDataBean.isDigged)) {
                                    // 已经挖宝，跳转到 routerUrl
                                    view.openRouterUrl(executePageDataBean.routerUrl);
                                } else if ("0".equals(executePageDataBean.isDigged)) {
                                    // 未挖宝，显示执行页面
                                    view.showPageData(executePageDataBean);
                                    view.playDigStartAnimation();

                                } else {
                                    view.showPageData((ExecutePageDataBean) null);
                                }
                            } else {
                                view.showPageData((ExecutePageDataBean) null);
                            }
                            // Taken from any non-null response, even one that forwarded away; an
                            // empty value keeps the previous text.
                            if (!TextUtils.isEmpty(executePageDataBean.activityRuleText)) {
                                ruleText = executePageDataBean.activityRuleText;
                            }

                        } else if (view != null) {
                            view.showPageData((ExecutePageDataBean) null);
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                            BYMyToast.makeShortToast(activity, byError.getMessage()).show();
                        }
                        if (view != null) {
                            view.showPageData((ExecutePageDataBean) null);
                        }
                    }


                }, activity.getTag());
    }

    @Override
    public void loadPage() {
        requestPageData();
    }

    @Override
    public void onDigClick() {
        performDig();
    }

    @Override
    public void onDigFinished() {

        requestDigState();
    }

    @Override
    public void onRuleClick() {
        // Unlike the rule text itself, which is already held locally, the rule tap still requires
        // network before showing the dialog.
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if (view != null) {
            Utils.getBiUtils().getUbUtils().trackUb("qiandao_do.event_rule_button", null, activity);
            view.showRuleDialog(ruleText);
        }
    }
}
