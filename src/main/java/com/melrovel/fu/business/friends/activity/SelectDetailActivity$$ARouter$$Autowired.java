/*
 * Fills SelectDetailActivity's public fields selectId, isFromPush and backRouterUrl from the
 * same-named string extras of its launching Intent when ARouter injection runs; a field is null
 * when its extra is absent.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectDetailActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectDetailActivity substitute = (SelectDetailActivity)target;
    substitute.selectId = substitute.getIntent().getStringExtra("selectId");
    substitute.isFromPush = substitute.getIntent().getStringExtra("isFromPush");
    substitute.backRouterUrl = substitute.getIntent().getStringExtra("backRouterUrl");
  }
}
