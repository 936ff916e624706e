/*
 * Lazily created singleton with three jobs. It runs the check request made before opening the
 * design screen. It formats counts. It shows toasts and the confirm-delete dialog. A delete
 * confirmed in the dialog calls the delete API; on success it toasts, dismisses the dialog held in
 * the dialog field, and posts a CoffeeDelEventBean on the event bus.
 */
package com.melrovel.coffee.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.R;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.CheckCoffeeBean;
import com.melrovel.coffee.model.CoffeeDelEventBean;
import com.melrovel.coffee.model.CustomManageCoffeeRespBean;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;

/**
 * 咖啡相关帮助类---单例
 *
 */
public class CoffeeUtils {

    /**
     * volatile makes sure a thread that sees a non-null instance in double-checked locking also
     * sees it fully built.
     */
    private volatile static CoffeeUtils instance;

    private CoffeeUtils() {
    }

    public static CoffeeUtils getInstance() {
        if (instance == null) {
            synchronized (CoffeeUtils.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new CoffeeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 进入设计页面一些校验操作统一接口
     */
    public void enterDesignScene(final Activity context, final int enterScene, String spuCode) {
        if (context == null || context.isFinishing()) {
            return;
        }

        // A weak reference keeps the pending request from holding the activity alive; the callback
        // opens the router only if the activity is still reachable.
        final WeakReference<Activity> activityRef = new WeakReference<>(context);

        TextSignParams params = new TextSignParams();
        params.put("enterDesignScene", String.valueOf(enterScene));
        Net.postWithTag(CoffeeApi.customizeCheck, params
                , new GsonCallback2<CheckCoffeeBean>(CheckCoffeeBean.class) {
                    @Override
                    public void onSuccess(CheckCoffeeBean response) {
                        if (response != null && activityRef != null && activityRef.get() != null) {
                            // Request code 1001 identifies the result that comes back to this
                            // activity's onActivityResult.
                            Utils.getRouterUtils().openUrlForResult(activityRef.get(),
                                    response.getRouterUrl(), 1001);
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        if (error != null) {
                            showToast(error.getMessage());
                        }
                    }
                }, spuCode);

    }

    /**
     * Unparsable input counts as 0. Counts below 10000 are returned as they are, e.g. "9999" stays
     * "9999". "12999" gives 12999/1000 = 12, then 1.2, so "1.2w+" (truncated, not rounded). 100000
     * and above give "10w+". String.format uses the default locale, so the decimal separator can
     * vary.
     */
    public static String formatCount(String count) {
        long cnt = 0;
        try {
            cnt = Long.valueOf(count);
        } catch (Exception e) {
        }
        if (cnt < 10000) {
            return String.valueOf(cnt);
        } else {
            long result = cnt / 1000;
            if (result < 100) {
                return String.format("%.1fw+", (float) result / 10);
            } else {
                return "10w+";
            }
        }
    }

    public void showToast(String tip) {
        // A null or empty tip shows nothing; showToastRes relies on this when the resource is not
        // found.
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        BYMyToast.makeShortToast(MelrovelApplication.getAppContext(), tip).show();
    }

    public void showToastRes(int res) {
        Context appContext = MelrovelApplication.getAppContext();
        String resStr = null;
        try {
            // A missing resource id is caught and leaves resStr null, so no toast is shown.
            resStr = appContext.getResources().getString(res);
        } catch (Resources.NotFoundException e) {

        }
        showToast(resStr);
    }

    /**
     * The most recently shown delete dialog, or null once it has been dismissed.
     */
    private Dialog dialog;

    public void showDeleteDialog(Context context, final CustomManageCoffeeRespBean.CoffeeItemModelBean itemBean, final String spuCode) {
        if (itemBean == null) {
            return;
        }
        // Contexts that are not activities are not checked here.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // Only the latest dialog is kept until it is dismissed; dismissDialog acts on it.
        final Dialog shown = PromptManager.showNoTitleTwoButtonDialog(context,
                context.getResources().getString(R.string.del_coffee_msg),
                null,
                null,
                "确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The click does not close the dialog itself; it stays open until the
                        // delete succeeds or the item has no id.
                        deleteCoffee(itemBean, spuCode);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        dialog = shown;
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cleared only if this is still the stored dialog, so dismissing an older dialog
                // does not drop the reference to a newer one.
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
        shown.show();
    }

    private void deleteCoffee(final CustomManageCoffeeRespBean.CoffeeItemModelBean itemBean, String spuCode) {

        // An item without an id closes the dialog without sending a request.
        if (itemBean == null || TextUtils.isEmpty(itemBean.customCoffeeId)) {
            dismissDialog();
            return;
        }
        // With no network a toast is shown and the dialog stays open so the user can retry.
        if (!BYNetworkHelper.isNetworkAvailable(MelrovelApplication.getAppContext())) {
            showToastRes(R.string.net_error_check_msg);
            return;
        }
        NetApi.delCustomCoffee(new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void response) {
                showToastRes(R.string.del_coffee_success);
                // The dialog is dismissed before the event is posted; subscribers use the event's
                // item bean to know which item was deleted.
                dismissDialog();

                CoffeeDelEventBean coffeeDelEventBean = new CoffeeDelEventBean();
                coffeeDelEventBean.coffeeItemModelBean = itemBean;
                EventBusUtil.post(coffeeDelEventBean);
            }

            @Override
            public void onFail(BYError error) {
                // On failure only a toast is shown and the dialog stays open.
                showToastRes(R.string.del_coffee_fail);
            }
        }, itemBean.customCoffeeId, spuCode);
    }

    private void dismissDialog() {
        // Only a dialog that is still showing is dismissed; the dismiss listener then clears the
        // field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
