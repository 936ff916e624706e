/*
 * Copies the "rightsId" string extra of the launching intent into RightsChangeActivity.rightsId
 * when ARouter autowires the activity; a missing extra leaves the field null, and any other target
 * type fails the cast.
 */
package com.melrovel.fu.activity.rights;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RightsChangeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RightsChangeActivity substitute = (RightsChangeActivity)target;
    substitute.rightsId = substitute.getIntent().getStringExtra("rightsId");
  }
}
