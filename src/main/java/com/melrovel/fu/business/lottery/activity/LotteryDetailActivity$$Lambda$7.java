package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Routes clicks on the main view to the activity and keeps the activity referenced while the view
 * holds this listener.
 */
@NBSInstrumented
final class LotteryDetailActivity$$Lambda$7 implements View.OnClickListener {
  private final LotteryDetailActivity activity;

  LotteryDetailActivity$$Lambda$7(LotteryDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onMainViewClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
