/*
 * Fills a ManageActivity's tabType field from the launching intent's string extra "tabType"
 * whenever ARouter injects into it.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ManageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ManageActivity substitute = (ManageActivity) target;
    // A missing extra leaves tabType null, which setGlobalData treats like any unrecognised value.
    substitute.tabType = substitute.getIntent().getStringExtra("tabType");
  }
}
