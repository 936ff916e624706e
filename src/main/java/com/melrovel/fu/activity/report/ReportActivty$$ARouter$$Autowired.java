/*
 * Copies four string extras from the target activity's launching intent into its public fields.
 * The extra keys are "mSuid", "mProductName", "mType" and "mTypeName". Each field is written by
 * plain assignment, so a missing extra leaves it null.
 */
package com.melrovel.fu.activity.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * inject() casts its argument to ReportActivty, so any other target throws ClassCastException.
 */
public class ReportActivty$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportActivty substitute = (ReportActivty)target;
    substitute.mSuid = substitute.getIntent().getStringExtra("mSuid");
    substitute.mProductName = substitute.getIntent().getStringExtra("mProductName");
    substitute.mType = substitute.getIntent().getStringExtra("mType");
    substitute.mTypeName = substitute.getIntent().getStringExtra("mTypeName");
  }
}
