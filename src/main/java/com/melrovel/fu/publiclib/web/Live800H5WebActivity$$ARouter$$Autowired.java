/*
 * When ARouter injects autowired fields into a Live800H5WebActivity, this looks up its
 * serialization service and copies the intent's "mUrl" string extra into the target's mUrl field.
 * A missing extra gives null.
 */
package com.melrovel.fu.publiclib.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Live800H5WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Live800H5WebActivity substitute = (Live800H5WebActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("mUrl");
  }
}
