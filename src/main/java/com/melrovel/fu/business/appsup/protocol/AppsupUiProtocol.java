/*
 * Implements the "ui" bridge module: address picking, custom and question input dialogs, two
 * loading indicators, image preview and toasts for the calling page. The input and loading methods
 * post their work to the main looper, while the rest run on the caller's thread. showCustomInput
 * stores its dialog in the callback once the user confirms, and hideCustomInput later dismisses
 * that stored dialog and clears it. showLoading and hideLoading drive the model loading, while the
 * full-screen pair calls the callback's showLoading and hideLoading.
 */
package com.melrovel.fu.business.appsup.protocol;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.product.deliveryAddress.ChooseDeliveryAddressActivity;
import com.melrovel.fu.activity.product.deliveryAddress.DeliveryAddressListActivity;
import com.melrovel.fu.business.answer.view.ForwardAskDialog;
import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.dialog.SecondCustomDialog;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.fu.business.appsup.model.SecondCustomInfo;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@AppsupModule(name = "ui")
public class AppsupUiProtocol {
    @AppsupMethod(name = "selectAddress")
    public static void address(JSONObject data, AppsupCallback callback) {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            DeliveryAddressListActivity.startForResult(callback.getActivity(), 2);
        } else {
            ChooseDeliveryAddressActivity.startForResult(callback.getActivity(), 2);
        }
        callback.putCallback(2);
    }

    @AppsupMethod(name = "hideCustomInput")
    public static void hideCustomInput(JSONObject data, AppsupCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Rejects when no dialog is stored or the stored one is already closed. After a
                // hide succeeds the reference is cleared, so a second hide rejects.
                if (callback.getActivity() == null || callback.getDialog() == null || !callback.getDialog().isShowing()) {
                    callback.rejectEmpty();
                    return;
                }
                callback.getDialog().dismiss();
                callback.setDialog(null);
                callback.resolveEmpty();
            }
        });
    }

    @AppsupMethod(name = "hideFullScreenLoading")
    public static void hideFullScreenLoading(JSONObject data, AppsupCallback callback) {
        Handler handler = new Handler(callback.getActivity().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike hideLoading, which hides the model loading, this hides the full-screen loading.
                callback.hideLoading();
                callback.resolveEmpty();
            }
        });
    }

    @AppsupMethod(name = "hideLoading")
    public static void hideLoading(JSONObject data, AppsupCallback callback) {
        Handler handler = new Handler(callback.getActivity().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.hideModelLoading();
                callback.resolveEmpty();
            }
        });
    }

    /**
     * Has no bridge name of its own and runs on the main thread through showCustomInput. The whole
     * request is parsed into SecondCustomInfo, and the call is rejected empty if parsing yields
     * null.
     */
    public static void showCustomDialog(final JSONObject data, final AppsupCallback callback) {
        if (callback.getActivity() == null) {
            callback.rejectEmpty();
            return;
        }
        SecondCustomInfo info = new SecondCustomInfo();
        info = Utils.getJsonUtils().fromJsonSafe(data.toString(), SecondCustomInfo.class);
        if (info == null) {
            callback.rejectEmpty();
            return;
        }
        SecondCustomDialog dialog = new SecondCustomDialog(callback.getActivity());
        // Cancelling rejects with the dialog's current content as the payload, not with an empty
        // rejection.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.reject(dialog.getContent());
            }
        });
        // On confirm the callback responds with the content and true. The dialog is not dismissed
        // here but is stored so that hideCustomInput can close it.
        dialog.bindData(info, content -> {
            callback.respond(content, true);
            callback.setDialog(dialog);
        });
        dialog.show();
    }

    @AppsupMethod(name = "showCustomInput")
    public static void showCustomInput(final JSONObject data, final AppsupCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showCustomDialog(data, callback);
            }
        });
    }

    @AppsupMethod(name = "showFullScreenLoading")
    public static void showFullScreenLoading(final JSONObject data, final AppsupCallback callback) {
        Handler handler = new Handler(callback.getActivity().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                long timeout;
                try {
                    // A missing or non-numeric timeout falls back to 0; "1500", for example,
                    // passes 1500 to showLoading.
                    timeout = Long.parseLong(data.optString("timeout"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    timeout = 0;
                }
                callback.showLoading(timeout);
                callback.resolveEmpty();
            }
        });
    }

    @AppsupMethod(name = "showImages")
    public static void showImages(JSONObject data, AppsupCallback callback) {
        if (callback.getActivity() == null) {
            callback.rejectEmpty();
            return;
        }
        // Every entry must be an object, and a single non-object entry rejects the whole call
        // before the viewer opens. An empty array still opens the viewer with an empty list.
        JSONArray array = data.optJSONArray("images");
        if (array == null) {
            callback.rejectEmpty();
            return;
        }
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject imageObject = array.optJSONObject(i);
            if (imageObject == null) {
                callback.rejectEmpty();
                return;
            }
            String imgSrc = imageObject.optString("imgSrc");
            urlList.add(imgSrc);
        }
        // selectIndex defaults to 0 when missing and is passed on as given.
        int selectIndex = data.optInt("selectIndex");
        ImagesDetailActivity.start(callback.getActivity(), urlList, selectIndex);
        callback.resolveEmpty();
    }

    @AppsupMethod(name = "showLoading")
    public static void showLoading(final JSONObject data, final AppsupCallback callback) {
        Handler handler = new Handler(callback.getActivity().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resolves before any timer fires. A timeout is in milliseconds, for example
                // "1500" hides the model loading 1.5 s later. 0 or an invalid value leaves no
                // automatic hide.
                callback.showModelLoading();
                callback.resolveEmpty();
                long timeout;
                try {
                    timeout = Long.parseLong(data.optString("timeout"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    timeout = 0;
                }
                if (timeout != 0) {
                    // Nothing keeps a reference to this posted runnable, so it runs after the
                    // delay whatever loading calls came in between.
                    Handler timer = new Handler(callback.getActivity().getMainLooper());
                    timer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.hideModelLoading();
                        }
                    }, timeout);
                }
            }
        });
    }

    @AppsupMethod(name = "showQuestionInput")
    public static void showQuestionInput(JSONObject data, AppsupCallback callback) {
        if (callback.getActivity() == null) {
            callback.rejectEmpty();
            return;
        }
        ForwardAskDialog dialog = new ForwardAskDialog(callback.getActivity());
        // Touching outside does not close the dialog, so it ends only by confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnEnsureListener(new ForwardAskDialog.OnEnsureListener() {
            @Override
            public void onEnsure(String content) {
                // Input is trimmed and then checked after StringUtil.normalize; if nothing is
                // left, a toast asks for valid characters and the dialog stays open. The trimmed
                // text, not the normalized text, is resolved before the dialog is dismissed.
                String spaceStr = content.trim();
                // 对字符串进行过滤计算
                if (StringUtil.normalize(spaceStr).length() == 0) {
                    BYMyToast.makeShortToast(callback.getActivity(), "请输入有效字符").show();
                    return;
                }
                callback.resolve(spaceStr);
                dialog.dismiss();
            }
        });
        // Cancelling rejects the call empty.
        dialog.setOnCancelListener(dialogInterface -> {
            callback.rejectEmpty();
        });
        dialog.show();
    }

    @AppsupMethod(name = "showToast")
    public static void showToast(JSONObject data, AppsupCallback callback) {
        if (callback.getActivity() == null) {
            callback.rejectEmpty();
            return;
        }
        // A missing or empty title is rejected instead of showing a blank toast.
        String title = data.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.rejectEmpty();
            return;
        }
        BYMyToast.makeShortToast(callback.getActivity(), title).show();
        callback.resolveEmpty();
    }
}
