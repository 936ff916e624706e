/*
 * Fills the order confirmation activity's route parameters from the Intent that launched it.
 * inject casts the target to BYOrderConfirmActivity and copies seven string extras into its
 * package-private fields, using each field's name as the key, so any missing extra leaves that
 * field null. It fetches ARouter's SerializationService before reading the extras.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BYOrderConfirmActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BYOrderConfirmActivity substitute = (BYOrderConfirmActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.isBuyIfGroupFailed = substitute.getIntent().getStringExtra("isBuyIfGroupFailed");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.joinGroupType = substitute.getIntent().getStringExtra("joinGroupType");
    substitute.cardType = substitute.getIntent().getStringExtra("cardType");
    substitute.pageFrom = substitute.getIntent().getStringExtra("pageFrom");
    substitute.productSelected = substitute.getIntent().getStringExtra("productSelected");
  }
}
