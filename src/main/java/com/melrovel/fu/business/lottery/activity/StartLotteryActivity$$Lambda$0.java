package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Routes a click to the first action handler; each of the three listeners must call its own
 * handler.
 */
@NBSInstrumented
final class StartLotteryActivity$$Lambda$0 implements View.OnClickListener {
  private final StartLotteryActivity activity;

  StartLotteryActivity$$Lambda$0(StartLotteryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onFirstActionClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
