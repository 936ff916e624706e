/*
 * Copies the "goodsInfo" string extra from the launching Intent into
 * DistributeToDreamFactoryActivity's goodsInfo field when inject is called with that activity as
 * target.
 */
package com.melrovel.fu.business.friends.activity.distribute;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DistributeToDreamFactoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DistributeToDreamFactoryActivity substitute = (DistributeToDreamFactoryActivity)target;
    substitute.goodsInfo = substitute.getIntent().getStringExtra("goodsInfo");
  }
}
