/*
 * Centered dialog for the new-user-exclusive / old-customer case that sends the user to a
 * supplier's page. Its single button opens the supplier page for userId when the context is an
 * Activity and the id is not empty, optionally finishes the host, then dismisses. Every dismissal
 * finishes a ByCommonPayActivity host and posts an order-list refresh event, so the pay screen
 * closes however the dialog goes away.
 */
package com.melrovel.fu.activity.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.fu.model.order.RefreshOrderListEvent;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Description:新人专享/老客户可买弹窗
 */
@NBSInstrumented
public class NewUserExclusiveOldCustomerDialog extends Dialog implements View.OnClickListener {

    private TextView button;
    private Context context;
    private String userId; //供应商userid
    private boolean finishOnClick; //是否关闭付款   true 关闭

    public NewUserExclusiveOldCustomerDialog(@NonNull Context context, String userId, boolean finishOnClick) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.userId = userId;
        this.finishOnClick = finishOnClick;
    }


    private void initViews() {
        button = findViewById(R.id.btn_newUserExclusiveOldCustomer);

        bindClickListener();
    }

    private void bindClickListener() {
        button.setOnClickListener(this);
    }

    /**
     * Dialog.cancel(), reached by back press or a touch outside, also ends up here, so those paths
     * close the pay activity and refresh orders too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (context instanceof ByCommonPayActivity) {
            ((Activity) context).finish();
        }
        EventBusUtil.post(new RefreshOrderListEvent());
    }


    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the click for the monitoring agent; the exit runs for
        // every view id.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.btn_newUserExclusiveOldCustomer) {
            if (!(context instanceof Activity)
                    || TextUtils.isEmpty(userId)) {
                // With a missing id or a non-Activity context nothing opens, but the dialog is
                // still dismissed below.
                Utils.getLogUtils().logDebug("suId 或 context异常");
            } else {
                Utils.getRouterUtils().openSupplierPage((Activity) context, userId);
                // finishOnClick adds a finish for any Activity host; dismiss() finishes a
                // ByCommonPayActivity host on its own.
                if (finishOnClick) {
                    ((Activity)context).finish();
                }

            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newuserexclusive_oldcustomer);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initViews();
    }
}
