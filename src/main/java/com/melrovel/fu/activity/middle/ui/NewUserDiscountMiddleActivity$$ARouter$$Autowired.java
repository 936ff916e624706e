/*
 * Copies the four string extras intercept, identity, index and popNumber from the target
 * activity's launch Intent into its public fields of the same names when ARouter injection runs
 * for NewUserDiscountMiddleActivity.
 */
package com.melrovel.fu.activity.middle.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewUserDiscountMiddleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewUserDiscountMiddleActivity substitute = (NewUserDiscountMiddleActivity)target;
    // getStringExtra returns null when the key is missing, so any absent extra leaves its field
    // null.
    substitute.intercept = substitute.getIntent().getStringExtra("intercept");
    substitute.identity = substitute.getIntent().getStringExtra("identity");
    substitute.index = substitute.getIntent().getStringExtra("index");
    substitute.popNumber = substitute.getIntent().getStringExtra("popNumber");
  }
}
