package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Routes a click to the second action handler, kept apart from the first and third listeners.
 */
@NBSInstrumented
final class StartLotteryActivity$$Lambda$1 implements View.OnClickListener {
  private final StartLotteryActivity activity;

  StartLotteryActivity$$Lambda$1(StartLotteryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onSecondActionClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
