/*
 * Reads the "lotteryId" and "forbidJoin" string extras from LotteryDetailActivity's starting
 * intent and stores each one in the field of the same name when ARouter calls inject.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryDetailActivity substitute = (LotteryDetailActivity)target;
    substitute.lotteryId = substitute.getIntent().getStringExtra("lotteryId");
    // forbidJoin is read as a string, not a boolean, and an absent extra leaves it null.
    substitute.forbidJoin = substitute.getIntent().getStringExtra("forbidJoin");
  }
}
