/*
 * Copies five string extras from the launching intent of a YqpOperateMergeActivity into that
 * activity's fields, putting the "type" extra into mCategoryType; getStringExtra leaves a field
 * null when its extra is absent.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpOperateMergeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The cast below has no type check, so inject must be given a YqpOperateMergeActivity whose
    // intent is already set.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YqpOperateMergeActivity substitute = (YqpOperateMergeActivity)target;
    substitute.intercept = substitute.getIntent().getStringExtra("intercept");
    substitute.identity = substitute.getIntent().getStringExtra("identity");
    substitute.index = substitute.getIntent().getStringExtra("index");
    substitute.popNumber = substitute.getIntent().getStringExtra("popNumber");
    substitute.mCategoryType = substitute.getIntent().getStringExtra("type");
  }
}
