/*
 * Fills ShopSettingActivity's coffeeShopId field from the launching Intent's "coffeeShopId" string
 * extra when ARouter injection runs on that activity.
 */
package com.melrovel.coffee.activity.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target has to be a ShopSettingActivity, otherwise this cast throws ClassCastException.
    ShopSettingActivity substitute = (ShopSettingActivity)target;
    substitute.coffeeShopId = substitute.getIntent().getStringExtra("coffeeShopId");
  }
}
