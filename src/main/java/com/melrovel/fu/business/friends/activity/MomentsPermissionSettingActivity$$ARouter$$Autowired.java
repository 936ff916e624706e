/*
 * Copies the launching Intent's "friendId" string extra into
 * MomentsPermissionSettingActivity.friendId when ARouter injects into that activity. A missing
 * extra leaves the field null, and any other target type fails the cast.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MomentsPermissionSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Runs from the inject call in MomentsPermissionSettingActivity.setLayout.
   */
  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MomentsPermissionSettingActivity substitute = (MomentsPermissionSettingActivity)target;
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
  }
}
