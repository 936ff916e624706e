/*
 * Sets StartLotteryActivity's lotteryName from the "lotteryName" string extra of the intent that
 * launched it, as ARouter's ISyringe injection step.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StartLotteryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StartLotteryActivity substitute = (StartLotteryActivity)target;
    // Only the name is passed in, and an absent extra gives null.
    substitute.lotteryName = substitute.getIntent().getStringExtra("lotteryName");
  }
}
