/*
 * When ARouter.inject is called on a FriendFollowsTaActivity, this fills that class's own friendId
 * field from the intent's "friendId" extra. A missing extra leaves the field null, and any other
 * target type fails at the cast.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendFollowsTaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendFollowsTaActivity substitute = (FriendFollowsTaActivity)target;
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
  }
}
