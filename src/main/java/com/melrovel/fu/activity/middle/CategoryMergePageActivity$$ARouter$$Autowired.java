/*
 * Fills CategoryMergePageActivity from its route: inject casts the target, so any other type
 * throws, then stores the "groupID" string extra in injectedGroupId.
 */
package com.melrovel.fu.activity.middle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryMergePageActivity$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CategoryMergePageActivity substitute = (CategoryMergePageActivity)target;
    substitute.injectedGroupId = substitute.getIntent().getStringExtra("groupID");
  }
}
