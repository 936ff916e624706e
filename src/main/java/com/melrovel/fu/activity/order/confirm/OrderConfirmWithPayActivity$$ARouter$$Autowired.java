/*
 * Fills an OrderConfirmWithPayActivity's routed fields from its launching Intent. inject first
 * looks up ARouter's SerializationService. It then casts the target and copies ten string extras
 * into the same-named package-private fields. A field whose extra is absent becomes null.
 */
package com.melrovel.fu.activity.order.confirm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderConfirmWithPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other object, so this injector only works when
    // handed an OrderConfirmWithPayActivity.
    OrderConfirmWithPayActivity substitute = (OrderConfirmWithPayActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.orderType = substitute.getIntent().getStringExtra("orderType");
    substitute.isBuyIfGroupFailed = substitute.getIntent().getStringExtra("isBuyIfGroupFailed");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.buyEntry = substitute.getIntent().getStringExtra("buyEntry");
    substitute.activityBillId = substitute.getIntent().getStringExtra("activityBillId");
    substitute.pageFrom = substitute.getIntent().getStringExtra("pageFrom");
    substitute.productSelected = substitute.getIntent().getStringExtra("productSelected");
    substitute.toPayResultBi = substitute.getIntent().getStringExtra("toPayResultBi");
  }
}
