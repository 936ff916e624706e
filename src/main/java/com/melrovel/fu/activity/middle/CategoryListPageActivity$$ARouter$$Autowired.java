/*
 * Fills CategoryListPageActivity from its route: inject casts the target, so any other type
 * throws, then stores the "categoryID" string extra in categoryId.
 */
package com.melrovel.fu.activity.middle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryListPageActivity$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CategoryListPageActivity substitute = (CategoryListPageActivity)target;
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryID");
  }
}
