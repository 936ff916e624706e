/*
 * Copies the "orderID" string extra from the target activity's launching intent into its orderID
 * field when ARouter injects the activity.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParentOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ParentOrderDetailActivity substitute = (ParentOrderDetailActivity)target;
    // The field becomes null if the intent carries no such extra.
    substitute.orderID = substitute.getIntent().getStringExtra("orderID");
  }
}
