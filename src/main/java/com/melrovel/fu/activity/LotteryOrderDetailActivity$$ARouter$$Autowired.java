/*
 * Copies routing extras from the activity's launching intent into its annotated fields when inject
 * is called with that activity; any other target type fails the cast. Each string field is
 * overwritten and becomes null when its extra is absent.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * This is an autowired injector
 */

public class LotteryOrderDetailActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryOrderDetailActivity substitute = (LotteryOrderDetailActivity) target;
    substitute.orderID = substitute.getIntent().getStringExtra("orderID");

    substitute.orderId = substitute.getIntent().getStringExtra("orderId");

    substitute.groupId = substitute.getIntent().getStringExtra("groupId");

    substitute.orderType = substitute.getIntent().getStringExtra("orderType");

    // The current field value is the default, so a missing "isFromPush" extra leaves the field
    // unchanged.
    substitute.isFromPush = substitute.getIntent().getBooleanExtra("isFromPush", substitute.isFromPush);

  }
}
