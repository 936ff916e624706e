/*
 * Copies routing parameters into a CashBackDetailActivity: inject casts the target and reads its
 * Intent's string extras keyed "orderId" and "cashbackId" into the activity's package-private
 * fields, each null when its extra is absent.
 */
package com.melrovel.fu.business.cashback.cashbackdetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CashBackDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CashBackDetailActivity substitute = (CashBackDetailActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.cashbackId = substitute.getIntent().getStringExtra("cashbackId");
  }
}
