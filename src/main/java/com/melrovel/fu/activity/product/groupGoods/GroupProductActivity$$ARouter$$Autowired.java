/*
 * Copies the "goodsID", "goodsId" and "groupActivityId" string extras from the launching intent of
 * the target GroupProductActivity into its public fields of the same names when ARouter calls
 * inject. An absent extra leaves that field null.
 */
package com.melrovel.fu.activity.product.groupGoods;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupProductActivity substitute = (GroupProductActivity)target;
    substitute.goodsID = substitute.getIntent().getStringExtra("goodsID");
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.groupActivityId = substitute.getIntent().getStringExtra("groupActivityId");
  }
}
