/*
 * Fills RedPacketTypeChooseOriginActivity's mSuId field during ARouter injection. inject casts the
 * target and copies the "mSuId" string extra from its launching intent into that field.
 */
package com.melrovel.fu.activity.redpacket;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RedPacketTypeChooseOriginActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RedPacketTypeChooseOriginActivity substitute = (RedPacketTypeChooseOriginActivity)target;
    substitute.mSuId = substitute.getIntent().getStringExtra("mSuId");
  }
}
