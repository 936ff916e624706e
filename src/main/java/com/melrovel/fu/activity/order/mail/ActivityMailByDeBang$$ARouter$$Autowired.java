/*
 * When ARouter autowiring runs, it copies the launch intent's "refundId" string extra into
 * ActivityMailByDeBang.refundId, after looking up the SerializationService.
 */
package com.melrovel.fu.activity.order.mail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityMailByDeBang$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityMailByDeBang substitute = (ActivityMailByDeBang)target;
    substitute.refundId = substitute.getIntent().getStringExtra("refundId");
  }
}
