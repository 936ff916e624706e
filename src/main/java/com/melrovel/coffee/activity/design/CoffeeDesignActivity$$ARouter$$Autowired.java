/*
 * Fills the routed fields of CoffeeDesignActivity from its launching Intent. inject looks up the
 * serialization service through ARouter, casts the target, and copies the enterDesignScene,
 * fillImg and productShowType string extras, each of which is null when absent.
 */
package com.melrovel.coffee.activity.design;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CoffeeDesignActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CoffeeDesignActivity substitute = (CoffeeDesignActivity)target;
    substitute.enterDesignScene = substitute.getIntent().getStringExtra("enterDesignScene");
    substitute.fillImg = substitute.getIntent().getStringExtra("fillImg");
    substitute.productShowType = substitute.getIntent().getStringExtra("productShowType");
  }
}
