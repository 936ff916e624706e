/*
 * Injects route parameters into a FriendsProfileActivity: it reads the friendId, identityType,
 * pushSelectTab and sceneType string extras from the activity's intent and assigns them to the
 * activity's public fields of the same names.
 */
package com.melrovel.fu.business.friends.activity.profile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendsProfileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up but none of the four assignments below use it, since
    // every parameter is read as a plain string.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendsProfileActivity substitute = (FriendsProfileActivity)target;
    // getStringExtra yields null for an absent extra, so each of these fields may be null after
    // injection.
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
    substitute.identityType = substitute.getIntent().getStringExtra("identityType");
    substitute.pushSelectTab = substitute.getIntent().getStringExtra("pushSelectTab");
    substitute.sceneType = substitute.getIntent().getStringExtra("sceneType");

  }
}
