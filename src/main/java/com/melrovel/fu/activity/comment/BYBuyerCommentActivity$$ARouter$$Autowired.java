/*
 * Fills BYBuyerCommentActivity's orderId from the launching intent's "orderId" string extra when
 * ARouter injects the activity; if the extra is absent, getStringExtra returns null and orderId
 * stays null.
 */
package com.melrovel.fu.activity.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BYBuyerCommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
      BYBuyerCommentActivity substitute = (BYBuyerCommentActivity) target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
