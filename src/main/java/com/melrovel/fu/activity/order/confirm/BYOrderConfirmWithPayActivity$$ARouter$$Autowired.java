/*
 * Copies seven string extras from the target activity's launch intent into its same-named fields
 * when ARouter injection runs. The cast is unchecked, so any other target type throws
 * ClassCastException. An extra that is absent leaves its field null.
 */
package com.melrovel.fu.activity.order.confirm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BYOrderConfirmWithPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BYOrderConfirmWithPayActivity substitute = (BYOrderConfirmWithPayActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.isBuyIfGroupFailed = substitute.getIntent().getStringExtra("isBuyIfGroupFailed");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.joinGroupType = substitute.getIntent().getStringExtra("joinGroupType");
    substitute.cardType = substitute.getIntent().getStringExtra("cardType");
    substitute.pageFrom = substitute.getIntent().getStringExtra("pageFrom");
    substitute.productSelected = substitute.getIntent().getStringExtra("productSelected");
  }
}
