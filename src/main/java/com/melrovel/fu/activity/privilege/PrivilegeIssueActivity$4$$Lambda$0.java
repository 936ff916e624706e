package com.melrovel.fu.activity.privilege;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click listener that passes the click to a(view) between paired onClickEventEnter and
 * onClickEventExit reporting calls.
 */
@NBSInstrumented
final class PrivilegeIssueActivity$4$$Lambda$0 implements View.OnClickListener {
    private final PrivilegeIssueActivity$4 owner;
    PrivilegeIssueActivity$4$$Lambda$0(PrivilegeIssueActivity$4 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.owner.a(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
