/*
 * Copies the launching intent's "shopId" string extra into DreamFactoryInfoActivity.dreamWorksId
 * when ARouter injects the activity. The field is empty until this runs, so it must happen before
 * anything reads it.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DreamFactoryInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DreamFactoryInfoActivity substitute = (DreamFactoryInfoActivity)target;
    substitute.dreamWorksId = substitute.getIntent().getStringExtra("shopId");
  }
}
