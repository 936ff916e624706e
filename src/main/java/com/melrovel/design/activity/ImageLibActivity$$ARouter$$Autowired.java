/*
 * Copies the launching intent's "mSuID" string extra into ImageLibActivity.suId when ARouter
 * injects the activity. The extra key differs from the field name, so senders must put the id
 * under "mSuID".
 */
package com.melrovel.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ImageLibActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImageLibActivity substitute = (ImageLibActivity)target;
    substitute.suId = substitute.getIntent().getStringExtra("mSuID");
  }
}
