/*
 * Copies the launching Intent's string extras into an OrderConfirmActivity's fields when ARouter's
 * Autowired injection calls inject. Each field is read from the extra that has its own name. The
 * target fields are package-private, so this class in the same package can assign them directly.
 */
package com.melrovel.fu.activity.order.confirm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderConfirmActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an OrderConfirmActivity, or the cast throws ClassCastException. An absent
    // extra leaves its field null, because getStringExtra returns null for missing keys.
    OrderConfirmActivity substitute = (OrderConfirmActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.orderType = substitute.getIntent().getStringExtra("orderType");
    substitute.isBuyIfGroupFailed = substitute.getIntent().getStringExtra("isBuyIfGroupFailed");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.buyEntry = substitute.getIntent().getStringExtra("buyEntry");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.pageFrom = substitute.getIntent().getStringExtra("pageFrom");
    substitute.productSelected = substitute.getIntent().getStringExtra("productSelected");
  }
}
