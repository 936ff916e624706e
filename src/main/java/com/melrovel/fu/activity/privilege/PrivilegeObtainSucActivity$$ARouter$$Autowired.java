/*
 * Generated ARouter injector: inject casts the target to PrivilegeObtainSucActivity and copies the
 * intent's "sn" string extra into its sn field, after looking up the serialization service through
 * ARouter.
 */
package com.melrovel.fu.activity.privilege;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivilegeObtainSucActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivilegeObtainSucActivity substitute = (PrivilegeObtainSucActivity)target;
    substitute.sn = substitute.getIntent().getStringExtra("sn");
  }
}
