/*
 * Decides, as one step of an action chain, whether to fetch a privilege poster and show it in a
 * dialog. Action.execute checks the home and login state, posts to PRIVILEGE_OBTAIN, and then
 * either creates the dialog or calls proceed(). The dialog is centered and not cancelable. show()
 * loads the poster and registers the host activity with FloatPrivilegeManager, and dismiss()
 * unregisters it. Both clickable views record a BI event, post a refresh event and cancel the
 * dialog; the poster also opens its router URL and shows its toast.
 */
package com.melrovel.fu.activity.privilege.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.PrivilegeObtainBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PrivilegeObtainDialog extends Dialog implements View.OnClickListener {

    private ImageView posterImage;

    private Activity hostActivity;

    private PrivilegeObtainBean privilegeBean;//数据源

    private BYLoadingProgressBar loadingBar;

    /**
     * Private, so instances come only from Action after a successful response.
     */
    private PrivilegeObtainDialog(@NonNull Activity hostActivity) {
        super(hostActivity, R.style.TransparentDialog);
        this.hostActivity = hostActivity;
    }

    /**
     * Must be called before show(), because show() reads the bean through refreshImage.
     */
    private void setPrivilegeBean(PrivilegeObtainBean bean) {
        this.privilegeBean = bean;
    }

    public static class Action extends ActionChain {
        private Activity hostActivity;
        private String source;

        private DialogInterface.OnDismissListener dismissListener;

        /**
         * source is passed as the last argument of Net.postWithTag.
         */
        public Action(Activity hostActivity, String source) {
            this.hostActivity = hostActivity;
            this.source = source;
        }

        /**
         * Returns this for chaining. The listener is attached only if a dialog is actually
         * created.
         */
        public Action setOnDismissListener(DialogInterface.OnDismissListener l) {
            this.dismissListener = l;
            return this;
        }

        @Override
        public void execute() {
            // Requests only when the manager's ready flag is set, or when a logged-in user has the
            // home page visible; otherwise it goes straight to proceed().
            if (AlertPrivilegeManager.getInstance().ready
                    || (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()
                    && AlertPrivilegeManager.getInstance().isHomeVisible())) {
                TextSignParams params = new TextSignParams();
                Net.postWithTag(API.PRIVILEGE_OBTAIN, params, new GsonCallback2<PrivilegeObtainBean>(PrivilegeObtainBean.class) {
                    @Override
                    public void onSuccess(PrivilegeObtainBean bean) {
                        // Visibility is checked again because the home page may have been left
                        // while the request was in flight. A null bean, an isShow other than "1",
                        // or a state where the home page is not visible and ready is false all
                        // skip the dialog.
                        if (bean == null
                                || !"1".equals(bean.isShow)
                                || (!AlertPrivilegeManager.getInstance().isHomeVisible()
                                && !AlertPrivilegeManager.getInstance().ready)) {
                            proceed();
                            return;
                        }

                        PrivilegeObtainDialog dialog = new PrivilegeObtainDialog(hostActivity);
                        dialog.setPrivilegeBean(bean);
                        if (dismissListener != null) {
                            dialog.setOnDismissListener(dismissListener);
                        }
                        // Once the dialog is shown, this path does not call proceed().
                        dialog.show();

                        //只有展示出弹窗才设为false
                        ActivityMain.isFirstLaunch = false;
                        // After ready is cleared, the next execute needs a logged-in user with the
                        // home page visible before it requests again.
                        AlertPrivilegeManager.getInstance().ready = false;
                    }

                    @Override
                    public void onFail(BYError error) {
                        // Failures are not shown to the user; the chain just moves on.
                        proceed();
                    }
                }, source);
            } else {
                proceed();
            }
        }
    }

    /**
     * Posted on both poster clicks and close clicks.
     */
    private void postRefreshEvent() {
        FloatPrivilegeManager.RefreshFloatPrivilegeEvent event = new FloatPrivilegeManager.RefreshFloatPrivilegeEvent();
        EventBusUtil.post(event);
    }

    /**
     * 图片圆角加载
     */
    private void loadBackgroundImage() {
        // Called only from refreshImage after its null check, so privilegeBean is non-null here.
        GlideUtil.loadCircleImage(hostActivity, privilegeBean.imgUrl, posterImage, R.drawable.bg_obtain_privilege_dialog);
    }

    private void refreshImage() {
        if (privilegeBean == null) {
            return;
        }
        loadBackgroundImage();
    }

    @Override
    public void dismiss() {
        // Dialog.cancel() from onClick also ends up here, so the activity is unregistered however
        // the dialog closes.
        super.dismiss();
        updateFloatPrivilegeState(false);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.ivBg) {
            trackClick("homepage_dialog_button");
            postRefreshEvent();
            cancel();
            // cancel() has already closed the dialog; with no bean there is no URL to open and no
            // toast to show.
            if (privilegeBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Navigation and the toast each happen only when their field is non-empty.
            if (!TextUtils.isEmpty(privilegeBean.routerUrl)) {
                Utils.getRouterUtils().openUrl(hostActivity, privilegeBean.routerUrl);
            }

            if (!TextUtils.isEmpty(privilegeBean.toast)) {
                BYMyToast.makeShortToast(hostActivity, privilegeBean.toast).show();
            }
        } else if (id == R.id.ivClose) {
            trackClick("Close_homepage_dialog_button");
            postRefreshEvent();
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_obtain_privilege);

        // Centers a wrap-content window with the zoom window animation, replacing the full-screen
        // layout of the theme's defaults.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            window.setWindowAnimations(R.style.Center_Zoom_Dialog);
        }

        // Back presses and outside touches do not close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so posterImage is bound before
        // refreshImage loads into it.
        super.show();
        refreshImage();
        updateFloatPrivilegeState(true);
    }

    private void trackClick(String elementName) {
        IBiParamSource biParamSource = null;
        // When the host activity is not an IBiParamSource, the click is tracked with a null source.
        if (hostActivity instanceof IBiParamSource) {
            biParamSource = (IBiParamSource) hostActivity;
        }
        Utils.getBiUtils().getUbUtils().trackUb(elementName, "", biParamSource);
    }

    /**
     * Registration pairs with show() and unregistration with dismiss().
     */
    private void updateFloatPrivilegeState(boolean isShow) {
        if (isShow) {
            FloatPrivilegeManager.getInstance().registerActivity(hostActivity);
        } else {
            FloatPrivilegeManager.getInstance().unregisterActivity(hostActivity);
        }
    }

    /**
     * The poster and the close button share this dialog as their listener; onClick tells them
     * apart by id.
     */
    private void bindViews() {
        posterImage = findViewById(R.id.ivBg);
        posterImage.setOnClickListener(this);
        loadingBar = findViewById(R.id.loadingBar);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }
}
