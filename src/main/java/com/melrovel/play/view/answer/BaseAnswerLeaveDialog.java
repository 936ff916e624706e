/*
 * Base for exit prompts. setupContent finds the go-home and stay buttons and wires them: go-home
 * to the router's product home and stay to dismiss. Subclasses supply only the layout.
 */
package com.melrovel.play.view.answer;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import com.melrovel.utils.Utils;
import com.melrovel.play.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 *  答题退出弹层的基类
 */
public abstract class BaseAnswerLeaveDialog extends BaseStateDialog {
    protected TextView gotoHomeButton;
    protected TextView stayLiveButton;

    public BaseAnswerLeaveDialog(Activity context) {
        super(context);
    }

    public BaseAnswerLeaveDialog(Context context) {
        super(context);
    }

    /**
     * Subclasses that override this must call super, or both buttons stay unset and unwired;
     * AnswerLeaveDialog relies on gotoHomeButton being set here.
     */
    @CallSuper
    @Override
    protected void setupContent() {
        gotoHomeButton = (TextView) findViewById(R.id.gotoHome);
        stayLiveButton = (TextView) findViewById(R.id.stayLive);

        gotoHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the home page but does not dismiss this dialog itself.
                Utils.getRouterUtils().openProductHome(getContext(), "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        stayLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
