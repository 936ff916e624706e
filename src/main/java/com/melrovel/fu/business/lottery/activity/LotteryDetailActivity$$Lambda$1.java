package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Same shape as the first goods-list listener, but routes clicks to the second goods-list action
 * handler instead.
 */
@NBSInstrumented
final class LotteryDetailActivity$$Lambda$1 implements View.OnClickListener {
  private final LotteryDetailActivity activity;

  LotteryDetailActivity$$Lambda$1(LotteryDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onGoodsListSecondActionClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
