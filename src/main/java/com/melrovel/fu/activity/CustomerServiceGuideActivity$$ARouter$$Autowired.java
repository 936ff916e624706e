/*
 * Copies the "inletWireClassificationId" and "enterInter" extras from a
 * CustomerServiceGuideActivity's launching Intent into its two same-named fields, casting the
 * injection target to that activity type first.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CustomerServiceGuideActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomerServiceGuideActivity substitute = (CustomerServiceGuideActivity)target;
    // An extra that was not sent leaves the field null.
    substitute.inletWireClassificationId = substitute.getIntent().getStringExtra("inletWireClassificationId");
    substitute.enterInter = substitute.getIntent().getStringExtra("enterInter");
  }
}
