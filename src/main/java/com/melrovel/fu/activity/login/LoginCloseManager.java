/*
 * Decides, when the user leaves a login screen, whether to first show a server-configured hook
 * popup or to close right away. tryShowHook only tries when no hook has been shown, no attempt is
 * pending and the activity stack has the expected home-plus-login layout. It then asks the server
 * in requestHookData, loads the image in loadHookImage and shows LoginHookDialog, which takes over
 * closing. A 3000 ms timer, with the same limit checked in loadHookImage, makes a slow or failed
 * request or image still end in a close. hookPending and hookShown are the state that all these
 * callbacks share.
 */
package com.melrovel.fu.activity.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.login.dialog.LoginHookDialog;
import com.melrovel.fu.activity.privilege.FloatLoginActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.login.dialog.LoginHookDialogModel;
import com.melrovel.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 功能描述：登录前台弹窗逻辑处理
 */
public class LoginCloseManager {
    private Activity activity;
    private String sceneType;//前台弹窗场景
    /**
     * Set once a hook has been shown or an attempt has ended, so later calls to tryShowHook close
     * directly.
     */
    private boolean hookShown = false;
    /**
     * True while the request and image load are in flight; the failure and timeout paths only act
     * while it is still true, which keeps them from closing twice.
     */
    private boolean hookPending = false;
    /**
     * elapsedRealtime when the request was posted; loadHookImage measures against it.
     */
    private long startTime;
    /**
     * Tag for the hook request and the dialog's request, also passed to Net.cancelRequests on
     * close.
     */
    private String requestTag;

    public LoginCloseManager(@NonNull Activity activity, String sceneType, String requestTag) {
        this.activity = activity;
        this.sceneType = sceneType;
        this.requestTag = requestTag;
    }

    public interface LoginHookCallback<T> {
        void onSuccess(T t);
        void onFail(BYError error);
    }

    public interface LoginCloseAble {
        void onClose();
    }

    /**
     * 完成关闭逻辑
     */
    private void finishClose(LoginCloseAble onClose) {
        // Requests are cancelled only when a listener is given, and only after the close callback
        // has run.
        if (onClose != null) {
            onClose.onClose();
            Net.cancelRequests(requestTag);
        }
    }

    /**
     * 尝试在关闭登录前展示弹窗，否则直接关闭
     */
    public void tryShowHook(LoginCloseAble listener) {
        // A second call while an attempt is in flight is ignored; the pending attempt will do the
        // close.
        if (hookPending) {
            return;
        }

        // Example: if a hook was already shown, or the stack check fails, control goes straight to
        // the else branch and closes.
        boolean canTryShow = !hookShown && isLoginOnTop();
        if (canTryShow) {
            hookPending = true;
            requestHookData(sceneType, new LoginHookCallback<LoginHookDialogModel>() {
                @Override
                public void onSuccess(LoginHookDialogModel loginHookDialogModel) {
                    // The dialog is now showing and holds listener, so closing is left to it; the
                    // timer later sees hookPending false and does nothing.
                    hookPending = false;
                    hookShown = true;
                }

                @Override
                public void onFail(BYError error) {
                    // 弹窗失败直接关闭登录界面
                    if (!hookPending) {
                        return;
                    }
                    hookPending = false;
                    hookShown = true;
                    finishClose(listener);
                }
            }, listener);

            // 超时机制，防止请求没有回应时一直卡着登录界面
            new WeakHandler().postDelayed(() -> {
                if (hookPending) {
                    hookPending = false;
                    hookShown = true;
                    finishClose(listener);
                }
            }, 3000);
        } else {
            finishClose(listener);
        }
    }

    private void requestHookData(String sceneType, @NonNull LoginHookCallback<LoginHookDialogModel> callback, LoginCloseAble listener) {
        startTime = SystemClock.elapsedRealtime();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("sceneType", sceneType);
        Net.postWithTag(API.LOGIN_HOOK_POPUP, textSignParams, new GsonCallback2<LoginHookDialogModel>(LoginHookDialogModel.class) {
            @Override
            public void onSuccess(LoginHookDialogModel data) throws Exception {
                // Returning here calls no callback, so hookPending stays true and the 3000 ms
                // timer performs the close.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Only needToShow equal to "1" with a non-empty image URL leads to the image load;
                // anything else, including null data, counts as a failure.
                if (data != null && "1".equals(data.needToShow) && !TextUtils.isEmpty(data.imgUrlStr)) {
                    loadHookImage(data, callback, listener);
                } else {
                    callback.onFail(new BYError());
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                callback.onFail(error);
            }

        }, requestTag);
    }

    /**
     * 加载图片，并展示弹窗
     *
     * @param data     弹窗数据
     * @param callback 回调
     */
    private void loadHookImage(LoginHookDialogModel data, @NonNull LoginHookCallback<LoginHookDialogModel> callback, LoginCloseAble listener) {
        GlideUtil.loadImageWithCallback(activity, data.imgUrlStr, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadSuccess(Bitmap resource) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Mirrors the timer: an image ready at 2500 ms is shown, while one ready at 3200
                // ms becomes a failure, which onFail ignores because the timer already closed.
                boolean timeoutCheck = SystemClock.elapsedRealtime() - startTime <= 3000;
                if (timeoutCheck) {
                    new LoginHookDialog(activity, resource, data, listener, requestTag).show();
                    callback.onSuccess(data);
                } else {
                    callback.onFail(new BYError());
                }
            }

            @Override
            public void onLoadFailed() {
                callback.onFail(new BYError());
            }
        });
    }

    /**
     * 判断栈中第一个是否是首页首个tab，且下一个是业务登录界面
     *
     * @return 是否满足条件
     */
    private boolean isLoginOnTop() {
        // Index 0 must hold ActivityMain on tab 0 and index 1 a FloatLoginActivity or
        // LoginActivity; any other layout, or a null stack, returns false.
        Stack<WeakReference<Activity>> stack = BYActivityManager.getInstance().getActivityStack();
        if (stack != null) {
            WeakReference<Activity> topWeak = stack.get(0);
            if (topWeak == null || !(topWeak.get() instanceof ActivityMain)) {
                return false;
            }

            if (((ActivityMain) topWeak.get()).getCurrentTab() != 0) {
                return false;
            }

            // 检查下一个界面是否是业务登录界面之一
            WeakReference<Activity> previous = stack.get(1);
            if (previous == null) {
                return false;
            }
            Activity previousActivity = previous.get();
            return previousActivity instanceof FloatLoginActivity
                    || previousActivity instanceof LoginActivity;
        }

        return false;
    }

}
