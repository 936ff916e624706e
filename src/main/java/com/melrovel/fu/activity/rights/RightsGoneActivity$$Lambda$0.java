package com.melrovel.fu.activity.rights;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to RightsGoneActivity.onViewClick, placed between NBSActionInstrumentation enter
 * and exit calls that must stay paired.
 */
@NBSInstrumented
final /* synthetic */ class RightsGoneActivity$$Lambda$0 implements View.OnClickListener {
    private final RightsGoneActivity activity;

    RightsGoneActivity$$Lambda$0(RightsGoneActivity rightsGoneActivity) {
        this.activity = rightsGoneActivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.onViewClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
