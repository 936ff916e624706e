/*
 * Fills DesignActivity's mSuID, mDesignID and mCustomID from the intent extras "suId", "designId"
 * and "customId" when ARouter injects it. An extra that is not present leaves its field null.
 */
package com.melrovel.design.designedit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target other than a DesignActivity throws ClassCastException here.
    DesignActivity substitute = (DesignActivity)target;
    substitute.mSuID = substitute.getIntent().getStringExtra("suId");
    substitute.mDesignID = substitute.getIntent().getStringExtra("designId");
    substitute.mCustomID = substitute.getIntent().getStringExtra("customId");
  }
}
