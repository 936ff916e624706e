/*
 * Copies the launching Intent's "designId" string extra into SaleSuccessActivity.designId when
 * ARouter injects the activity. The target must be a SaleSuccessActivity, or the cast throws
 * ClassCastException.
 */
package com.melrovel.fu.activity.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SaleSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SaleSuccessActivity substitute = (SaleSuccessActivity)target;
    substitute.designId = substitute.getIntent().getStringExtra("designId");
  }
}
