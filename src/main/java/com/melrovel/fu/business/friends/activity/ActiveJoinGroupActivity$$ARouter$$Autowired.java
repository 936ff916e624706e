/*
 * Copies the intent extra "groupId" into ActiveJoinGroupActivity's groupId field when ARouter
 * injects the target. The target must be that activity, because inject casts it without checking.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActiveJoinGroupActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActiveJoinGroupActivity substitute = (ActiveJoinGroupActivity)target;
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
  }
}
