/*
 * Copies the string extras "intercept", "identity", "index" and "popNumber" from the launching
 * Intent into the matching public fields of a VisitorInterceptActivity when ARouter injects it.
 */
package com.melrovel.fu.business.visitor.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VisitorInterceptActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target; an absent extra leaves its field
    // null.
    VisitorInterceptActivity substitute = (VisitorInterceptActivity)target;
    substitute.intercept = substitute.getIntent().getStringExtra("intercept");
    substitute.identity = substitute.getIntent().getStringExtra("identity");
    substitute.index = substitute.getIntent().getStringExtra("index");
    substitute.popNumber = substitute.getIntent().getStringExtra("popNumber");
  }
}
