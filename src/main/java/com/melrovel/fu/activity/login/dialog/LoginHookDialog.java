/*
 * Shows the hook popup as a centered, wrap-content, non-cancelable dialog built from an already
 * loaded bitmap and the server model. A tap on the image either asks the server whether the XBuy
 * entry can open (routerType "1") or goes straight to the model's URL or toast. The route paths
 * end in handleHookRoute, which dismisses the dialog and runs the close callback so the login
 * screen finishes closing. The close icon only dismisses and logs, leaving the login screen open.
 */
package com.melrovel.fu.activity.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.login.LoginCloseManager;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.login.dialog.LoginHookDialogModel;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * 功能描述：登录前关闭dialog
 */
public class LoginHookDialog extends Dialog {
    private Bitmap hookBitmap;
    private LoginCloseManager.LoginCloseAble closeCallback;
    private LoginHookDialogModel hookModel;
    /**
     * Kept for routing, toasts and tracking; handleHookRoute casts it to Activity, so callers must
     * pass an Activity.
     */
    private Context context;
    /**
     * Passed on to getRouterPopup so that request shares the manager's tag.
     */
    private String requestTag;

    private ImageView bgImageView;
    private ImageView closeImageView;

    public LoginHookDialog(@NonNull Context context, Bitmap bitmap, LoginHookDialogModel data, LoginCloseManager.LoginCloseAble listener, String requestTag) {
        // TransparentDialog style; the window's gravity, size and dim are set later in onCreate.
        super(context, R.style.TransparentDialog);
        hookBitmap = bitmap;
        hookModel = data;
        closeCallback = listener;
        this.context = context;
        this.requestTag = requestTag;
    }

    /**
     * Must run after setContentView in onCreate, since findViewById needs the inflated layout.
     */
    private void initViews() {
        bgImageView = findViewById(R.id.imageBg);
        bgImageView.setImageBitmap(hookBitmap);
        closeImageView = findViewById(R.id.imageClose);
    }

    private void bindListeners() {
        bgImageView.setOnClickListener((v) -> {
            // With a null model the tap does nothing.
            if (hookModel == null) {
                return;
            }
            if ("1".equals(hookModel.routerType)) {
                openXbuyEntrance();
            } else {
                handleHookRoute(hookModel.routerUrlStr, hookModel.toast);
            }
        });

        closeImageView.setOnClickListener((v) -> {
            // Dismisses without calling closeCallback, so the login screen stays.
            dismiss();
            Utils.getBiUtils().getUbUtils().trackUbUrgent("login_tier_close",
                    null, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_hook);

        // 设置居中和大小
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setDimAmount(0.6f);
        }

        // Back presses and outside taps can't dismiss it, so only the two image views end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();

        // Exposure tracking runs only for routerType "1", the same case that opens the XBuy entry
        // on tap.
        if (hookModel != null && "1".equals(hookModel.routerType)) {
            Utils.getBiUtils().getExpUtils().trackSpot(bgImageView, hookModel.routerUrlStr,
                    (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
        }
    }

    /**
     * 处理路由
     *
     * @param routerUrlStr 要跳转的url
     * @param toast        无跳转地址时的提示文字
     */
    private void handleHookRoute(String routerUrlStr, String toast) {
        // A URL wins over a toast; with both empty nothing is shown, but the dialog still closes.
        if (!TextUtils.isEmpty(routerUrlStr)) {
            Utils.getRouterUtils().openUrl((Activity) context, routerUrlStr);
        } else if (!TextUtils.isEmpty(toast)) {
            BYMyToast.makeShortToast(context, toast).show();
        }

        // 继续点击逻辑，关闭dialog并继续关闭登录流程
        dismiss();
        // Calling closeCallback here resumes the close that tryShowHook left to this dialog.
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        Utils.getBiUtils().getUbUtils().trackUbUrgent("login_tier_open",
                null, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 开通嗨购
     */
    private void openXbuyEntrance() {
        if (hookModel != null && "1".equals(hookModel.routerType)) {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("logon_window_xbuy_entrance",
                    "type=" + "1", (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
        }
        // Fixed arguments for this popup query; the response decides between a route and a toast.
        NetApi.getRouterPopup("3", "1", "", "", "",
                new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
                    @Override
                    public void onSuccess(XBuyStatusBean xBuyStatusBean) {
                        if (xBuyStatusBean != null) {
                            // Status "1" routes to routerUrl and any other status shows the server
                            // toast, both through handleHookRoute and so through closeCallback; a
                            // null bean skips both and only cancels.
                            if ("1".equals(xBuyStatusBean.status)) {
                                handleHookRoute(xBuyStatusBean.routerUrl, "");
                            } else {
                                handleHookRoute("", xBuyStatusBean.toast);
                            }
                        }
                        LoginHookDialog.this.cancel();
                    }

                    @Override
                    public void onFail(BYError byError) {
                        // On failure the error text is toasted and the dialog cancelled without
                        // closeCallback, so the login screen remains.
                        if (byError != null) {
                            BYMyToast.makeShortToast(LoginHookDialog.this.getContext(), byError.getMessage()).show();
                        }
                        LoginHookDialog.this.cancel();
                    }
                }, requestTag);
    }
}
