/*
 * Fills FriendMomentActivity's public fields from the Intent that launched it when ARouter runs
 * autowiring on it: inject casts the target and copies two string extras.
 */
package com.melrovel.fu.business.friends.activity.moment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendMomentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendMomentActivity substitute = (FriendMomentActivity)target;
    // A missing extra leaves the field null.
    substitute.isFromVisitor = substitute.getIntent().getStringExtra("isFromVisitor");
    substitute.tabIndex = substitute.getIntent().getStringExtra("tabIndex");
  }
}
