/*
 * Copies the launch intent's extras into the fields of the OrderDetailActivity passed to inject.
 * Each string extra is read under the same key as its field, and the router's SerializationService
 * is looked up first.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    substitute.orderID = substitute.getIntent().getStringExtra("orderID");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.orderType = substitute.getIntent().getStringExtra("orderType");
    // When the intent has no "isFromPush" extra, the field keeps its current value, which is false
    // unless set earlier. Missing string extras simply become null.
    substitute.isFromPush = substitute.getIntent().getBooleanExtra("isFromPush", substitute.isFromPush);
  }
}
