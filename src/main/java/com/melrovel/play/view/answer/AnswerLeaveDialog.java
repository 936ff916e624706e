/*
 * Exit-prompt dialog whose Activity constructor makes the go-home button finish that activity
 * instead of opening the home page.
 */
package com.melrovel.play.view.answer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melrovel.play.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 *  答题退出提示
 */
public class AnswerLeaveDialog extends BaseAnswerLeaveDialog {
    public static AnswerLeaveDialog create(final Activity context) {
        AnswerLeaveDialog dialog = new AnswerLeaveDialog(context);
        dialog.bindBackClick();
        return dialog;
    }
    public AnswerLeaveDialog(final Activity context) {
        super(context);
        // By this point super has found and wired the buttons in setupContent; this replaces the
        // base go-home listener, while the Context constructor keeps the base behaviour.
        gotoHomeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                context.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public AnswerLeaveDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_answer_leave;
    }
}
