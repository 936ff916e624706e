/*
 * Copies the "suId" and "groupId" string extras from the target activity's launching Intent into
 * its fields of the same names. The target must be a GroupDetailActivity, or the cast throws. It
 * also fetches ARouter's SerializationService.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupDetailActivity substitute = (GroupDetailActivity)target;
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");

  }
}
