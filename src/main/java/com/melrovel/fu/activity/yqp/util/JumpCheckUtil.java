/*
 * Runs a chain of checks before opening a group-buy router URL: login, then, only on the
 * join-group channel page, a design validity request, then a held-card query, and if needed an
 * exchange query with a confirm dialog and an exchange confirmation. Each step is a static method
 * that re-reads the activity from the weak reference and stops when it is gone or finishing, so a
 * late network reply after the page closes does nothing. Every network step shows the shared
 * loading bar first and hides it in both callbacks; failures only toast the server message.
 * Requests carry the activity's net tag when it is a BYBaseActivity.
 */
package com.melrovel.fu.activity.yqp.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.yqp.JoinGroupChannelPageActivity;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JumpCheckUtil {
    /**
     * Entry point; the caller keeps ownership of the activity through the weak reference.
     */
    public static void jumpWithCheck(WeakReference<Activity> activityRef, final BYLoadingProgressBar loadingProgressBar,
                                     final String designId, final String golBuyRouterUrl, final String type, final String isPreChannel){
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        checkLoginAndJump(activityRef, loadingProgressBar, designId, golBuyRouterUrl, type, isPreChannel);
    }

    private static void checkLoginAndJump(final WeakReference<Activity> activityRef, final BYLoadingProgressBar loadingProgressBar,
                                         final String designId, final String golBuyRouterUrl, final String type, final String isPreChannel){
        Activity activity = activityRef.get();
        if(activity == null || activity.isFinishing()){
            return;
        }
        // When not logged in, only the login screen is started; the chain is not resumed here
        // after login.
        boolean isLogin = LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn();
        //check1:登录检查
        if(!isLogin){
            LoginActivity.startLoginForResult(activity, BYBaseActivity.REQUEST_LOGIN);
        }else{
            //check2:页面有效性
            checkPageAndJump(activityRef, loadingProgressBar, designId, golBuyRouterUrl, type, isPreChannel);
        }
    }
    private static void checkPageAndJump(final WeakReference<Activity> activityRef, final BYLoadingProgressBar loadingProgressBar,
                                         final String designId, final String golBuyRouterUrl, final String type, final String isPreChannel){
        Activity activity = activityRef.get();
        if(activity == null || activity.isFinishing()){
            return;
        }
        // Only JoinGroupChannelPageActivity validates the design first; any other activity goes
        // straight to the held-card check.
        if(activity != null && activity instanceof JoinGroupChannelPageActivity){
            //check页面有效性
            loadingProgressBar.setVisibility(View.VISIBLE);
            NetApi.checkDesign(designId, "",
                    new GsonCallback2<JSONObject>(JSONObject.class) {

                        @Override
                        public void onSuccess(JSONObject data) throws Exception {
                            loadingProgressBar.setVisibility(View.GONE);
                            // Success needs no field from the response; reaching onSuccess is
                            // enough to continue.
                            checkHoldCard(activityRef, loadingProgressBar, designId, golBuyRouterUrl, type, isPreChannel);
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            loadingProgressBar.setVisibility(View.GONE);
                            if(error != null && !TextUtils.isEmpty(error.getMessage())){
                                BYMyToast.makeShortToast(activity, error.getMessage()).show();
                            }
                        }
                    }, (activity instanceof BYBaseActivity) ? ((BYBaseActivity)activity).getNetTag(): "");
        } else {
            checkHoldCard(activityRef, loadingProgressBar, designId, golBuyRouterUrl, type, isPreChannel);
        }
    }

    /**
     * 校验是否已持有卡
     */
    private static void checkHoldCard(final WeakReference<Activity> activityRef, final BYLoadingProgressBar loadingProgressBar,
                                      final String designId, final String golBuyRouterUrl, final String type, final String isPreChannel) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // type selects the channel source: "JoinGroupChannel" gives "1", "WholeGroupChannel" gives
        // "2"; any other value, null included, throws before any request.
        String channelSource = null;
        if ("JoinGroupChannel".equals(type)) {
            channelSource = "1";
        } else if ("WholeGroupChannel".equals(type)) {
            channelSource = "2";
        }
        if (TextUtils.isEmpty(channelSource)) {
            throw new RuntimeException("type must not be empty");
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        NetApi.queryHoldCard(channelSource, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                loadingProgressBar.setVisibility(View.GONE);
                // A null response hides the loading bar and ends the chain silently.
                if (data != null) {
                    String holdCard = data.optString("holdCard");
                    // A pre-channel join-group request opens the URL without looking at holdCard.
                    if ("1".equals(isPreChannel) && "JoinGroupChannel".equals(type)) {
                        openRouter(activity, golBuyRouterUrl);
                    } else if ("1".equals(holdCard)) {
                        openRouter(activity, golBuyRouterUrl);
                    } else {
                        checkExchange(activityRef, loadingProgressBar, designId, golBuyRouterUrl, type, isPreChannel);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingProgressBar.setVisibility(View.GONE);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }, ((activity instanceof BYBaseActivity) ? ((BYBaseActivity) activity).getNetTag() : null));
    }

    private static void openRouter(Activity activity, String url) {
        // Does nothing for a null activity or empty URL.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Utils.getRouterUtils().openUrl(activity, url);
    }

    /**
    * 校验是否满足兑换
    */
    private static void checkExchange(final WeakReference<Activity> activityRef, final BYLoadingProgressBar loadingProgressBar,
                                      final String designId, final String golBuyRouterUrl, final String type, final String isPreChannel){
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String channelSource = null;
        if ("JoinGroupChannel".equals(type)) {
            channelSource = "1";
        } else if ("WholeGroupChannel".equals(type)) {
            channelSource = "2";
        }
        if (TextUtils.isEmpty(channelSource)) {
            throw new RuntimeException("type must not be empty");
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The fixed "2" is sent unchanged by this step and by checkRouterJump.
        NetApi.queryExchange(channelSource, "2", new JsonCallback(){
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                loadingProgressBar.setVisibility(View.GONE);
                if (data != null) {
                    String canExchange = data.optString("canExchange");
                    String exchangeTip = data.optString("exchangeTip");
                    String checkExchangeRouter = data.optString("routerUrl");
                    String expRouterUrl = data.optString("expRouterUrl");

                    // An experiment URL is reported with the activity as parameter source only if
                    // it implements IBiParamSource, otherwise with null.
                    if (!TextUtils.isEmpty(expRouterUrl)) {
                        Utils.getBiUtils().getExpUtils().uploadParams((activity instanceof IBiParamSource) ? (IBiParamSource) activity : null, expRouterUrl);
                    }
                    // 可兑换
                    if ("1".equals(canExchange)){
                        CommonTextDialog.Action action = new CommonTextDialog.Action(activity);
                        action.setContent(exchangeTip);
                        action.setLeftButton("关闭", (v) -> {
                            action.dismissDialog();
                        });
                        action.setRightButton("确认", (v) -> {
                            checkRouterJump(activityRef, loadingProgressBar, designId, golBuyRouterUrl, type, isPreChannel);
                            action.dismissDialog();
                        });
                        action.execute();
                    } else {
                        // Not exchangeable: shows the tip if any and opens the server's routerUrl
                        // if one was sent; the group-buy URL is not opened.
                        if (!TextUtils.isEmpty(exchangeTip)) {
                            BYMyToast.makeShortToast(activity, exchangeTip).show();
                        }
                        if (!TextUtils.isEmpty(checkExchangeRouter)) {
                            Utils.getRouterUtils().openUrl(activity, checkExchangeRouter);
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingProgressBar.setVisibility(View.GONE);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }, (activity instanceof BYBaseActivity) ? ((BYBaseActivity)activity).getNetTag(): null);
    }

    private static void checkRouterJump(final WeakReference<Activity> activityRef, final BYLoadingProgressBar loadingProgressBar,
                                        final String designId, final String golBuyRouterUrl, final String type, final String isPreChannel) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String channelSource = null;
        if ("JoinGroupChannel".equals(type)) {
            channelSource = "1";
        } else if ("WholeGroupChannel".equals(type)) {
            channelSource = "2";
        }
        if (TextUtils.isEmpty(channelSource)) {
            throw new RuntimeException("type must not be empty");
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        // golBuyRouterUrl is sent along with the confirmation request.
        NetApi.confirmExchange(channelSource, "2", golBuyRouterUrl, new JsonCallback(){
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                loadingProgressBar.setVisibility(View.GONE);
                if (data != null) {
                    String exchangeTip = data.optString("exchangeTip");
                    if (!TextUtils.isEmpty(exchangeTip)) {
                        BYMyToast.makeShortToast(activity, exchangeTip).show();
                    }
                    // A routerUrl from the server takes precedence; otherwise the original
                    // group-buy URL is opened.
                    String routerUrl = data.optString("routerUrl");
                    if (!TextUtils.isEmpty(routerUrl)) {
                        openRouter(activity, routerUrl);
                    } else {
                        openRouter(activity, golBuyRouterUrl);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingProgressBar.setVisibility(View.GONE);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }, (activity instanceof BYBaseActivity) ? ((BYBaseActivity)activity).getNetTag(): null);
    }

}
