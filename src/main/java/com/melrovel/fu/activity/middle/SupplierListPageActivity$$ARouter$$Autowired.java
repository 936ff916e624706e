/*
 * Copies the string extras "supplierID" and "suId" from the launching intent into the same-named
 * fields of SupplierListPageActivity when ARouter injects it, after looking up the router's
 * SerializationService.
 */
package com.melrovel.fu.activity.middle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SupplierListPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SupplierListPageActivity substitute = (SupplierListPageActivity)target;
    substitute.supplierID = substitute.getIntent().getStringExtra("supplierID");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
  }
}
