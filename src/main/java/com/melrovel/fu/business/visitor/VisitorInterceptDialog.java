/*
 * Shows a centred, dimmed dialog with a given background bitmap and a close button. When the
 * model's remaining time is not "0", it also shows a countdown that closes the dialog when it runs
 * out. A tap on the background reads alertType, routerType and rewardType to decide the next step.
 * That step is one of: open a URL, ask the server for coupon-pack status first, start login,
 * request a privilege route, or run an identity check or lottery through
 * HomeDialogVisitorChangeHelper. Exposure and click tracking fire only for router type "1" on one
 * specific page id from the container given to setPageContainer.
 */
package com.melrovel.fu.business.visitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.visitor.model.VisitorInterceptModel;
import com.melrovel.fu.business.visitor.utils.HomeDialogVisitorChangeHelper;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.LoginEntryRouteBean;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;

public class VisitorInterceptDialog extends Dialog {

    /**
     * Sent as the alert id in the coupon-pack status request.
     */
    private String sourceId;
    private VisitorInterceptModel model;
    private Bitmap bgBitmap;
    private CircleImageView avatarImage;
    private TextView nameText;
    private ImageView closeButton;
    private ImageView bgImage;
    private TextView countDownText;
    private Activity activity;
    private BYCountDownTimer countDownTimer;
    /**
     * Passed as the trailing argument to this dialog's network calls and to requestPrivilegeRoute.
     */
    private String source;

    /**
     * 曝光弹窗专用 bi统计接口
     */
    private IPageContainer pageContainer;

    public VisitorInterceptDialog(@NonNull Context context, VisitorInterceptModel model, Bitmap bgBitmap, String sourceId, String source) {
        super(context, R.style.TransparentDialog);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        this.activity = (Activity) context;
        this.model = model;
        this.sourceId = sourceId;
        this.bgBitmap = bgBitmap;
        this.source = source;
    }

    @Override
    public void dismiss() {
        // cancel, the close button and the timer's onFinish all end up here, so the timer is
        // stopped on every close path.
        super.dismiss();
        if (countDownTimer != null){
            countDownTimer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_intercept_pop);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            window.setDimAmount((float) 0.6);
        }

        closeButton = (ImageView) findViewById(R.id.iv_close);
        bgImage = (ImageView) findViewById(R.id.iv_visitor_dialog_bg);
        countDownText = (TextView) findViewById(R.id.tv_visitor_dialog_count_down);
        avatarImage = (CircleImageView) findViewById(R.id.civ_visitor_dialog_avatar);
        nameText = (TextView) findViewById(R.id.tv_visitor_dialog_name);

        // The supplied bitmap is shown as it is; it is also the tap target for handleBgClick.
        bgImage.setImageBitmap(bgBitmap);

        closeButton.setOnClickListener(v -> cancel());
        bgImage.setOnClickListener(v -> handleBgClick());

