/*
 * Injects ModelImageActivity's route arguments. inject casts the target and copies the imageUrl,
 * designId, shareImageUrl and suId string extras of its intent into the matching fields. A missing
 * extra leaves its field null, and any other target type fails the cast.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModelImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModelImageActivity substitute = (ModelImageActivity)target;
    substitute.imageUrl = substitute.getIntent().getStringExtra("imageUrl");
    substitute.designId = substitute.getIntent().getStringExtra("designId");
    substitute.shareImageUrl = substitute.getIntent().getStringExtra("shareImageUrl");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
  }
}
