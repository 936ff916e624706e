/*
 * Injector that ARouter runs for ProfileHisFansActivity: inject casts the target and copies the
 * intent's "friendId" string extra into its public friendId field, leaving it null when the extra
 * is absent.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProfileHisFansActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProfileHisFansActivity substitute = (ProfileHisFansActivity)target;
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
  }
}
