/*
 * Fills the activity's suId field from the "suId" extra of the launching intent, and fetches
 * ARouter's SerializationService into a field first. If the extra is missing, suId becomes null.
 */
package com.melrovel.fu.activity.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewUserDiscountPayFailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewUserDiscountPayFailActivity substitute = (NewUserDiscountPayFailActivity)target;
    // suId is not private in the activity, so this class in the same package can assign it
    // directly.
    substitute.suId = substitute.getIntent().getStringExtra("suId");
  }
}
