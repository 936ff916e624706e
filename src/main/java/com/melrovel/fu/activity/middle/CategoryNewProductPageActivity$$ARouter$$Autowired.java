/*
 * Fills CategoryNewProductPageActivity's categoryAggregationId from the launching Intent's
 * "categoryAggregationId" string extra when inject is handed that activity, after first fetching
 * ARouter's SerializationService into its own field.
 */
package com.melrovel.fu.activity.middle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryNewProductPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    CategoryNewProductPageActivity substitute = (CategoryNewProductPageActivity) target;
    substitute.categoryAggregationId = substitute.getIntent().getStringExtra("categoryAggregationId");
  }
}
