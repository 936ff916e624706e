/*
 * ARouter's injector for WholeGroupChannelPageActivity: inject casts the target to that activity
 * and copies its itemCardId intent extra into the package-private field of the same name.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WholeGroupChannelPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WholeGroupChannelPageActivity substitute = (WholeGroupChannelPageActivity)target;
    // A missing extra leaves the field null.
    substitute.itemCardId = substitute.getIntent().getStringExtra("itemCardId");
  }
}
