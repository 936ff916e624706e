package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$5 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * Same benefits object type as the main benefits listener; this one routes to the "more"
   * handler, so keep the two apart.
   */
  private final LotteryDetailBean.LotteryBenefitsInfo benefitsInfo;

  LotteryDetailActivity$$Lambda$5(LotteryDetailActivity activity, LotteryDetailBean.LotteryBenefitsInfo benefitsInfo) {
    this.activity = activity;
    this.benefitsInfo = benefitsInfo;
  }

  @Override
  public void onClick(View view) {
    // The handler call stays between enter and exit so the tracked click covers the whole "more"
    // handling.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onBenefitsInfoMoreClick(benefitsInfo, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
