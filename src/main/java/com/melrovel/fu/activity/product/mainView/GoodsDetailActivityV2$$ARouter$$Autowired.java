/*
 * Copies the goods id, design id and pop-window flag from the target activity's launch Intent into
 * its fields when ARouter injects it; inject only delegates to autowire.
 */
package com.melrovel.fu.activity.product.mainView;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class   GoodsDetailActivityV2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    autowire(target);
  }

  public void autowire(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailActivityV2 substitute = (GoodsDetailActivityV2)target;
    substitute.routeGoodsId = substitute.getIntent().getStringExtra("goodsID");
    substitute.designId = substitute.getIntent().getStringExtra("designID");
    // A missing "popWindow" extra keeps routePopWindow at its current value instead of forcing
    // false.
    substitute.routePopWindow = substitute.getIntent().getBooleanExtra("popWindow", substitute.routePopWindow);

  }
}