        setupCountDown();
    }

    @Override
    public void show() {
        super.show();
        // Tracking runs after super.show, and only when the model is non-null, its router type is
        // "1" and the container's page id matches.
        if(model != null && "1".equals(model.routerType)){
            // 只有引导券包时才埋点
            if(pageContainer != null && pageContainer.getBiParamSource() != null && "9-100017-500287".equals(pageContainer.getBiParamSource().getBiPageId())){
                // The activity is passed as the tracking source only if it implements
                // IBiParamSource, otherwise null.
                Utils.getBiUtils().getExpUtils().trackSpot(bgImage, model.routerUrl, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            }
        }
    }

    private void setupCountDown(){
        // A null model hides the countdown; besides that, only the exact string "0" hides it, so
        // any other value, null included, goes to BYCountDownTimer.
        if(model != null && !"0".equals(model.alertLeftTime)){
            countDownText.setVisibility(View.VISIBLE);
            countDownTimer = new BYCountDownTimer(model.alertLeftTime) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                    String hourString = hour;
                    // When a day value is present and is neither "0" nor "00", days are folded
                    // into the hour part by formatHours; otherwise the hour string is used as
                    // given.
                    if (!TextUtils.isEmpty(day) && !"0".equals(day) & !"00".equals(day)) {
                        hourString = BYCountDownTimer.formatHours(day, hour);
                    }
                    countDownText.setText(String.format("%1$s : %2$s : %3$s . %4$s 后过期", hourString, minute, second, millisecond));
                }

                @Override
                public void onFinish() {
                    // Checking isShowing keeps a finish that comes after the dialog has closed
                    // from dismissing again.
                    if(VisitorInterceptDialog.this.isShowing()){
                        VisitorInterceptDialog.this.dismiss();
                    }
                }
            };
            countDownTimer.start();
        } else {
            countDownText.setVisibility(View.GONE);
        }
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    private void handleBgClick(){
        // With no model there is nothing to route, so the dialog just closes.
        if(model == null){
            cancel();
            return;
        }
        // alertType "0" opens the model URL if there is one, with no further step, and then falls
        // through to cancel.
        if("0".equals(model.alertType)){//直接关闭弹框
            if(!TextUtils.isEmpty(model.routerUrl)){
                Utils.getRouterUtils().openUrl(activity, model.routerUrl);
            }
        } else {//需要弹框后续交互
            // Coupon pack: the server status decides later whether to route or to show a toast.
            if("1".equals(model.routerType)){//优惠券包
                requestXBuyStatus(model.routerType, model.alertType, sourceId, model.popNumber);
            } else {
                routeReward(model.routerType, "");
            }
        }
        // Every non-null-model branch reaches this cancel right after starting its route or
        // request, so network callbacks arrive after the dialog has closed.
        cancel();
        // bi统计
        if(model!= null && "1".equals(model.routerType)){
            // 只有引导券包时才埋点
            if(pageContainer != null && pageContainer.getBiParamSource() != null && "9-100017-500287".equals(pageContainer.getBiParamSource().getBiPageId())) {
                Utils.getBiUtils().getUbUtils().trackUb("couponsuc_window_xbuy_entrance", "type=" + 1, pageContainer.getBiParamSource());
            }
        }
    }

    /**
     * For router type "1" the given URL, the one from the status response, replaces
     * model.routerUrl before rewardType picks the branch.
     */
    private void routeReward(String routerType, String routerUrl){
        if("1".equals(routerType)){
            model.routerUrl = routerUrl;
        }
        if("1".equals(model.rewardType)){//红包
            // Logged in: request the privilege route now. Otherwise open login with a request code
            // that identifies this dialog's flow.
            if(LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()){
                requestPrivilegeRoute(activity, model.routerUrl, model.alertType, model.popNumber, this.source);
            } else {
                Postcard postcard = ARouter.getInstance().build("/account/account/login");
                postcard.withString("hideRedBagTip", "1");
                postcard.navigation(activity, BYBaseActivity.REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG);
            }
        }else if("5".equals(model.rewardType)){
            // The check type, URL and alert type are stored on the shared helper before either
            // branch, so they are there whether the lottery runs now or after login returns.
            HomeDialogVisitorChangeHelper.getInstance().setParams(model.identityCheckType, model.routerUrl, model.alertType);
            if(LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()){
                HomeDialogVisitorChangeHelper.getInstance().requestHookLottery(activity);
            }else{
                Postcard postcard = ARouter.getInstance().build("/account/account/login");
                postcard.withString("hideRedBagTip", "1");
                postcard.navigation(activity, BYBaseActivity.REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG_HOOK_LOTTERY_CARD);
            }
        }else {//跳转
            HomeDialogVisitorChangeHelper.getInstance().setParams(model.identityCheckType, model.routerUrl, model.alertType);
            // The identity check runs only for a logged-in user with a non-zero identityCheckType;
            // otherwise the URL opens, else the toast shows, else nothing happens.
            if(LoginUser.getInstance(BYApplication.getContext()).isLoggedIn() && model.identityCheckType != 0){
                HomeDialogVisitorChangeHelper.getInstance().checkIdentity(activity);
            } else {
                if(!TextUtils.isEmpty(model.routerUrl)){
                    Utils.getRouterUtils().openUrl(activity, model.routerUrl);
                } else if(!TextUtils.isEmpty(model.toastStr)){
                    BYMyToast.makeShortToast(getContext(), model.toastStr).show();
                }
            }
        }
    }

    private void requestXBuyStatus(final String routerType, String type, String alertId, String popNumber){
        // The request carries routerType, the alert type, sourceId as the alert id and popNumber.
        NetApi.getRouterPopup("2", routerType, type, alertId, popNumber, new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
            @Override
            public void onSuccess(XBuyStatusBean t) {
                if(t != null){
                    // Status "1" routes with the URL the server returned; any other status shows
                    // the server's toast text.
                    if("1".equals(t.status)){
                        VisitorInterceptDialog.this.routeReward(routerType, t.routerUrl);
                    } else {
                        BYMyToast.makeShortToast(VisitorInterceptDialog.this.getContext(), t.toast).show();
                    }
                }
                VisitorInterceptDialog.this.cancel();
            }

            @Override
            public void onFail(BYError error) {
                if(error != null){
                    BYMyToast.makeShortToast(VisitorInterceptDialog.this.getContext(), error.getMessage()).show();
                }
                VisitorInterceptDialog.this.cancel();
            }
        }, source);
    }
    /**
     * Static so it can be called without a dialog instance; it returns quietly when the user is
     * not logged in, and the request body's source is the fixed "1" rather than the source
     * argument.
     */
    public static void requestPrivilegeRoute(final Activity activity, final String url, String type, String popNumber, String source){
        LoginUser loginUser = LoginUser.getInstance(BYApplication.getContext());
        if(!loginUser.isLoggedIn()){
            return;
        }

        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("type", type);
        textSignParams.put("popNumber", popNumber);
        textSignParams.put("source", "1");
        textSignParams.put("routerUrl", url);

        Net.postWithTag(API.LOGIN_ENTRY_ROUTE, textSignParams, new GsonCallback2<LoginEntryRouteBean>(LoginEntryRouteBean.class) {
            @Override
            public void onSuccess(LoginEntryRouteBean t) throws Exception {
                if(t == null){
                    return;
                }

                // The toast and the route are independent; either one may be empty and is then
                // skipped.
                if(!TextUtils.isEmpty(t.privilegeText)){
                    BYMyToast.makeShortToast(BYApplication.getContext(), t.privilegeText).show();
                }

                if(!TextUtils.isEmpty(t.routerUrl)){
                    Utils.getRouterUtils().openUrl(activity, t.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(!TextUtils.isEmpty(error.getMessage())){
                    BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                }
            }
        }, source);
    }
}
