/*
 * Copies the "customId" and "imgPath" string extras from a CropImageActivity's intent into its
 * fields, using the same keys that CropImageActivity.launch sets.
 */
package com.melrovel.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CropImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CropImageActivity substitute = (CropImageActivity)target;
    substitute.customId = substitute.getIntent().getStringExtra("customId");
    // The extra key "imgPath" feeds the imagePath field.
    substitute.imagePath = substitute.getIntent().getStringExtra("imgPath");
  }
}
