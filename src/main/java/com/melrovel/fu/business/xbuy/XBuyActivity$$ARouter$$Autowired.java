/*
 * Copies six string extras from the launching intent into the same-named public fields of an
 * XBuyActivity when ARouter injects it.
 */
package com.melrovel.fu.business.xbuy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class XBuyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an XBuyActivity. getStringExtra gives null for a missing extra, so any
    // field whose key is absent becomes null, including fromType with its "0" initializer.
    XBuyActivity substitute = (XBuyActivity)target;
    substitute.intercept = substitute.getIntent().getStringExtra("intercept");
    substitute.identity = substitute.getIntent().getStringExtra("identity");
    substitute.index = substitute.getIntent().getStringExtra("index");
    substitute.popNumber = substitute.getIntent().getStringExtra("popNumber");
    substitute.fromType = substitute.getIntent().getStringExtra("fromType");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
  }
}
