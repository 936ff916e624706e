/*
 * Shows a centered promotional dialog that cannot be cancelled by outside touches. Its background
 * image and amount id come from setPrivilegeInfo, which must be called before show(). Tapping the
 * background sends a tracking event and posts the amount id with type "1" to the privilege click
 * endpoint. The response then either opens a router URL in the hosting Activity, or shows an
 * optional toast and closes the dialog. The close button tracks its own event and dismisses, and
 * the back key also dismisses even though the dialog is set non-cancelable.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.PrivilegeBottomClickBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PrivilegeNewUserDialog extends Dialog implements View.OnClickListener {

    /**
     * Background image URL, set to "" by setPrivilegeInfo when empty, and loaded into bgImageView
     * on every show().
     */
    private String imageUrl;
    /**
     * Sent as privilegeAmountId in the click request; it is null until setPrivilegeInfo runs and
     * is never null afterwards.
     */
    private String privilegeAmountId;
    private ImageView bgImageView;
    private ConstraintLayout bgLayout;
    /**
     * Kept for the router call, which casts it to Activity, so the dialog must be built with an
     * Activity context whenever the server asks for a page jump.
     */
    private Context context;

    public PrivilegeNewUserDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    /**
     * Called from onCreate after setContentView, so these views exist only after the dialog has
     * been shown once.
     */
    private void initViews() {
        bgImageView = findViewById(R.id.iv_login_dialog_privilege_bg);
        bgLayout = findViewById(R.id.rl_dialog_bg);
        View confirmBtn = findViewById(R.id.iv_close);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onGetPrivilegeClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmBtn.setOnClickListener(this);
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    final void onGetPrivilegeClick(View v) {
        Utils.getBiUtils().getUbUtils().trackUb("privilege_Newgot",null,getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        TextSignParams params = new TextSignParams();
        params.put("privilegeAmountId", privilegeAmountId);
        params.put("type", "1");
        Net.post(API.PRIVILEGE_BOTTOM_CLICK, params, new GsonCallback2<PrivilegeBottomClickBean>(PrivilegeBottomClickBean.class) {
            // A null bean does nothing. When isPageJumps is "1", the dialog stays open and a
            // non-empty jumpRouterUrl is opened with request code 7001. Any other value shows
            // toastStr if it is present and then dismisses.
            public void handleResult(PrivilegeBottomClickBean bean) {
                if(bean !=null ){
                    if(!TextUtils.isEmpty(bean.isPageJumps) && "1".equals(bean.isPageJumps)){
                        if(!TextUtils.isEmpty(bean.jumpRouterUrl)){
                            Utils.getRouterUtils().openUrlForResult((Activity) PrivilegeNewUserDialog.this.context, bean.jumpRouterUrl,7001);
                        }
                    }else{
                        if(!TextUtils.isEmpty(bean.toastStr)){
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), bean.toastStr).show();
                        }
                        PrivilegeNewUserDialog.this.dismiss();
                    }

                }
            }

            @Override
            public void onFail(BYError error) {

            }

            @Override
            public void onSuccess(PrivilegeBottomClickBean bean) throws Exception {
                handleResult(bean);
            }
        });
    }

    public void setPrivilegeInfo(String imageUrl, String amountId) {
        this.imageUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
        this.privilegeAmountId = TextUtils.isEmpty(amountId) ? "" : amountId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dismisses on back even though onCreate calls setCancelable(false), which would otherwise
     * make the back key do nothing.
     */
    @Override
    public void onBackPressed() {
        dismissIfShowing();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close:
                Utils.getBiUtils().getUbUtils().trackUb("privilege_Newgot_close",null,getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                dismissIfShowing();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_send_privilege);
        Window window = getWindow();
        WindowManager.LayoutParams wParams = window.getAttributes();
        wParams.gravity = Gravity.CENTER;
        wParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wParams);
        window.setWindowAnimations(R.style.Center_Zoom_Dialog);
        // Only the close button, onBackPressed and a non-jump response close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();

    }

    @Override
    public void show() {
        // A second show() while visible dismisses and re-shows the window, so the image load below
        // runs again with the current imageUrl.
        if(isShowing()){
            dismiss();
        }
        super.show();
        // Runs after super.show() because the first show triggers onCreate, and bgImageView is
        // null until then. The drawable is the placeholder while the image loads.
        GlideUtil.loadImageWithPlaceholder(getContext(),imageUrl, bgImageView,R.drawable.privilege_login_dialog);
    }
}
