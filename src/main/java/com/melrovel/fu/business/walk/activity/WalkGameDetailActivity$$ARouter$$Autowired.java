/*
 * Router injector that reads the "periodId" string extra from the launching intent into
 * WalkGameDetailActivity's field, after looking up the router's serialization service.
 */
package com.melrovel.fu.business.walk.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WalkGameDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WalkGameDetailActivity substitute = (WalkGameDetailActivity)target;
    substitute.periodId = substitute.getIntent().getStringExtra("periodId");
  }
}
