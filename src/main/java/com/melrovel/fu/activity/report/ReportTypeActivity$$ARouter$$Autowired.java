/*
 * When ARouter injects a ReportTypeActivity, this copies the launching intent's "suId" string
 * extra into its mSuid field, which is the id later sent with the report-type request.
 */
package com.melrovel.fu.activity.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportTypeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target other than a ReportTypeActivity makes this cast throw ClassCastException.
    ReportTypeActivity substitute = (ReportTypeActivity)target;
    substitute.mSuid = substitute.getIntent().getStringExtra("suId");
  }
}
