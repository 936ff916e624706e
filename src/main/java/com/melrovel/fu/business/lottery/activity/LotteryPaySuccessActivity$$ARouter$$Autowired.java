/*
 * Assigns the "orderIDs" string extra of the intent that launched LotteryPaySuccessActivity to its
 * orderIDs field during ARouter injection.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryPaySuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryPaySuccessActivity substitute = (LotteryPaySuccessActivity)target;
    // The key must be spelled exactly "orderIDs" and its value must be one String, or the field
    // ends up null.
    substitute.orderIDs = substitute.getIntent().getStringExtra("orderIDs");
  }
}
