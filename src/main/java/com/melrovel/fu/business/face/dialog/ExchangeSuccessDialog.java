/*
 * Shows a non-cancelable confirmation dialog after an exchange, filling its title, price and
 * subtitle text from a result bean, with a close button and a use-now button. Callers set the
 * public result and listener fields and then call show(). onCreate builds the views during the
 * first show(), then show() copies only the non-empty result strings onto them, so empty fields
 * keep the layout's own text. The use-now button reports to the listener through a repeat-click
 * guard and then closes the dialog.
 */
package com.melrovel.fu.business.face.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.bean.ExchangePrivilegeResultBean;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ExchangeSuccessDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private TextView titleView;
    private TextView priceLabelView;
    private TextView overDueDateView;
    private TextView immediateUseButton;

    public interface ImmediateUseListener {
        void onImmediateUse();
    }

    /**
     * Must be set before the use-now button can be tapped, because onClick calls it without a null
     * check.
     */
    public ImmediateUseListener listener;
    /**
     * Read on every show(); when it is null, all three text views keep the text the layout
     * defines.
     */
    public ExchangePrivilegeResultBean result;

    public ExchangeSuccessDialog(@NonNull Context context) {
        this(context, R.style.WrapContentDialog);
    }

    public ExchangeSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close://顶部关闭按钮
                this.dismiss();
                break;
            case R.id.tv_immediateUse:
                // A second tap within 500 ms skips the listener but still reaches dismiss below,
                // so the dialog closes either way.
                if (ReClickHelper.canClick(500L)) {
                    listener.onImmediateUse();
                }
                this.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_success);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // With both flags off, neither the back key nor a tap outside the dialog closes it; only
        // the close and use-now buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.iv_close);

        //Content View
        titleView = findViewById(R.id.tv_title);
        priceLabelView = findViewById(R.id.tv_priceLabel);
        overDueDateView = findViewById(R.id.tv_overDueDate);
        immediateUseButton = findViewById(R.id.tv_immediateUse);

        immediateUseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, so the views looked up there exist before the
        // fields are filled below.
        super.show();
        if (result != null) {
            if (!TextUtils.isEmpty(result.title)) {
                titleView.setText(result.title);
            }

            if (!TextUtils.isEmpty(result.subtitle)) {
                overDueDateView.setText(result.subtitle);
            }

            if (!TextUtils.isEmpty(result.priceStr)) {
                priceLabelView.setText(result.priceStr);
            }
        }
    }
}
