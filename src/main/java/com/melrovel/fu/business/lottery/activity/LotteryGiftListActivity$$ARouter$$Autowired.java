/*
 * Pulls the "lotteryId" and "supplierId" string extras out of the intent that launched
 * LotteryGiftListActivity and writes them to its matching fields when ARouter calls inject.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryGiftListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryGiftListActivity substitute = (LotteryGiftListActivity)target;
    substitute.lotteryId = substitute.getIntent().getStringExtra("lotteryId");
    // Each extra is read on its own, so either field can be null while the other is set.
    substitute.supplierId = substitute.getIntent().getStringExtra("supplierId");
  }
}
