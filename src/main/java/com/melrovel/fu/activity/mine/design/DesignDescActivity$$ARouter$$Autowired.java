/*
 * When ARouter autowiring injects the target, copies the designID string extra from the activity's
 * launch intent into its designID field. The target must be a DesignDescActivity, or the cast
 * throws.
 */
package com.melrovel.fu.activity.mine.design;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignDescActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignDescActivity substitute = (DesignDescActivity)target;
    substitute.designID = substitute.getIntent().getStringExtra("designID");
  }
}
