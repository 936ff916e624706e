/*
 * Generated injector that copies the "designId" string extra from the target activity's Intent
 * into its designId field. The target must be an EditPersonalInfoActivity, because it is cast
 * without a check.
 */
package com.melrovel.fu.activity.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditPersonalInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditPersonalInfoActivity substitute = (EditPersonalInfoActivity)target;
    substitute.designId = substitute.getIntent().getStringExtra("designId");
  }
}
