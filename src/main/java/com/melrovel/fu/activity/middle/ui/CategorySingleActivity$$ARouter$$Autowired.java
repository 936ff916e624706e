/*
 * Sets a CategorySingleActivity's categoryID from the launching Intent's "categoryID" extra when
 * ARouter injects it; the field stays null when the extra is absent.
 */
package com.melrovel.fu.activity.middle.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategorySingleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CategorySingleActivity substitute = (CategorySingleActivity)target;
    substitute.categoryID = substitute.getIntent().getStringExtra("categoryID");
  }
}
