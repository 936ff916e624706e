/*
 * Fills a ReportDesignGoodsActivity's suId and designId fields from the string extras of the
 * intent that started it, when ARouter runs injection on that activity.
 */
package com.melrovel.fu.activity.product.designGoods.reportDesign;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportDesignGoodsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires target to be a ReportDesignGoodsActivity; any other object throws
    // ClassCastException here.
    ReportDesignGoodsActivity substitute = (ReportDesignGoodsActivity)target;
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.designId = substitute.getIntent().getStringExtra("designId");
  }
}
