package com.melrovel.fu.activity.product.mainView.design;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignGoodsDetailActivityV2$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void injectExtras(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignGoodsDetailActivityV2 substitute = (DesignGoodsDetailActivityV2)target;
    // Reads the same extras as readIntentExtras. "goodsID" goes to routeGoodsId, while "designID"
    // overwrites designId.
    substitute.routeGoodsId = substitute.getIntent().getStringExtra("goodsID");
    substitute.designId = substitute.getIntent().getStringExtra("designID");
  }
}
