/*
 * Copies the goodsID, designID, autoShare and fromFriendHomeGift string extras from a
 * DesignGoodsDetailActivity's launching intent into its matching public fields when ARouter
 * injects that activity.
 */
package com.melrovel.fu.activity.product.designGoods;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignGoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DesignGoodsDetailActivity substitute = (DesignGoodsDetailActivity)target;
    substitute.goodsID = substitute.getIntent().getStringExtra("goodsID");
    // The extra key is spelled designID while the field is designId; an absent extra leaves its
    // field null.
    substitute.designId = substitute.getIntent().getStringExtra("designID");
    substitute.autoShare = substitute.getIntent().getStringExtra("autoShare");
    substitute.fromFriendHomeGift = substitute.getIntent().getStringExtra("fromFriendHomeGift");
  }
}
