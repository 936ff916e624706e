/*
 * Copies extras from the activity's launching intent into its fields by key when the router
 * injects it. Each absent string extra becomes null, while code keeps its current value.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpJoinGroupResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YqpJoinGroupResultActivity substitute = (YqpJoinGroupResultActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.num = substitute.getIntent().getStringExtra("num");
    substitute.errCode = substitute.getIntent().getStringExtra("errCode");
    // The field itself is passed as the default, so a missing "code" extra leaves its existing
    // value, 0 on a fresh instance.
    substitute.code = substitute.getIntent().getIntExtra("code", substitute.code);
  }
}
