/*
 * Fills a ProtocolH5WebActivity from the intent that launched it: inject casts the target to that
 * activity and copies the string extras "mUrl" and "mType" into the fields with the same names.
 */
package com.melrovel.fu.publiclib.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProtocolH5WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProtocolH5WebActivity substitute = (ProtocolH5WebActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("mUrl");
    substitute.mType = substitute.getIntent().getStringExtra("mType");
  }
}
