/*
 * Sets a BigVPreSearchActivity's public query field from the "query" string extra of its intent
 * when ARouter injects it; the target must be that activity, or the cast throws.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BigVPreSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BigVPreSearchActivity substitute = (BigVPreSearchActivity)target;
    substitute.query = substitute.getIntent().getStringExtra("query");
  }
}
