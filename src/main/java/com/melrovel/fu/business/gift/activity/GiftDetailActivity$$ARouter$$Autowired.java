/*
 * Copies the "giftId" string extra from the launch intent of the GiftDetailActivity passed as
 * target into its giftId field, after first fetching the router's SerializationService, which this
 * injector never uses afterwards.
 */
package com.melrovel.fu.business.gift.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GiftDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GiftDetailActivity substitute = (GiftDetailActivity)target;
    substitute.giftId = substitute.getIntent().getStringExtra("giftId");
  }
}
