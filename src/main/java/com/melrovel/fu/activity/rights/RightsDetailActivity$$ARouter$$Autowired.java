/*
 * Copies the "rightsId" and "toastSign" string extras of the launching intent into the matching
 * fields of a RightsDetailActivity when ARouter autowires it; a missing extra leaves its field
 * null, and another target type fails the cast.
 */
package com.melrovel.fu.activity.rights;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RightsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RightsDetailActivity substitute = (RightsDetailActivity)target;
    substitute.rightsId = substitute.getIntent().getStringExtra("rightsId");
    substitute.toastSign = substitute.getIntent().getStringExtra("toastSign");
  }
}
