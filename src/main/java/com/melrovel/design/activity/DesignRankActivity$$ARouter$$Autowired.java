/*
 * Fills DesignRankActivity's categoryType from the launching intent's "categoryType" string extra
 * when ARouter calls inject. The target is cast without a check, so inject must receive a
 * DesignRankActivity.
 */
package com.melrovel.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignRankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignRankActivity substitute = (DesignRankActivity)target;
    substitute.categoryType = substitute.getIntent().getStringExtra("categoryType");
  }
}
