package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Routes a click to the pay-success action handler and holds the activity while the view keeps
 * this listener.
 */
@NBSInstrumented
final class LotteryPaySuccessActivity$$Lambda$0 implements View.OnClickListener {
  private final LotteryPaySuccessActivity activity;

  LotteryPaySuccessActivity$$Lambda$0(LotteryPaySuccessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onActionClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
