package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$13 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * Position captured when the listener is built; if items are reordered without new listeners,
   * clicks report this old index.
   */
  private final int index;

  LotteryDetailActivity$$Lambda$13(LotteryDetailActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onItemIndexClick(index, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
