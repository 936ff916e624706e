/*
 * Copies srcPath and isGalleryImage from the launching intent into XGFilterActivity when ARouter
 * calls inject on it.
 */
package com.melrovel.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class XGFilterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XGFilterActivity substitute = (XGFilterActivity)target;
    substitute.srcPath = substitute.getIntent().getStringExtra("srcPath");
    // The field's current value is the default, so if the extra is absent isGalleryImage keeps
    // whatever it held before injection.
    substitute.isGalleryImage = substitute.getIntent().getBooleanExtra("isGalleryImage", substitute.isGalleryImage);
  }
}
