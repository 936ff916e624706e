/*
 * Copies routed intent extras into a WithdrawActivity: inject looks up a SerializationService,
 * casts the target, then reads the "type" and "businessParam" string extras from the activity's
 * launching Intent into its matching public fields.
 */
package com.melrovel.fu.activity.remainder;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithdrawActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WithdrawActivity substitute = (WithdrawActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.businessParam = substitute.getIntent().getStringExtra("businessParam");
  }
}
