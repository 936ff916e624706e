package com.melrovel.fu.activity.privilege;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click listener that passes the click to e(view) between paired onClickEventEnter and
 * onClickEventExit reporting calls.
 */
@NBSInstrumented
final class PrivilegeIssueActivity$$Lambda$0 implements View.OnClickListener {
    private final PrivilegeIssueActivity activity;
    PrivilegeIssueActivity$$Lambda$0(PrivilegeIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.e(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
