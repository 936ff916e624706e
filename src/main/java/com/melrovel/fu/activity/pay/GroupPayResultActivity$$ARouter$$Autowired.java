/*
 * ARouter injector for GroupPayResultActivity. inject casts the target to that activity, so any
 * other target throws ClassCastException. It then copies the "orderIds" string extra into the
 * activity's orderIds field and looks up the SerializationService.
 */
package com.melrovel.fu.activity.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupPayResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupPayResultActivity substitute = (GroupPayResultActivity)target;
    substitute.orderIds = substitute.getIntent().getStringExtra("orderIds");
  }
}
