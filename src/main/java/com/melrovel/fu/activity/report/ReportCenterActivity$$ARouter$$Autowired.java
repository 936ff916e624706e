/*
 * Fills ReportCenterActivity's mSuId from the extra keyed "" and detailRouterUrl from
 * "detailRouterUrl". It runs from ReportCenterActivity.onCreate through
 * ARouter.getInstance().inject(this), before super.onCreate.
 */
package com.melrovel.fu.activity.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportCenterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportCenterActivity substitute = (ReportCenterActivity)target;
    substitute.mSuId = substitute.getIntent().getStringExtra("");
    substitute.detailRouterUrl = substitute.getIntent().getStringExtra("detailRouterUrl");
  }
}
