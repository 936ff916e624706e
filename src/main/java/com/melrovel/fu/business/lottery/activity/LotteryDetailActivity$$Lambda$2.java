package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$2 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * The listener keeps this InvalidContent object for its whole life; rebinding the view to new
   * content needs a new listener.
   */
  private final LotteryDetailBean.InvalidContent invalidContent;

  LotteryDetailActivity$$Lambda$2(LotteryDetailActivity activity, LotteryDetailBean.InvalidContent invalidContent) {
    this.activity = activity;
    this.invalidContent = invalidContent;
  }

  @Override
  public void onClick(View view) {
    // The handler call sits between enter and exit so the tracked click covers only the
    // invalid-content handling.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onInvalidContentClick(invalidContent, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
