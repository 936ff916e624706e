/*
 * When ARouter injects the target, copies the "ruleId" string extra of the target activity's
 * launch intent into its ruleId field. The field becomes null if the extra is absent, and a target
 * of any other class fails the cast.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AboutUsSecondLayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AboutUsSecondLayerActivity substitute = (AboutUsSecondLayerActivity)target;
    substitute.ruleId = substitute.getIntent().getStringExtra("ruleId");
  }
}
