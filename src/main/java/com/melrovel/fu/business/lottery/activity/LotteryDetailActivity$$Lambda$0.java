package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Routes a click to the activity's goods-list action handler and holds a strong reference to the
 * activity while the view keeps this listener.
 */
@NBSInstrumented
final class LotteryDetailActivity$$Lambda$0 implements View.OnClickListener {
  private final LotteryDetailActivity activity;

  LotteryDetailActivity$$Lambda$0(LotteryDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The handler call must stay between enter and exit so the tracked click covers exactly it.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onGoodsListActionClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
