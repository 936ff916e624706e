/*
 * Injects the "mSuID" string extra from the target activity's launch intent into its goodsId
 * field, after looking up ARouter's SerializationService.
 */
package com.melrovel.fu.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class ImageLibActivity$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImageLibActivity substitute = (ImageLibActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("mSuID");
  }
}
