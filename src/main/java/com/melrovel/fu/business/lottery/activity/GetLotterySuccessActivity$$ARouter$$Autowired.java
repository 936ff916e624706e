/*
 * Copies the "lotteryId" string extra from the intent that started GetLotterySuccessActivity into
 * that activity's lotteryId field, through ARouter's ISyringe hook.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GetLotterySuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws a ClassCastException if any other kind of object is passed in as target.
    GetLotterySuccessActivity substitute = (GetLotterySuccessActivity)target;
    substitute.lotteryId = substitute.getIntent().getStringExtra("lotteryId");
  }
}
