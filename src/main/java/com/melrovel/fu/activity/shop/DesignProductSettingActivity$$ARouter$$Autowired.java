/*
 * Copies the "designId" and "mDesignId" string extras of the launching intent into the fields of
 * the same names on the DesignProductSettingActivity passed to inject, after first looking up the
 * router's SerializationService.
 */
package com.melrovel.fu.activity.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignProductSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a DesignProductSettingActivity, or this cast throws ClassCastException.
    DesignProductSettingActivity substitute = (DesignProductSettingActivity)target;
    substitute.designId = substitute.getIntent().getStringExtra("designId");
    substitute.mDesignId = substitute.getIntent().getStringExtra("mDesignId");
  }
}
