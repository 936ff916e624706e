/*
 * Runs during ARouter injection and copies the same-named string extras of the launching Intent
 * into the activity's friendId and identityType fields.
 */
package com.melrovel.fu.business.friends.activity.distribute;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DistributeDesignProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a DistributeDesignProductActivity, since any other object makes this cast
    // throw ClassCastException.
    DistributeDesignProductActivity substitute = (DistributeDesignProductActivity)target;
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
    substitute.identityType = substitute.getIntent().getStringExtra("identityType");
  }
}
