package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$4 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * Shares its LotteryBenefitsInfo type with the "more" listener, but calls the main benefits
   * handler, not the more handler.
   */
  private final LotteryDetailBean.LotteryBenefitsInfo benefitsInfo;

  LotteryDetailActivity$$Lambda$4(LotteryDetailActivity activity, LotteryDetailBean.LotteryBenefitsInfo benefitsInfo) {
    this.activity = activity;
    this.benefitsInfo = benefitsInfo;
  }

  @Override
  public void onClick(View view) {
    // Enter and exit must surround the handler so the tracked click covers it.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onBenefitsInfoClick(benefitsInfo, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
