package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$3 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * Captured at construction; each click passes this same time-limited lottery object, so new data
   * needs a new listener.
   */
  private final LotteryDetailBean.TimeLimitLotteryBean timeLimitLottery;

  LotteryDetailActivity$$Lambda$3(LotteryDetailActivity activity, LotteryDetailBean.TimeLimitLotteryBean timeLimitLottery) {
    this.activity = activity;
    this.timeLimitLottery = timeLimitLottery;
  }

  @Override
  public void onClick(View view) {
    // The handler call stays between enter and exit so the tracked click covers the whole
    // time-limited lottery handling.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onTimeLimitLotteryClick(timeLimitLottery, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
