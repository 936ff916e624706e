/*
 * Copies the coffeeShopId and popActionAlert string extras of the launching Intent into the
 * matching fields of the MyCoffeeShopActivity passed to inject, which is cast to that type; a
 * missing extra leaves its field null.
 */
package com.melrovel.coffee.activity.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyCoffeeShopActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyCoffeeShopActivity substitute = (MyCoffeeShopActivity)target;
    substitute.coffeeShopId = substitute.getIntent().getStringExtra("coffeeShopId");
    substitute.popActionAlert = substitute.getIntent().getStringExtra("popActionAlert");
  }
}
