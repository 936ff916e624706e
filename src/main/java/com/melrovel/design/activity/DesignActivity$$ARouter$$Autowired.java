/*
 * ARouter injector for DesignActivity: inject looks up the serialization service, casts the target
 * to DesignActivity and copies the "suId" and "designId" string extras of its launching intent
 * into routeSuId and routeDesignId.
 */
package com.melrovel.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignActivity substitute = (DesignActivity)target;
    substitute.routeSuId = substitute.getIntent().getStringExtra("suId");
    substitute.routeDesignId = substitute.getIntent().getStringExtra("designId");
  }
}
