/*
 * Copies the "orderId" and "giftPackageId" string extras of the launching Intent into the fields
 * of the same names on the GiftPackageDetailActivity passed to inject.
 */
package com.melrovel.fu.business.gift.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GiftPackageDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    GiftPackageDetailActivity substitute = (GiftPackageDetailActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.giftPackageId = substitute.getIntent().getStringExtra("giftPackageId");
  }
}
