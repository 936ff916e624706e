/*
 * Fills LotteryAwardInfoActivity's lotteryId field from the "lotteryId" string extra of the intent
 * that started it, as ARouter's ISyringe injection step.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryAwardInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryAwardInfoActivity substitute = (LotteryAwardInfoActivity)target;
    // getStringExtra returns null when the extra is absent, so lotteryId can be null after
    // injection.
    substitute.lotteryId = substitute.getIntent().getStringExtra("lotteryId");
  }
}
