/*
 * Fills a BYPreparePayActivity's fields from the extras of its launch Intent when ARouter calls
 * inject with that activity. If their key is missing, menuType and fromeSceneType keep their
 * current values. orderIDs, orderType and joinGroupType are assigned directly, so a missing key
 * makes them null.
 */
package com.melrovel.fu.activity.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BYPreparePayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BYPreparePayActivity substitute = (BYPreparePayActivity)target;
    substitute.menuType = substitute.getIntent().getBooleanExtra("menuType", substitute.menuType);
    substitute.fromeSceneType = substitute.getIntent().getIntExtra("fromeSceneType", substitute.fromeSceneType);
    substitute.orderIDs = substitute.getIntent().getStringExtra("orderIDs");
    substitute.orderType = substitute.getIntent().getStringExtra("orderType");
    substitute.joinGroupType = substitute.getIntent().getStringExtra("joinGroupType");
  }
}
