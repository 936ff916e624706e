/*
 * Fills the suID, supplierID and groupId fields of a GoodsDetailAutoRecommendActivity from the
 * same-named string extras of its launching Intent.
 */
package com.melrovel.fu.activity.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsDetailAutoRecommendActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if ARouter passes any other target type.
    GoodsDetailAutoRecommendActivity substitute = (GoodsDetailAutoRecommendActivity)target;
    substitute.suID = substitute.getIntent().getStringExtra("suID");
    substitute.supplierID = substitute.getIntent().getStringExtra("supplierID");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
  }
}
