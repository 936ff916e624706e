/*
 * Copies seven string extras from the launching Intent of a ReportDetailActivity into its public
 * fields of the same names, looking each up by that name; it runs when the activity calls
 * ARouter.getInstance().inject(this) in setLayout.
 */
package com.melrovel.fu.activity.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportDetailActivity substitute = (ReportDetailActivity)target;
    // getStringExtra returns null for an absent key, so each missing extra leaves its field null;
    // the fields must stay non-private because they are assigned directly here.
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.supplierId = substitute.getIntent().getStringExtra("supplierId");
    substitute.reportId = substitute.getIntent().getStringExtra("reportId");
    substitute.productName = substitute.getIntent().getStringExtra("productName");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.typeName = substitute.getIntent().getStringExtra("typeName");
    substitute.phoneNum = substitute.getIntent().getStringExtra("phoneNum");
  }
}
