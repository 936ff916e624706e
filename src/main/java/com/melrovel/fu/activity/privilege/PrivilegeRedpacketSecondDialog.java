package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketForPersonCenterDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.privilege.red_packet.RedPacketPersonCenterDialogModel;

/**
 * 二次弹窗: after the first-day red packet was got (the second-pop event from the privilege issue
 * page), the home page shows the red packet to share, with the same content as the personal
 * centre red packet dialog.
 */
public class PrivilegeRedpacketSecondDialog extends RedPacketForPersonCenterDialog {

    public PrivilegeRedpacketSecondDialog(@NonNull Context context, RedPacketPersonCenterDialogModel dialogModel) {
        super(context, dialogModel);
    }

    /**
     * A chain step. proceed() runs when there is nothing to show, the host is gone or the request
     * fails; once the dialog shows, the dismiss listener ends the chain.
     */
    public static class Action extends ActionChain {
        private final Activity hostActivity;
        private final String netTag;
        private DialogInterface.OnDismissListener dismissListener;

        public Action(Activity hostActivity, String netTag) {
            this.hostActivity = hostActivity;
            this.netTag = netTag;
        }

        public Action setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        @Override
        public void execute() {
            Net.postWithTag(API.redPacketPersonCenterDialog, new TextSignParams(), new GsonCallback2<RedPacketPersonCenterDialogModel>(RedPacketPersonCenterDialogModel.class) {
                @Override
                public void onSuccess(RedPacketPersonCenterDialogModel model) throws Exception {
                    if (model == null || !"1".equals(model.needToShow)
                            || hostActivity == null || hostActivity.isFinishing()) {
                        proceed();
                        return;
                    }
                    PrivilegeRedpacketSecondDialog dialog = new PrivilegeRedpacketSecondDialog(hostActivity, model);
                    if (dismissListener != null) {
                        dialog.setOnDismissListener(dismissListener);
                    }
                    dialog.show();
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    proceed();
                }
            }, netTag);
        }
    }
}
