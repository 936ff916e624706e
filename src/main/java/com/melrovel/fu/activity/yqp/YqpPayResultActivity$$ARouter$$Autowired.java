/*
 * Copies the "fromType", "orderId" and "errCode" string extras from the launching Intent into the
 * same-named fields of a YqpPayResultActivity when ARouter injects it.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpPayResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    YqpPayResultActivity substitute = (YqpPayResultActivity)target;
    substitute.fromType = substitute.getIntent().getStringExtra("fromType");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.errCode = substitute.getIntent().getStringExtra("errCode");
  }
}
