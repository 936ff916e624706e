/*
 * Fills MyPrivilegeDetailActivity's two package-private id fields from the string extras of its
 * launching intent.
 */
package com.melrovel.fu.activity.privilege;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyPrivilegeDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a MyPrivilegeDetailActivity.
    MyPrivilegeDetailActivity substitute = (MyPrivilegeDetailActivity)target;
    // getStringExtra returns null for a missing key, which replaces the "" field default.
    substitute.privilegeBagId = substitute.getIntent().getStringExtra("privilegeBagId");
    substitute.privilegeActivityId = substitute.getIntent().getStringExtra("privilegeActivityId");
  }
}
