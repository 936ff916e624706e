/*
 * Shows an undimmed dialog with a remove-fan button. The button posts the given user id to the
 * delete-fans API and cancels the dialog when the request returns. The public deleteSucceeded flag
 * holds the result for code that reads it after the dialog is cancelled.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.DeleteFansResultBean;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickProxy;

public class DeleteFansDialog extends Dialog {


    /**
     * Set only in onSuccess: true when the server's deleteResult is exactly "1". It stays false on
     * failure or on any other value.
     */
    public boolean deleteSucceeded = false;

    /**
     * The layout is set in the constructor, so the button exists right away; its click handler is
     * wrapped in ReClickProxy.
     */
    public DeleteFansDialog(@NonNull Context context, String userId) {
        super(context, R.style.NoDimDialog);
        setContentView(R.layout.dialog_delete_fans);

        findViewById(R.id.tv_remove_fans).setOnClickListener(new ReClickProxy(v -> {
            TextSignParams params = new TextSignParams();
            params.put("deleteFansId", userId);
            Net.post(API.deleteFans, params, new GsonCallback2<DeleteFansResultBean>(DeleteFansResultBean.class) {
                @Override
                public void onSuccess(DeleteFansResultBean deleteFansResultBean) throws Exception {
                    // Any toast text from the server is shown whether or not the delete succeeded.
                    // cancel() runs in both callbacks, so the dialog closes only after the request
                    // returns.
                    deleteSucceeded = "1".equals(deleteFansResultBean.deleteResult);
                    if (!TextUtils.isEmpty(deleteFansResultBean.toastContent)) {
                        BYMyToast.makeShortToast(getContext(), deleteFansResultBean.toastContent).show();
                    }
                    cancel();
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    if (!TextUtils.isEmpty(byError.getMessage())) {
                        BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                    }
                    cancel();
                }
            });
        }));
    }
}
