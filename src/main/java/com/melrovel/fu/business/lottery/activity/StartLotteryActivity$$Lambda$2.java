package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Routes a click to the third action handler; swapping listeners between buttons swaps which
 * action runs.
 */
@NBSInstrumented
final class StartLotteryActivity$$Lambda$2 implements View.OnClickListener {
  private final StartLotteryActivity activity;

  StartLotteryActivity$$Lambda$2(StartLotteryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onThirdActionClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
