/*
 * Fills the public fields of RedPacketPayUnKnownActivity from its launching intent during ARouter
 * injection. inject casts the target to that activity and copies the "redPacketOrderId" and
 * "sendType" string extras into the fields with the same names.
 */
package com.melrovel.fu.activity.redpacket;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RedPacketPayUnKnownActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RedPacketPayUnKnownActivity substitute = (RedPacketPayUnKnownActivity)target;
    substitute.redPacketOrderId = substitute.getIntent().getStringExtra("redPacketOrderId");
    substitute.sendType = substitute.getIntent().getStringExtra("sendType");
  }
}
