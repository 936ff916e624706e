/*
 * Fills scene, sn and rightsId of a RightsGetActivity from the string extras of the same names in
 * its launching intent when ARouter autowires it. Each extra is read on its own, so a missing one
 * leaves only its field null.
 */
package com.melrovel.fu.activity.rights;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RightsGetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RightsGetActivity substitute = (RightsGetActivity)target;
    substitute.scene = substitute.getIntent().getStringExtra("scene");
    substitute.sn = substitute.getIntent().getStringExtra("sn");
    substitute.rightsId = substitute.getIntent().getStringExtra("rightsId");
  }
}
