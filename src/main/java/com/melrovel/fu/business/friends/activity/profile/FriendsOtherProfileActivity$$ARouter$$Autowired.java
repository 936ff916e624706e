/*
 * Copies the "friendId", "identityType", "pushSelectTab" and "sceneType" intent extras into the
 * matching public fields of a FriendsOtherProfileActivity. It runs through ARouter's inject in
 * that activity's onCreate; any extra that is absent leaves its field null.
 */
package com.melrovel.fu.business.friends.activity.profile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendsOtherProfileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendsOtherProfileActivity substitute = (FriendsOtherProfileActivity)target;
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
    substitute.identityType = substitute.getIntent().getStringExtra("identityType");
    substitute.pushSelectTab = substitute.getIntent().getStringExtra("pushSelectTab");
    substitute.sceneType = substitute.getIntent().getStringExtra("sceneType");
  }
}
