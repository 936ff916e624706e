/*
 * Fills a YqpGroupDetailActivity's order id, customer status and source fields from the intent
 * extras "orderId", "customerStatus" and "router_from" when ARouter injects it.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpGroupDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a YqpGroupDetailActivity, or this cast throws.
    YqpGroupDetailActivity substitute = (YqpGroupDetailActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.customerStatus = substitute.getIntent().getStringExtra("customerStatus");
    substitute.mFrom = substitute.getIntent().getStringExtra("router_from");
  }
}
