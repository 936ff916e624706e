/*
 * Copies the phoneNum and customerId string extras of the launching intent into the matching
 * fields of the given GivenShopActivity when ARouter injection runs; the target must be that
 * activity type, or the cast fails.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GivenShopActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GivenShopActivity substitute = (GivenShopActivity)target;
    substitute.phoneNum = substitute.getIntent().getStringExtra("phoneNum");
    substitute.customerId = substitute.getIntent().getStringExtra("customerId");
  }
}
