package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$14 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * Bound once at construction; clicks always pass this SponsorInfo object, even if the activity
   * later shows different sponsor data.
   */
  private final LotteryDetailBean.SponsorInfo sponsorInfo;

  LotteryDetailActivity$$Lambda$14(LotteryDetailActivity activity, LotteryDetailBean.SponsorInfo sponsorInfo) {
    this.activity = activity;
    this.sponsorInfo = sponsorInfo;
  }

  @Override
  public void onClick(View view) {
    // The handler call stays between enter and exit so the tracked click spans it.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onSponsorInfoClick(sponsorInfo, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
