/*
 * Implements ARouter's ISyringe for JoinGroupChannelPageActivity: inject casts the target and
 * copies the "itemCardId" string extra from its launching intent into the activity's itemCardId
 * field, after looking up the SerializationService.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JoinGroupChannelPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JoinGroupChannelPageActivity substitute = (JoinGroupChannelPageActivity)target;
    substitute.itemCardId = substitute.getIntent().getStringExtra("itemCardId");
  }
}
