/*
 * Injector that copies the "activeId" and "isFromPush" string extras from the target activity's
 * intent into its public fields. inject casts the target, so passing anything other than a
 * SpecialPageActivity throws ClassCastException.
 */
package com.melrovel.fu.business.specialpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SpecialPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SpecialPageActivity substitute = (SpecialPageActivity)target;
    substitute.activeId = substitute.getIntent().getStringExtra("activeId");
    substitute.isFromPush = substitute.getIntent().getStringExtra("isFromPush");
  }
}
