/*
 * Shows a dialog with a title, three content lines, a close icon and an action button, all filled
 * from a WelfareInfo. setWelfareInfo must be called before the first show, because onCreate runs
 * then and reads the info's fields. The button opens the info's router URL in the owning activity,
 * closes the dialog and reports a click event. show reports an exposure event.
 */
package com.melrovel.fu.business.superWelfare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

/**
 * 支付成功后超级福利弹窗
 */
@NBSInstrumented
public class WelfarePayResultDialog extends Dialog implements View.OnClickListener {


    /**
     * Held weakly so the dialog does not keep its activity alive; once it is cleared, navigation
     * and tracking are skipped.
     */
    private WeakReference<Activity> activityRef;

    private PayResultDialogInfoBean.WelfareInfo welfareInfo;

    public WelfarePayResultDialog(@NonNull Activity context) {
        super(context, R.style.TransparentDialog);
        this.activityRef = new WeakReference<Activity>(context);
    }

    public void setWelfareInfo(PayResultDialogInfoBean.WelfareInfo welfareInfo) {
        this.welfareInfo = welfareInfo;
    }

    @Override
    public void onClick(View view) {
        // Every path, including the early re-click return, calls onClickEventExit to close this
        // enter call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if(!ReClickHelper.canClick()){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.ivClose:
                cancel();
                break;
            case R.id.tvBtn:
                // If the activity is gone the URL is not opened, but the dialog still cancels.
                if (activityRef.get() != null) {
                    Utils.getRouterUtils().openUrl(activityRef.get(), welfareInfo.routerUrl);
                }
                cancel();
                if (activityRef != null && activityRef.get() != null) {
                    Utils.getBiUtils().getUbUtils().trackUb( "dyfl_billsucc.event_entry_button", null,activityRef.get() instanceof IBiParamSource?(IBiParamSource) activityRef.get():null);
                }
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welfare_pay_result);
        // Lets the back key dismiss the dialog as well as the close icon.
        setCancelable(true);
        ((TextView)findViewById(R.id.tvTitle)).setText(welfareInfo.welfareTitle);
        ((TextView)findViewById(R.id.tvContent1)).setText(welfareInfo.welfareContentOne);
        ((TextView)findViewById(R.id.tvContent2)).setText(welfareInfo.welfareContentTwo);
        ((TextView)findViewById(R.id.tvContent3)).setText(welfareInfo.welfareContentThree);

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.tvBtn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Exposure is reported after super.show, and only while the activity is still reachable;
        // it is passed as the parameter source only if it implements IBiParamSource.
        if (activityRef != null && activityRef.get() != null) {
            Utils.getBiUtils().getUbUtils().trackUb("dyfl_billsucc.event_entry_show", null,activityRef.get() instanceof IBiParamSource?(IBiParamSource) activityRef.get():null);
        }
    }
}
