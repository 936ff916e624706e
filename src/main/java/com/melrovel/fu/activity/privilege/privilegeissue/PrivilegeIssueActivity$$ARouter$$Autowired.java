/*
 * Copies launch arguments from the Intent into a PrivilegeIssueActivity. inject first resolves the
 * serialization service through ARouter. It then reads six string extras by their plain keys into
 * the same-named fields, so any missing extra leaves its field null.
 */
package com.melrovel.fu.activity.privilege.privilegeissue;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivilegeIssueActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivilegeIssueActivity substitute = (PrivilegeIssueActivity)target;
    // Each value is read as a string extra, so callers must put these keys into the Intent as
    // strings.
    substitute.intercept = substitute.getIntent().getStringExtra("intercept");
    substitute.identity = substitute.getIntent().getStringExtra("identity");
    substitute.index = substitute.getIntent().getStringExtra("index");
    substitute.popNumber = substitute.getIntent().getStringExtra("popNumber");
    substitute.privilegeId = substitute.getIntent().getStringExtra("privilegeId");
    substitute.scene = substitute.getIntent().getStringExtra("scene");
  }
}
