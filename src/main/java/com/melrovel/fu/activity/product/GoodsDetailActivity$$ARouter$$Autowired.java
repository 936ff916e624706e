/*
 * Copies route extras from the launching Intent into the fields of a GoodsDetailActivity, as
 * ARouter's injector interface requires. Each string field is overwritten outright, so it becomes
 * null when its extra is absent.
 */
package com.melrovel.fu.activity.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailActivity substitute = (GoodsDetailActivity)target;
    substitute.goodsID = substitute.getIntent().getStringExtra("goodsID");
    substitute.designID = substitute.getIntent().getStringExtra("designID");
    substitute.customCoffeeId = substitute.getIntent().getStringExtra("customCoffeeId");
    // A missing boolean extra leaves popWindow at the value the activity already holds;
    // sourcePageId below follows the same rule with an int default.
    substitute.popWindow = substitute.getIntent().getBooleanExtra("popWindow", substitute.popWindow);
    substitute.productShowType = substitute.getIntent().getStringExtra("productShowType");
    substitute.activityId = substitute.getIntent().getStringExtra("activityId");
    substitute.sourcePageId = substitute.getIntent().getIntExtra("sourcePageId", substitute.sourcePageId);
    substitute.autoShowSelectorView = substitute.getIntent().getStringExtra("autoShowSelectorView");
    substitute.entryScene = substitute.getIntent().getStringExtra("entryScene");
    substitute.increaseGoodsNum = substitute.getIntent().getStringExtra("increaseGoodsNum");
    substitute.relocateComment = substitute.getIntent().getStringExtra("relocateComment");
  }
}
