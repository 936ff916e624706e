/*
 * Copies the "designShopId" string extra of the launching intent into the designShopId field of
 * the DesignShopActivity passed to inject; the target must be of that type, or the cast throws.
 */
package com.melrovel.fu.activity.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignShopActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignShopActivity substitute = (DesignShopActivity)target;
    substitute.designShopId = substitute.getIntent().getStringExtra("designShopId");
  }
}
