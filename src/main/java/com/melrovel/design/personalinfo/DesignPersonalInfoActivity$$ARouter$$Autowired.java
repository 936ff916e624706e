package com.melrovel.design.personalinfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * This is an automatic generated class by ARouter. Any changes to this class will be overwritten by the compilation operation.
 *
 */
public class DesignPersonalInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignPersonalInfoActivity substitute = (DesignPersonalInfoActivity)target;
    // Reads the "customId" string extra, which is null when absent. The key must match start() and
    // the @Autowired name.
    substitute.customId = substitute.getIntent().getStringExtra("customId");
  }
}
