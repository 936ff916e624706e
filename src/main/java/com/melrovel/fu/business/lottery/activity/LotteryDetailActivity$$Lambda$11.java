package com.melrovel.fu.business.lottery.activity;

import android.view.View;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LotteryDetailActivity$$Lambda$11 implements View.OnClickListener {
  private final LotteryDetailActivity activity;
  /**
   * Fixed at construction, so every click passes this same GoodsInfo object, not whatever item the
   * view shows later.
   */
  private final LotteryDetailBean.GoodsInfo goodsInfo;

  LotteryDetailActivity$$Lambda$11(LotteryDetailActivity activity, LotteryDetailBean.GoodsInfo goodsInfo) {
    this.activity = activity;
    this.goodsInfo = goodsInfo;
  }

  @Override
  public void onClick(View view) {
    // The handler runs between enter and exit, so the tracked click spans the whole goods-info
    // handling.
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onGoodsInfoClick(goodsInfo, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
