/*
 * Copies five string extras from the launching Intent into the matching fields of a
 * YqpChannelActivity when ARouter injection runs on it. An extra that is absent leaves its field
 * null.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpChannelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a YqpChannelActivity, otherwise this cast throws ClassCastException.
    YqpChannelActivity substitute = (YqpChannelActivity)target;
    substitute.intercept = substitute.getIntent().getStringExtra("intercept");
    substitute.identity = substitute.getIntent().getStringExtra("identity");
    substitute.index = substitute.getIntent().getStringExtra("index");
    substitute.popNumber = substitute.getIntent().getStringExtra("popNumber");
    substitute.privilegeAmountId = substitute.getIntent().getStringExtra("privilegeAmountId");
  }
}
