/*
 * Fills a LadderPayResultActivity's fromType, orderId and errorCode fields from the intent extras
 * of the same names when ARouter injection runs from its setLayout; an absent extra leaves its
 * field null.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LadderPayResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires target to be a LadderPayResultActivity.
    LadderPayResultActivity substitute = (LadderPayResultActivity)target;
    substitute.fromType = substitute.getIntent().getStringExtra("fromType");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.errorCode = substitute.getIntent().getStringExtra("errorCode");
  }
}
