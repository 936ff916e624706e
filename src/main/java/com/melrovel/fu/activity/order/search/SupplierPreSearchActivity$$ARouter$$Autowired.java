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
    // The other lines replace the field's initial value even when the extra is absent. In that case the
    // field becomes null. The two hint texts keep their initial values when their extra is absent.
    substitute.searchTipText = substitute.getIntent().getStringExtra("searchTipText") != null ? substitute.getIntent().getStringExtra("searchTipText") : substitute.searchTipText;
    substitute.searchEmptyText = substitute.getIntent().getStringExtra("searchEmptyText") != null ? substitute.getIntent().getStringExtra("searchEmptyText") : substitute.searchEmptyText;
    substitute.searchSupplierStp = substitute.getIntent().getStringExtra("searchSupplierStp");
    substitute.searchAllStp = substitute.getIntent().getStringExtra("searchAllStp");
  }
}
