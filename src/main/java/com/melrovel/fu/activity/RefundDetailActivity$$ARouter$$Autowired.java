/*
 * Copies launch Intent extras into a RefundDetailActivity's annotated fields: inject casts the
 * target, stores the refundID string, and reads notify_change with the field's current value as
 * the fallback when the extra is missing.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RefundDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RefundDetailActivity substitute = (RefundDetailActivity)target;
    substitute.refundID = substitute.getIntent().getStringExtra("refundID");
    substitute.notify_change = substitute.getIntent().getBooleanExtra("notify_change", substitute.notify_change);
  }
}
