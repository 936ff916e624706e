/*
 * Result dialog that shows a pupil distance. showPd writes the value followed by mm into the view
 * bound in initViews and returns the dialog so the caller can chain show().
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melrovel.fu.R;

public class PDResultDialog extends ResultDialog {

    private TextView pdText;

    public PDResultDialog(Context context, OnConfirmListener listener) {
        super(context, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_optometry_result__dialog_pd;
    }

    /**
     * 显示瞳距
     **/
    public Dialog showPd(String pd) {
        pdText.setText("瞳距：" + pd + "mm");
        return this;
    }

    @Override
    protected void initViews() {
        pdText = (TextView) findViewById(R.id.tv_pd);
    }
}
