/*
 * When ARouter injects the target, this copies the launching intent's "optometryId" string extra
 * into the target's optometryId field. The target must be an OptometryEditActivity or the cast
 * fails.
 */
package com.melrovel.fu.activity.optometry;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OptometryEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OptometryEditActivity substitute = (OptometryEditActivity)target;
    substitute.optometryId = substitute.getIntent().getStringExtra("optometryId");
  }
}
