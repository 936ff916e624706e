/*
 * Copies the "roomID" string extra from the launching intent into the activity's roomID field when
 * ARouter injects it, after first looking up the serialization service.
 */
package com.melrovel.fu.business.repurchase.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BuyTwoReturnOneChannelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BuyTwoReturnOneChannelActivity substitute = (BuyTwoReturnOneChannelActivity)target;
    // roomID ends up null when the intent carries no "roomID" extra.
    substitute.roomID = substitute.getIntent().getStringExtra("roomID");
  }
}
