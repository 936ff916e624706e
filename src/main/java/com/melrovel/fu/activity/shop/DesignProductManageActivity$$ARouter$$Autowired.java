/*
 * Fills the activity's designId field from the "designId" string extra of its launching intent
 * when inject receives that activity, after first looking up the router's SerializationService.
 */
package com.melrovel.fu.activity.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignProductManageActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignProductManageActivity substitute = (DesignProductManageActivity)target;
    substitute.designId = substitute.getIntent().getStringExtra("designId");
  }
}
