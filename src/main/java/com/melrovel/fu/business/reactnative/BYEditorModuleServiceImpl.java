package com.melrovel.fu.business.reactnative;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.app.lib.rn.module.BYEditorModuleService;
import com.melrovel.fu.business.answer.view.ForwardAskDialog;
import com.melrovel.fu.business.appsup.dialog.SecondCustomDialog;
import com.melrovel.fu.business.appsup.model.SecondCustomInfo;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * Editor dialogs for React Native pages (the BYEditor module), found by ARouter path. The same
 * dialogs serve H5 pages through AppsupUiProtocol. Dialog work runs on the main thread, since
 * module methods are called from the bridge.
 */
@Route(path = "/product/RN/module/byeditor")
public class BYEditorModuleServiceImpl implements BYEditorModuleService {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The second-custom dialog last shown; the loading and hide calls act on it.
     */
    private SecondCustomDialog secondCustomDialog;

    @Override
    public void init(Context context) {
    }

    /**
     * options is the JSON of a SecondCustomInfo. Each save reports the entered text through
     * onSuccess; cancelling reports the current text through onFail.
     */
    @Override
    public void showSecondCustomDialog(final Activity activity, final String options, final Callback callback) {
        mainHandler.post(() -> {
            if (activity == null) {
                callback.onFail("");
                return;
            }
            SecondCustomInfo info = Utils.getJsonUtils().fromJsonSafe(options, SecondCustomInfo.class);
            if (info == null) {
                callback.onFail("");
                return;
            }
            final SecondCustomDialog dialog = new SecondCustomDialog(activity);
            dialog.setOnCancelListener(dialogInterface -> callback.onFail(dialog.getContent()));
            dialog.bindData(info, callback::onSuccess);
            secondCustomDialog = dialog;
            dialog.show();
        });
    }

    /**
     * Confirm reports the trimmed text; input with no valid characters shows a toast and keeps the
     * dialog open. Cancelling reports a failure.
     */
    @Override
    public void showQuestionInput(final Activity activity, final Callback callback) {
        mainHandler.post(() -> {
            if (activity == null) {
                callback.onFail("");
                return;
            }
            final ForwardAskDialog dialog = new ForwardAskDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnEnsureListener(content -> {
                String spaceStr = content.trim();
                if (StringUtil.normalize(spaceStr).length() == 0) {
                    BYMyToast.makeShortToast(activity, "请输入有效字符").show();
                    return;
                }
                callback.onSuccess(spaceStr);
                dialog.dismiss();
            });
            dialog.setOnCancelListener(dialogInterface -> callback.onFail(""));
            dialog.show();
        });
    }

    @Override
    public void hideSecondCustomDialog(final Activity activity, final Callback callback) {
        mainHandler.post(() -> {
            if (secondCustomDialog == null || !secondCustomDialog.isShowing()) {
                callback.onFail("");
                return;
            }
            secondCustomDialog.dismiss();
            secondCustomDialog = null;
            callback.onSuccess("");
        });
    }

    @Override
    public void hideLoading(final Activity activity) {
        mainHandler.post(() -> {
            if (secondCustomDialog != null) {
                secondCustomDialog.hideLoading();
            }
        });
    }

    /**
     * Shows loading on the open dialog; a numeric timeout in milliseconds hides it by itself.
     */
    @Override
    public void showSecondCustomDialogLoading(final Activity activity, final String timeOut, final Callback callback) {
        mainHandler.post(() -> {
            if (secondCustomDialog == null || !secondCustomDialog.isShowing()) {
                callback.onFail("");
                return;
            }
            secondCustomDialog.showLoadingForTimeout(timeOut);
            callback.onSuccess("");
        });
    }
}
