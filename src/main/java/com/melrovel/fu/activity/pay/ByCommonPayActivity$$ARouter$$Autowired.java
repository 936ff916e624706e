/*
 * Copies the launching Intent's extras into the matching ByCommonPayActivity fields when ARouter
 * injects that activity. Each string field becomes null when its extra is absent.
 */
package com.melrovel.fu.activity.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ByCommonPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ByCommonPayActivity substitute = (ByCommonPayActivity)target;
    // Only the boolean falls back to the field's current value, so a missing extra leaves menuType
    // as it was.
    substitute.menuType = substitute.getIntent().getBooleanExtra("menuType", substitute.menuType);
    substitute.orderIDs = substitute.getIntent().getStringExtra("orderIDs");
    substitute.orderType = substitute.getIntent().getStringExtra("orderType");
    substitute.joinGroupType = substitute.getIntent().getStringExtra("joinGroupType");
    substitute.toPayResultBi = substitute.getIntent().getStringExtra("toPayResultBi");
  }
}
