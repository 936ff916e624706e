/*
 * Fills a RedPacketTypeChooseTwiceActivity's fields from its launch intent when ARouter injects
 * it. redPacketGroupIds is taken from the string extra, and redPacketNum from the int extra.
 */
package com.melrovel.fu.activity.redpacket;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RedPacketTypeChooseTwiceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RedPacketTypeChooseTwiceActivity substitute = (RedPacketTypeChooseTwiceActivity)target;
    substitute.redPacketGroupIds = substitute.getIntent().getStringExtra("redPacketGroupIds");
    // getIntExtra falls back to the field's current value, so a missing extra leaves redPacketNum
    // unchanged, which is 0 for a fresh int field.
    substitute.redPacketNum = substitute.getIntent().getIntExtra("redPacketNum", substitute.redPacketNum);
  }
}
