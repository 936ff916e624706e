/*
 * Copies the "recommendType" string extra from the launching intent into
 * RecommendListPageActivity's field when ARouter injects it through ISyringe.
 */
package com.melrovel.fu.activity.middle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecommendListPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecommendListPageActivity substitute = (RecommendListPageActivity)target;
    // An absent extra leaves recommendType null.
    substitute.recommendType = substitute.getIntent().getStringExtra("recommendType");
  }
}
