/*
 * Sets LotteryJoinListActivity's lotteryId from the "lotteryId" string extra of its launching
 * intent when ARouter runs this ISyringe.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryJoinListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a LotteryJoinListActivity, or the cast throws.
    LotteryJoinListActivity substitute = (LotteryJoinListActivity)target;
    substitute.lotteryId = substitute.getIntent().getStringExtra("lotteryId");
  }
}
