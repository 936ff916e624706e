/*
 * Result dialog that shows the measured degree, astigmatism and axis, picks a tip text based on
 * the degree, and offers a button that opens OptometryMoreActivity.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.OptometryMoreActivity;
import com.melrovel.fu.activity.optometry.model.MeasureBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DegreeResultDialog extends ResultDialog {

    /**
     * These fields must have no initializers: initViews assigns them while the superclass
     * constructor runs, and a field initializer would run afterwards and reset them to null.
     */
    private TextView degreeText;

    private TextView astigmatismText;

    private TextView axisText;

    private TextView tipText;

    private ImageView knowButton;

    public DegreeResultDialog(Context context, OnConfirmListener listener) {
        super(context, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_optometry_result__dialog_degree;
    }

    /**
     * 显示屈光度数据
     **/
    public Dialog showDegree(String degree, String astigmatism, String axis, double axisf) {
        degreeText.setText("度数：" + degree + "°");
        astigmatismText.setText("散光：" + astigmatism + "°");

        if (axisf == 0 || TextUtils.isEmpty(axis)) {
            this.axisText.setText("轴位：-");
        } else {
            this.axisText.setText("轴位：" + axis + "°");
        }

        // 按度数选择提示文案
        if (MeasureBean.formatString(degree) <= 400) {
            tipText.setText(R.string.optometry_frame_measure_tip_s);
        } else {
            tipText.setText(R.string.optometry_frame_measure_tip_l);
        }

        return this;
    }

    @Override
    protected float getDialogHeight() {
        // Height in dp; the base class converts it with dp2px when it sizes the window.
        return 246;
    }

    @Override
    protected void initViews() {
        degreeText = (TextView) findViewById(R.id.tv_degree);
        astigmatismText = (TextView) findViewById(R.id.tv_axtigmia);
        axisText = (TextView) findViewById(R.id.tv_axisal);
        tipText = (TextView) findViewById(R.id.tv_tip);
        knowButton = (ImageView) findViewById(R.id.iv_know);

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                OptometryMoreActivity.launch(getContext());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
