package com.melrovel.fu.activity.order.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies intent extras straight into SupplierPreSearchActivity's fields; the activity calls inject
 * at the start of onCreate.
 */
public class SupplierPreSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SupplierPreSearchActivity substitute = (SupplierPreSearchActivity)target;
    substitute.sch = substitute.getIntent().getStringExtra("sch");
    substitute.supplierId = substitute.getIntent().getStringExtra("supplierId");
    // Each line replaces the field's initial value even when the extra is absent. In that case the
    // field becomes null.
    substitute.searchTipText = substitute.getIntent().getStringExtra("searchTipText");
    substitute.searchEmptyText = substitute.getIntent().getStringExtra("searchEmptyText");
    substitute.searchSupplierStp = substitute.getIntent().getStringExtra("searchSupplierStp");
    substitute.searchAllStp = substitute.getIntent().getStringExtra("searchAllStp");
  }
}
