/*
 * Fills the public fields of a ReportEditActivity from the Intent that launched it. inject copies
 * eight string extras, each read under the same key as the field's name. An absent extra sets that
 * field to null.
 */
package com.melrovel.fu.activity.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a ReportEditActivity; anything else fails this cast with ClassCastException.
    ReportEditActivity substitute = (ReportEditActivity)target;
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.supplierId = substitute.getIntent().getStringExtra("supplierId");
    substitute.reportId = substitute.getIntent().getStringExtra("reportId");
    substitute.productName = substitute.getIntent().getStringExtra("productName");
    substitute.typeId = substitute.getIntent().getStringExtra("typeId");
    substitute.typeName = substitute.getIntent().getStringExtra("typeName");
    substitute.phoneNum = substitute.getIntent().getStringExtra("phoneNum");
    substitute.detailRouterUrl = substitute.getIntent().getStringExtra("detailRouterUrl");
  }
}
