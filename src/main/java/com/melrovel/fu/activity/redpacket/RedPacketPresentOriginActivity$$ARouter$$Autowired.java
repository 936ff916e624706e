/*
 * Fills the public fields of RedPacketPresentOriginActivity from its launching intent during
 * ARouter injection. inject casts the target and copies the "redPacketGiftId" and "sendType"
 * string extras into the fields with the same names.
 */
package com.melrovel.fu.activity.redpacket;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RedPacketPresentOriginActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RedPacketPresentOriginActivity substitute = (RedPacketPresentOriginActivity)target;
    substitute.redPacketGiftId = substitute.getIntent().getStringExtra("redPacketGiftId");
    substitute.sendType = substitute.getIntent().getStringExtra("sendType");
  }
}
