/*
 * Copies the "orderID" Intent extra into the target activity's orderID field when ARouter
 * injection runs; getStringExtra gives null if the extra is absent. It also looks up ARouter's
 * SerializationService and keeps it in a field.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Buy2DiscountParentOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Buy2DiscountParentOrderDetailActivity substitute = (Buy2DiscountParentOrderDetailActivity)target;
    substitute.orderID = substitute.getIntent().getStringExtra("orderID");
  }
}
