/*
 * Forms one step of an ActionChain that shows the grab rule dialog at most once. If the stored
 * preference says the dialog was already shown, the chain proceeds at once. Otherwise the rule
 * text is fetched, the preference is marked, and a SignInRuleDialog is shown; the chain proceeds
 * when it is dismissed. A failed fetch proceeds without marking the preference, so a later run
 * tries again.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.constants.API;
import com.melrovel.utils.SharedPrefInfo;

public class GrabRuleDialogAction extends ActionChain {
    private Context context;

    public GrabRuleDialogAction(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        if(SharedPrefInfo.getInstance(context).hasShowGrabRuleDialog()) {
            proceed();
            return;
        }

        Net.postWithTag(API.GRAB_RULE_INFO, new TextSignParams(),
                new GsonCallback2<GrabRuleInfo>(GrabRuleInfo.class) {
                    @Override
                    public void onSuccess(GrabRuleInfo info) throws Exception {
                        // The preference is marked before the dialog appears, so it is not offered
                        // again even if this run is interrupted.
                        SharedPrefInfo.getInstance(context).showGrabRuleDialog();
                        Dialog dialog = new SignInRuleDialog(context, 3, info.text, info.btnText);
                        dialog.show();
                        // The chain continues only after the user closes the rule dialog.
                        dialog.setOnDismissListener(di -> proceed());
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        proceed();
                    }
                }, context.getClass().getSimpleName() + "net_tag_" + context.hashCode());
    }

    /**
     * Response body for the rule request; isShow is not read by this action.
     */
    public class GrabRuleInfo {
        public String isShow;
        public String text;                 // 文案
        public String btnText;              // 按钮文案
    }
}
