/*
 * Copies the "orderType" and "orderIds" string extras from the target activity's launch intent
 * into its package-visible fields. It first stores the router's SerializationService in a field.
 * inject casts its argument, so the target must be a BYPayResultActivity.
 */
package com.melrovel.fu.activity.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BYPayResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BYPayResultActivity substitute = (BYPayResultActivity)target;
    substitute.orderType = substitute.getIntent().getStringExtra("orderType");
    substitute.orderIds = substitute.getIntent().getStringExtra("orderIds");
  }
}
