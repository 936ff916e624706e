package com.melrovel.fu.activity.privilege;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click listener that passes the click to c(view) between paired onClickEventEnter and
 * onClickEventExit reporting calls.
 */
@NBSInstrumented
final class PrivilegeIssueActivity$$Lambda$3 implements View.OnClickListener {
    private final PrivilegeIssueActivity activity;
    PrivilegeIssueActivity$$Lambda$3(PrivilegeIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.c(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
