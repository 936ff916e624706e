/*
 * ARouter injector for RemainderDetailActivity: inject looks up the SerializationService and
 * copies the "serialNumber" intent extra into the target's serialNumber field. That field is
 * package-private, which this direct assignment requires.
 */
package com.melrovel.fu.activity.remainder;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RemainderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RemainderDetailActivity substitute = (RemainderDetailActivity)target;
    substitute.serialNumber = substitute.getIntent().getStringExtra("serialNumber");
  }
}
