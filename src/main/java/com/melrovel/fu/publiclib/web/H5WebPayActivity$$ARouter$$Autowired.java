/*
 * When ARouter injects autowired fields into an H5WebPayActivity, this looks up ARouter's
 * serialization service and copies the launching intent's "mUrl" string extra into the target's
 * mUrl field. A missing extra leaves mUrl null.
 */
package com.melrovel.fu.publiclib.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class H5WebPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    H5WebPayActivity substitute = (H5WebPayActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("mUrl");
  }
}
