package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$6 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * The Disclaimer object is fixed at construction; clicks always report it, even if the page
   * later shows another disclaimer.
   */
  private final LotteryDetailBean.Disclaimer disclaimer;

  LotteryDetailActivity$$Lambda$6(LotteryDetailActivity activity, LotteryDetailBean.Disclaimer disclaimer) {
    this.activity = activity;
    this.disclaimer = disclaimer;
  }

  @Override
  public void onClick(View view) {
    // The handler call must stay between enter and exit so the tracked click covers it.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onDisclaimerClick(disclaimer, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
