/*
 * When ARouter injects a ReportRuleActivity, this copies the launching intent's "reportRule"
 * string extra straight into its reportRule field, so that field has to be visible outside the
 * activity.
 */
package com.melrovel.fu.activity.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportRuleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target other than a ReportRuleActivity makes this cast throw ClassCastException.
    ReportRuleActivity substitute = (ReportRuleActivity)target;
    substitute.reportRule = substitute.getIntent().getStringExtra("reportRule");
  }
}
