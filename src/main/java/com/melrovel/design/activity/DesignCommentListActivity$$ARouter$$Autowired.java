/*
 * Fills the target DesignCommentListActivity's designID field from the "designID" string extra of
 * its launching Intent, after looking up the router's serialization service.
 */
package com.melrovel.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignCommentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignCommentListActivity substitute = (DesignCommentListActivity)target;
    // A missing extra leaves designID null.
    substitute.designID = substitute.getIntent().getStringExtra("designID");
  }
}
